package com.mt.copyidea.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mt.copyidea.R;
import com.mt.copyidea.db.IdeaData;
import com.mt.copyidea.utils.TimeStampUtil;

/**
 * Edits one idea: the back icon saves the text (type 0), the copy icon saves and copies it
 * (type 1); both hand the idea's id and the edited text to the listener and close the dialog.
 */
public class EditDialog extends Dialog {
    @BindView(R.id.icon_return)
    ImageView iconReturn;
    @BindView(R.id.icon_copy)
    ImageView iconCopy;
    @BindView(R.id.tv_time_update)
    TextView tvTimeUpdate;
    @BindView(R.id.et_input)
    EditText etInput;

    private final IdeaData ideaData;
    private final OnDialogButtonClickListener listener;

    public interface OnDialogButtonClickListener {
        void onDialogButtonClick(int id, String result, int type);
    }

    public EditDialog(IdeaData ideaData, Context context, OnDialogButtonClickListener listener) {
        super(context);
        this.ideaData = ideaData;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ButterKnife.bind(this);
        tvTimeUpdate.setText(TimeStampUtil.format(ideaData.getIdeaDate()));
        etInput.setText(ideaData.getIdeaContent());
    }

    @OnClick({R.id.icon_return, R.id.icon_copy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.icon_return:
                listener.onDialogButtonClick(ideaData.getId(), etInput.getText().toString(), 0);
                break;
            case R.id.icon_copy:
                listener.onDialogButtonClick(ideaData.getId(), etInput.getText().toString(), 1);
                break;
        }
        dismiss();
    }
}
