package b.h.a.j;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

/**
 * Stand-in for the screen utilities of an outside library that no registry serves: dp to pixels
 * and the system bar heights, read from the platform's dimensions.
 */
public class r {

    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int i(Activity activity) {
        return dimen(activity, "status_bar_height");
    }

    public static int d(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    private static int dimen(Context context, String name) {
        Resources res = context.getResources();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
