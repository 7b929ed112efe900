/*
 * Connects IdeaActivity's views. It looks up each required view by id under the given root,
 * assigns it to the matching activity field, and sends clicks on ly_none, tv_copy and iv_hint to
 * onViewClicked through debouncing listeners. The three clickable views are kept so that unbind
 * can detach their listeners. unbind clears the target first, so it can succeed only once.
 */
package com.mt.copyidea;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class IdeaActivity_ViewBinding implements Unbinder {
  private IdeaActivity target;

  private View lyNoneClickView;

  private View tvCopyClickView;

  private View ivHintClickView;

  @UiThread
  public IdeaActivity_ViewBinding(IdeaActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set for the
    // lookups to find anything.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IdeaActivity_ViewBinding(final IdeaActivity target, View source) {
    this.target = target;

    View view;
    target.ivIdea = Utils.findRequiredViewAsType(source, R.id.iv_idea, "field 'ivIdea'", ImageView.class);
    target.tvIdeaNumber = Utils.findRequiredViewAsType(source, R.id.tv_idea_number, "field 'tvIdeaNumber'", TextView.class);
    target.rvIdeaList = Utils.findRequiredViewAsType(source, R.id.rv_idea_list, "field 'rvIdeaList'", RecyclerView.class);
    // ly_none serves as both a field and a click source, so it is found once as a plain View, cast
    // for the field, and given a listener.
    view = Utils.findRequiredView(source, R.id.ly_none, "field 'lyNone' and method 'onViewClicked'");
    target.lyNone = Utils.castView(view, R.id.ly_none, "field 'lyNone'", LinearLayout.class);
    lyNoneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_copy, "method 'onViewClicked'");
    tvCopyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_hint, "method 'onViewClicked'");
    ivHintClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IdeaActivity target = this.target;
    // A second unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIdea = null;
    target.tvIdeaNumber = null;
    target.rvIdeaList = null;
    target.lyNone = null;
    target.refreshLayout = null;

    lyNoneClickView.setOnClickListener(null);
    lyNoneClickView = null;
    tvCopyClickView.setOnClickListener(null);
    tvCopyClickView = null;
    ivHintClickView.setOnClickListener(null);
    ivHintClickView = null;
  }
}
