package app.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapter.SongRecyclerAdapter;
import app.data.AppDatabase;
import app.sync.DataUpdater;
import noviaprims.blackpink.R;

// the song list; starts a sync of the catalogue when created
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        DataUpdater updater = new DataUpdater(this);
        updater.updateSongs();
        updater.updateStatus();
        updater.updateVersion();
        updater.updateAlbumSongs();
        updater.updateAlbums();
        updater.updateMore();

        showSongs();
    }

    // the sync's progress dialogs take the focus; once they close, the list shows what it stored
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            showSongs();
        }
    }

    private void showSongs() {
        AppDatabase database = new AppDatabase(this);
        RecyclerView list = findViewById(R.id.list_song);
        list.setAdapter(new SongRecyclerAdapter(this, new ArrayList<>(database.getSongs()), database.getFavoriteIds()));
    }
}
