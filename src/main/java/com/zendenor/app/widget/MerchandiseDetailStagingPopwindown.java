/*
 * Shows a popup for buying one merchandise item by installments. setData fills the header, the
 * attribute line and two option grids, one of down-payment ratios and one of installment periods,
 * from a MerchandiseDetailBean. Grid taps go through selectFirstPay and selectStages, which post a
 * message so that mHandler calls dd() to recompute the down payment and monthly amount. The
 * results are kept in firstPay and monthNum, and the commit button copies them into a
 * ConfirmOrderBean before starting ConfirmOrderActivity for a result. setData must run before
 * commit, because the commit handler reads mInfo and byStagesGridAdapter directly.
 */
package com.zendenor.app.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pami.utils.MLog;
import com.pami.widget.MenuGridView;
import com.zendenor.app.R;
import com.zendenor.app.activity.installment.ConfirmOrderActivity;
import com.zendenor.app.adapter.MerchandisePopwindownAdapter;
import com.zendenor.app.models.AttributeBaseBean;
import com.zendenor.app.models.AttributeBean;
import com.zendenor.app.models.ConfirmOrderBean;
import com.zendenor.app.models.FenQiBean;
import com.zendenor.app.models.MerchandiseDetailBean;
import com.zendenor.app.utils.ImageLoaderUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MerchandiseDetailStagingPopwindown {
	
	/**
	 * Request code passed to startActivityForResult, so the hosting activity's onActivityResult
	 * receives 0 when the order screen returns.
	 */
	protected static final int REQUEST_BACK = 0 ;

	private PopupWindow mPopupWindow = null;
	
	private Activity mActivity = null;
	
	private TextView btn_commit = null;
	private ImageView btn_close = null;
	
	private ImageView	merchandise_face = null;
	private TextView merchandise_title = null;
	private TextView merchandise_attribute = null;
	private TextView merchandise_price = null;
	private	TextView merchandise_first_pay = null;
	private TextView merchandise_monthly_payment = null;
	
	private MenuGridView first_pay_grid_view = null;	//	首付
	
	private List<FenQiBean> firstPayGridData = new ArrayList<FenQiBean>();
	private MerchandisePopwindownAdapter firstPayGridAdapter = null;
	
	private MenuGridView by_stages_grid_view = null;	//	分期
	
	private List<FenQiBean> byStagesGridData = new ArrayList<FenQiBean>();
	private MerchandisePopwindownAdapter byStagesGridAdapter = null;
	
	private MerchandiseDetailBean mInfo = null;
	
	private String mFace = null;
	
	/**
	 * Item price parsed from the bean's wprice string in setData; every amount that dd() computes
	 * starts from it.
	 */
	private double wprice = 0 ;
	
	public MerchandiseDetailStagingPopwindown(Activity activity) {
		mActivity = activity ;
		init();
	}
	DecimalFormat df = new DecimalFormat( "#.00" );

	/**
	 * 首付金额
	 */
	private double firstPay=0.0;
	/**
	 * 月付金额
	 */
	private double monthNum=0.0;
	/**
	 * Recomputes firstPay and monthNum from the two grid selections and writes them to the price
	 * labels. An absent or empty selection counts as 0, so with no down-payment choice the first
	 * branch runs with a 0% ratio. The monthly amount is multiplied by the bean's ratio, or by 1
	 * when the ratio is empty. Example: wprice 1000, ratio choice 30, period 12, ratio string
	 * "1.05" gives pay = 1000*30/100 = 300 and monthNum = (1000-300)/12*1.05 = 61.25, shown as
	 * "￥300.0" and "￥61.25". With no period chosen, the whole price becomes firstPay and monthNum
	 * is 0.
	 */
	protected void dd() {
		double firstx = 0.0;
		if (firstPayGridAdapter != null && !TextUtils.isEmpty(firstPayGridAdapter.getSelectValue()))
		{
			firstx = Double.parseDouble(firstPayGridAdapter.getSelectValue());
		}
		double useringperiod = 0.0;
		if (byStagesGridAdapter != null && !TextUtils.isEmpty(byStagesGridAdapter.getSelectValue())) {
			useringperiod = Double.parseDouble(byStagesGridAdapter.getSelectValue());
		}

		
		if (firstx >= 0) {//按首付比例计算
			double pay=wprice*firstx/100;
			
			if(useringperiod>0){//有分期
				firstPay = pay ;
				monthNum = (wprice - firstPay) / useringperiod* Double.valueOf(TextUtils.isEmpty(mInfo.getRatio()) ? "1": mInfo.getRatio());
				MLog.e("applog", "结果【1】"+monthNum);
				merchandise_first_pay.setText("￥"+firstPay);
				// Only the monthly figure goes through df ("#.00"); firstPay is printed with
				// Double's default string form.
				merchandise_monthly_payment.setText("￥"+df.format(monthNum));
			}else{//无分期，全额付款
				firstPay = wprice;
				monthNum = 0 ;
				MLog.e("applog", "结果【2】"+monthNum);
				merchandise_first_pay.setText("￥"+firstPay);
				merchandise_monthly_payment.setText("￥"+monthNum);
			}
		} else { // 首付比例为负，不收首付
			if (useringperiod>0) {					
				firstPay = 0 ;
				
				monthNum = wprice / useringperiod  * Double.valueOf(TextUtils.isEmpty(mInfo.getRatio()) ? "1": mInfo.getRatio());
				MLog.e("applog", "结果【3】"+monthNum);
				merchandise_first_pay.setText("￥"+firstPay);
				merchandise_monthly_payment.setText("￥"+df.format(monthNum));

			}else{
				//无分期
				firstPay = wprice ;
				monthNum = 0 ;
				MLog.e("applog", "结果【4】"+monthNum);
				merchandise_first_pay.setText("￥"+firstPay);
				merchandise_monthly_payment.setText("￥"+monthNum);
			}
		}
		
	}	
	
	/**
	 * Inflates the layout into a focusable, outside-touchable popup that fills the width and wraps
	 * its height, then looks up the views and wires the click handlers. It runs once from the
	 * constructor, after the field initializers, so mHandler and df already exist.
	 */
	private void init(){
		View view = mActivity.getLayoutInflater().inflate(R.layout.merchandise_detail_staging_popwindown_layout, null);
		mPopupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		//设置背景，否则无法关闭
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		
		btn_commit = (TextView) view.findViewById(R.id.btn_commit);
		btn_close = (ImageView) view.findViewById(R.id.btn_close);
		
		merchandise_face = (ImageView) view.findViewById(R.id.merchandise_face);
		merchandise_title = (TextView) view.findViewById(R.id.merchandise_title);
		merchandise_attribute = (TextView) view.findViewById(R.id.merchandise_attribute);
		merchandise_price = (TextView) view.findViewById(R.id.merchandise_price);
		merchandise_first_pay = (TextView) view.findViewById(R.id.merchandise_first_pay);
		merchandise_monthly_payment = (TextView) view.findViewById(R.id.merchandise_monthly_payment);
		
		first_pay_grid_view = (MenuGridView) view.findViewById(R.id.first_pay_grid_view);
		by_stages_grid_view = (MenuGridView) view.findViewById(R.id.by_stages_grid_view);		
		
		btn_commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				// The popup is dismissed first; the order fields are then read from the firstPay
				// and monthNum values that dd() last stored.
				dismissPopWindow();
				Intent intent=new Intent(mActivity, ConfirmOrderActivity.class);
				ConfirmOrderBean info = new ConfirmOrderBean() ;
				info.setFace(mFace);
				info.setGoodsId(mId);
				info.setTitle(mInfo.getTitle());
				// Trimmed attribute label text, or "" when the label is empty.
				info.setAttribute((merchandise_attribute.getText()!=null&&!TextUtils.isEmpty(merchandise_attribute.getText().toString()))?merchandise_attribute.getText().toString().trim():"");
				info.setPrice(wprice+"");
				info.setFirstPrice(firstPay+"");
				info.setStaging(byStagesGridAdapter.getSelectValue());
				// A positive monthly amount is sent formatted to two decimals; otherwise it is
				// sent as "0.0".
				info.setMonthlyPrice(monthNum > 0 ? df.format(monthNum) : monthNum+"");
				info.setMark(mInfo.getMark());
				info.setIntegral(mInfo.getIntegral());
				info.setCompid(mInfo.getCompid());
				info.setCompany(mInfo.getCompany());
				info.setExchange(mInfo.getExchange());
				intent.putExtra("info", info);
				mActivity.startActivityForResult(intent, REQUEST_BACK);
				//清空选择
				selectStages(-1);
				selectFirstPay(-1);
			}
		});
		
		btn_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				dismissPopWindow();
			}
		});
		
		first_pay_grid_view.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View paramView, int position, long arg3) {
				selectFirstPay(position);
			}
		});
		
		by_stages_grid_view.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View paramView, int position, long arg3) {		
				selectStages(position);
			}
		});
		
		mPopupWindow.setAnimationStyle(R.style.dialog_scale_animation);
	}
	
	/**
	 * Marks the chosen period in its adapter and posts message 0 instead of calling dd() directly.
	 * It does nothing until setData has created the adapter.
	 */
	protected void selectStages(int position) {
		if(byStagesGridAdapter != null){
			byStagesGridAdapter.setSelectPosition(position);
			mHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Does the same as selectStages for the down-payment grid; dd() then reads the current values
	 * of both adapters.
	 */
	protected void selectFirstPay(int position) {
		if(firstPayGridAdapter != null){
			firstPayGridAdapter.setSelectPosition(position);
			mHandler.sendEmptyMessage(0);
		}
	}
	
	public void showPopWindow(){
		if(mPopupWindow != null){
			// The activity's decor view only supplies the window token; Gravity.CENTER places the popup
			// mid-screen.
			mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		}
	}

	public void dismissPopWindow(){
		if(mPopupWindow != null){
			mPopupWindow.dismiss();
		}
	}
	
	/**
	 * A Handler built with no arguments binds to the looper of the thread that creates this
	 * object. Message 0 is the only one handled, and it runs dd() on that thread.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				dd();
				break;
			}
		};
	};

	private String mId = null ;
	
	/**
	 * Loads one item into the popup. id selects which of several values of an attribute belong to
	 * this goods, and face is kept for both the image and the order bean. The amounts are reset to
	 * full price with no monthly payment until the user picks options. When info is null, only mId
	 * is updated and the image is reloaded with the previous face.
	 */
	public void setData(MerchandiseDetailBean info,String face,String id){
		mId = id ;
		if(info != null){
			mInfo = info ;
			mFace = face ;
			wprice = Double.parseDouble(mInfo.getWprice());
			merchandise_title.setText(mInfo.getTitle());
			merchandise_price.setText("￥"+wprice);
			List<AttributeBaseBean> atrs = mInfo.getAttribute();
			StringBuffer sb = new StringBuffer() ;
			int index = 0 ;
			// Builds a space-separated attribute line. An attribute with a single value is always
			// included, and one with several values adds only the values whose goodsid equals id.
			// Example: [Red] and [g1:64G, g2:128G] with id "g2" give "Red 128G". id must be
			// non-null when any attribute has several values.
			for(AttributeBaseBean abb : atrs){
				List<AttributeBean> abs = abb.getAttr_value();
				if(abs != null){
					if(abs.size() == 1){
						if(index > 0){
							sb.append(" ");
						}
						sb.append(abs.get(0).getValue());
						index++ ;
						continue ;
					}
					for(AttributeBean ab : abs){
						if(id.equals(ab.getGoodsid())){
							if(index > 0){
								sb.append(" ");
							}
							sb.append(ab.getValue());
							index++ ;
						}
					}
				}
			}
			merchandise_attribute.setText(sb.toString());
			
			List<FenQiBean> tmp1 = mInfo.getFirstpay();
			// A null or empty list from the bean leaves the previous grid data in place.
			if(tmp1 != null && !tmp1.isEmpty()){
				firstPayGridData.clear();
				firstPayGridData.addAll(tmp1);
			}
			// The adapter wraps this same list object, so later clear and addAll calls only need
			// notifyDataSetChanged.
			if(firstPayGridAdapter == null){
				firstPayGridAdapter = new MerchandisePopwindownAdapter(mActivity, firstPayGridData, R.layout.merchandise_grid_item, 0);
				first_pay_grid_view.setAdapter(firstPayGridAdapter);
			}
			firstPayGridAdapter.notifyDataSetChanged();
			
			List<FenQiBean> tmp2 = mInfo.getFenqi();
			if(tmp2 != null && !tmp2.isEmpty()){
				byStagesGridData.clear();
				byStagesGridData.addAll(tmp2);
			}
			if(byStagesGridAdapter == null){
				byStagesGridAdapter = new MerchandisePopwindownAdapter(mActivity, byStagesGridData, R.layout.merchandise_grid_item, 1);
				by_stages_grid_view.setAdapter(byStagesGridAdapter);
			}
			byStagesGridAdapter.notifyDataSetChanged();

			// The full price is shown as the down payment until dd() runs after a grid tap.
			firstPay=Double.parseDouble(mInfo.getWprice());

			merchandise_first_pay.setText("￥"+firstPay);

			monthNum = 0 ;

			merchandise_monthly_payment.setText("￥"+monthNum);
		}
		ImageLoaderUtils.getinstance(mActivity).getImage(merchandise_face, mFace);
	}

	

}
