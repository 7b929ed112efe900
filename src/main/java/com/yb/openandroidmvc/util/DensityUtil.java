package com.yb.openandroidmvc.util;

import android.content.res.Resources;

/**
 * <dt><b>功能说明</b></dt> <dd>像素密度转换辅助类</dd>
 */
public class DensityUtil {
    /**
     * 将dp转为px
     *
     * @param dpValue dp值
     * @return px值
     */
    public static int dp2px(float dpValue) {
        // Uses the system display metrics, not a particular Context's, so per-context density
        // overrides are ignored.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 将px转为dp
     *
     * @param pxValue px值
     * @return dp值
     */
    public static float px2dp(int pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (pxValue / scale);
    }
}
