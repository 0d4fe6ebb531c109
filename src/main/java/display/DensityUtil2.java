package display;

import android.content.res.Resources;

public class DensityUtil2 {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
