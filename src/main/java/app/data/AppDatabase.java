/*
 * SQLiteOpenHelper for the "bp000_lyrics" database at version 3: onCreate builds eight tables and
 * seeds the single theme row, and onUpgrade drops them and calls onCreate again. Each read method
 * runs one query, walks the cursor from the first row and copies column values by index into a
 * list or model objects, so the column order in the CREATE statements matters. Favorites are rows
 * of a random UUID plus a song id, and the theme is one integer kept in the row keyed 'tema'.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

//app database
public class AppDatabase extends SQLiteOpenHelper {

    public AppDatabase(@Nullable Context context) { // constructor
        // SQLiteOpenHelper runs onCreate on the first open and onUpgrade when the stored version
        // is lower than 3.
        super(context, "bp000_lyrics", null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        /*
         * create tables
         */
        db.execSQL("CREATE TABLE bp000_album(id_album VARCHAR(12) PRIMARY KEY, " +
                "name_album VARCHAR(100), " +
                "id_version VARCHAR(1), " +
                "release_date date, " +
                "photo BLOB, " +
                "popular_album INT(1))");
        // getSongs reads columns 0 to 7 in this order: id, name, status id, version id, hangeul,
        // romanization, english, popular.
        db.execSQL("CREATE TABLE bp000_song(id_song VARCHAR(10) PRIMARY KEY, " +
                "name_song VARCHAR(100), " +
                "id_status VARCHAR(4), " +
                "id_version VARCHAR(1), " +
                "hangeul TEXT, " +
                "romanization TEXT, " +
                "english TEXT, " +
                "popular_song INT(1))");
        db.execSQL("CREATE TABLE bp000_song_album(id_song_album INT(10) PRIMARY KEY, " +
                "id_song VARCHAR(10), " +
                "id_album VARCHAR(12), " +
                "track INT(2))");
        // id_fav is 36 wide, the length of a UUID string; id_song has no unique constraint, so one
        // song can appear in several rows.
        db.execSQL("CREATE TABLE bp000_fav(id_fav VARCHAR(36) PRIMARY KEY, id_song VARCHAR(10))");
        db.execSQL("CREATE TABLE status(id_status VARCHAR(4) PRIMARY KEY, name_status VARCHAR(30))");
        db.execSQL("CREATE TABLE version(id_version VARCHAR(1) PRIMARY KEY, name_version VARCHAR(10))");
        db.execSQL("CREATE TABLE more(id_app VARCHAR(9) PRIMARY KEY, " +
                "name_app VARCHAR(100), " +
                "link VARCHAR(100), " +
                "icon_app BLOB)");
        db.execSQL("CREATE TABLE theme(tema VARCHAR(4) PRIMARY KEY, state INT(1))");
        // getThemeState expects this row to exist; the quoted '0' is stored as the integer 0
        // because of the column's integer affinity.
        db.execSQL("INSERT INTO theme(tema, state) VALUES ('tema', '0')");
    }

    /**
     * Drops the listed tables, favorites and theme included, and rebuilds them through onCreate. A
     * version bump therefore loses synced data, favorites and the theme setting alike.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // drop tables
        db.execSQL("DROP TABLE IF EXISTS bp000_album");
        db.execSQL("DROP TABLE IF EXISTS bp000_song");
        db.execSQL("DROP TABLE IF EXISTS bp000_song_album");
        db.execSQL("DROP TABLE IF EXISTS bp000_fav");
        db.execSQL("DROP TABLE IF EXISTS status");
        db.execSQL("DROP TABLE IF EXISTS version");
        db.execSQL("DROP TABLE IF EXISTS more");
        db.execSQL("DROP TABLE IF EXISTS theme");
        onCreate(db);
    }

    // check whether a song is a favorite by id
    public boolean isFavorite(String id_song) {
        // True for one or more matching rows, so duplicate favorites still give a single yes.
        String selectQuery = "SELECT * FROM bp000_fav WHERE id_song = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id_song)});
        int rows = cursor.getCount();
        cursor.close();
        return rows > 0;
    }

    // get all favorite id songs in a list
    public ArrayList<String> getFavoriteIds() {
        ArrayList<String> ids = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM bp000_fav", null);

        // moveToFirst is false on an empty table, leaving the list empty.
        if (cursor.moveToFirst()) {
            do {
                // Index 1 is id_song; index 0 would be the UUID key.
                ids.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return ids;
    }

    //get all albums
    public ArrayList<Album> getAlbums() {
        ArrayList<Album> albums = new ArrayList<>();

        // Inner join: an album whose id_version has no row in version is left out, and the third
        // value is the version's name, not its id. Order follows the stored release_date values,
        // newest first.
        String query = "SELECT a.id_album, a.name_album, v.name_version, a.release_date, a.photo " +
                "FROM bp000_album a," +
                "version v " +
                "WHERE a.id_version = v.id_version " +
                "ORDER BY a.release_date DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                Album _album = new Album(cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getBlob(4)
                );
                albums.add(_album);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return albums;
    }

    //get all songs
    public List<Song> getSongs() {
        ArrayList<Song> songs = new ArrayList<>();

        // SELECT * relies on the column order set in onCreate for the indexes below.
        String query = "SELECT * FROM bp000_song";
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                Song song = new Song();
                song.id = cursor.getString(0);
                song.name = cursor.getString(1);
                song.status = cursor.getString(2);
                song.version = cursor.getString(3);
                song.hangeul = cursor.getString(4);
                song.romanization = cursor.getString(5);
                song.english = cursor.getString(6);
                song.popular = cursor.getString(7);
                songs.add(song);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return songs;
    }

    // get all more apps ordered by name
    public ArrayList<MoreApp> getMoreApps() {
        ArrayList<MoreApp> apps = new ArrayList<>();

        String sql = "SELECT * FROM more ORDER BY name_app";
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            do {
                // Indexes 0 to 3 are id_app, name_app, link and icon_app.
                apps.add(new MoreApp(cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getBlob(3)
                ));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return apps;
    }

    public int getThemeState() {
        SQLiteDatabase db = getReadableDatabase();

        Cursor cursor = db.query("theme",
                new String[]{"tema", "state"},
                "tema=?",
                new String[]{"tema"}, null, null, null, null);
        if (cursor != null) {
            // Moves to the seeded row; index 1 is state because the projection lists tema then
            // state.
            cursor.moveToFirst();
            int state = cursor.getInt(1);//load theme setting
            cursor.close();
            return state;
        }
        return cursor.getInt(1);
    }


    public void setThemeState(final int state) {  // saving the theme state
        SQLiteDatabase db = this.getWritableDatabase();
        // state is an int, so the concatenation only ever inserts a number; only the row keyed
        // 'tema' changes.
        db.execSQL("update theme set state = '" + state + "' where theme.tema = 'tema'");//Update Theme Table
        db.close();
    }

    // add a song to favorites
    public void addFavorite(String id_song) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues fav = new ContentValues();

        // A new random key on each call, so adding a song that is already a favorite adds a second
        // row.
        fav.put("id_fav", UUID.randomUUID().toString());
        fav.put("id_song", id_song);

        db.insert("bp000_fav", null, fav);
        db.close(); // Closing database connection

    }

    // deleting a favorite
    public void deleteFavorite(String id_song) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row with that song id, duplicates included.
        db.execSQL("delete from bp000_fav where id_song=?", new Object[]{String.valueOf(id_song)});
        db.close();
    }
}
