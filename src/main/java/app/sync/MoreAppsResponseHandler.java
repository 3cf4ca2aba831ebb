/*
 * Receives the more-apps reply on the main thread and parses its "more" array before emptying the
 * more table. It then starts one Glide bitmap load per app, each carrying a ContentValues with the
 * app's id, name and link. Every load that ends, whether stored or failed, raises the shared
 * finished counter. The progress dialog closes when that counter reaches the array length, at once
 * for an empty array, on a network failure, or on a JSON error.
 */
package app.sync;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import okhttp3.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.AppDatabase;

/**
 * Handles the list of more apps. It clears the table and then stores each app once its icon has
 * loaded, because the row needs the image bytes.
 */
public class MoreAppsResponseHandler implements HttpClient.HttpCallback {
    private final ProgressDialog progress;
    private final DataUpdater updater;
    // apps whose icon has been stored or has failed to load
    private int finished;

    public MoreAppsResponseHandler(DataUpdater updater, ProgressDialog progress) {
        this.updater = updater;
        this.progress = progress;
    }

    @Override
    public void onFailure(IOException e) {
        // A failed call closes the dialog and shows a toast. Nothing in the table is touched then.
        progress.dismiss();
        Toast.makeText(updater.activity, "No internet connection", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Response response) throws IOException {
        try {
            // If the body has no "more" array, the JSONException lands in the catch before the
            // delete runs, so the stored rows stay.
            final JSONArray apps = new JSONObject(response.body().string()).getJSONArray("more");
            final AppDatabase database = new AppDatabase(updater.activity);

            SQLiteDatabase myDatabase = database.getWritableDatabase();
            // The table is emptied before any icon loads. From then on it holds only the apps
            // whose icons have finished, and an app whose icon fails never gets a row.
            myDatabase.execSQL("delete from more");
            myDatabase.close();
            // With no apps no load will ever count up, so the dialog has to close here.
            if (apps.length() == 0) {
                progress.dismiss();
            }

            for (int i = 0; i < apps.length(); i++) {
                final JSONObject app = apps.getJSONObject(i);
                final ContentValues map = new ContentValues();
                // A missing field throws JSONException into the catch below. Loads for the earlier
                // apps have already started by then.
                map.put("id_app", app.getString("id_app"));
                map.put("name_app", app.getString("name_app"));
                map.put("link", app.getString("link"));

                // store the app once its icon is ready, and dismiss the progress once every icon is
                // stored or has failed
                Glide.with(updater.activity).asBitmap().load(app.getString("icon_app")).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        ByteArrayOutputStream icon = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality 100 has no effect. The stored bytes are
                        // a PNG re-encoding of whatever image was fetched.
                        resource.compress(Bitmap.CompressFormat.PNG, 100, icon);
                        map.put("icon_app", icon.toByteArray());

                        // Each insert opens and closes its own connection.
                        SQLiteDatabase db = database.getWritableDatabase();
                        db.insert("more", null, map);
                        db.close();

                        // Glide delivers these callbacks on the main thread, so the counter is
                        // only touched there. Example: with 3 apps, whichever load ends third
                        // makes finished 3 and closes the dialog.
                        if (++finished == apps.length()) {
                            progress.dismiss();
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (++finished == apps.length()) {
                            progress.dismiss();
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
            }
        } catch (JSONException e) {
            // A JSON error closes the dialog and only logs. The user gets no toast for it.
            progress.dismiss();
            Log.e(MoreAppsResponseHandler.class.getSimpleName(), e.getLocalizedMessage());
        }
    }
}
