/*
 * Tells the user their account has been signed in on another phone, stamping the message with the
 * current time. All constructors apply the radius_dialog style regardless of the theme or activity
 * they are given. The exit button clears the user session, opens LoginActivity and dismisses the
 * dialog, and the back key is swallowed so the dialog cannot be closed that way.
 */
package com.zendenor.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pami.utils.MLog;
import com.zendenor.app.R;
import com.zendenor.app.activity.LoginActivity;
import com.zendenor.app.models.UserInfo;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class DownLineDialog extends Dialog implements View.OnClickListener {

    private TextView down_line_context = null;
    private TextView down_line_exit = null;
    private TextView down_line_relogin = null;

    private Context context = null;

    public DownLineDialog(Context context) {
        super(context, R.style.radius_dialog);
        this.context = context;
    }

    public DownLineDialog(Context context, int theme) {
        super(context, R.style.radius_dialog);
        this.context = context;

    }
    public DownLineDialog(Context context, int theme, Activity activity) {
        super(context, R.style.radius_dialog);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.down_line_layout);

        down_line_context = (TextView) findViewById(R.id.down_line_context);
        down_line_exit = (TextView) findViewById(R.id.down_line_exit);
        down_line_relogin = (TextView) findViewById(R.id.down_line_relogin);

        // "HH" is a 24-hour clock, so 14:05 shows as 14:05.
        SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
        // java.sql.Date extends java.util.Date and keeps the full millisecond value, so the
        // formatter shows the current hour and minute.
        Date dd = new Date(System.currentTimeMillis());
        down_line_context.setText("你的账号于" + sf.format(dd) + "在另一台手机登录。如非本人操作，则密码可能泄露，建议立即修改密码。");

        down_line_relogin.setOnClickListener(this);
        down_line_exit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try{
            switch (v.getId()) {
                case R.id.down_line_exit:
                    // The session is cleared before LoginActivity starts, and the dialog is
                    // dismissed only after the start call.
                    UserInfo.getInstance().exit(context);
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("flag", 1);
                    context.startActivity(intent);
                    dismiss();
                    break;

            }

        }catch (Exception e){
            // Any failure in the exit steps is logged and the dialog stays on screen.
            MLog.e("yyg", "系统奔溃了");
            e.printStackTrace();
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super keeps the base Dialog from handling back, so the
        // key does not cancel it.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
