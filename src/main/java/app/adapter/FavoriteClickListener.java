package app.adapter;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;

import app.data.AppDatabase;
import app.data.Song;
import noviaprims.blackpink.R;

// stars or unstars the song of a SongAdapter row
public class FavoriteClickListener implements View.OnClickListener {
    private final SongAdapter adapter;
    private final Song song;

    public FavoriteClickListener(SongAdapter adapter, Song song) {
        this.adapter = adapter;
        this.song = song;
    }

    @Override
    public void onClick(View view) {
        toggle(adapter.db, adapter.favorites, song.id, (ImageView) view);
    }

    // a favorite song is removed from the favorites, any other added; the list and the star follow
    static void toggle(AppDatabase db, ArrayList<String> favorites, String id, ImageView star) {
        if (db.isFavorite(id)) {
            db.deleteFavorite(id);
            favorites.removeAll(Collections.singleton(id));
            star.setImageResource(R.drawable.ic_favorite_border);
        } else {
            db.addFavorite(id);
            favorites.add(id);
            star.setImageResource(R.drawable.ic_favorite);
        }
    }
}
