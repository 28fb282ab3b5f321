package admob.util;

import android.content.res.Resources;

public abstract class BaseDensityUtil {

    /**
     * dp to whole pixels at the display's density, rounded: 10 dp at density 2.625 gives 26.
     */
    public static int toDp(float dpValue) {
        return Math.round(dpValue * Resources.getSystem().getDisplayMetrics().density);
    }

}
