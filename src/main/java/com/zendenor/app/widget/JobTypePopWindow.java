/*
 * Presents a list of job types in a popup and reports the row the user picks. The constructor
 * builds the views and an adapter that highlights the given position; a row tap stores its
 * position and posts message 0, and the handler then updates the highlight, calls the
 * OnTypeSelectListener and dismisses. bindData swaps in new data and selection, and the popup can
 * be shown at the bottom of the screen or below an anchor view.
 */
package com.zendenor.app.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pami.utils.MLog;
import com.zendenor.app.R;
import com.zendenor.app.adapter.JobTypePopWindowAdapter;
import com.zendenor.app.models.PartTimeJobGridBean;

import java.util.List;

public class JobTypePopWindow extends PopupWindow {

    private Context mContext = null;
    private List<PartTimeJobGridBean> mData = null;
    private ListView type_list = null;
    private LinearLayout root_layout = null;

    private JobTypePopWindowAdapter adapter = null;
    private int selectPosition = 0;
    public JobTypePopWindow(Context mContext, List<PartTimeJobGridBean> mData, int selectPosition) {
        this.mContext = mContext;
        this.mData = mData;
        this.selectPosition = selectPosition;
        // Setup failures are only logged; the popup is then left without an adapter.
        try {
            this.initView();
        } catch (Exception e) {
            MLog.e("yyg", "系统奔溃了");
            e.printStackTrace();
        }

    }

    private OnTypeSelectListener onTypeSelectListener = null;

    public OnTypeSelectListener getOnTypeSelectListener() {
        return onTypeSelectListener;
    }

    public void setOnTypeSelectListener(OnTypeSelectListener onTypeSelectListener) {
        this.onTypeSelectListener = onTypeSelectListener;
    }

    private void initView() throws Exception{

        View view = LayoutInflater.from(mContext).inflate(R.layout.job_type_popwindow_layout, null);
        this.setContentView(view);
        this.setFocusable(true);
        // Focusable plus outside-touchable lets a tap outside the popup dismiss it; the empty
        // BitmapDrawable below gives the window the non-null background that older platforms need
        // for this.
        this.setOutsideTouchable(true);

        BitmapDrawable dw = new BitmapDrawable();
        this.setBackgroundDrawable(dw);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        type_list = (ListView) view.findViewById(R.id.type_list);
        root_layout = (LinearLayout) view.findViewById(R.id.root_layout);
        adapter = new JobTypePopWindowAdapter(mContext, mData, R.layout.job_type_popwindow_item, selectPosition);
        type_list.setAdapter(adapter);

        type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                selectPosition = position;
                // Posting to the handler defers the update and callback until the click handling
                // has returned.
                mHandler.sendEmptyMessage(0);
            }
        });

        root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Relies on the adapter from initView; it changes only what is shown and neither dismisses nor
     * notifies the listener.
     */
    public void bindData(List<PartTimeJobGridBean> mData, int selectPosition){
        this.mData = mData;
        this.selectPosition = selectPosition;
        adapter.updateSelectPosition(mData, selectPosition);
    }

    public void showPopWindowBottom(View view){
        showAtLocation(view, Gravity.BOTTOM, 0, 0);

    }
    public void showPopWindowDown(View view){
        this.showAsDropDown(view);
    }

    /**
     * Field initializers run before the constructor body, so this handler exists before initView
     * wires the list; the no-argument Handler binds to the constructing thread's looper.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            try{
                switch (msg.what){
                    case 0:
                        adapter.updateSelectPosition(selectPosition);
                        // If no listener is set this call throws, the catch logs it, and the popup
                        // is not dismissed.
                        onTypeSelectListener.onSelect(selectPosition);
                        dismiss();
                        break;
                }

            }catch (Exception e){
                MLog.e("yyg", "系统奔溃了");
                e.printStackTrace();
            }

        }
    };

    public interface  OnTypeSelectListener{
        public void onSelect(int postion);
    }
}
