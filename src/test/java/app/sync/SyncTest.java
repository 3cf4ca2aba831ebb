/*
 * Runs MainActivity under Robolectric against a LyricsServer and checks what the sync writes to
 * AppDatabase. It covers every table after a good catalogue, the toasts after an unreachable
 * server, and stored rows kept through a catalogue with bad entries. Each test sets the
 * lyrics.server property, which HttpClient reads on every request. It then drives the main looper
 * through Idle.until so OkHttp and Glide callbacks get delivered before the database is read.
 */
package app.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.Idle;
import app.data.Album;
import app.data.AppDatabase;
import app.data.MoreApp;
import app.data.Song;
import app.stubs.LyricsServer;
import app.ui.MainActivity;
import noviaprims.blackpink.R;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    /**
     * Photos and icons are stored as PNG re-encodings, so the first four bytes of each should
     * match this.
     */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G'};

    @After
    public void clearServer() {
        // HttpClient reads the property on every call, so clearing it stops later tests from
        // aiming at a stopped server.
        System.clearProperty("lyrics.server");
    }

    @Test
    public void startSyncsTheCatalogueAndListsItsSongs() throws Exception {
        // Port 0 makes the server pick a free port; address() reports the one chosen.
        LyricsServer server = new LyricsServer(new File("stubs/catalogue.json"), 0);
        System.setProperty("lyrics.server", server.address());
        try {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            AppDatabase db = new AppDatabase(activity);
            // Album and app rows are only written after their image loads finish, so the wait also
            // counts those rows, not just closed dialogs.
            Idle.until(() -> Idle.noDialogShowing() && db.getAlbums().size() == 2 && db.getMoreApps().size() == 2);

            List<Song> songs = db.getSongs();
            assertEquals(2, songs.size());
            assertEquals("Paper Lanterns", songs.get(0).name);
            assertEquals("종이 등불이 밤을 밝혀", songs.get(0).hangeul);
            assertEquals("jong-i deungburi bameul balkyeo", songs.get(0).romanization);
            assertEquals("The morning tide rolls in", songs.get(1).english);

            // newest first, with the version's name
            ArrayList<Album> albums = db.getAlbums();
            assertEquals("Second Wave", albums.get(0).name);
            assertEquals("Japanese", albums.get(0).version);
            assertEquals("Korean", albums.get(1).version);
            assertArrayEquals(PNG, Arrays.copyOf(albums.get(1).photo, 4));

            // by name
            ArrayList<MoreApp> apps = db.getMoreApps();
            assertEquals("Chord Finder", apps.get(0).name);
            assertEquals("https://apps.example/word-garden", apps.get(1).link);
            assertArrayEquals(PNG, Arrays.copyOf(apps.get(1).icon, 4));

            // rows() joins columns with spaces and rows with a comma and a space.
            assertEquals("ST01 Title track, ST02 B-side", rows(db, "SELECT * FROM status ORDER BY id_status"));
            assertEquals("1 Korean, 2 Japanese", rows(db, "SELECT * FROM version ORDER BY id_version"));
            assertEquals("1 S001 A001 1, 2 S002 A002 3", rows(db, "SELECT * FROM bp000_song_album ORDER BY id_song_album"));

            // the list shows the stored songs once the dialogs have closed
            activity.onWindowFocusChanged(true);
            RecyclerView list = activity.findViewById(R.id.list_song);
            assertEquals(2, list.getAdapter().getItemCount());
        } finally {
            server.stop();
        }
    }

    @Test
    public void failedSyncClosesTheDialogsAndTellsTheUser() throws Exception {
        // Nothing answers at this address, so every request the sync makes fails.
        System.setProperty("lyrics.server", "http://127.0.0.1:1");
        Robolectric.setupActivity(MainActivity.class);
        // The count of six matches the six update calls MainActivity.onCreate starts, one failure
        // toast each.
        Idle.until(() -> Idle.noDialogShowing() && ShadowToast.shownToastCount() == 6);

        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void badEntriesKeepTheStoredRowsAndCloseTheDialogs() throws Exception {
        AppDatabase db = new AppDatabase(RuntimeEnvironment.getApplication());
        // These rows exist before the sync; after the bad catalogue, each must still be there
        // unchanged.
        db.getWritableDatabase().execSQL("INSERT INTO bp000_song(id_song, name_song) VALUES ('S001', 'Paper Lanterns')");
        db.getWritableDatabase().execSQL("INSERT INTO status VALUES ('ST01', 'Title track')");
        db.getWritableDatabase().execSQL("INSERT INTO version VALUES ('1', 'Korean')");
        db.getWritableDatabase().execSQL("INSERT INTO bp000_song_album VALUES (1, 'S001', 'A001', 1)");
        // a song and a status and a version lack a field, a track isn't a number, the album's photo
        // is missing and there are no more apps
        LyricsServer server = new LyricsServer(new File("src/test/resources/bad-catalogue.json"), 0);
        System.setProperty("lyrics.server", server.address());
        try {
            Robolectric.setupActivity(MainActivity.class);
            Idle.until(Idle::noDialogShowing);

            assertEquals("S001 Paper Lanterns", rows(db, "SELECT id_song, name_song FROM bp000_song"));
            assertEquals("ST01 Title track", rows(db, "SELECT * FROM status"));
            assertEquals("1 Korean", rows(db, "SELECT * FROM version"));
            assertEquals("1 S001 A001 1", rows(db, "SELECT * FROM bp000_song_album"));
        } finally {
            server.stop();
        }
    }

    /**
     * Flattens a query result into one string, reading every value as a string. Example: rows (1,
     * Korean) and (2, Japanese) give "1 Korean, 2 Japanese".
     */
    private static String rows(AppDatabase db, String query) {
        StringBuilder text = new StringBuilder();
        try (Cursor cursor = db.getReadableDatabase().rawQuery(query, null)) {
            while (cursor.moveToNext()) {
                for (int column = 0; column < cursor.getColumnCount(); column++) {
                    // The first column of every row after the first is preceded by ", ", and each
                    // later column by a space.
                    text.append(column == 0 ? (text.length() == 0 ? "" : ", ") : " ").append(cursor.getString(column));
                }
            }
        }
        return text.toString();
    }
}
