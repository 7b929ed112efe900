/*
 * Intro screen that plays an image banner and then swaps it for a second panel after the last
 * page, while watching the clipboard. The current clip at startup and every later change are
 * stored in LitePal when the text is new. Copying exactly the sample text unlocks the start
 * button, shows the mask and sets the "onFirst" flag that LauncherActivity reads; other text
 * relocks the button and clears the flag. The start button opens IdeaActivity only while unlocked.
 */
package com.mt.copyidea;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.mt.copyidea.db.IdeaData;
import com.yb.openandroidmvc.base.BaseActivity;
import com.yb.openandroidmvc.util.SpUtil;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.litepal.LitePal;

public class MainActivity extends BaseActivity implements ClipboardManager.OnPrimaryClipChangedListener {

    @BindView(R.id.banner1)
    Banner banner1;
    @BindView(R.id.banner2)
    LinearLayout banner2;
    @BindView(R.id.bt_start)
    Button btStart;
    @BindView(R.id.fl_msk)
    FrameLayout flMsk;
    private ClipboardManager cm;
    private String content;
    /**
     * Copied text must equal this string exactly, newline included, to unlock the start button.
     */
    private String appContent ="在非洲大陆上只有一种动物对猎人最具威胁，要是猎人一枪解决不了他，它就会死磕到底，直到撞死猎人，即使它奄奄一息。\n" +
            "这种动物就是水牛。";

    @Override
    public void initView() {

        ImmersionBar.with(this).init();

        // no indicator
        banner1.setBannerStyle(0);
        banner1.setImageLoader(new GlideImageLoader());
        //设置图片集合
        ArrayList<Integer> list = new ArrayList<>();
        // Four images, so the last page is position 3, which the page listener below treats as the
        // end.
        list.add(R.mipmap.banner1);
        list.add(R.mipmap.banner2);
        list.add(R.mipmap.banner3);
        list.add(R.mipmap.banner3);
        banner1.setImages(list);

        banner1.isAutoPlay(true);
        //不让左右滑动
        banner1.setViewPagerIsScroll(false);
        banner1.start();
        banner1.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Reaching position 3, whether by scrolling or by selection, stops autoplay and
                // replaces banner1 with banner2; any other position restarts autoplay.
                if (position == 3) {
                    banner1.stopAutoPlay();
                    banner1.setVisibility(View.GONE);
                    banner2.setVisibility(View.VISIBLE);

                } else {
                    banner1.startAutoPlay();
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 3) {
                    banner1.stopAutoPlay();
                    banner1.setVisibility(View.GONE);
                    banner2.setVisibility(View.VISIBLE);
                } else {
                    banner1.startAutoPlay();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    @Override
    public void initData() {
        cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        // Reads the clip already on the clipboard, because the listener only fires on later
        // changes.
        initClipListener();
        cm.addPrimaryClipChangedListener(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }


    @OnClick(R.id.bt_start)
    public void onViewClicked() {

        // The button's selected state is the unlock flag, set only in initClipListener.
        if (!btStart.isSelected()) {
            showToastShort("请先复制文字！");
        } else {
            jumpActivityFinish(IdeaActivity.class);

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cm.removePrimaryClipChangedListener(this);
    }

    @Override
    public void onPrimaryClipChanged() {
        initClipListener();
    }

    private void initClipListener() {
        // A null clip leaves the button, mask and flag as they were.
        ClipData clipData = cm.getPrimaryClip();
        if (clipData != null) {
            CharSequence charSequence = clipData.getItemAt(0).getText();
            // non-text clips (e.g. images) have no text
            if (charSequence == null) {
                return;
            }
            content = charSequence.toString();

            Calendar calendar = Calendar.getInstance();//实例化一个日期对象
            Long time = calendar.getTimeInMillis();//等同于System.currentTimeMillis();
            // Only text not already stored is inserted; the unlock check below runs whether or not
            // it was new.
            List<IdeaData> lst = LitePal.where("ideaContent = ?", content).find(IdeaData.class);
            if (lst.size() == 0) {
                IdeaData ideaData = new IdeaData();
                ideaData.setIdeaDate(time);
                ideaData.setIdeaContent(content);
                ideaData.save();
            }
            if (content.equals(appContent)) {
                flMsk.setVisibility(View.VISIBLE);
                btStart.setTextColor(Color.parseColor("#ffffff"));
                btStart.setSelected(true);
                SpUtil.put(this,"onFirst",true);

            } else {
                // Any other text relocks the button and stores false for LauncherActivity.
                btStart.setSelected(false);
                SpUtil.put(this,"onFirst",false);


            }
        }
    }
}
