/*
 * Shows one product's details. The product id, banner images and a mark come from the launching
 * Intent, and the detail is requested through HomePorvider. When the response arrives,
 * handleActionSuccess stores it and posts message 2 to mHandler, and updateUiByInfo then fills the
 * text fields, builds the spec grids and hands content to the two bottom fragments through
 * ListenerManager callbacks. The banner ViewPager moves forward on message 3 only while isRun is
 * true; onResume sets isRun and onPause clears it. Full payment packs a ConfirmOrderBean for
 * ConfirmOrderActivity, and a RESULT_OK coming back from it closes this screen with RESULT_OK as
 * well.
 */
package com.zendenor.app.activity.installment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pami.activity.BaseActivity;
import com.pami.adapter.PMFragmentPagerAdapter;
import com.pami.utils.MLog;
import com.pami.widget.MenuGridView;
import com.zendenor.app.MyApplication;
import com.zendenor.app.R;
import com.zendenor.app.adapter.MerchandiseGridAdapter;
import com.zendenor.app.adapter.TopBannerAdapter;
import com.zendenor.app.fragment.MerchandiseBottomOneFragment;
import com.zendenor.app.fragment.MerchandiseBottomTwoFragment;
import com.zendenor.app.listenerts.ListenerManager;
import com.zendenor.app.listenerts.LoadDataOneCallback;
import com.zendenor.app.listenerts.LoadDataTwoCallback;
import com.zendenor.app.models.AttributeBaseBean;
import com.zendenor.app.models.AttributeBean;
import com.zendenor.app.models.ConfirmOrderBean;
import com.zendenor.app.models.MerchandiseDetailBean;
import com.zendenor.app.models.PicpathBean;
import com.zendenor.app.requestporvider.HomePorvider;
import com.zendenor.app.utils.ImageLoaderUtils;
import com.zendenor.app.widget.DownLineDialog;
import com.zendenor.app.widget.MerchandiseDetailStagingPopwindown;

import java.util.ArrayList;
import java.util.List;

/***
 * 商品详情页面
 * 
 * */
public class MerchandiseDetailActivity extends BaseActivity {

	private ImageView left_img=null;
	
	//***********产品信息*************/
	private LinearLayout grid_view_layout=null;
	
	/**
	 * Shown and hidden together with grid_view_layout, depending on whether the product has any
	 * attributes.
	 */
	private View grid_view_layout_one=null;
	
	//***********图文/赠品*************/
	private TextView img_and_txt_detal=null;
	private TextView classmeta_pay=null;
	private TextView look_cursor=null;
	
	/**
	 * Half the display width. It is both the width of the tab cursor and the distance the cursor
	 * moves per bottom page.
	 */
	private int offsex=0;
	
	private ViewPager bottom_viewpager=null;
	/**
	 * Index 0 is the image/text detail page and index 1 is the classmeta_pay page; switchPageMark
	 * uses the same indexes.
	 */
	private List<Fragment> bottomData=new ArrayList<Fragment>();
	
	//***********图片的滚动*************/
	private ViewPager ad_viewpager=null;
	private LinearLayout dot_layout=null;
	private TopBannerAdapter topAdapter=null;
	/**
	 * One view per banner image, added in the same order as the dots in dot_layout, so page %
	 * topData.size() gives the dot index.
	 */
	private List<View> topData=new ArrayList<View>();
	private boolean isRun=false; // 判断是否取消轮播
	/**
	 * Delay in milliseconds before each pending message 3 is handled.
	 */
	private int sleepTime=4000; // sleep时间
	// *************直接购买*****************//
	private TextView in_full_pay=null;

	// *******************选择分期*****************//
	private TextView select_staging_btn=null;
	
	//********************数据*******************//
	private HomePorvider porvider=null;
	/**
	 * Replaced by a spec item's goodsid when one is tapped, so later purchases and the staging
	 * popup use the chosen variant.
	 */
	private String id=null; // 从首页传过来的商品id
	/**
	 * Stays null until the first detail response arrives, and is replaced by each later response.
	 */
	private MerchandiseDetailBean info=null;
	
	//*****************商品详情的属性***********//
	private TextView product_title=null;
	private TextView wprice=null;
	private TextView mprice=null;
	private TextView salenums_num=null;
	private TextView minpay=null;
	
	private List<PicpathBean> topImageBeans=null;
	/**
	 * A value above 0 hides the staging button. The value is also passed on as mMark in the order
	 * bean.
	 */
	private int mark=0; // 从主页传过来的mark
	
	//**************分期详情弹出框********************/
	private MerchandiseDetailStagingPopwindown popwindown=null;
	
	
	@Override
	public void fillView() throws Exception {
		
		// Results come back through handleActionSuccess and handleActionFinish, keyed by the
		// action name that requestMethod passes.
		porvider=new HomePorvider(this, this);
		requestMethod();
	}


	/**
	 * Called once at start-up and again each time a multi-value spec is tapped. The loading dialog
	 * it shows is dismissed in handleActionFinish and in updateUiByInfo.
	 */
	private void requestMethod() {
		
		showLoadingDialog();
		// The action string must match the check in handleActionSuccess, or the response is
		// ignored.
		porvider.requestMerchandiseDetail("requestMerchandiseDetail", id); // 商品详情请求
	}


	/**
	 * Runs from mHandler on message 2. Every call rebuilds the spec section from the current info.
	 */
	private void updateUiByInfo() throws Exception {
		
		if(null!=info){
			
			product_title.setText(info.getTitle());
			wprice.setText("￥"+info.getWprice());
			mprice.setText("￥"+info.getMprice());
			salenums_num.setText(info.getBuynums());
			minpay.setText("￥"+info.getMinpay());
			
			final List<AttributeBaseBean> atrs=info.getAttribute();
			// Clearing first means a second response, after a spec is picked, replaces the grids
			// instead of adding duplicates below them.
			grid_view_layout.removeAllViews();
			if(null!=atrs&&!atrs.isEmpty()){
				
				grid_view_layout.setVisibility(View.VISIBLE);
				grid_view_layout_one.setVisibility(View.VISIBLE);
				for(AttributeBaseBean ab:atrs){
					
					View view=LayoutInflater.from(this).inflate(R.layout.merchandise_detail_grid_layout, grid_view_layout, false);
					TextView attribute_name=(TextView)view.findViewById(R.id.attribute_name); // 规格的名称
					attribute_name.setText(ab.getAttr_name());
					MenuGridView gridView=(MenuGridView)view.findViewById(R.id.standard_grid_view);
					
					final List<AttributeBean> avs=ab.getAttr_value();
					
					/**
					 * 商品的规格*/
					MerchandiseGridAdapter adapter=new MerchandiseGridAdapter(this, avs, R.layout.merchandise_grid_item,id);
					gridView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					
					// Only attributes with two or more values get a click listener. Example: with
					// size values S and M, tapping M sets id to M's goodsid and requests the
					// detail again; a single fixed value does nothing when tapped.
					if(null!=avs&&!avs.isEmpty()&&avs.size()>1){
						
						gridView.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								
								// The listener's id parameter hides the field, so the field is
								// reached through the outer instance.
								MerchandiseDetailActivity.this.id=avs.get(position).getGoodsid();
								requestMethod();
								
							}
						});
					}
					
					grid_view_layout.addView(view);
				}
			}else{
				
				grid_view_layout.setVisibility(View.GONE);
				grid_view_layout_one.setVisibility(View.GONE);
			}
			
			
			// Content is delivered only to callbacks that are registered at this moment.
			// getTongxue goes to the two-callback and getContent goes to the one-callback.
			LoadDataTwoCallback onTwoCallback=ListenerManager.getInstence().getLoadDataTwoCallback();
			if(null!=onTwoCallback){
				
				onTwoCallback.onTwoCallback(info.getTongxue());
			}
			
			LoadDataOneCallback onCallback=ListenerManager.getInstence().getLoadDataOneCallback();
			if(null!=onCallback){
				
				onCallback.onOneCallback(info.getContent());
			}
			
		}else{
			
			MLog.e("yyggss","更新UI的数据是空");
		}
		
		// Runs even when info is null, so the loading dialog always closes here.
		dismissDialog();
	}

	@Override
	public void initData() throws Exception {
		
	}

	/**
	 * Does nothing when no banner list was passed in; the pager then has no adapter and dot_layout
	 * stays empty.
	 */
	private void addViewByTopData() {
		
		try {
			
			if(null!=topImageBeans&&!topImageBeans.isEmpty()){
				
				getTopItemViews();
				
				// The adapter is created only once and keeps a reference to the same topData list.
				if(null==topAdapter){
					
					topAdapter=new TopBannerAdapter(mContext, topData);
					ad_viewpager.setAdapter(topAdapter);
				}
				
				// The banner starts near Integer.MAX_VALUE / 2, far from index 0, on a page of the
				// first image. The dot for any page is found with position % topData.size(), not
				// from the raw index.
				ad_viewpager.setCurrentItem(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % topData.size());
				// The starting index is a multiple of the image count, so it maps to dot 0.
				// Example: with 3 images, 1073741823 % 3 is 0, so the start is 1073741823 and
				// 1073741823 % 3 gives dot 0.
				setDo(0);
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}
	

	/**
	 * Appends to topData without clearing it, so calling this twice would double both the pages
	 * and the dots.
	 */
	private void getTopItemViews() throws Exception{
		
		for(PicpathBean bb:topImageBeans){
			
			topData.add(getTopItemView(bb));
		}
	}
	
	private View getTopItemView(PicpathBean data) throws Exception{
		
		View view=LayoutInflater.from(this).inflate(R.layout.top_banner_item, null);
		ImageView iv=(ImageView)view.findViewById(R.id.img);
		ImageLoaderUtils.getinstance(mContext).getImage(iv, data.getPpath());
		
		ImageView dot=new ImageView(mContext);
		dot.setImageResource(R.drawable.dot);
		dot_layout.addView(dot);
		// The layout params are read after addView, because the LinearLayout has only filled in
		// default LinearLayout.LayoutParams for the dot at that point.
		LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) dot.getLayoutParams();
		lp.rightMargin=5;
		dot.setLayoutParams(lp);
		
		return view;
	}
	
	/***
	 * 点的改变
	 * */
	public void setDo(int index){
		
		resetDo();
		
		((ImageView)dot_layout.getChildAt(index)).setImageResource(R.drawable.dot_act);
	}
	
	/**
	 * 重置小点
	 * */
	public void resetDo(){
		int count=dot_layout.getChildCount();
		if(count>0){
			
			for(int i=0;i<count;i++){
				
				((ImageView)dot_layout.getChildAt(i)).setImageResource(R.drawable.dot);
			}
		}
	}
	
	@Override
	public void initListener() throws Exception {
		
		left_img.setOnClickListener(this);
		in_full_pay.setOnClickListener(this);
		select_staging_btn.setOnClickListener(this);
		img_and_txt_detal.setOnClickListener(this);
		classmeta_pay.setOnClickListener(this);
		bottom_viewpager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
				switchPage(position);
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
				// The margin is offsex × (position + positionOffset). Example: on a 1080 px screen
				// offsex is 540, and halfway from page 0 to page 1 the margin is 270.
				int resultValue=(int)(offsex*(positionOffset)+offsex*(position));
				
				RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) look_cursor.getLayoutParams();
				lp.leftMargin=resultValue;
				look_cursor.setLayoutParams(lp);
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		ad_viewpager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
				// The modulo maps the huge banner page index back to the dot of its image.
				setDo(position % topData.size());
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
	}

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContentView(R.layout.merchandise_detail_activity);
		
		id=getIntent().getStringExtra("id"); // 此ID在获取商品详情的时候要用到
		// The list may be null; addViewByTopData checks for that before using it.
		topImageBeans=getIntent().getParcelableArrayListExtra("top_img");
		mark=getIntent().getIntExtra("mark", 0);
		
		// Half the width because there are two tabs side by side.
		offsex=MyApplication.getInstance().getDiaplayWidth()/2;
		
		TextView title=(TextView)findViewById(R.id.title);
		title.setText("商品详情");
		title.setTextColor(getResources().getColor(R.color.black3));
		title.getPaint().setFakeBoldText(true);
		LinearLayout title_root=(LinearLayout)findViewById(R.id.relative_title);
		title_root.setBackgroundColor(getResources().getColor(R.color.huise));
		left_img=(ImageView)findViewById(R.id.left_img);
		left_img.setVisibility(View.VISIBLE);
		
		bottom_viewpager=(ViewPager)findViewById(R.id.bottom_viewpager);
		bottomData.add(new MerchandiseBottomOneFragment());
		bottomData.add(new MerchandiseBottomTwoFragment());
		bottom_viewpager.setAdapter(new PMFragmentPagerAdapter(getSupportFragmentManager(), bottomData));
		// A limit equal to the page count, which is 2, keeps both fragments alive while the other
		// page is shown.
		bottom_viewpager.setOffscreenPageLimit(bottomData.size()); // 设置预加载页面的个数
		
		in_full_pay=(TextView)findViewById(R.id.in_full_pay);
		in_full_pay.getPaint().setFakeBoldText(true);
		
		select_staging_btn=(TextView)findViewById(R.id.select_staging_btn);
		select_staging_btn.getPaint().setFakeBoldText(true);
		// With a mark above 0 only full payment is offered.
		if(mark>0){
			
			select_staging_btn.setVisibility(View.GONE);
		}else{
			
			select_staging_btn.setVisibility(View.VISIBLE);
		}
		
		ad_viewpager=(ViewPager)findViewById(R.id.ad_viewpager);
		dot_layout=(LinearLayout)findViewById(R.id.dot_layout);
		
		//***********商品的属性*****************//
		
		product_title=(TextView)findViewById(R.id.product_title);
		wprice=(TextView)findViewById(R.id.wprice);
		mprice=(TextView)findViewById(R.id.mprice);
		// setFlags replaces every paint flag, so anti-aliasing has to be set again next to
		// strike-through.
		mprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
		salenums_num=(TextView)findViewById(R.id.salenums_num);
		minpay=(TextView)findViewById(R.id.minpay);
		
		//********选择属性********//
		grid_view_layout=(LinearLayout)findViewById(R.id.grid_view_layout);
		grid_view_layout_one=findViewById(R.id.grid_view_layout_one);
		
		//**************图文详情和商品赠品******************//
		img_and_txt_detal=(TextView)findViewById(R.id.img_and_txt_detal);
		classmeta_pay=(TextView)findViewById(R.id.classmeta_pay);
		
		look_cursor=(TextView)findViewById(R.id.look_cursor);
		RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) look_cursor.getLayoutParams();
		// The cursor covers exactly one tab.
		lp.width=offsex;
		look_cursor.setLayoutParams(lp);
		
		// 默认是图文详情被选中
		img_and_txt_detal.setTextColor(getResources().getColor(R.color.merchandise_detail_page_select));
		
		//*********初始化图片滚动*************//
		
		addViewByTopData();
	}
	
	
	@Override
	protected void onButtonClick(View v) {
		super.onButtonClick(v);
		
		try {
			
			switch (v.getId()) {
			case R.id.left_img:
				
				finish();
				break;

			case R.id.img_and_txt_detal:
				
				switchPage(0); // 跳到图文详情页面
				
				break;
			case R.id.classmeta_pay:
				
				switchPage(1); // 跳到赠品支付页面
				
				break;
			case R.id.in_full_pay:
				
				// Builds a full-payment order: the whole wprice is charged, with no instalments.
				Intent intent=new Intent(this, ConfirmOrderActivity.class);
				ConfirmOrderBean bean=new ConfirmOrderBean();
				bean.setFace(getIntent().getStringExtra("face"));
				bean.setGoodsId(id);
				bean.setTitle(info.getTitle());
				
				// 属性名称
				final List<AttributeBaseBean> atrs=info.getAttribute();
				StringBuffer sb=new StringBuffer();
				
				int index=0;
				// For each attribute, a single value is used directly; for several values, the one
				// whose goodsid equals the current id is used. Values are joined with spaces.
				// Example: colour [Red] and size [S(g1), M(g2)] with id g2 give "Red M".
				for(AttributeBaseBean abb:atrs){
					
					List<AttributeBean> abs=abb.getAttr_value();
					if(null!=abs){
						
						if(abs.size()==1){
							
							if(index>0){
								
								sb.append(" ");
							}
							
							sb.append(abs.get(0).getValue());
							index++;
						}else{
							
							// 这里的判断是当点击其中的id等于传过来的id就取得选中属性的名字，最后拼接
							for(AttributeBean ab:abs){
								
								if(id.equals(ab.getGoodsid())){
									
									if(index>0){
										
										sb.append(" ");
									}
									
									sb.append(ab.getValue());
									index++;
								}
							}
						}
					}
				}
				
				bean.setAttribute(sb.toString());
				// Parsing wprice and converting back turns "99" into "99.0". A value that is not a
				// number throws, and the catch below logs it.
				bean.setPrice(Double.parseDouble(info.getWprice())+"");
				bean.setFirstPrice(Double.parseDouble(info.getWprice())+"");
				bean.setStaging("0");
				bean.setMonthlyPrice("0");
				
				bean.setMark(info.getMark());
				bean.setIntegral(info.getIntegral());
				bean.setCompid(info.getCompid());
				bean.setCompany(info.getCompany());
				bean.setExchange(info.getExchange());
				MLog.e("yyg", "mark【1】"+mark);
				bean.setmMark(mark);
				intent.putExtra("info",bean);
				// A RESULT_OK for REQUEST_BACK makes onActivityResult close this screen as well.
				startActivityForResult(intent, REQUEST_BACK);
				
				break;
			case R.id.select_staging_btn:
				
				// The popup is built once and reused. setData passes it the current info and the
				// current id before every show.
				if(null==popwindown){
					
					popwindown=new MerchandiseDetailStagingPopwindown(this);
				}
				
				popwindown.setData(info,getIntent().getStringExtra("face"),id);
				popwindown.showPopWindow();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}


	private static final int REQUEST_BACK=0;
	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		
		// Only RESULT_OK responses are acted on; other results leave this screen open.
		if(responseCode==Activity.RESULT_OK){
			
			switch (requestCode) {
			case REQUEST_BACK:
				
				// Passes RESULT_OK on, so the activity that opened this one gets the same signal.
				setResult(Activity.RESULT_OK);
				finish();
				break;

			default:
				break;
			}
		}
	}


	/***
	 * 页面的切换
	 * */
	private void switchPage(int index) {
		
		switchPageMark(index);
		// The tab colours are set directly here. onPageSelected calls switchPage again only when
		// the page actually changes.
		bottom_viewpager.setCurrentItem(index);
	}
	
	private void switchPageMark(int index){
		
		switch (index) {
		case 0:
			
			img_and_txt_detal.setTextColor(getResources().getColor(R.color.merchandise_detail_page_select));
			classmeta_pay.setTextColor(getResources().getColor(R.color.merchandise_detail_page_no_select));
			break;

		case 1:
			
			img_and_txt_detal.setTextColor(getResources().getColor(R.color.merchandise_detail_page_no_select));
			classmeta_pay.setTextColor(getResources().getColor(R.color.merchandise_detail_page_select));
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		
		try {
			
			if("requestMerchandiseDetail".equals(actionName)){
				
				info=(MerchandiseDetailBean)object;
				// The UI update is done inside mHandler's handleMessage instead of inside this
				// callback.
				mHandler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		// Runs after the request ends, whatever the outcome, so the loading dialog closes even
		// when no data arrived.
		dismissDialog();
	}
	
	//*****************************图片轮播*****************************//
	private Handler mHandler = new Handler() { // 消息处理器
			@Override
			public void handleMessage(Message msg) {
				
				try {
					switch (msg.what) {
				
					// Message codes: 2 fills the UI, 3 moves the banner forward and schedules the
					// next move, 4 only schedules the next move, and -100 shows the down-line
					// dialog.
					case 2:
						updateUiByInfo();	
						break;
					case 3:
						// Each tick moves one page forward with animation. Because the start index
						// is near Integer.MAX_VALUE / 2, there is room for a very long run of
						// ticks.
						ad_viewpager.setCurrentItem(ad_viewpager.getCurrentItem()+1, true);
						// Checking isRun means a tick handled after onPause does not schedule
						// another one.
						if(isRun){
							sendEmptyMessageDelayed(3, sleepTime);
						}
						break;
					case 4:
						if(isRun){
							sendEmptyMessageDelayed(3, sleepTime);
						}
						break;
					case -100:
						DownLineDialog dialog=new DownLineDialog(MerchandiseDetailActivity.this);
						dialog.show();
						break;
						
					}
				} catch (Exception e) {
					
					MLog.e("yyg", "系统奔溃了");
					e.printStackTrace();
				}
				
				
			}
		};
	
	@Override
	public void onAppDownLine() {
		// The dialog is created inside mHandler's handleMessage rather than inside this callback.
		mHandler.sendEmptyMessage(-100);
	}
		
	@Override
	protected void onResume() {
		super.onResume();
		
		isRun=true;
		// Starts the banner loop on every resume; onPause clears the flag and removes pending
		// ticks.
		mHandler.sendEmptyMessageDelayed(3, sleepTime);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		isRun=false;
		mHandler.removeMessages(3);
		if(null!=info&&null!=info.getPicpath()&&!info.getPicpath().isEmpty()){
			
			// When the product has pictures, every pending message is dropped, including a pending
			// message 2 or -100.
			mHandler.removeCallbacksAndMessages(null); //需要移除消息
		}
	}
}
