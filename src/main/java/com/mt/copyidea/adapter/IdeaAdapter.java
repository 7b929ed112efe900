/*
 * Binds each IdeaData record to a list row that shows its formatted time and its content, and
 * attaches three click actions to each row: copy, edit and delete. Copy puts the content on the
 * system clipboard. Edit opens an EditDialog whose callback posts an IdeaMessageBus with code
 * 1000, the id and the new text. Delete removes the row from the kept list and posts code 1001
 * with the item's id and content, so other EventBus subscribers learn of edits and deletions.
 */
package com.mt.copyidea.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mt.copyidea.R;
import com.mt.copyidea.bus.IdeaMessageBus;
import com.mt.copyidea.db.IdeaData;
import com.mt.copyidea.dialog.EditDialog;
import com.mt.copyidea.utils.TimeStampUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class IdeaAdapter extends BaseQuickAdapter<IdeaData,BaseViewHolder> {

    /**
     * Replaced in the constructor by the caller's list, so the delete handler changes that same
     * list object; if the caller passes null, this field is null.
     */
    private List<IdeaData> data = new ArrayList();
    /**
     * Holds only the most recently opened dialog; each row click replaces it.
     */
    private EditDialog editDialog;

    public IdeaAdapter(int layoutResId, @Nullable List<IdeaData> data) {
        super(layoutResId,data);
        this.data = data;
    }

    /**
     * Runs on every bind, so the listeners are set again each time and capture the item currently
     * shown in this holder.
     */
    @Override
    protected void convert(BaseViewHolder viewHolder , IdeaData item) {
        //设置显示数据  日期和内容
        viewHolder.setText(R.id.tv_idea_time, TimeStampUtil.format(item.getIdeaDate()));
        viewHolder.setText(R.id.tv_idea_content,item.getIdeaContent());

        //      复制
        viewHolder.getView(R.id.iv_copy).setOnClickListener(v -> {
            ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // Plain text with no label; the copied text is the stored content, not what the row
            // currently displays.
            ClipData mClipData = ClipData.newPlainText(null, item.getIdeaContent());
            // 将ClipData 内容放到系统剪贴板里。
            clipboardManager.setPrimaryClip(mClipData);
            Toast.makeText(mContext,"复制成功",Toast.LENGTH_SHORT).show();
        });


        //      编辑弹窗
        viewHolder.getView(R.id.ly_item).setOnClickListener(v -> {
            // The callback's type selects the action: 0 posts an update, 1 posts an update and
            // also copies the edited text; any other type does nothing.
            editDialog = new EditDialog(item, mContext, new EditDialog.OnDialogButtonClickListener() {
                @Override
                public void onDialogButtonClick(int id, String result, int type) {
                    switch (type){
                        case 0://          更新
                            // Code 1000 marks an update; it carries the record id and the edited
                            // text.
                            EventBus.getDefault().post(new IdeaMessageBus(1000,id,result));
                            break;
                        case 1://          更新并复制
                            EventBus.getDefault().post(new IdeaMessageBus(1000,id,result));
                            // Copies the edited result rather than the item's old content.
                            ClipboardManager clipboardManager1 = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData mClipData1 = ClipData.newPlainText(null, result);
                            // 将ClipData 内容放到系统剪贴板里。
                            clipboardManager1.setPrimaryClip(mClipData1);
                            Toast.makeText(mContext,"复制成功",Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            });
            editDialog.show();
        });

        //        删除
        viewHolder.getView(R.id.tv_delete).setOnClickListener(v -> {
            // The position is read at click time, not bind time, so it matches the row's place
            // after earlier removals shifted it.
            data.remove(viewHolder.getLayoutPosition());
            // After the removal, a 1001 message with the captured item's id and content reports
            // the deletion to EventBus subscribers.
            notifyItemRemoved(viewHolder.getLayoutPosition());

            //        发送删除指令
            EventBus.getDefault().post(new IdeaMessageBus(1001,item.getId(),item.getIdeaContent()));
        });
    }
}
