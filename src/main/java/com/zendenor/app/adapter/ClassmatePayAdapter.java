/*
 * Shows one classmate-parent payment per row: face image, first payment, instalment, name, time
 * and payment method. Tapping the face opens ZoomImageActivity with a one-item image_urls list and
 * image_index 0, but only when a face URL is present.
 */
package com.zendenor.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pami.adapter.PMBaseAdapter;
import com.pami.adapter.ViewHolder;
import com.zendenor.app.R;
import com.zendenor.app.activity.ZoomImageActivity;
import com.zendenor.app.models.ClassmatePayBean;
import com.zendenor.app.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 同学父母付款适配器
 * */
public class ClassmatePayAdapter extends PMBaseAdapter<ClassmatePayBean> {

	public ClassmatePayAdapter(Context context, List<ClassmatePayBean> mData,
			int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder view, final ClassmatePayBean bean,
			int position) {
		ImageView classmate_face = (ImageView) view
				.getView(R.id.classmate_face);
		ImageLoaderUtils.getinstance(context).getImage(classmate_face,
				bean.getFace());
		classmate_face.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The check runs at tap time against the bean captured for this row, so an empty
				// face URL makes the tap do nothing.
				if (!TextUtils.isEmpty(bean.getFace())) {
					ArrayList<String> ll = new ArrayList<String>();
					ll.add(bean.getFace());
					Intent intent = new Intent(context,
							ZoomImageActivity.class);
					// The ArrayList is passed through the Serializable putExtra overload;
					// image_index 0 points at its only entry.
					intent.putExtra("image_urls", ll);
					intent.putExtra("image_index", 0);
					context.startActivity(intent);
				}

			}
		});
		view.setText(R.id.classmate_first_pay, bean.getFirstpay())
				.setText(R.id.classmate_staging, bean.getFenqi())
				.setText(R.id.classmate_title, bean.getRname())
				.setText(R.id.classmate_time, bean.getUptime())
				.setText(R.id.classmate_for_the_method, bean.getFqpay());
	}
}
