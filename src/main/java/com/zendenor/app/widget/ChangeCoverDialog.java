/*
 * Shows a small dialog whose only content is a text view carrying the text passed to the
 * three-argument constructor; tapping that text calls the ChangeCoverInterface registered through
 * setClickListener. onCreate inflates the layout, fills and wires the text view, then widens the
 * window to four fifths of the screen width. The tap handler calls the listener without a check,
 * so setClickListener needs to run before the dialog can be tapped.
 */
package com.zendenor.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zendenor.app.R;

public class ChangeCoverDialog extends Dialog {
    private Context context;
    private TextView tv_change = null;
    /**
     * Set only by the three-argument constructor; with the other constructors it stays null and
     * the text view is given null text.
     */
    private String showText = null;
    public ChangeCoverDialog(Context context) {
        super(context);
        this.context=context;

    }

    public ChangeCoverDialog(Context context, int theme) {

        super(context, theme);
        this.context=context;
    }
    public ChangeCoverDialog(Context context, int theme, String showText) {

        super(context, theme);
        this.context=context;
        this.showText = showText;
    }

    public ChangeCoverDialog(Context context, boolean cancelable,
                         DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_change_cover, null);

        tv_change = (TextView)view.findViewById(R.id.tv_change);
        tv_change.setText(showText);
        setContentView(view);
        view.findViewById(R.id.tv_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCoverInterface.changeCover();
            }
        });
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // Multiplying before dividing keeps integer precision: a 1080-pixel-wide screen gives 1080
        // * 4 / 5 = 864 pixels.
        lp.width = d.widthPixels * 4 / 5;
        dialogWindow.setAttributes(lp);
    }

    public void setClickListener(ChangeCoverInterface changeCoverInterface){
        this.changeCoverInterface = changeCoverInterface;

    }

    private ChangeCoverInterface changeCoverInterface;
    public interface  ChangeCoverInterface{

        public void changeCover();
    }
}
