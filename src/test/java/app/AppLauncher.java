package app;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import app.stubs.LyricsServer;
import app.ui.MainActivity;
import noviaprims.blackpink.R;

/**
 * Starts the app as Android would, under Robolectric, against the stubs/ server with its sample
 * catalogue: prints the song list after the sync and saves target/screenshot.png.
 * Not a test: the default test run leaves it out; run it with mvn test -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        LyricsServer server = new LyricsServer(new File("stubs/catalogue.json"), 0);
        System.setProperty("lyrics.server", server.address());
        try {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            Idle.until(Idle::noDialogShowing);
            // as Android does when the dialogs close and the list has the focus again
            activity.onWindowFocusChanged(true);
            shadowOf(getMainLooper()).idle();

            RecyclerView list = activity.findViewById(R.id.list_song);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                int star = shadowOf(((ImageView) row.findViewById(R.id.btn_fav)).getDrawable()).getCreatedFromResId();
                System.out.println(((TextView) row.findViewById(R.id.name_song)).getText() + " | "
                        + ((TextView) row.findViewById(R.id.status_song)).getText() + " | "
                        + (star == R.drawable.ic_favorite ? "starred" : "not starred"));
            }

            View screen = activity.getWindow().getDecorView();
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(shot));
            try (OutputStream out = new FileOutputStream("target/screenshot.png")) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/screenshot.png");
        } finally {
            server.stop();
        }
    }
}
