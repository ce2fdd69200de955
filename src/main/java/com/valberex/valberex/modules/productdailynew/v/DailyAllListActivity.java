/*
 * Shows every loaded daily sign in a three-column pull-to-refresh grid and lets the user pick one.
 * It reuses the application's DailySignListProcess when present, registers itself as that
 * process's view, and fills the adapter from the cached pages. Pulling requests through the
 * process, whose callback stops the refresh and reloads the adapter via setDailyHistoryListView.
 * Tapping a cell records its position in process.mCurrentItem and closes the screen, and onDestroy
 * detaches this view again.
 */
package com.valberex.valberex.modules.productdailynew.v;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.BaseNetActivity;
import com.valberex.valberex.modules.productdailynew.adapter.DailyAllListAdapter;
import com.valberex.valberex.modules.productdailynew.process.DailySignListProcess;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshGridView;

public class DailyAllListActivity extends BaseNetActivity implements View.OnClickListener, DailySignListView {

    private PullToRefreshGridView pullToRefreshGridView;
    private DailyAllListAdapter adapter;
    private DailySignListProcess process;
    private GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_all_list);
        // Sharing the application's instance gives this screen the pages and total already loaded
        // elsewhere; a fresh instance starts with none.
        process = MyApplication.getInstance().dailySignListProcess;
        if (process == null) {
            process = new DailySignListProcess(this);
        }
        // Needed in both cases so that replies to requests made from here reach this screen.
        process.setDailyProductListActivityNewIView(this);
        int[] ids = {R.id.imgV_title_back};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_activity_daily_all_list);
        ((TextView) findViewById(R.id.tv_total)).setText("共" + process.mTotal + "个日签");
        pullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_refresh_scrollview);
        pullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                if (process != null) {
                    // Requests the process's current page number; after a full earlier page it has
                    // already advanced, so a pull loads the next page.
                    process.requestDailyList("");
                }
            }
        });
        //真实的内部GridView
        gridView = pullToRefreshGridView.getRefreshableView();
        gridView.setNumColumns(3);
        adapter = new DailyAllListAdapter(DailyAllListActivity.this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (process != null) {
                    // Stored before finish, so code that reads the process after this screen
                    // closes sees the pick.
                    process.mCurrentItem = position;
                }
                finish();
            }
        });
        // Passes the previously chosen position and shows the cached pages at once, before any
        // refresh.
        adapter.setCurrentItem(process.mCurrentItem);
        adapter.setDailySignList(process.getDailySignList());

    }

    /**
     * Left empty, so a reply with a zero total changes nothing on this screen.
     */
    @Override
    public void setYaoYiYaoView() {

    }

    @Override
    public void setDailyHistoryListView() {
        // Rebuilds the list from all cached pages each time, so a new page appears alongside the
        // earlier ones.
        if (process != null && adapter != null && gridView != null) {
            adapter.setDailySignList(process.getDailySignList());

        }
    }

    @Override
    public void setDailySignRadomView() {

    }

    @Override
    public void setCanDailySignRadom(boolean needCheckCanSignRadom) {

    }

    @Override
    public void onRefreshComplete() {
        if (pullToRefreshGridView != null) {
            pullToRefreshGridView.onRefreshComplete();
        }
    }

    @Override
    protected void onDestroy() {
        // The application's process outlives this screen, so it no longer calls back here.
        if (process != null && process.mIView == this) {
            // The identity check avoids clearing a view that another screen registered after this
            // one.
            process.setDailyProductListActivityNewIView(null);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.imgV_title_back:
                finish();
                break;
            default:
                break;
        }
    }
}
