/*
 * Binds MainActivity's banner1, banner2, bt_start and fl_msk fields from the given root, or from
 * the decor view, and sends debounced clicks on bt_start to onViewClicked. unbind nulls the
 * fields, detaches the click listener and throws if it is called twice.
 */
package com.mt.copyidea;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youth.banner.Banner;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View btStartClickView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view is the root, so this must run after the activity's layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.banner1 = Utils.findRequiredViewAsType(source, R.id.banner1, "field 'banner1'", Banner.class);
    target.banner2 = Utils.findRequiredViewAsType(source, R.id.banner2, "field 'banner2'", LinearLayout.class);
    // bt_start is both a field and a click source, so it is found once, cast for the field, and
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.bt_start, "field 'btStart' and method 'onViewClicked'");
    target.btStart = Utils.castView(view, R.id.bt_start, "field 'btStart'", Button.class);
    btStartClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.flMsk = Utils.findRequiredViewAsType(source, R.id.fl_msk, "field 'flMsk'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner1 = null;
    target.banner2 = null;
    target.btStart = null;
    target.flMsk = null;

    btStartClickView.setOnClickListener(null);
    btStartClickView = null;
  }
}
