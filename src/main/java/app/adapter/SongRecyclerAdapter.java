/*
 * RecyclerView adapter over a song list. onCreateViewHolder inflates the song card and
 * SongViewHolder caches its name, status and favorite views; onBindViewHolder fills them for
 * position i, and getItemCount reports the list size. A song shows the filled icon when its id
 * matches, ignoring case, an id in the favorites list. Row clicks go to a listener given this
 * adapter and the position, and favorite clicks go to one also given the holder.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.data.AppDatabase;
import app.data.Song;
import noviaprims.blackpink.R;

//song adapter
public class SongRecyclerAdapter extends RecyclerView.Adapter<SongRecyclerAdapter.SongViewHolder> {
    public Context context;
    /**
     * Held by reference; when it changes, the RecyclerView has to be notified or rows stay stale.
     */
    public ArrayList<Song> songs;

    public ArrayList<String> favorites;
    public AppDatabase database;

    //constructor
    public SongRecyclerAdapter(Context context, ArrayList<Song> songs, ArrayList<String> favorites) {
        this.context = context;
        this.songs = songs;
        this.favorites = favorites;

        this.database = new AppDatabase(this.context);
    }

    @NonNull
    @Override
    public SongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Passing the parent with attachToRoot false applies its layout params while leaving the
        // RecyclerView to attach the row.
        View view = layoutInflater.inflate(R.layout.cardview_song, parent, false);
        return new SongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SongViewHolder holder, int i) {
        // set song name and status
        final String songName = songs.get(i).name;
        final String songStatus = songs.get(i).status;
        holder.nameText.setText(songName);
        holder.statusText.setText(songStatus);

        // on click listener
        holder.itemView.setOnClickListener(new SongItemClickListener(this, i));

        // set favorite button
        holder.favoriteButton.setImageResource(R.drawable.ic_favorite_border);
        for (int a = 0; a < favorites.size(); a++) {
            if (favorites.get(a).equalsIgnoreCase(songs.get(i).id)) {
                holder.favoriteButton.setImageResource(R.drawable.ic_favorite);
            }
        }

        //add or remove song form favorite
        holder.favoriteButton.setOnClickListener(new FavoriteItemClickListener(this, i, holder));

    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    // song view holder object
    public class SongViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView statusText;
        /**
         * btn_fav has to be an ImageButton in the layout, or this assignment fails with a
         * ClassCastException.
         */
        public ImageButton favoriteButton;

        public SongViewHolder(View itemView) {
            super(itemView);

            this.nameText = itemView.findViewById(R.id.name_song);
            this.statusText = itemView.findViewById(R.id.status_song);
            this.favoriteButton = itemView.findViewById(R.id.btn_fav);
        }
    }
}
