package com.mt.copyidea.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.mt.copyidea.R;

/**
 * Tells how ideas are collected (copy text in any app); its button calls the listener.
 */
public class HintDialog extends Dialog {
    private final OnDialogButtonClickListener listener;

    public interface OnDialogButtonClickListener {
        void onDialogButtonClick();
    }

    public HintDialog(Context context, OnDialogButtonClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hint);
        findViewById(R.id.bt_confirm).setOnClickListener(v -> listener.onDialogButtonClick());
    }
}
