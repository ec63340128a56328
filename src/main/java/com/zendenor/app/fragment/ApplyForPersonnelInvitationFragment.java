/*
 * Shows a second list of job applicants, fetched from HomePorvider page by page under the action
 * name ApplyForPersonnelInvitation into a DragListView with refresh and load-more. A loading flag
 * and a queued-refresh flag keep pulls and responses from overlapping: request sets the flag,
 * handleActionSuccess merges rows into mData and advances page, and handleActionFinish releases
 * the flag. Tapping a row opens FirmCheckSeeResumeActivity for a result, and onActivityResult
 * moves the row to the One, Two or Four listener found in ListenerManager. This fragment registers
 * as the Five listener between initListener and onDestroy, and appends any row passed to
 * onFiveUpdate.
 */
package com.zendenor.app.fragment;

import android.app.Activity;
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
import com.zendenor.app.activity.me.FirmCheckSeeResumeActivity;
import com.zendenor.app.adapter.ApplyForPersonnelAdapter;
import com.zendenor.app.listenerts.ApplyAndEmploymentFiveListener;
import com.zendenor.app.listenerts.ApplyAndEmploymentFourListener;
import com.zendenor.app.listenerts.ApplyAndEmploymentOneListener;
import com.zendenor.app.listenerts.ApplyAndEmploymentTwoListener;
import com.zendenor.app.listenerts.ListenerManager;
import com.zendenor.app.models.ApplyForPersonnelBaseBean;
import com.zendenor.app.models.ApplyForPersonnelBean;
import com.zendenor.app.requestporvider.HomePorvider;

import java.util.ArrayList;
import java.util.List;

public class ApplyForPersonnelInvitationFragment extends BaseFragment implements ApplyAndEmploymentFiveListener
{
	private DragListView my_list = null;
	private ApplyForPersonnelAdapter adapter = null;
	/**
	 * Rows shown by the adapter. Index = list position - 1; cleared only when a page 1 reply is
	 * accepted.
	 */
	private List<ApplyForPersonnelBean> mData = new ArrayList<ApplyForPersonnelBean>();
	private HomePorvider porvider = null;
	/**
	 * Page sent by the next request, starting at 1 and incremented after each accepted reply.
	 */
	private int page = 1;
	/** True while an applicant list request is in flight. */
	private boolean loading = false;
	/** True when a refresh waits for the in-flight request to finish. */
	private boolean refreshQueued = false;
	/**
	 * Code passed to startActivityForResult and matched in onActivityResult.
	 */
	protected static final int REQUEST_CODE = 0;
	/**
	 * Message 0 creates the adapter over mData on first use and then just calls
	 * notifyDataSetChanged; mData is changed in place, so no rebinding is needed.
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
							adapter = new ApplyForPersonnelAdapter(getActivity(), mData, R.layout.apply_for_personnel_item);
							my_list.setAdapter(adapter);
						}
						adapter.notifyDataSetChanged();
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
		return inflater.inflate(R.layout.apply_for_personnel_invitation_fragment_layout, container, false);
	}
	
	@Override
	public void fillView() throws Exception
	{
		
	}
	
	@Override
	public void initData() throws Exception
	{
		// This fragment is the provider's callback target, so replies arrive in
		// handleActionSuccess, handleActionError and handleActionFinish.
		porvider = new HomePorvider(getActivity(), this);
		request();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Drops the Five registration so ListenerManager stops forwarding rows to a destroyed
		// fragment.
		ListenerManager.getInstence().setOnAndEmploymentFiveListener(null);
	}
	
	@Override
	public void initListener() throws Exception
	{
		// Registration lets other screens push a row into this list via onFiveUpdate.
		ListenerManager.getInstence().setOnAndEmploymentFiveListener(this);
		my_list.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener()
		{
			@Override
			public void onRefresh()
			{
				// Restarting at page 1 makes handleActionSuccess clear mData before adding the
				// fresh rows. A refresh during another request waits for it to finish.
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
				// Asks for the page left by the last accepted reply; for example, after page 1
				// loads, page is 2.
				request();
			}
		});
		my_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				try
				{
					// The clicked position is one more than the mData index: position 3 reads
					// mData.get(2).
					ApplyForPersonnelBean bean = mData.get(position - 1);
					Intent intent = new Intent(getActivity(), FirmCheckSeeResumeActivity.class);
					intent.putExtra("type", 4);
					intent.putExtra("usid", bean.getUsid());
					intent.putExtra("id", bean.getId());
					intent.putExtra("userName", bean.getName());
					intent.putExtra("position", position);
					// The result returns to onActivityResult with this REQUEST_CODE and the
					// position sent above.
					startActivityForResult(intent, REQUEST_CODE);
				}
				catch (Exception e)
				{
					MLog.e("yyg", "系统奔溃了");
					e.printStackTrace();
				}
			}
		});
	}
	
	/* 处理返回上一个界面的数据 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		try
		{
			getActivity();
			if (resultCode == Activity.RESULT_OK)
			{
				switch (requestCode)
				{
					/* 是否需要更新数据，如果需要就删除数据，重新刷一下数据 */
					case REQUEST_CODE:
						// If the isBackUpdate extra is false or absent, nothing else is read.
						boolean isBackUpdate = data.getBooleanExtra("isBackUpdate", false);
						if (isBackUpdate)
						{
							// Every removing branch uses position - 1; a missing position extra
							// becomes -1, and the resulting IndexOutOfBoundsException is logged by
							// the catch at the end.
							int position = data.getIntExtra("position", -1);
							String resultStatus = data.getStringExtra("resultStatus");
							// Statuses 1, 3, 4 and 7 each remove the row and forward it: 1 to the
							// Two listener, 3 and 4 to the One listener, 7 to the Four listener.
							// Status 2 keeps it. A null listener means the row only disappears.
							if ("1".equals(resultStatus))
							{
								/* 邀面，删除当前界面，增加到第二个界面 */
								ApplyForPersonnelBean bean = mData.remove(position - 1);
								ApplyAndEmploymentTwoListener twoListener = ListenerManager.getInstence().getOnAndEmploymentTwoListener();
								if (twoListener != null)
								{
									twoListener.onTwoUpdate(bean);
								}
							}
							else if ("2".equals(resultStatus))
							{
								/* 已面，不做处理 */
							}
							else if ("3".equals(resultStatus))
							{
								/* 应聘中 */
								ApplyForPersonnelBean bean = mData.remove(position - 1);
								ApplyAndEmploymentOneListener oneListener = ListenerManager.getInstence().getOnAndEmploymentOneListener();
								if (oneListener != null)
								{
									oneListener.onOneUpdate(bean);
								}
							}
							else if ("4".equals(resultStatus))
							{
								/* 未选中 */
								ApplyForPersonnelBean bean = mData.remove(position - 1);
								ApplyAndEmploymentOneListener oneListener = ListenerManager.getInstence().getOnAndEmploymentOneListener();
								if (oneListener != null)
								{
									oneListener.onOneUpdate(bean);
								}
							}
							else if ("7".equals(resultStatus))
							{
								/* 未邀面 */
								ApplyForPersonnelBean bean = mData.remove(position - 1);
								// The Four listener is fetched fresh from ListenerManager, so the
								// row reaches whichever fragment registered last.
								ApplyAndEmploymentFourListener oneListener = ListenerManager.getInstence().getOnAndEmploymentFourListener();
								if (oneListener != null)
								{
									oneListener.onFourUpdate(bean);
								}
							}
							// Always rebinds after a flagged result, even when no branch removed
							// anything.
							adapter.bingData(mData);
						}
						
						break;
					
					default:
						break;
				}
			}
		}
		catch (Exception e)
		{
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}
	
	/** 请求数据 */
	private void request()
	{
		// The flag is raised before the call, so onRefresh can tell that a reply is still pending.
		loading = true;
		porvider.requestAppleyForPersonnel("ApplyForPersonnelInvitation", page, "4");
	}
	
	@Override
	public void initViewFromXML() throws Exception
	{
		my_list = (DragListView) getView().findViewById(R.id.my_list);
		my_list.setRefreshableAndLoadMoreable(true, true);
	}
	
	@Override
	public void handleActionSuccess(String actionName, Object object)
	{
		super.handleActionSuccess(actionName, object);
		try
		{
			if ("ApplyForPersonnelInvitation".equals(actionName))
			{
				// A reply that arrives while a refresh is queued is discarded; the page 1 reload
				// issued by handleActionFinish supersedes it.
				if (refreshQueued)
				{
					return;
				}
				ApplyForPersonnelBaseBean bean = (ApplyForPersonnelBaseBean) object;
				// Page 1 clears the old rows first; later pages only add to the end.
				if (page == 1)
				{
					mData.clear();
				}
				List<ApplyForPersonnelBean> tmp = bean.getInfo();
				if (tmp != null && !tmp.isEmpty())
				{
					mData.addAll(tmp);
				}
				my_list.completeRefresh();
				mHandler.sendEmptyMessage(0);
				// If page reaches getTotalpage, load-more is closed with noMore; with 2 total
				// pages, page 1 calls completeLoadMore and page 2 calls noMore, leaving page at 3.
				if (page >= bean.getTotalpage())
				{
					my_list.noMore();
				}
				else
				{
					my_list.completeLoadMore();
				}
				page++;
			}
		}
		catch (Exception e)
		{
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void handleActionError(String actionName, Object object)
	{
		super.handleActionError(actionName, object);
		if ("ApplyForPersonnelInvitation".equals(actionName))
		{
			// Both indicators are stopped because the failing call could have come from either
			// gesture; page stays, so load-more retries it.
			my_list.completeRefresh();
			my_list.completeLoadMore();
		}
	}
	
	@Override
	public void handleActionFinish(String actionName, Object object)
	{
		super.handleActionFinish(actionName, object);
		if ("ApplyForPersonnelInvitation".equals(actionName))
		{
			// Once the request finishes, a refresh queued during it runs now from page 1.
			loading = false;
			if (refreshQueued)
			{
				refreshQueued = false;
				page = 1;
				request();
			}
		}
	}

	@Override
	public void onFiveUpdate(Object obj)
	{
		// Appends the handed-over row to the end of the list and redraws it through the handler.
		mData.add((ApplyForPersonnelBean)obj);
		mHandler.sendEmptyMessage(0);
	}
	 	
}
