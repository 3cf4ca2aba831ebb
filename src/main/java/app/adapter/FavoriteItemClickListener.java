/*
 * Star button listener for a SongRecyclerAdapter row. It keeps the adapter, the row position and
 * the view holder, and hands the toggle to FavoriteClickListener.toggle with the adapter's
 * database and favorites list.
 */
package app.adapter;

import android.view.View;

// stars or unstars the song of a SongRecyclerAdapter row
public class FavoriteItemClickListener implements View.OnClickListener {
    private final SongRecyclerAdapter adapter;
    private final int position;
    private final SongRecyclerAdapter.SongViewHolder holder;

    public FavoriteItemClickListener(SongRecyclerAdapter adapter, int position, SongRecyclerAdapter.SongViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The song is looked up at click time by the position captured when this listener was
        // built. The star that changes is the holder's favoriteButton, not the clicked view.
        FavoriteClickListener.toggle(adapter.database, adapter.favorites, adapter.songs.get(position).id, holder.favoriteButton);
    }
}
