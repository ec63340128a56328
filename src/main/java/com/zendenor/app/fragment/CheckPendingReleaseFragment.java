/*
 * Lists job postings fetched from HomePorvider page by page under the action name CheckPending
 * into a DragListView with refresh and load-more, using the same loading and refreshQueued
 * handshake as the applicant lists. Tapping a row opens PartTimeJobDetailActivity with the job id.
 * Long-pressing shows a ChangeCoverDialog; confirming sends requestSoldOut for that job and saves
 * its index in clearPosition, and the success callback removes that row. handleActionFinish
 * dismisses the loading dialog after each action.
 */
package com.zendenor.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pami.fragment.BaseFragment;
import com.pami.utils.MLog;
import com.pami.widget.DragListView;
import com.zendenor.app.R;
import com.zendenor.app.activity.homepage.PartTimeJobDetailActivity;
import com.zendenor.app.adapter.MeReleaseAdapter;
import com.zendenor.app.models.MeReleaseBaseBean;
import com.zendenor.app.models.MeReleaseBean;
import com.zendenor.app.requestporvider.HomePorvider;
import com.zendenor.app.widget.ChangeCoverDialog;

import java.util.ArrayList;
import java.util.List;

public class CheckPendingReleaseFragment extends BaseFragment
{
	private DragListView my_list_view = null;
	private MeReleaseAdapter adapter = null;
	private List<MeReleaseBean> mData = new ArrayList<MeReleaseBean>();
	private int page = 1;
	/** True while a list request is in flight. */
	private boolean loading = false;
	/** True when a refresh waits for the in-flight request to finish. */
	private boolean refreshQueued = false;
	private HomePorvider porvider = null;
	/**
	 * Holds the mData index of the row awaiting the requestSoldOut reply, or -1 when none is
	 * pending. It is set on confirm and reset on success.
	 */
	private int clearPosition = -1;
	/**
	 * The first message creates and notifies the adapter; later messages hand mData to bindData.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				switch (msg.what)
				{
					case 0:
						if (adapter == null)
						{
							adapter = new MeReleaseAdapter(getActivity(), mData, R.layout.me_release_list_item);
							my_list_view.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}
						else
						{
							adapter.bindData(mData);
						}
						break;
					
					default:
						break;
				}
			}
			catch (Exception e)
			{
				MLog.e("yyg", "系统奔溃了");
				e.printStackTrace();
			}
			
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.check_pending_release_fragment, container, false);
	}
	
	@Override
	public void fillView() throws Exception
	{
	}
	
	@Override
	public void initData() throws Exception
	{
		porvider = new HomePorvider(getActivity(), this);
		// This loading dialog is closed in handleActionFinish.
		showLoadingDialog();
		request();
	}

	/* 请求待审核的职位信息 */
	private void request()
	{
		loading = true;
		// Sends the current page with a fixed category argument. loading is set first so a refresh
		// that comes in before the reply is queued.
		porvider.requestMeRelease("CheckPending", page, "0");
	}

	@Override
	public void initListener() throws Exception
	{
		my_list_view.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener()
		{
			@Override
			public void onRefresh()
			{
				// A refresh during a pending request is only queued; handleActionFinish starts it
				// once that reply has been handled.
				if (loading)
				{
					refreshQueued = true;
					return;
				}
				page = 1;
				request();
			}
			
			@Override
			public void onLoadMore()
			{
				// Requests the page already advanced by the last accepted reply.
				request();
			}
		});
		my_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent(getActivity(), PartTimeJobDetailActivity.class);
				// Row position is one past the mData index.
				intent.putExtra("jobId", mData.get(position - 1).getId());
				startActivity(intent);
			}
		});
		my_list_view.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id)
			{
				final ChangeCoverDialog dialog = new ChangeCoverDialog(getActivity(), R.style.SavePhotoDialogTheme, getResources().getString(
						R.string.change_cover_1));
				dialog.show();
				dialog.setClickListener(new ChangeCoverDialog.ChangeCoverInterface()
				{
					@Override
					public void changeCover()
					{
						dialog.dismiss();
						showLoadingDialog("正在提交请求···");
						// Stored as an mData index so the success branch removes the same row;
						// position is final so this inner callback can read it.
						clearPosition = position - 1;
						porvider.requestSoldOut("requestSoldOut", mData.get(clearPosition).getId(), "2");
					}
				});
				return true;
			}
		});
	}
	
	/** 访问服务器成功的回调函数 */
	@Override
	public void handleActionSuccess(String actionName, Object object)
	{
		super.handleActionSuccess(actionName, object);
		try
		{
			if ("CheckPending".equals(actionName))
			{
				// A reply is ignored while a refresh waits, since the page 1 reload will replace
				// the list.
				if (refreshQueued)
				{
					return;
				}
				MeReleaseBaseBean bean = (MeReleaseBaseBean) object;
				if (page == 1)
				{
					mData.clear();
				}
				List<MeReleaseBean> tmp = bean.getInfo();
				if (tmp != null && !tmp.isEmpty())
				{
					mData.addAll(tmp);
				}
				my_list_view.completeRefresh();
				mHandler.sendEmptyMessage(0);
				// With a total of 3 pages, page 3 triggers noMore; a total of 0 triggers it on
				// page 1.
				if (page >= bean.getTotalpage())
				{
					my_list_view.noMore();
				}
				else
				{
					my_list_view.completeLoadMore();
				}
				page++;
			}
			else if ("requestSoldOut".equals(actionName))
			{
				// The row is removed only after the server confirms; on error the list keeps it.
				mData.remove(clearPosition);
				clearPosition = -1;
				mHandler.sendEmptyMessage(0);
			}
		}
		catch(Exception e)
		{
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}
	
	@Override
	public void handleActionError(String actionName, Object object)
	{
		super.handleActionError(actionName, object);
		// Only list errors stop the indicators; a failed requestSoldOut leaves both the row and
		// clearPosition as they were.
		if ("CheckPending".equals(actionName))
		{
			my_list_view.completeRefresh();
			my_list_view.completeLoadMore();
		}
	}
	
	@Override
	public void handleActionFinish(String actionName, Object object)
	{
		super.handleActionFinish(actionName, object);
		if ("CheckPending".equals(actionName))
		{
			loading = false;
			if (refreshQueued)
			{
				refreshQueued = false;
				page = 1;
				request();
			}
		}
		// Runs for every action, closing the dialogs opened in initData and in the long-press
		// confirm.
		dismissDialog();
	}
	
	@Override
	public void initViewFromXML() throws Exception
	{
		my_list_view = (DragListView) getView().findViewById(R.id.my_list_view);
		my_list_view.setRefreshableAndLoadMoreable(true, true);
	}
}
