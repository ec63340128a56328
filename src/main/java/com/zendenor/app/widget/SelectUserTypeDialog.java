/*
 * Shows a transparent dialog without a title that asks whether the user is a person or a company.
 * The radio group keeps the choice in user_type. The experience button stores it in the UserInfo
 * singleton as "0" or "1", commits it with the activity and then calls the listener, which must be
 * set before the button is tapped.
 */
package com.zendenor.app.widget;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.pami.utils.MLog;
import com.zendenor.app.R;
import com.zendenor.app.models.UserInfo;

public class SelectUserTypeDialog extends DialogFragment {

	private OnClickExperienceListener listener = null;

	private TextView btn_experience = null;
	
	/**
	 * Stays 0 until the company radio button is checked; any other checked id leaves it unchanged.
	 */
	private int user_type = 0 ; // 0 个人  1  企业

	private RadioGroup select_user_type = null ;
	
	public SelectUserTypeDialog() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater,final ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(	R.layout.select_user_type, container, false);
		// Turns off the title and makes the window background fully transparent (alpha 0), so only
		// the inflated layout shows.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x0000));
		select_user_type = (RadioGroup) view.findViewById(R.id.select_user_type);
		select_user_type.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				switch (arg1) {
				case R.id.type_person:
					user_type = 0 ;				
					break;
				case R.id.type_firm:					
					user_type = 1 ;
					break;
				}
			}
		});
		btn_experience = (TextView) view.findViewById(R.id.btn_experience);
		btn_experience.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The choice is saved before the callback runs. Any exception here is logged and
				// swallowed, and the dialog is not closed by this handler.
				try {
					UserInfo.getInstance().setIscompany(user_type+"");
					UserInfo.getInstance().commit(getActivity());
					listener.onClick();
				} catch (Exception e) {
					MLog.e("applog", "系统奔溃了");
					e.printStackTrace();
				}
				
			}
		});
		return view;
	}

	public OnClickExperienceListener getListener() {
		return listener;
	}

	public void setListener(OnClickExperienceListener listener) {
		this.listener = listener;
	}

	public interface OnClickExperienceListener {
		public void onClick();
	}

}
