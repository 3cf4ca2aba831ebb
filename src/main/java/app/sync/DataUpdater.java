package app.sync;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import okhttp3.Response;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.AppDatabase;

/**
 * A helper class to help manage HTTP server calls via the {@link HttpClient},
 * parse the response data and save this data to the application SQLite database.
 */
public class DataUpdater {
    /**
     * Used as the context for every dialog, toast and database handle the updates create.
     */
    public AppCompatActivity activity;

    /**
     * Construct a new instance of {@link DataUpdater}, passing it
     * the {@link AppCompatActivity} it works with.
     *
     * @param activity the activity which is using this helper class
     */
    public DataUpdater(final AppCompatActivity activity) {
        this.activity = activity;
    }

    //update album data
    public void updateAlbums() {//function to update albums from server
        // Each update shows its own progress dialog. The response handler dismisses it on network
        // failure and after the data is stored.
        final ProgressDialog progress = ProgressDialog.show(this.activity, "", "Updating Lyrics . . .");
        final HttpClient client = new HttpClient(new AlbumResponseHandler(this, progress));
        client.request("https://lyrics-api.example/json/bp000/all_album.php", null, 0);
    }

    //update app data
    //function to update more apps from server
    public void updateMore() {
        final ProgressDialog progress = ProgressDialog.show(this.activity, "", "Updating Lyrics . . .");
        final HttpClient client = new HttpClient(new MoreAppsResponseHandler(this, progress));
        client.request("https://lyrics-api.example/json/app/more.php", null, 0);
    }

    // update album song data
    public void updateAlbumSongs() {
        final ProgressDialog progress = ProgressDialog.show(this.activity, "", "Updating Lyrics . . .");
        // Every update in this class follows the same pattern: clear the table, then insert each
        // entry of the JSON array. The table then mirrors the server, so rows removed there
        // disappear locally.
        final HttpClient client = new HttpClient(new HttpClient.HttpCallback() {
            @Override
            public void onFailure(IOException e) {
                progress.dismiss();
                Toast.makeText(activity, "No internet connection", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(Response response) throws IOException {
                SQLiteDatabase myDatabase = null;
                try {
                    JSONObject json = new JSONObject(response.body().string());

                    //getting all album song lists
                    JSONArray albumSongs = json.getJSONArray("album_song");

                    //database handler
                    AppDatabase database = new AppDatabase(activity);

                    //reset tables for new data
                    myDatabase = database.getWritableDatabase();
                    myDatabase.beginTransaction();
                    // Cleared and refilled in one transaction, so if an entry fails the table
                    // keeps its old rows.
                    myDatabase.execSQL("delete from bp000_song_album");

                    //map album and song lists
                    for (int i = 0; i < albumSongs.length(); i++) {
                        JSONObject albumSong = albumSongs.getJSONObject(i);

                        String id_song_album = albumSong.getString("id_song_album");
                        String id_song = albumSong.getString("id_song");
                        String id_album = albumSong.getString("id_album");
                        String track = albumSong.getString("track");

                        // Both values arrive as strings and are parsed to fill the INT columns. A
                        // non-numeric value throws NumberFormatException, which is caught with
                        // JSONException.
                        int _id_song_album = Integer.parseInt(id_song_album);
                        int _track = Integer.parseInt(track);

                        // The same handle as myDatabase, which stays open for the transaction.
                        SQLiteDatabase db = database.getWritableDatabase();

                        ContentValues map = new ContentValues();
                        map.put("id_song_album", _id_song_album);
                        map.put("id_song", id_song);
                        map.put("id_album", id_album);
                        map.put("track", _track);

                        // insert returns -1 instead of throwing when a row breaks a constraint,
                        // such as a repeated id_song_album. The first row with that key stays and
                        // the later one is dropped.
                        db.insert("bp000_song_album", null, map);

                    }
                    // The dialog is dismissed only after every entry has been stored.
                    myDatabase.setTransactionSuccessful();
                    progress.dismiss();
                } catch (JSONException | NumberFormatException e) {
                    progress.dismiss();
                    Log.e(getClass().getSimpleName(), e.getLocalizedMessage());
                } finally {
                    end(myDatabase);
                }
            }
        });
        client.request("https://lyrics-api.example/json/bp000/album_song.php", null, 0);
    }

    // update song data
    public void updateSongs() {
        final ProgressDialog progress = ProgressDialog.show(this.activity, "", "Updating Lyrics . . .");
        final HttpClient client = new HttpClient(new HttpClient.HttpCallback() {
            @Override
            public void onFailure(IOException e) {
                progress.dismiss();
                Toast.makeText(activity, "No internet connection", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(Response response) throws IOException {
                SQLiteDatabase myDatabase = null;
                try {
                    JSONObject json = new JSONObject(response.body().string());

                    //getting all songs lists
                    JSONArray songs = json.getJSONArray("song");

                    //database handler
                    AppDatabase database = new AppDatabase(activity);

                    //reset tables for new data
                    myDatabase = database.getWritableDatabase();
                    myDatabase.beginTransaction();
                    // Cleared and refilled in one transaction, so a parse error part way through
                    // leaves the old songs.
                    myDatabase.execSQL("delete from bp000_song");

                    //mapping song lists
                    for (int i = 0; i < songs.length(); i++) {
                        JSONObject song = songs.getJSONObject(i);

                        String id_song = song.getString("id_song");
                        String name_song = song.getString("name_song");
                        String id_version = song.getString("id_version");
                        String hangeul = song.getString("hangeul");
                        String romanization = song.getString("romanization");
                        String english = song.getString("english");
                        String id_status = song.getString("id_status");
                        // Kept as a string. SQLite stores numeric text in the INT(1) column as a
                        // number because of column affinity.
                        String popular_song = song.getString("popular_song");

                        SQLiteDatabase db = database.getWritableDatabase();

                        ContentValues map = new ContentValues();
                        map.put("id_song", id_song);
                        map.put("name_song", name_song);
                        map.put("id_status", id_status);
                        map.put("hangeul", hangeul);
                        map.put("romanization", romanization);
                        map.put("english", english);
                        map.put("id_version", id_version);
                        map.put("popular_song", popular_song);

                        // A repeated id_song fails the primary key. insert returns -1 and the
                        // first song with that id is kept.
                        db.insert("bp000_song", null, map);

                    }

                    myDatabase.setTransactionSuccessful();
                    progress.dismiss();

                } catch (JSONException e) {
                    progress.dismiss();
                    Log.e(getClass().getSimpleName(), e.getLocalizedMessage());
                } finally {
                    end(myDatabase);
                }
            }
        });
        client.request("https://lyrics-api.example/json/bp000/all_song.php", null, 0);
    }


    // update the song status data
    public void updateStatus() {// function to update status
        final ProgressDialog progress = ProgressDialog.show(this.activity, "", "Updating Lyrics . . .");

        final HttpClient client = new HttpClient(new HttpClient.HttpCallback() {
            @Override
            public void onFailure(IOException e) {
                progress.dismiss();
                Toast.makeText(activity, "No internet connection", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(Response response) throws IOException {
                SQLiteDatabase myDatabase = null;
                try {
                    final JSONObject json = new JSONObject(response.body().string());

                    //getting all statuses
                    final JSONArray statuses = json.getJSONArray("status");

                    //database handler
                    AppDatabase database = new AppDatabase(activity);

                    //reset status tables for new data
                    myDatabase = database.getWritableDatabase();
                    myDatabase.beginTransaction();
                    // Cleared and refilled in one transaction, so a parse error part way through
                    // leaves the old statuses.
                    myDatabase.execSQL("delete from status");

                    //mapping status lists
                    for (int i = 0; i < statuses.length(); i++) {
                        JSONObject status = statuses.getJSONObject(i);

                        //check status
                        String id_status = status.getString("id_status");
                        String name_status = status.getString("name_status");

                        SQLiteDatabase db = database.getWritableDatabase();

                        ContentValues map = new ContentValues();
                        map.put("id_status", id_status);
                        map.put("name_status", name_status);

                        db.insert("status", null, map);

                    }

                    myDatabase.setTransactionSuccessful();
                    progress.dismiss();

                } catch (JSONException e) {
                    progress.dismiss();
                    // Parse errors in this update are shown to the user as a long toast rather
                    // than logged.
                    Toast.makeText(activity.getApplicationContext(), "Json parsing error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                } finally {
                    end(myDatabase);
                }
            }
        });
        client.request("https://lyrics-api.example/json/status.php", null, 0);

    }


    //update version data
    public void updateVersion() {// function to update versions
        final ProgressDialog progress = ProgressDialog.show(this.activity, "", "Updating Lyrics . . .");

        final HttpClient client = new HttpClient(new HttpClient.HttpCallback() {
            @Override
            public void onFailure(IOException e) {
                progress.dismiss();
                Toast.makeText(activity, "No internet connection", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(Response response) throws IOException {
                SQLiteDatabase myDatabase = null;
                try {
                    final JSONObject json = new JSONObject(response.body().string());

                    //getting all versions
                    final JSONArray versions = json.getJSONArray("version");

                    //database handler
                    AppDatabase database = new AppDatabase(activity);

                    //reset version table for new data
                    myDatabase = database.getWritableDatabase();
                    myDatabase.beginTransaction();
                    // Cleared and refilled in one transaction, so a parse error part way through
                    // leaves the old versions.
                    myDatabase.execSQL("delete from version");

                    //mapping version lists
                    for (int i = 0; i < versions.length(); i++) {
                        JSONObject version = versions.getJSONObject(i);

                        String id_version = version.getString("id_version");
                        String name_version = version.getString("name_version");

                        SQLiteDatabase db = database.getWritableDatabase();

                        ContentValues map = new ContentValues();
                        map.put("id_version", id_version);
                        map.put("name_version", name_version);

                        db.insert("version", null, map);

                    }

                    myDatabase.setTransactionSuccessful();
                    progress.dismiss();

                } catch (JSONException e) {
                    progress.dismiss();
                    // Parse errors in this update are shown to the user as a long toast rather
                    // than logged.
                    Toast.makeText(activity.getApplicationContext(), "Json parsing error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                } finally {
                    end(myDatabase);
                }
            }
        });
        client.request("https://lyrics-api.example/json/version.php", null, 0);

    }

    // commits an update's rows if it was marked successful, else rolls them back, and closes
    private static void end(SQLiteDatabase database) {
        if (database != null) {
            database.endTransaction();
            database.close();
        }
    }
}
