/*
 * Shows every clipboard entry stored as an IdeaData row in LitePal, newest first, and saves new
 * text whenever the system clipboard changes while this screen is alive. initView registers for
 * EventBus events and builds the list. initData attaches the clipboard listener and
 * pull-to-refresh, and both of those rebuild the list through initList, as does onStart. Edits and
 * deletes come in as IdeaMessageBus events on the main thread. onDestroy removes both
 * registrations.
 */
package com.mt.copyidea;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.mt.copyidea.adapter.IdeaAdapter;
import com.mt.copyidea.bus.IdeaMessageBus;
import com.mt.copyidea.db.IdeaData;
import com.mt.copyidea.dialog.HintDialog;
import com.mt.copyidea.utils.TimeStampUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yb.openandroidmvc.base.BaseActivity;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class IdeaActivity extends BaseActivity implements ClipboardManager.OnPrimaryClipChangedListener {
    @BindView(R.id.iv_idea)
    ImageView ivIdea;
    @BindView(R.id.tv_idea_number)
    TextView tvIdeaNumber;
    @BindView(R.id.rv_idea_list)
    RecyclerView rvIdeaList;
    @BindView(R.id.ly_none)
    LinearLayout lyNone;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    private ClipboardManager cm;
    /**
     * Reassigned on each initList call with rows ordered newest first; the adapter is built on
     * this same list object.
     */
    private List<IdeaData> ideaDataList;
    private IdeaAdapter ideaAdapter;

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        EventBus.getDefault().register(this);

        ImmersionBar.with(this).init();
        initList();

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {
        // The clipboard listener is removed again in onDestroy.
        cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cm.addPrimaryClipChangedListener(this);

        // Refresh reloads synchronously from the database, so the refresh indicator can be
        // finished at once.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                initList();
                refreshLayout.finishRefresh();

            }
        });
        refreshLayout.setEnableScrollContentWhenRefreshed(true);


    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onPrimaryClipChanged() {

        // getPrimaryClip can be null when the clipboard holds nothing; only the first item's text
        // is used, and clips without text are skipped.
        ClipData clipData = cm.getPrimaryClip();
        if (clipData != null) {
            CharSequence charSequence = clipData.getItemAt(0).getText();
            if (charSequence != null) {
                String content = charSequence.toString();
                Log.e("TAG", "===================剪切板数据发生改变，内容是=" + content);
                if (content != null) {
                    saveIdea(content);
                }
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebuilding on every start makes rows saved while another screen was in front, or before
        // this one opened, show up here.
        initList();
        Log.e("TAG", "===============size=" + ideaDataList.size());
    }

    private void saveIdea(String content) {
        Calendar calendar = Calendar.getInstance();//实例化一个日期对象
        Long time = calendar.getTimeInMillis();//等同于System.currentTimeMillis();
        Log.e("TAG", "==========当前时间idea=" + TimeStampUtil.format(time));

        // Duplicate check by exact content: copying the same text twice keeps a single row with
        // its first timestamp.
        List<IdeaData> lst = LitePal.where("ideaContent = ?", content).find(IdeaData.class);
        Log.e("TAG", "=========================重复数据+" + lst.size());
        Log.e("TAG", "=========================重复数据+" + lst.toString());
        if (lst.size() == 0) {
            IdeaData ideaData = new IdeaData();
            ideaData.setIdeaDate(time);
            ideaData.setIdeaContent(content);
            ideaData.save();
            // Rebuilds the list so the counter and rows include the new entry.
            initList();
        }

    }

    /**
     * Removes the row by primary key, then sets the counter and the empty/list visibility from the
     * current size of ideaDataList in memory.
     */
    private void deleteIdea(int id) {
        LitePal.delete(IdeaData.class, id);
        tvIdeaNumber.setText("" + ideaDataList.size());
        if (ideaDataList.size() == 0) {
            lyNone.setVisibility(View.VISIBLE);
            rvIdeaList.setVisibility(View.GONE);

        } else {
            lyNone.setVisibility(View.GONE);
            rvIdeaList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Expects a row with this id to exist, because an empty result makes get(0) throw. When the
     * text differs, the date is also set to now, so an edited idea moves to the top of the
     * newest-first list.
     */
    private void updateIdea(int id, String ideaContent) {
        List<IdeaData> lst = LitePal.where("id = ?", id + "").find(IdeaData.class);
        if (!lst.get(0).getIdeaContent().equals(ideaContent)) {
            Log.e("TAG", "==========要修改的数据id=" + id);
            Calendar calendar = Calendar.getInstance();//实例化一个日期对象
            Long time = calendar.getTimeInMillis();//等同于System.currentTimeMillis();
            IdeaData ideaData = new IdeaData();
            ideaData.setIdeaDate(time);
            ideaData.setIdeaContent(ideaContent);
            ideaData.update(id);
            initList();
        }

    }

    /**
     * Code 1000 updates the idea with the event's id and content, code 1001 deletes by id, and any
     * other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEvent(IdeaMessageBus event) {
        if (event.getMsgCode() == 1000) {
            updateIdea(event.getId(), event.getContent());
        } else if (event.getMsgCode() == 1001) {
            deleteIdea(event.getId());

        }

    }

    @SuppressLint("SetTextI18n")
    private void initList() {
        // Sorted by ideaDate ascending and then reversed below. Dates 100, 200, 300 are shown as
        // 300, 200, 100.
        ideaDataList = LitePal.order("ideaDate").find(IdeaData.class);
        tvIdeaNumber.setText("" + ideaDataList.size());
        if (ideaDataList.size() == 0) {
            lyNone.setVisibility(View.VISIBLE);
            rvIdeaList.setVisibility(View.GONE);

        } else {
            lyNone.setVisibility(View.GONE);
            rvIdeaList.setVisibility(View.VISIBLE);
            Collections.reverse(ideaDataList);
            // A fresh adapter and layout manager are attached on each non-empty rebuild; with zero
            // rows the old adapter stays attached but the list is hidden behind the empty view.
            ideaAdapter = new IdeaAdapter(R.layout.item_idea, ideaDataList);
            rvIdeaList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            ideaAdapter.openLoadAnimation();
            rvIdeaList.setAdapter(ideaAdapter);

        }


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_idea;
    }


    /**
     * All three views open the same hint dialog, whose button only dismisses it.
     */
    @OnClick({R.id.iv_hint, R.id.ly_none, R.id.tv_copy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_hint:
            case R.id.ly_none:
            case R.id.tv_copy:
                hintDialog = new HintDialog(this, new HintDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onDialogButtonClick() {
                        hintDialog.dismiss();
                    }


                });
                hintDialog.show();

                break;
        }
    }

    /**
     * Holds the most recent dialog so its button listener can dismiss it.
     */
    HintDialog hintDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        cm.removePrimaryClipChangedListener(this);
    }


}
