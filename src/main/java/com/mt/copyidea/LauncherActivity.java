/*
 * Full-screen splash that waits three seconds and then opens the idea list if the stored "onFirst"
 * flag is true, or the main screen if not, finishing itself.
 */
package com.mt.copyidea;

import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

import com.yb.openandroidmvc.base.BaseActivity;
import com.yb.openandroidmvc.util.SpUtil;

public class LauncherActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The flag defaults to false, so a device that has never stored it goes to MainActivity,
        // which sets the flag when the sample text is copied.
        boolean onFirst = (boolean)SpUtil.get(this,"onFirst",false);

        Log.e("TAG", "===================onFirst=" + onFirst);

        if (onFirst) {

            // The pending jump is dropped in onDestroy, so closing the screen during the delay cancels it.
            handler.postDelayed(() -> jumpActivityFinish(IdeaActivity.class), 3000);

        } else {
            handler.postDelayed(() -> jumpActivityFinish(MainActivity.class), 3000);

        }

    }


    /**
     * Created with the activity on the main thread, so the delayed jumps run there.
     */
    Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
