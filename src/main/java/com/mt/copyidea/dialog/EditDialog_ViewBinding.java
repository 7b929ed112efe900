/*
 * ButterKnife binding for EditDialog. It looks up four required views in the dialog's view tree
 * and stores them in the dialog's fields. Clicks on the return and copy icons go to
 * target.onViewClicked through debouncing listeners. unbind undoes all of this, and a second call
 * throws.
 */
package com.mt.copyidea.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mt.copyidea.R;

public class EditDialog_ViewBinding implements Unbinder {
  private EditDialog target;

  /**
   * Keeps the return icon view so unbind can detach its listener.
   */
  private View view2131165256;

  /**
   * Keeps the copy icon view for the same reason.
   */
  private View view2131165248;

  @UiThread
  public EditDialog_ViewBinding(EditDialog target) {
    // Uses the window's decor view as the search root, so the dialog's content must already be
    // set; a missing required id makes the lookup fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditDialog_ViewBinding(final EditDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.icon_return, "field 'iconReturn' and method 'onViewClicked'");
    target.iconReturn = Utils.castView(view, R.id.icon_return, "field 'iconReturn'", ImageView.class);
    view2131165256 = view;
    // Both icons share onViewClicked, which receives the clicked view to tell them apart; the
    // debouncing listener keeps a rapid double tap from running it twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_copy, "field 'iconCopy' and method 'onViewClicked'");
    target.iconCopy = Utils.castView(view, R.id.icon_copy, "field 'iconCopy'", ImageView.class);
    view2131165248 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTimeUpdate = Utils.findRequiredViewAsType(source, R.id.tv_time_update, "field 'tvTimeUpdate'", TextView.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditDialog target = this.target;
    // Guards against a second unbind after the fields are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconReturn = null;
    target.iconCopy = null;
    target.tvTimeUpdate = null;
    target.etInput = null;

    // Removes the listeners so the kept views no longer call back into the dialog.
    view2131165256.setOnClickListener(null);
    view2131165256 = null;
    view2131165248.setOnClickListener(null);
    view2131165248 = null;
  }
}
