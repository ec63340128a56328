/*
 * Shows a fixed explanation text in a title-less dialog with its window background replaced, and
 * dismisses on a tap.
 */
package com.zendenor.app.widget;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.zendenor.app.R;

/**
 * Help text for the company's quick-find switch; a tap closes it.
 */
public class ShowDialog extends DialogFragment {

	public ShowDialog() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.show_dialog, container, false);
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x0000));
		TextView show_content = (TextView) view.findViewById(R.id.show_content);
		show_content.setText("开启“快速找人”后，您的机构会显示在求职者的地图找工作中，求职者可以直接找到并联系您；关闭后将不再显示。");
		// The listener sits on the root view, so a tap anywhere on the content closes the dialog.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return view;
	}
}
