/*
 * Stand-in for toastcompat's ToastManager (no registry serves it). Own code written from the app's callers:
 * init(Context) keeps the application context; showToast shows one Toast at a time (a new one replaces the
 * last), on the main thread whatever thread calls it. A null message shows nothing.
 */
package toastcompat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastManager {

    private static final ToastManager INSTANCE = new ToastManager();

    private Context context;
    private Toast last;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static ToastManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void showToast(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public void showToast(final String message, final int duration) {
        if (message == null || context == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    showToast(message, duration);
                }
            });
            return;
        }
        if (last != null) {
            last.cancel();
        }
        last = Toast.makeText(context, message, duration);
        last.show();
    }
}
