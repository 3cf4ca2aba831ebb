package app;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

// lets the paused main looper deliver what background threads (OkHttp, Glide) post to it
public final class Idle {
    private Idle() {
    }

    /** Idles the main looper until the condition holds; fails after 20 seconds. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 20 s");
            }
            Thread.sleep(10);
        }
    }

    /** True once every dialog shown so far, such as the sync's progress dialogs, is closed. */
    public static boolean noDialogShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                return false;
            }
        }
        return true;
    }
}
