/*
 * Drives a home screen made of a city label, an auto-advancing image banner with indicator dots,
 * and a grid of job categories. initViewFromXML binds the views and creates the request provider.
 * initData fills the banner and the grid from cached JSON files and then asks the provider for
 * fresh job types, which arrive in handleActionSuccess. initViewFromXML must run before initData,
 * because initData uses porvider and getTopItemView uses mContext. The banner timer and grid
 * refreshes go through mHandler on the main thread, gated by the shared MyApplication flags isRun
 * and isDown; onResume starts the timer and onPause stops it.
 */
package com.zendenor.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pami.fragment.BaseFragment;
import com.pami.utils.FileHelper;
import com.pami.utils.MLog;
import com.zendenor.app.Constants;
import com.zendenor.app.MyApplication;
import com.zendenor.app.R;
import com.zendenor.app.activity.WebViewActivity;
import com.zendenor.app.activity.entrepreneurship.SmallActivity;
import com.zendenor.app.activity.homepage.FunctionIntroducedActivity;
import com.zendenor.app.activity.homepage.PartTimeJobActivity;
import com.zendenor.app.activity.homepage.SelectCityActivity;
import com.zendenor.app.activity.parttimejob.MapLookingForJobActivity;
import com.zendenor.app.adapter.PartTimeJobGridAdapter;
import com.zendenor.app.adapter.TopBannerAdapter;
import com.zendenor.app.models.LocationBean;
import com.zendenor.app.models.PartTimeJobGridBean;
import com.zendenor.app.models.TopBannerBean;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.requestporvider.HomePorvider;
import com.zendenor.app.utils.ImageLoaderUtils;
import com.zendenor.app.utils.MyGsonBuilder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class HomePageFragment extends BaseFragment {

	private TextView city_tv = null;
	private ImageView left_img = null;
	private ImageView quick_find_person_iv = null;
	private ImageView title;
	private ImageView function_introduction = null;
	private ViewPager mViewPager = null;
	private TopBannerAdapter topAdapter = null;
	/**
	 * Holds one banner page view per entry of topDataBean, in the same order; its size is also the
	 * modulus that maps pager positions to dot indexes.
	 */
	private List<View> topData = new ArrayList<View>();
	private List<TopBannerBean> topDataBean = new ArrayList<TopBannerBean>();
	private LinearLayout dot_layout = null;
	private static final int REQUEST_SELECT_CITY = 0;
	/**
	 * Delay in milliseconds between two automatic banner steps.
	 */
	private int sleepTime = 4000;
	private LayoutInflater inflater = null;
	private Context mContext = null;
	private HomePorvider porvider = null;
	private GridView part_time_job_grid_view = null;
	private PartTimeJobGridAdapter adapter = null;
	/**
	 * Backs both the grid adapter and the item click handler; it is refilled in place with clear
	 * and addAll, so the list object given to the adapter stays the same one.
	 */
	private List<PartTimeJobGridBean> mData = new ArrayList<PartTimeJobGridBean>();
	// 0: advance the banner, 1: restart the auto-scroll, 2: refresh the job grid
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				switch (msg.what) {
				case 0:
					// The pager starts near Integer.MAX_VALUE / 2, so this index just keeps
					// growing and onPageSelected folds it back onto a dot.
					mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1,
							true);
					// Once isRun is false the self-rescheduling chain ends; while isDown is true
					// this step still moves the page but schedules no next one.
					if (!MyApplication.getInstance().isRun)
						break;
					if (!MyApplication.getInstance().isDown)
						this.sendEmptyMessageDelayed(0, sleepTime);
					break;

				// Restarts the chain without moving the page, under the same isRun and isDown
				// checks as message 0.
				case 1:
					if (!MyApplication.getInstance().isRun)
						break;
					if (!MyApplication.getInstance().isDown)
						this.sendEmptyMessageDelayed(0, sleepTime);
					break;

				case 2:
					// The adapter is built on the first refresh, so whichever arrives first,
					// cached data or the network result, creates it; later messages only notify.
					if (adapter == null) {
						adapter = new PartTimeJobGridAdapter(getActivity(),
								mData, R.layout.part_time_job_grid_item);
						part_time_job_grid_view.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
					break;
				default:
					break;

				}
			} catch (Exception e) {
				MLog.e("yyg", "系统奔溃了");
				e.printStackTrace();
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.home_page_fragment_layout, container,
				false);
	}

	/**
	 * Picks the city in this order: the stored selection, then the located city, then a fixed
	 * default name. The shown text is then trimmed, stored and committed, so on the next run it is
	 * found as the stored selection.
	 */
	@Override
	public void fillView() throws Exception {
		city_tv.getPaint().setFakeBoldText(true);
		String selectCity = UserInfo.getInstance().getSelectCity();
		if (TextUtils.isEmpty(selectCity)) {
			if (LocationBean.getInstance() != null
					&& !TextUtils
							.isEmpty(LocationBean.getInstance().getCity())) {
				selectCity = LocationBean.getInstance().getCity();
			} else {
				selectCity = "北京";
			}
		}
		city_tv.setText(selectCity);
		UserInfo.getInstance().setSelectCity(city_tv.getText().toString()
				.trim());
		UserInfo.getInstance().commit(getActivity());
	}

	@Override
	public void initData() throws Exception {

		// Closed again in handleActionFinish once the provider call ends.
		showLoadingDialog();

		// Must be set before addViewByTopData below, which inflates banner pages with it.
		inflater = LayoutInflater.from(getActivity());
		// check cache
		String bannerStr = FileHelper.getStringFromFile(Constants.CachePath,
				"banner");
		if (!TextUtils.isEmpty(bannerStr)) {
			Gson gson = new MyGsonBuilder().createGson();
			Type type = new TypeToken<List<TopBannerBean>>() {
			}.getType();
			List<TopBannerBean> tmp = gson
					.fromJson(bannerStr, type);
			topDataBean.addAll(tmp);
			addViewByTopData();
		}
		String requestJobTypeCache = FileHelper.getStringFromFile(
				Constants.REQUESTCache, "requestJobType");
		if (!TextUtils.isEmpty(requestJobTypeCache)) {
			Gson gson = new MyGsonBuilder().createGson();
			Type type = new TypeToken<List<PartTimeJobGridBean>>() {
			}.getType();
			List<PartTimeJobGridBean> result = gson.fromJson(
					requestJobTypeCache, type);
			// A null or empty cached list leaves the grid as it is.
			if (result != null && !result.isEmpty()) {
				mData.clear();
				mData.addAll(result);
				mHandler.sendEmptyMessage(2);
			}
		}
		// The outcome comes back through handleActionSuccess under the action name
		// "requestJobType".
		porvider.requestJobType("requestJobType", "1", "", "");
	}

	@Override
	public void initListener() throws Exception {
		getView().findViewById(R.id.left_layout).setOnClickListener(this);
		quick_find_person_iv.setOnClickListener(this);
		function_introduction.setOnClickListener(this);
		part_time_job_grid_view
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						String name = mData.get(position).getCname();
						name = name.trim();
						// A trimmed name equal to this fixed category label opens SmallActivity,
						// which also gets mcateid; every other category opens PartTimeJobActivity
						// with only its name and cateId.
						if ("招  聘 会".equals(name)) {
							Intent intent = new Intent(getActivity(),
									SmallActivity.class);
							intent.putExtra("cname", mData.get(position)
									.getCname());
							intent.putExtra("cateId", mData.get(position)
									.getCateid());
							intent.putExtra("mcateid", mData.get(position)
									.getMcateid());
							startActivity(intent);
						} else {
							Intent intent = new Intent(getActivity(),
									PartTimeJobActivity.class);
							intent.putExtra("cname", mData.get(position)
									.getCname());
							intent.putExtra("cateId", mData.get(position)
									.getCateid());
							startActivity(intent);
						}
						Log.d("AAA", name + "+cao");
					}

				});

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Maps the ever-growing pager position onto a dot; with 3 banners, position 7
				// gives 7 % 3 = 1, the second dot.
				setDo(arg0 % topData.size());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	@Override
	public void initViewFromXML() throws Exception {
		mContext = getActivity();
		city_tv = (TextView) getView().findViewById(R.id.left_txt);
		left_img = (ImageView) getView().findViewById(R.id.left_img);
		title = (ImageView) getView().findViewById(R.id.title);

		function_introduction = (ImageView) getView().findViewById(
				R.id.right_img);
		mViewPager = (ViewPager) getView().findViewById(R.id.ad_viewpager);
		dot_layout = (LinearLayout) getView().findViewById(R.id.dot_layout);
		part_time_job_grid_view = (GridView) getView().findViewById(
				R.id.part_time_job_grid_view);

		// The fragment itself is passed as the target for the provider's success and finish
		// callbacks.
		porvider = new HomePorvider(getActivity(), this);
		quick_find_person_iv = (ImageView) getView().findViewById(
				R.id.quick_find_person_iv);
		// The quick-find button stays visible unless getIscompany is exactly "1".
		if (UserInfo.getInstance() != null
				&& !TextUtils.isEmpty(UserInfo.getInstance().getIscompany())) {
			if (UserInfo.getInstance().getIscompany().equals("1")) {
				quick_find_person_iv.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Inflates one banner page and loads its image, and on each call also appends one dot to
	 * dot_layout, so the dot count follows the page count. A click does nothing when channel is
	 * empty. Otherwise a non-empty linkpath opens the web view; without a link, channels "3" and
	 * "4" open the job list with contid as cateId.
	 */
	private View getTopItemView(final TopBannerBean data) throws Exception {
		View view = inflater.inflate(R.layout.top_banner_item, null);
		ImageView iv = (ImageView) view.findViewById(R.id.img);
		ImageLoaderUtils
				.getinstance(mContext).getImage(iv, data.getPicpath());
		ImageView dot = new ImageView(mContext);
		dot.setImageResource(R.drawable.dot);
		dot_layout.addView(dot);
		// addView has already given the dot LinearLayout parameters, which is why this cast holds
		// and the margin can be set afterwards.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) dot
				.getLayoutParams();
		lp.rightMargin = 5;
		dot.setLayoutParams(lp);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String channel = data.getChannel();
				if (!TextUtils.isEmpty(channel)) {
					if (data.getLinkpath() != null
							&& !data.getLinkpath().equals("")) {
						Intent intent = new Intent(getActivity(),
								WebViewActivity.class);
						intent.putExtra("title", "活动详情");
						intent.putExtra("desc", "活动详情");
						intent.putExtra("contentUrl", data.getLinkpath());
						startActivity(intent);
					} else if ("3".equals(channel) || "4".equals(channel)) {
						Intent intent = new Intent(getActivity(), PartTimeJobActivity.class);
						intent.putExtra("cateId", data.getContid());
						startActivity(intent);
					}
				}
			}
		});
		return view;
	}

	/**
	 * Clears every dot and then highlights the one at index, which must be below the child count
	 * of dot_layout.
	 */
	public void setDo(int index) {
		resetDo();
		((ImageView) dot_layout.getChildAt(index))
				.setImageResource(R.drawable.dot_act);
	}

	public void resetDo() {
		int count = dot_layout.getChildCount();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				((ImageView) dot_layout.getChildAt(i))
						.setImageResource(R.drawable.dot);
			}
		} else {
			return;
		}
	}

	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		try {
			switch (v.getId()) {
			// Opens the map screen with option_type 1.
			case R.id.quick_find_person_iv:
				Intent intent = new Intent(getActivity(),
						MapLookingForJobActivity.class);
				intent.putExtra("option_type", 1);
				startActivity(intent);
				break;
			case R.id.left_layout:
				Intent selectcity = new Intent(getActivity(),
						SelectCityActivity.class);
				selectcity.putExtra("isopen", 1);
				// The request code is matched again in onActivityResult.
				startActivityForResult(selectcity, REQUEST_SELECT_CITY);
				break;
			case R.id.right_img:
				Intent intent1 = new Intent(getActivity(),
						FunctionIntroducedActivity.class);
				startActivity(intent1);
				break;

			default:
				break;
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			getActivity();
			// Only RESULT_OK updates anything; a cancelled city picker leaves label and stored
			// city untouched.
			if (resultCode == Activity.RESULT_OK) {
				switch (requestCode) {
				case REQUEST_SELECT_CITY:
					String cityName = data.getStringExtra("cityName");
					String cityId = data.getStringExtra("cityId");
					MLog.e("yyg", "cityName:" + cityName);
					city_tv.setText(cityName);
					// Stores both name and id of the picked city before committing them.
					UserInfo.getInstance().setSelectCity(cityName)
							.setSelectCityId(cityId);
					UserInfo.getInstance().commit(getActivity());
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		if (title != null) {
			// Reloads the user's logo on every resume, with R.drawable.logo as the fallback image.
			ImageLoaderUtils
					.getinstance(getActivity()).getImage(
							title,
							UserInfo.getInstance().getUlogo(),
							R.drawable.logo);
		}
		super.onResume();

		// A single banner page is never auto-scrolled; with two or more pages, isRun is raised
		// first so message 0 keeps rescheduling itself.
		if (topData != null && topData.size() > 1) {
			MyApplication.getInstance().isRun = true;
			mHandler.sendEmptyMessageDelayed(0, sleepTime);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		if (topData != null && topData.size() > 1) {
			MyApplication.getInstance().isRun = false;
			// Drops every pending message of mHandler, including a queued grid refresh, not only
			// banner steps.
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if ("requestJobType".equals(actionName)) {
				// Relies on the provider delivering a List of PartTimeJobGridBean for this action;
				// a null or empty result keeps the grid as it was, including cached data.
				List<PartTimeJobGridBean> tmp = (List<PartTimeJobGridBean>) object;
				if (tmp != null && !tmp.isEmpty()) {
					mData.clear();
					mData.addAll(tmp);
					mHandler.sendEmptyMessage(2);
				}
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}

	private void addViewByTopData() {
		try {
			getTopItemViews();
			// The adapter is created once and keeps the same topData list afterwards.
			if (topAdapter == null) {
				topAdapter = new TopBannerAdapter(mContext, topData);
				mViewPager.setAdapter(topAdapter);
			}
			// start in the middle so the banner can be scrolled both ways
			mViewPager.setCurrentItem(Integer.MAX_VALUE / 2);
			// Lights the first dot right after the initial positioning.
			setDo(0);
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}

	/**
	 * Appends to topData without clearing it, so each call adds a further set of pages and dots.
	 */
	private void getTopItemViews() throws Exception {
		for (TopBannerBean bb : topDataBean) {
			View v = getTopItemView(bb);
			topData.add(v);
		}
	}

	/**
	 * Runs after every provider action, success or not, and closes the loading dialog opened in
	 * initData.
	 */
	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		dismissDialog();
	}
}
