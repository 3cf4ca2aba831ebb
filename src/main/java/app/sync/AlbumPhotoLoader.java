/*
 * A Runnable whose constructor builds the Glide target once, from every album field plus the
 * index, array and dialog. Running it starts a bitmap load of the photo URL into that target.
 */
package app.sync;

import android.app.ProgressDialog;

import com.bumptech.glide.Glide;

import org.json.JSONArray;

import app.data.AppDatabase;

/**
 * Loads one album's photo with Glide, on the UI thread, into an
 * {@link AlbumResponseHandler.AlbumImageTarget} that stores the album row.
 */
public class AlbumPhotoLoader implements Runnable {
    private final AlbumResponseHandler handler;
    private final String photo;
    private final AlbumResponseHandler.AlbumImageTarget target;

    public AlbumPhotoLoader(AlbumResponseHandler handler, String photo, AppDatabase database, String albumId, String albumName,
                            String versionId, String releaseDate, String popular, int index, JSONArray array, ProgressDialog dialog) {
        this.handler = handler;
        this.photo = photo;
        // The target gets every value it needs to write the album row. Nothing here touches the
        // database.
        this.target = new AlbumResponseHandler.AlbumImageTarget(handler, database, albumId, albumName, versionId,
                releaseDate, popular, index, array, dialog);
    }

    @Override
    public void run() {
        // Glide is bound to the updater's activity, so the load follows that activity's lifecycle.
        Glide.with(handler.updater.activity).asBitmap().load(photo).into(target);
    }
}
