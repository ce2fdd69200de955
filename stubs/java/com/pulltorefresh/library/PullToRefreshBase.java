// Stand-in for the pull-to-refresh widget library (not served by any registry): a vertical
// LinearLayout holding a small header and the refreshable view. A downward drag of 40dp or more
// that starts while the view is at its top (or an upward one at its end, where the mode allows)
// starts a refresh and calls the listener; onRefreshComplete ends it.
package com.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final TextView header;
    private final T refreshableView;
    private final int touchSlop;
    private final int pullThreshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private float downY;
    /** 1 while pulling down from the start, -1 while pulling up from the end, 0 otherwise. */
    private int pullDirection;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullThreshold = (int) (40 * getResources().getDisplayMetrics().density);

        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, pullThreshold / 4, 0, pullThreshold / 4);
        header.setVisibility(GONE);
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The inner view reads the same XML attributes (numColumns, divider...); the id and
        // visibility stay the outer view's own.
        // The layout may set the mode (ptrMode: disabled, pullFromStart, pullFromEnd, both).
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("ptrMode".equals(attrs.getAttributeName(i))) {
                // This stub's Mode lacks the library's manual-refresh-only value, and ptrMode is
                // read as an index into these four values.
                mode = Mode.values()[attrs.getAttributeIntValue(i, mode.ordinal())];
            }
        }

        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(NO_ID);
        refreshableView.setVisibility(VISIBLE);
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * The header is hidden at once here; the library scrolls it back out of view.
     */
    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return trackPull(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        trackPull(event);
        // Events are always consumed here, even with mode DISABLED; the library's onTouchEvent
        // returns false when pulling is disabled.
        return true;
    }

    private boolean trackPull(MotionEvent event) {
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pullDirection == 0 && !refreshing && Math.abs(dy) > touchSlop) {
                    if (dy > 0 && mode.allowsPullFromStart() && !refreshableView.canScrollVertically(-1)) {
                        pullDirection = 1;
                        header.setText("下拉刷新");
                        header.setVisibility(VISIBLE);
                    } else if (dy < 0 && mode.allowsPullFromEnd() && !refreshableView.canScrollVertically(1)) {
                        // A pull from the end shows no indicator here, and a refresh started from
                        // it shows its text in the top header; the library shows a loading footer
                        // at the bottom.
                        pullDirection = -1;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pullDirection * dy >= pullThreshold) {
                    startRefresh(pullDirection > 0);
                } else if (!refreshing) {
                    header.setVisibility(GONE);
                }
                pullDirection = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing) {
                    header.setVisibility(GONE);
                }
                pullDirection = 0;
                break;
        }
        return pullDirection != 0;
    }

    private void startRefresh(boolean fromStart) {
        refreshing = true;
        header.setText("正在刷新…");
        header.setVisibility(VISIBLE);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }
}
