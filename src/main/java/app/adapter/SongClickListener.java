package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.data.LyricsHolder;
import app.data.Song;
import app.ui.LyricsActivity;

// opens the lyrics of a SongAdapter row
public class SongClickListener implements View.OnClickListener {
    private final SongAdapter adapter;
    private final Song song;

    public SongClickListener(SongAdapter adapter, Song song) {
        this.adapter = adapter;
        this.song = song;
    }

    @Override
    public void onClick(View view) {
        open(adapter.context, song);
    }

    // puts the song's lyrics in LyricsHolder and opens the lyrics screen
    static void open(Context context, Song song) {
        LyricsHolder data = LyricsHolder.getInstance();
        data.hangeul = song.hangeul;
        data.romanization = song.romanization;
        data.english = song.english;
        context.startActivity(new Intent(context, LyricsActivity.class));
    }
}
