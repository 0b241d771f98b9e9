package util.ext;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler;

import app.ui.blockedwords.PreferenceDslKt;

/**
 * Names of objects for debug text, as the task queue prints its tasks; the settings screens' links and
 * transactions.
 */
public final class Extensions {
    private Extensions() {
    }

    public static String classSimpleName(Object any) {
        return any.getClass().getSimpleName();
    }

    public static String hexAddress(Object any) {
        return Integer.toHexString(System.identityHashCode(any));
    }

    /**
     * The controller's transaction with fade changes; bit 1 of defaults keeps the default duration.
     */
    public static RouterTransaction toTransaction(Controller controller, long duration, int defaults) {
        if ((defaults & 1) != 0) {
            return PreferenceDslKt.withFadeTransaction(controller);
        }
        return RouterTransaction.with(controller)
                .pushChangeHandler(new FadeChangeHandler(duration))
                .popChangeHandler(new FadeChangeHandler(duration));
    }

    /**
     * Opens the page in the device's web browser.
     */
    public static void openInBrowser(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
