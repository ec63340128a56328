/*
 * Extends ListView with pull-to-refresh: a header row is measured once and hidden above the list
 * by a negative top padding equal to its height. onScroll records the first visible position, and
 * onTouchEvent only handles drags while that position is 0; a downward drag reveals the header by
 * a third of the finger distance. On release, if refresh is enabled and a listener is set, the
 * header is shown in full and onRefresh is called; otherwise it is hidden again. After a refresh
 * the caller hides the header with refreshComplete.
 */
package com.zendenor.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pami.utils.MLog;
import com.zendenor.app.R;

public class ChatListView extends ListView implements AbsListView.OnScrollListener {
    private View headView;
    private int headHeight;
    private int startY;
    private int firstVisibleItem;
    /**
     * Divisor for finger travel: a 300-pixel drag moves the header only 100 pixels.
     */
    private static final int Ratio = 3;
    boolean is_refresh=true;
    public boolean isIs_refresh() {
        return is_refresh;
    }

    public void setIsRefresh(boolean isRefresh)
    {
        this.is_refresh = isRefresh;
    }


    public ChatListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ChatListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatListView(Context context) {
        this(context, null);
    }

    private void initView(Context context) {
        setOnScrollListener(this);

        headView = LayoutInflater.from(context).inflate(R.layout.chat_listview_head, null);
        LinearLayout head_layout = (LinearLayout) headView.findViewById(R.id.head_layout);
        // The header is not attached yet, so it is measured here; otherwise its measured height
        // would be 0 and it could not be hidden. The height comes from the inner head_layout, not
        // from the header root.
        measureView(headView);
        headHeight = head_layout.getMeasuredHeight();
        MLog.e("yyg", "head的高度：" + headHeight);

        headView.setPadding(0, -headHeight, 0, 0);

        this.addHeaderView(headView);

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int tempY = 0;
        // Position 0 is the header itself, so any other first item means the list is not at the
        // top and events go straight to ListView.
        if (firstVisibleItem > 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                startY = (int) ev.getY();
                return super.onTouchEvent(ev);

            case MotionEvent.ACTION_UP:
                // Example: down at y = 100 and up at y = 400 gives (400 - 100) / 3 = 100, which
                // counts as a pull.
                tempY = ((int) ev.getY() - startY) / Ratio;
                startY = 0;
                // A release without a downward drag is a normal tap and goes to the list.
                if (tempY <= 0) {
                    return super.onTouchEvent(ev);
                }
                if (firstVisibleItem == 0 && is_refresh && onRefreshListener != null) {
                    headView.setPadding(0, 0, 0, 0);
                    onRefreshListener.onRefresh();
                }else{
                    headView.setPadding(0, -headHeight, 0, 0);
                }
                break;

            case MotionEvent.ACTION_MOVE: {
                int moveY = (int) ev.getY();
                tempY = (moveY - startY) / Ratio;

                if (tempY > 0) {
                    if (firstVisibleItem == 0 && is_refresh) {
                        // With headHeight 150 and tempY 100 the top padding becomes -50, so 100
                        // pixels of the header show; past 150 the header slides further down with
                        // space above it.
                        headView.setPadding(0, tempY - headHeight, 0, 0);

                    }
                } else {
                    return super.onTouchEvent(ev);
                }

            }
        }
        // Pull events handled above are consumed here and do not reach ListView's own handling.
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;

    }

    /**
     * Measures a detached view: width uses an unbounded spec, while height is exact for a positive
     * layout height and otherwise unbounded so the content decides.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }
    public void refreshComplete() {

        headView.setPadding(0, -headHeight, 0, 0);
    }


    private OnRefreshListener onRefreshListener;


    public OnRefreshListener getOnRefreshListener() {
        return onRefreshListener;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }


    public interface OnRefreshListener {
        public void onRefresh();
    }
}
