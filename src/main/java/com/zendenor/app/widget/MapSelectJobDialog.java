/*
 * Lists the jobs of the company whose usid arrives in the fragment arguments and acts on the job
 * the user taps. onCreateView wires the views and fires requestQuerJobByComp; both providers
 * report back through the HttpActionListener methods, told apart by action name. A successful
 * query replaces mData and posts message 0, whose handler builds the adapter once, refreshes it
 * and toggles the empty notice. A tap sends an invitation for the argument userid when the current
 * user is a company, or opens the job's detail screen otherwise.
 */
package com.zendenor.app.widget;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pami.listener.HttpActionListener;
import com.pami.utils.MLog;
import com.zendenor.app.R;
import com.zendenor.app.activity.homepage.PartTimeJobDetailActivity;
import com.zendenor.app.adapter.MapSelectJobAdapter;
import com.zendenor.app.models.MapSelectJobBean;
import com.zendenor.app.models.UserInfo;
import com.zendenor.app.requestporvider.BasisDataLoadingPorvider;
import com.zendenor.app.requestporvider.HomePorvider;

import java.util.ArrayList;
import java.util.List;

public class MapSelectJobDialog extends DialogFragment implements HttpActionListener {
    private ListView job_list = null;
    private BasisDataLoadingPorvider porvider = null;
    private List<MapSelectJobBean> mData = new ArrayList<MapSelectJobBean>();
    private MapSelectJobAdapter adapter = null;
    private HomePorvider homePorvider = null;
    private TextView no_msg = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.map_select_job_dialog_layout, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Arguments must be present, since getString is called on them directly; the bundle is
        // final so the click listener can read userid at tap time.
        final Bundle bundle = getArguments();
        String usid = bundle.getString("usid");
        no_msg = (TextView) view.findViewById(R.id.no_msg);

        MLog.e("yyg", "-----------usid------------>" + usid);
        porvider = new BasisDataLoadingPorvider(getActivity(), this);
        homePorvider = new HomePorvider(getActivity(), this);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.getPaint().setFakeBoldText(true);
        job_list = (ListView) view.findViewById(R.id.job_list);
        job_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A company user is one whose iscompany is exactly "1"; "0", an empty value or a
                // missing UserInfo all lead to the detail screen.
                if(UserInfo.getInstance() != null && !TextUtils.isEmpty(UserInfo.getInstance().getIscompany())
                        && UserInfo.getInstance().getIscompany().equals("1")){

                    // The tapped position indexes mData directly, matching the adapter built on
                    // the same list.
                    homePorvider.requestFirmInvitationUser("requestFirmInvitationUser", bundle.getString("userid"),mData.get(position).getJobid());
                }else {
                    Intent intent = new Intent(getActivity(), PartTimeJobDetailActivity.class);
                    intent.putExtra("jobId", mData.get(position).getJobid());
                    getActivity().startActivity(intent);
                }
            }
        });
        // Started last, once the list and its click listener exist.
        porvider.requestQuerJobByComp("requestQuerJobByComp", usid);


        return view;
    }

    @Override
    public void handleActionError(String action, Object result) {
        // Both request actions share this one failure toast.
        Toast.makeText(getActivity(), "操作失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void handleActionFinish(String action, Object result) {

    }

    @Override
    public void handleActionStart(String action, Object result) {

    }

    @Override
    public void handleActionSuccess(String action, Object result) {
        if (action.equals("requestQuerJobByComp")) {
            // Clearing first makes each success replace the list rather than append to it; a null
            // or empty result leaves it empty, which later shows no_msg.
            mData.clear();
            List<MapSelectJobBean> tmp = (List<MapSelectJobBean>) result;
            if (tmp == null || tmp.isEmpty()) {
                MLog.e("yyg", "GO GO GO···【数量：没有】");
            } else {
                MLog.e("yyg", "GO GO GO···【数量：" + tmp.size() + "】");
                mData.addAll(tmp);
            }
            MLog.e("yyg", "GO GO GO····");
            // The handler runs the UI update on the looper of the thread that created this
            // fragment.
            mHandler.sendEmptyMessage(0);
        } else if ("requestFirmInvitationUser".equals(action)){
            Toast.makeText(getActivity(), "邀请成功", Toast.LENGTH_SHORT).show();
            dismiss();
        }
    }


    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            try{
                switch (msg.what){
                    case 0:
                        // Created once on the first result and sharing mData, so later clear and
                        // addAll calls show up through notifyDataSetChanged alone.
                        if(adapter == null){
                            adapter = new MapSelectJobAdapter(getActivity(), mData, R.layout.job_type_popwindow_item);
                            job_list.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged();
                        if(mData == null || mData.isEmpty()){
                            no_msg.setVisibility(View.VISIBLE);
                        }else {
                            no_msg.setVisibility(View.GONE);
                        }

                        break;
                }

            }catch (Exception e){
                MLog.e("yyg", "系统奔溃了");
                e.printStackTrace();
            }

        }
    };


}
