/*
 * Checks the song list, the star toggle and the lyrics screen under Robolectric. Songs are written
 * straight into AppDatabase before MainActivity starts, and an address with no server makes the
 * sync add nothing. Rows are reached through the RecyclerView's view holders. Stars are told apart
 * by the drawable resource Robolectric records each was created from.
 */
package app.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.adapter.SongAdapter;
import app.data.AppDatabase;
import noviaprims.blackpink.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private AppDatabase db;
    private MainActivity activity;

    @Before
    public void storeSongsAndStart() {
        // no server: the sync fails and keeps what is stored
        System.setProperty("lyrics.server", "http://127.0.0.1:1");
        db = new AppDatabase(RuntimeEnvironment.getApplication());
        store("S001", "Paper Lanterns", "ST01", "han 1", "rom 1", "eng 1");
        store("S002", "Morning Tide", "ST02", "han 2", "rom 2", "eng 2");
        // The id is stored in lower case while the song's id is upper case. Row 1 is still
        // expected to show as starred.
        db.addFavorite("s002");
        activity = Robolectric.setupActivity(MainActivity.class);
        // Delivers what the activity posted to the main looper, so the tests find the rows laid
        // out.
        shadowOf(getMainLooper()).idle();
    }

    @After
    public void clearServer() {
        System.clearProperty("lyrics.server");
    }

    @Test
    public void listsStoredSongsWithTheirStars() {
        assertEquals("Paper Lanterns", text(row(0), R.id.name_song));
        assertEquals("ST01", text(row(0), R.id.status_song));
        assertEquals(R.drawable.ic_favorite_border, star(row(0)));
        // favorites match ignoring case
        assertEquals("Morning Tide", text(row(1), R.id.name_song));
        assertEquals(R.drawable.ic_favorite, star(row(1)));
    }

    @Test
    public void tappingTheStarAddsThenRemovesTheFavorite() {
        // Each click reaches FavoriteClickListener.toggle, which checks the database state first.
        // A second click therefore returns both the row and the star to where they started.
        row(0).findViewById(R.id.btn_fav).performClick();
        assertTrue(db.isFavorite("S001"));
        assertEquals(R.drawable.ic_favorite, star(row(0)));

        row(0).findViewById(R.id.btn_fav).performClick();
        assertFalse(db.isFavorite("S001"));
        assertEquals(R.drawable.ic_favorite_border, star(row(0)));
    }

    @Test
    public void songAdapterOnAListViewStarsAndOpensSongs() {
        // Drives SongAdapter on a plain ListView. Its listeners hold the Song itself rather than a
        // position.
        ListView list = new ListView(activity);
        // The adapter gets this same list object, so the later contains check sees what toggle
        // added.
        ArrayList<String> favorites = db.getFavoriteIds();
        list.setAdapter(new SongAdapter(activity, R.layout.cardview_song, new ArrayList<>(db.getSongs()), favorites));
        // A null convertView makes the adapter build a fresh row; the ListView needn't be laid
        // out.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals(R.drawable.ic_favorite_border, star(first));

        first.findViewById(R.id.btn_fav).performClick();
        assertTrue(db.isFavorite("S001"));
        assertTrue(favorites.contains("S001"));
        assertEquals(R.drawable.ic_favorite, star(first));
        first.findViewById(R.id.btn_fav).performClick();
        assertFalse(db.isFavorite("S001"));
        assertEquals(R.drawable.ic_favorite_border, star(first));

        // A click on the whole row opens the lyrics, separate from the star button's own listener.
        list.getAdapter().getView(1, null, list).performClick();
        assertLyrics("han 2", "rom 2", "eng 2");
    }

    @Test
    public void tappingARowShowsThatSongsLyrics() {
        // Each click starts LyricsActivity. assertLyrics takes the next started intent, so the two
        // launches are checked in order.
        row(0).performClick();
        assertLyrics("han 1", "rom 1", "eng 1");
        row(1).performClick();
        assertLyrics("han 2", "rom 2", "eng 2");
    }

    @Test
    public void upgradeFromAnOlderVersionStartsOverEmpty() {
        // Writing version 2 into the file makes the next open of AppDatabase run its upgrade. The
        // test expects no songs and a theme state of 0 afterwards.
        db.getWritableDatabase().setVersion(2);
        // Closing lets the next open read the file afresh with version 2.
        db.close();
        activity = Robolectric.setupActivity(MainActivity.class);

        RecyclerView list = activity.findViewById(R.id.list_song);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, new AppDatabase(activity).getThemeState());
    }

    private void assertLyrics(String hangeul, String romanization, String english) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // launch.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LyricsActivity.class.getName(), started.getComponent().getClassName());
        // The screen's text comes from LyricsHolder, which SongClickListener.open filled before
        // starting it, not from the intent.
        LyricsActivity lyrics = Robolectric.buildActivity(LyricsActivity.class, started).setup().get();
        assertEquals(hangeul, text(lyrics.getWindow().getDecorView(), R.id.txt_han));
        assertEquals(romanization, text(lyrics.getWindow().getDecorView(), R.id.txt_rom));
        assertEquals(english, text(lyrics.getWindow().getDecorView(), R.id.txt_eng));
    }

    /**
     * Inserts a song row directly. Columns not set here keep their table defaults.
     */
    private void store(String id, String name, String status, String hangeul, String romanization, String english) {
        ContentValues song = new ContentValues();
        song.put("id_song", id);
        song.put("name_song", name);
        song.put("id_status", status);
        song.put("hangeul", hangeul);
        song.put("romanization", romanization);
        song.put("english", english);
        db.getWritableDatabase().insert("bp000_song", null, song);
    }

    private View row(int position) {
        RecyclerView list = activity.findViewById(R.id.list_song);
        // The holder is null for a position that isn't laid out, so only rows on screen can be
        // fetched.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Robolectric keeps the resource id a drawable was made from, which tells ic_favorite from
     * ic_favorite_border.
     */
    private static int star(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.btn_fav)).getDrawable()).getCreatedFromResId();
    }
}
