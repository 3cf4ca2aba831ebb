/*
 * Handles the reply to an album sync request. onResponse parses the "album" array, empties
 * bp000_album, and posts one AlbumPhotoLoader per entry to the UI thread with the entry's fields,
 * its index, the whole array and the progress dialog. AlbumImageTarget, given a bitmap, inserts
 * the album row with the image as PNG bytes; on success or on failure it raises the handler's
 * shared finished counter and closes the dialog when the counter equals the array length. A
 * network failure or a JSON error closes the dialog at once.
 */
package app.sync;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import okhttp3.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.AppDatabase;

public class AlbumResponseHandler implements HttpClient.HttpCallback {
    private final ProgressDialog progress;
    /**
     * Supplies the activity used for toasts, as the database context and for posting work to the
     * UI thread.
     */
    final DataUpdater updater;
    // albums whose photo has been stored or has failed to load
    private int finished;

    public AlbumResponseHandler(DataUpdater updater, ProgressDialog progress) {
        this.updater = updater;
        this.progress = progress;
    }

    @Override
    public void onFailure(IOException e) {
        progress.dismiss();
        Toast.makeText(updater.activity, "No internet connection", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        try {
            // Reads the whole body into memory as one string; the body can be read only once.
            JSONObject json = new JSONObject(response.body().string());

            //getting all albums lists
            final JSONArray albums = json.getJSONArray("album");

            //database handler
            final AppDatabase database = new AppDatabase(this.updater.activity);

            //reset tables for new data
            SQLiteDatabase myDatabase = database.getWritableDatabase();
            // The table is emptied before any album is stored; rows come back one by one as photos
            // load, and an album whose photo fails to load is not stored again.
            myDatabase.execSQL("delete from bp000_album");
            myDatabase.close();
            // With no albums no image target will ever fire, so the dialog is closed here or it
            // would stay open.
            if (albums.length() == 0) {
                progress.dismiss();
            }

            for (int i = 0; i < albums.length(); i++) {
                final JSONObject album = albums.getJSONObject(i);

                Log.i("data", String.valueOf(album));

                // getString throws JSONException for a missing key, which ends the loop and
                // reaches the catch below; entries already posted still run.
                String id_album = album.getString("id_album");
                String name_album = album.getString("name_album");
                String id_version = album.getString("id_version");
                String release_date = album.getString("release_date");
                String photo = album.getString("photo");
                String popular_album = album.getString("popular_album");

                // load the album photo on the ui thread and store the album once it is ready
                this.updater.activity.runOnUiThread(new AlbumPhotoLoader(this, photo, database, id_album, name_album, id_version, release_date, popular_album, i, albums, this.progress));
            }
        } catch (JSONException e) {
            progress.dismiss();
            Log.e(AlbumResponseHandler.class.getSimpleName(), e.getLocalizedMessage());
        }
    }

    public static class AlbumImageTarget extends CustomTarget<Bitmap> {
        private final AlbumResponseHandler handler;
        private final AppDatabase database;
        private final String albumId;
        private final String albumName;
        private final String versionId;
        private final String releaseDate;
        private final String popular;
        private final int index;
        private final JSONArray array;
        private final ProgressDialog dialog;

        public AlbumImageTarget(AlbumResponseHandler handler, AppDatabase database, String albumId, String albumName, String versionId,
                         String releaseDate, String popular, int index, JSONArray array, ProgressDialog dialog) {
            this.handler = handler;
            this.database = database;
            this.albumId = albumId;
            this.albumName = albumName;
            this.versionId = versionId;
            this.releaseDate = releaseDate;
            this.popular = popular;
            this.index = index;
            this.array = array;
            this.dialog = dialog;
        }

        /**
         * Receives the loaded image and inserts the complete album row.
         */
        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            // PNG is lossless, so the quality value 100 has no effect on the bytes.
            resource.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            final byte[] photo = byteArrayOutputStream.toByteArray();

            SQLiteDatabase db = this.database.getWritableDatabase();

            ContentValues map = new ContentValues();
            map.put("id_album", this.albumId);
            map.put("name_album", this.albumName);
            map.put("id_version", this.versionId);
            map.put("release_date", this.releaseDate);
            map.put("photo", photo);
            map.put("popular_album", this.popular);

            // id_album is the primary key, so a repeated id makes this insert fail and the row is
            // skipped, while the counter below still advances.
            db.insert("bp000_album", null, map);

            db.close(); // Closing database connection

            // dismiss the progress once every album is stored or has failed
            if (++this.handler.finished == this.array.length()) {
                this.dialog.dismiss();
            }
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            // Failures count too; otherwise one missing photo would keep the dialog open for good.
            if (++this.handler.finished == this.array.length()) {
                this.dialog.dismiss();
            }
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
        }
    }
}
