// Stand-in for jaaksi PickerView's Util (org.jaaksi.pickerview.util), which no registry serves.
package org.jaaksi.pickerview.util;

import android.content.Context;

public final class Util {
    private Util() {
    }

    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + (dpValue < 0 ? -0.5f : 0.5f));
    }
}
