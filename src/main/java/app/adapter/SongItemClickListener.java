/*
 * When clicked, takes the song at the captured position from adapter.songs and passes it, with the
 * adapter's context, to SongClickListener.open.
 */
package app.adapter;

import android.view.View;

// opens the lyrics of a SongRecyclerAdapter row
public class SongItemClickListener implements View.OnClickListener {
    private final SongRecyclerAdapter adapter;
    private final int position;

    public SongItemClickListener(SongRecyclerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        SongClickListener.open(adapter.context, adapter.songs.get(position));
    }
}
