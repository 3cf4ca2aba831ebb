/*
 * Binds each Song in an ArrayAdapter to a row built from the song card layout, showing its name,
 * its status and a favorite icon. The icon is filled when the song's id matches, ignoring case,
 * any id in the favorites list given to the constructor. Row clicks and icon clicks go to listener
 * objects that receive this adapter and the row's song.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.data.AppDatabase;
import app.data.Song;
import noviaprims.blackpink.R;

//songs adapter
public class SongAdapter extends ArrayAdapter<Song> {
    public Context context;

    public AppDatabase db;
    /**
     * The caller's list itself, not a copy; getView scans it on every bind, so changes to it show
     * on the next redraw.
     */
    public ArrayList<String> favorites;

    // constructor
    public SongAdapter(Context context, int resourceId, ArrayList<Song> songs, ArrayList<String> favorites) {
        super(context, resourceId, songs);
        this.context = context;
        this.favorites = favorites;
        db = new AppDatabase(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A recycled row is reused as is; inflation only happens for a new row.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = inflater.inflate(R.layout.cardview_song, null, true);
        }

        Song data = getItem(i);

        // on list click
        view.setOnClickListener(new SongClickListener(this, data));

        TextView songName = view.findViewById(R.id.name_song);
        TextView songStatus = view.findViewById(R.id.status_song);
        songName.setText(data.name);
        songStatus.setText(data.status);

        // favorite button
        final ImageView favBtn = view.findViewById(R.id.btn_fav);

        // Reset to the empty icon first, since a recycled row may still show the filled icon of
        // the song it held before.
        favBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite_border));//fav button
        for (int a = 0; a < favorites.size(); a++) {
            if (favorites.get(a).equalsIgnoreCase(data.id)) {
                favBtn.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_favorite));
            }
        }

        //add or remove from favorite
        favBtn.setOnClickListener(new FavoriteClickListener(this, data));

        return view;
    }
}
