// Stand-in for androidx.core's ContextCompat, handing on to the framework.
package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.concurrent.Executor;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }

    /**
     * Unlike androidx, which falls back to a main-looper Handler executor below API 28, this stub
     * always calls the framework method, which requires API 28.
     */
    public static Executor getMainExecutor(Context context) {
        return context.getMainExecutor();
    }
}
