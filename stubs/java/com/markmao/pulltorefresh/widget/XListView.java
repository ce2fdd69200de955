// Stand-in for the XListView widget (not served by any registry): a ListView that calls
// onRefresh after a pull down of 40dp or more from its top (when enabled), and onLoadMore when
// its "加载更多" footer is tapped or, with auto load on, when a scroll comes to rest at the end.
// stopRefresh / stopLoadMore end those states.
package com.markmao.pulltorefresh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView header;
    private final TextView footer;
    private final int pullThreshold;
    private IXListViewListener listener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean autoLoadEnabled;
    private boolean refreshing;
    private boolean loading;
    private String refreshTime;
    private float downY;
    private boolean downAtTop;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullThreshold = (int) (40 * getResources().getDisplayMetrics().density);
        int padding = pullThreshold / 4;

        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, padding, 0, padding);
        header.setVisibility(GONE);
        // The container keeps no height while the header text is hidden.
        FrameLayout headerBox = new FrameLayout(context);
        headerBox.addView(header, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addHeaderView(headerBox, null, false);

        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, padding, 0, padding);
        footer.setText("加载更多");
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });

        // The app's own setOnScrollListener replaces this listener, which stops auto load; the
        // XListView library keeps its own listener and passes scroll events on to the app's.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && autoLoadEnabled
                        && getLastVisiblePosition() == getCount() - 1) {
                    startLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        if (enable && !pullLoadEnabled) {
            super.addFooterView(footer, null, false);
        } else if (!enable && pullLoadEnabled) {
            removeFooterView(footer);
        }
        pullLoadEnabled = enable;
    }

    public void setAutoLoadEnable(boolean enable) {
        autoLoadEnabled = enable;
    }

    public void setRefreshTime(String time) {
        refreshTime = time;
    }

    public void stopRefresh() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("加载更多");
    }

    /** Footers the app adds go above the "加载更多" footer, which stays last. */
    @Override
    public void addFooterView(View v, Object data, boolean isSelectable) {
        if (pullLoadEnabled) {
            removeFooterView(footer);
        }
        super.addFooterView(v, data, isSelectable);
        if (pullLoadEnabled) {
            super.addFooterView(footer, null, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downAtTop = !canScrollVertically(-1);
                break;
            case MotionEvent.ACTION_MOVE:
                // The header here is only text, shown on any downward move from the top, and
                // pulling farther does not change it; the library's header grows with the pull.
                if (pullRefreshEnabled && downAtTop && !refreshing && event.getY() > downY) {
                    showHeader("下拉刷新");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean pulled = event.getActionMasked() == MotionEvent.ACTION_UP
                        && event.getY() - downY >= pullThreshold;
                if (pullRefreshEnabled && downAtTop && !refreshing && pulled) {
                    refreshing = true;
                    showHeader("正在刷新…");
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else if (!refreshing) {
                    header.setVisibility(GONE);
                }
                downAtTop = false;
                break;
        }
        return super.onTouchEvent(event);
    }

    private void showHeader(String text) {
        header.setText(refreshTime == null ? text : text + "\n最近更新: " + refreshTime);
        header.setVisibility(VISIBLE);
    }

    /**
     * A pull up on the footer never loads here, only a tap or auto load does; the library also
     * loads more when the footer is pulled up far enough.
     */
    private void startLoadMore() {
        if (pullLoadEnabled && !loading && listener != null) {
            loading = true;
            footer.setText("正在加载…");
            listener.onLoadMore();
        }
    }
}
