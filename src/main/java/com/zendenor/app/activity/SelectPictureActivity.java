/*
 * Lets the user pick pictures from the device's albums in a grid and returns them to the caller as
 * the "images" extra with RESULT_OK. initData builds the image list and the adapter, and fillView
 * attaches the adapter to the grid. The adapter reports each selection change through onEachClick,
 * which keeps the adapter's list in selectImage. With a limit above 1, the confirm button shows
 * the running count and returns the list when tapped. With a limit of 1 or less, the first
 * selection returns at once. onAppDownLine posts -100 to the handler so the offline dialog opens
 * on the handler's thread.
 */
package com.zendenor.app.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pami.activity.BaseActivity;
import com.pami.utils.MLog;
import com.zendenor.app.MyApplication;
import com.zendenor.app.R;
import com.zendenor.app.adapter.SelectPictureAdapter;
import com.zendenor.app.models.ImageItem;
import com.zendenor.app.utils.AlbumImagesHelper;
import com.zendenor.app.widget.DownLineDialog;

import java.util.ArrayList;
import java.util.List;

public class SelectPictureActivity extends BaseActivity implements
		SelectPictureAdapter.OnItemEachClickCallback {
	private TextView text_right_over = null;
	private ImageView left_img = null;
	private GridView select_picture_gridview = null;
	private SelectPictureAdapter adapter = null;
	private List<ImageItem> mData = null;
	private ArrayList<ImageItem> selectImage = new ArrayList<ImageItem>();
	/**
	 * Defaults to 9 and is replaced by the "maxSelectPictureNum" extra in initViewFromXML.
	 * initData hands this value to the adapter, so the adapter only gets the caller's limit if the
	 * extra has already been read.
	 */
	private int maxSelectPictureNum = 9;

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the activity, so the
	 * dialog is created there even when onAppDownLine is called from another thread.
	 */
	public Handler mHander = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -100:// 账号下线
				DownLineDialog dialog = new DownLineDialog(
						SelectPictureActivity.this);
				dialog.show();
				break;
			}
		};
	};

	@Override
	public void fillView() throws Exception {
		// Needs the adapter built in initData; setting it before that would give the grid a null
		// adapter.
		select_picture_gridview.setAdapter(adapter);
	}

	@Override
	public void initData() throws Exception {
		mData = AlbumImagesHelper.buildImagesList(this);
		adapter = new SelectPictureAdapter(this, mData,
				R.layout.select_picture_gridview_item, MyApplication
						.getInstance().getDiaplayWidth(), MyApplication
						.getInstance().getDiaplayHeight());
		// Registers this activity so the adapter's selection changes arrive in onEachClick.
		adapter.setOnItemEachClickCallback(this);
		adapter.setMaxSelectPictureNum(maxSelectPictureNum);

	}

	@Override
	public void initListener() throws Exception {
		text_right_over.setOnClickListener(this);
		left_img.setOnClickListener(this);
		select_picture_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

			}
		});
	}

	@Override
	public void initViewFromXML() throws Exception {
		setContentView(R.layout.select_picture_activity_layout);
		hideTitleBar();
		maxSelectPictureNum = getIntent().getIntExtra("maxSelectPictureNum", 9);
		LinearLayout relative_title = (LinearLayout) findViewById(R.id.relative_title);
		relative_title.setBackgroundColor(getResources().getColor(R.color.black));
		((TextView) findViewById(R.id.title)).setText("选择图片");
		text_right_over = (TextView) findViewById(R.id.right_txt);
		// Only multi-select configures and shows the confirm button. Single select returns
		// straight from onEachClick, so the button keeps its layout state.
		if (maxSelectPictureNum > 1) {
			text_right_over.setText("确定");
			text_right_over.setBackgroundResource(R.drawable.select_img_back);
			text_right_over.setVisibility(View.VISIBLE);
		}
		left_img = (ImageView) findViewById(R.id.left_img);
		select_picture_gridview = (GridView) findViewById(R.id.select_picture_gridview);
	}

	@Override
	public void onButtonClick(View v) {
		super.onButtonClick(v);
		try {
			switch (v.getId()) {
			case R.id.left_img:
				finish();
				break;
			case R.id.right_txt:
				// Confirming with nothing selected only shows a toast, and the screen stays open.
				if (selectImage == null || selectImage.isEmpty()) {
					showToast("请选择图片");
					return;
				}
				Intent intent = new Intent();
				// ArrayList is Serializable, so this uses the Serializable overload of putExtra.
				// The caller reads the list back under "images".
				intent.putExtra("images", selectImage);
				setResult(RESULT_OK, intent);
				finish();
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
	public void onEachClick(int position, int type, ArrayList<ImageItem> selectImages) {
		// Only type 0 changes state; any other type the adapter sends is ignored.
		switch (type) {
		case 0:
			// selectImage now refers to the list the adapter passed in, so later confirms return
			// whatever that list holds.
			selectImage = selectImages;
			if (maxSelectPictureNum>1) {
				if (selectImage.size()>0) {
					// For example, 3 selected pictures with a limit of 9 shows "确定3/9". Dropping
					// back to 0 restores the plain label.
					text_right_over.setText("确定"+selectImage.size()+"/"+maxSelectPictureNum);
				}else {
					text_right_over.setText("确定");
				}
			}else {
				// 单选时直接返回结果
				Intent intent = new Intent();
				intent.putExtra("images", selectImage);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onAppDownLine() {
		mHander.sendEmptyMessage(-100);
	}
}
