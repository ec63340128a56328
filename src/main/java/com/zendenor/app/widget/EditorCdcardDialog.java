/*
 * Asks for an ID card number in a titleless dialog fragment with a transparent window background.
 * The cancel button only dismisses; the confirm button keeps the dialog open with a toast while
 * the field is empty, and otherwise hands the text to the OnSuerListener, if one is set, and
 * dismisses.
 */
package com.zendenor.app.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zendenor.app.R;

public class EditorCdcardDialog extends DialogFragment implements View.OnClickListener {
    private TextView clear_btn = null;
    private TextView suer_btn = null;
    private OnSuerListener onSuerListener = null;
    private EditText sdcard_et = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.editor_cdcard_dialog, container, false);
        // Requested here because DialogFragment gives the dialog its content only after
        // onCreateView returns, and window features must come before content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        clear_btn = (TextView) view.findViewById(R.id.clear_btn);
        suer_btn = (TextView) view.findViewById(R.id.suer_btn);
        clear_btn.setOnClickListener(this);
        suer_btn.setOnClickListener(this);

        sdcard_et = (EditText) view.findViewById(R.id.sdcard_et);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_btn:
                dismiss();
                break;
            case R.id.suer_btn:
                if(sdcard_et.getText() == null){
                    Toast.makeText(getActivity(),"请先填写身份证号码",Toast.LENGTH_SHORT).show();
                    break;
                }
                // The text is not trimmed, so a single space counts as filled in and is passed on
                // as " ".
                String sdcard = sdcard_et.getText().toString();
                if(TextUtils.isEmpty(sdcard)){
                    Toast.makeText(getActivity(),"请先填写身份证号码",Toast.LENGTH_SHORT).show();
                    break;
                }
                // The listener is optional; the dialog is dismissed whether or not one is set.
                if(onSuerListener != null){
                    onSuerListener.onSuer(sdcard);
                }
                dismiss();
                break;
        }
    }

    /**
     * Receives the untrimmed, non-empty text from the field.
     */
    public interface OnSuerListener {
        void onSuer(String sdcard);
    }

    public OnSuerListener getOnSuerListener() {
        return onSuerListener;
    }

    public void setOnSuerListener(OnSuerListener onSuerListener) {
        this.onSuerListener = onSuerListener;
    }
}
