/*
 * Fills each job-seeker list row from a JobWantedBean with its title, the kinds of work wanted,
 * area, available weekdays, a sex mark, upload time and face image. getViews builds most texts
 * itself and hands the weekday text to showTime. showTime parses the worktime JSON into time slots
 * and turns them into a list of weekday names. Any exception raised while filling a row is caught
 * and logged, so fields set before the failure keep their values.
 */
package com.zendenor.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pami.adapter.PMBaseAdapter;
import com.pami.adapter.ViewHolder;
import com.pami.utils.MLog;
import com.zendenor.app.R;
import com.zendenor.app.models.JobWantedBean;
import com.zendenor.app.models.SelectTimeBean;
import com.zendenor.app.models.Work;
import com.zendenor.app.utils.ImageLoaderUtils;
import com.zendenor.app.utils.MyGsonBuilder;

import java.lang.reflect.Type;
import java.util.List;

// 该类为招求招聘 中求招页面的列表项目的适配器
public class JobWantedAdapter extends PMBaseAdapter<JobWantedBean> {

	/**
	 * @param context
	 * @param mData
	 */
	public JobWantedAdapter(Context context, List<JobWantedBean> mData,
			int layoutId) {
		super(context, mData, layoutId);
	}

	@Override
	public void getViews(ViewHolder view, JobWantedBean bean, int position) {
		try {
			view.setText(R.id.content, bean.getTitle());
			List<Work> works = bean.getWorkrequest();
			// 工作性质的处理
			StringBuffer sb = new StringBuffer();
			if (works != null && !works.isEmpty()) {
				sb.append("求");
				int index = 1;
				for (Work w : works) {
					if (index > 1) {
						sb.append("，");
					}
					sb.append(w.getCname());
					index++;
				}
			}
			view.setText(R.id.title_value, sb.toString());
			view.setText(R.id.job_area, bean.getArea());
			view.setText(R.id.job_time, showTime(bean.getWorktime()));
			// An empty sex or the value 男 shows the boy mark; any other value shows the girl mark.
			if (TextUtils.isEmpty(bean.getSex()) || bean.getSex().equals("男")) {
				view.setImage(R.id.sex, R.drawable.boy_mark);
			} else {
				view.setImage(R.id.sex, R.drawable.girl_mark);
			}
			view.setText(R.id.time, bean.getUptime());
			ImageView user_face = (ImageView) view.getView(R.id.user_face);
			ImageLoaderUtils.getinstance(context).getImage(user_face,
					bean.getFace());
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}

	/**
	 * Returns the names of the weekdays that have any selected slot, in Monday-to-Sunday order and
	 * joined by 、. An empty or null worktime gives an empty string. The parsed list must hold at
	 * least 21 entries with non-null select values, because slots 0 through 20 are read directly.
	 */
	private String showTime(String worktime) throws Exception {
		if (TextUtils.isEmpty(worktime)) {
			return "";
		}
		Gson gson = new MyGsonBuilder().createGson();
		Type type = new TypeToken<List<SelectTimeBean>>() {
		}.getType();
		List<SelectTimeBean> timeData = gson.fromJson(worktime, type);
		StringBuffer sb = new StringBuffer();
		String monday = null;// 星期一
		String tuesday = null;// 星期二
		String wednesday = null;// 星期三
		String thursday = null;// 星期四
		String friday = null;// 星期五
		String saturday = null;// 星期六
		String sunday = null;// 星期日

		// 每天对应三个时段，下标分别为 day、day + 7、day + 14
		if (timeData.get(0).getSelect().equals("1")) {
			monday = "星期一";
		}
		if (timeData.get(7).getSelect().equals("1")) {
			monday = "星期一";
		}
		if (timeData.get(14).getSelect().equals("1")) {
			monday = "星期一";
		}

		if (timeData.get(1).getSelect().equals("1")) {
			tuesday = "星期二";
		}
		if (timeData.get(8).getSelect().equals("1")) {
			tuesday = "星期二";
		}
		if (timeData.get(15).getSelect().equals("1")) {
			tuesday = "星期二";
		}

		if (timeData.get(2).getSelect().equals("1")) {
			wednesday = "星期三";
		}
		if (timeData.get(9).getSelect().equals("1")) {
			wednesday = "星期三";
		}
		if (timeData.get(16).getSelect().equals("1")) {
			wednesday = "星期三";
		}

		if (timeData.get(3).getSelect().equals("1")) {
			thursday = "星期四";
		}
		if (timeData.get(10).getSelect().equals("1")) {
			thursday = "星期四";
		}
		if (timeData.get(17).getSelect().equals("1")) {
			thursday = "星期四";
		}

		if (timeData.get(4).getSelect().equals("1")) {
			friday = "星期五";
		}
		if (timeData.get(11).getSelect().equals("1")) {
			friday = "星期五";
		}
		if (timeData.get(18).getSelect().equals("1")) {
			friday = "星期五";
		}

		if (timeData.get(5).getSelect().equals("1")) {
			saturday = "星期六";
		}
		if (timeData.get(12).getSelect().equals("1")) {
			saturday = "星期六";
		}
		if (timeData.get(19).getSelect().equals("1")) {
			saturday = "星期六";
		}

		if (timeData.get(6).getSelect().equals("1")) {
			sunday = "星期日";
		}
		if (timeData.get(13).getSelect().equals("1")) {
			sunday = "星期日";
		}
		if (timeData.get(20).getSelect().equals("1")) {
			sunday = "星期日";
		}

		// index counts the names already written, so 、 goes only between names; with Monday and
		// Wednesday set the result is 星期一、星期三.
		int index = 0;
		if (!TextUtils.isEmpty(monday)) {
			sb.append(monday);
			index++;
		}
		if (!TextUtils.isEmpty(tuesday)) {
			if (index > 0) {
				sb.append("、");
			}
			sb.append(tuesday);
			index++;
		}
		if (!TextUtils.isEmpty(wednesday)) {
			if (index > 0) {
				sb.append("、");
			}
			sb.append(wednesday);
			index++;
		}
		if (!TextUtils.isEmpty(thursday)) {
			if (index > 0) {
				sb.append("、");
			}
			sb.append(thursday);
			index++;
		}
		if (!TextUtils.isEmpty(friday)) {
			if (index > 0) {
				sb.append("、");
			}
			sb.append(friday);
			index++;
		}
		if (!TextUtils.isEmpty(saturday)) {
			if (index > 0) {
				sb.append("、");
			}
			sb.append(saturday);
			index++;
		}
		if (!TextUtils.isEmpty(sunday)) {
			if (index > 0) {
				sb.append("、");
			}
			sb.append(sunday);
			index++;
		}
		return sb.toString();
	}
}
