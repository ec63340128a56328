/*
 * An activity whose setup hooks are all empty; its only behaviour is to show a DownLineDialog when
 * onAppDownLine is called.
 */
package com.zendenor.app.activity.me;

import com.pami.activity.BaseActivity;
import com.zendenor.app.widget.DownLineDialog;

public class MessageManagerActivity extends BaseActivity{
    @Override
    public void fillView() throws Exception {

    }

    @Override
    public void initData() throws Exception {

    }

    @Override
    public void initListener() throws Exception {

    }

    @Override
    public void initViewFromXML() throws Exception {

    }

    @Override
    public void onAppDownLine() {
        new DownLineDialog(this).show();
    }
}
