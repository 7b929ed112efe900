/*
 * A CountDownTimer that turns a TextView into a countdown button. Each tick disables clicks and
 * shows the remaining whole seconds in white. onFinish restores "发送", the caller's color and
 * clickability.
 */
package com.yb.openandroidmvc.util;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

public class CountDownTimerUtil extends CountDownTimer {
    /**
     *
     * 倒计时工具类
     *
     */

    private TextView textView;
    /**
     * Must be a string Color.parseColor accepts, e.g. "#FF0000", or onFinish throws
     * IllegalArgumentException.
     */
    private String colorNumber;

    /**
     *
     * @param millisInFuture    总时长
     * @param countDownInterval 间隔时间
     * @param textView    控件
     */
    public CountDownTimerUtil(long millisInFuture, long countDownInterval, TextView textView,String colorNumber) {
        super(millisInFuture, countDownInterval); //第一个参数是倒计时的总时长，第二个参数是时间间隔
        this.textView=textView;
        this.colorNumber=colorNumber;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onTick(long l) {

        textView.setClickable(false);//设置不可点击
        // Truncates the remaining time: 59800 ms shows "59(s)".
        textView.setText(l/1000+"(s)");  //设置倒计时时间
        textView.setTextColor(Color.parseColor("#FFFFFF"));//设置秒级数字的颜色
    }

    @Override
    public void onFinish() {
        textView.setText("发送");
        textView.setTextColor(Color.parseColor(colorNumber));
        textView.setClickable(true);//重新获得点击
    }
}
