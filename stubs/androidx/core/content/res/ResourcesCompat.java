// Stand-in for androidx.core's ResourcesCompat, handing on to the framework.
package androidx.core.content.res;

import android.content.res.Resources;

public final class ResourcesCompat {
    public static int getColor(Resources res, int id, Resources.Theme theme) {
        return res.getColor(id, theme);
    }
}
