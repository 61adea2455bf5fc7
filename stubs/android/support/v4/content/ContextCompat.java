// Stand-in for the Android support library's ContextCompat (not served here).
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    /**
     * Always Context.getColor; the library uses Resources.getColor below API 23.
     */
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
