/*
 * Fragment activity base that shows a spinner progress dialog with a timeout and reports start and
 * stop to NBSApplicationStateMonitor. progressShow starts a fresh Timer whose task posts
 * OUT_TIME_DO to mBaseAHandler. The handler hides the dialog and calls outTimeDo, which subclasses
 * override to react to the timeout. progressHide cancels the timer, so a response that arrives in
 * time stops the timeout. onStop, finish and onDestroy all hide the dialog.
 */
package com.valberex.valberex.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@NBSInstrumented
public class BaseFragmentNetActivity extends FragmentActivity implements TraceFieldInterface{
    /**
     * Message code for the timeout; BaseNetActivity reuses it for its own handler.
     */
    public static final int OUT_TIME_DO = 899991;

    protected Context mContext = null;


    protected ProgressDialog pd;

    /**
     * Only one timer is live at a time, because getOutTimeTimer cancels the old one before
     * creating another.
     */
    Timer outTimeTimer = null;
    protected List<TimerTask> mTimerTaskList = null;


    protected List<TimerTask> getTimerTaskList() {
        if (mTimerTaskList == null) {
            synchronized (this) {
                if (mTimerTaskList == null) {
                    mTimerTaskList = new ArrayList<TimerTask>();
                }
            }
        }
        return mTimerTaskList;
    }

    protected void initProgressDialog(Context context) {
        pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setCanceledOnTouchOutside(false);
    }

    /**
     * Creates the dialog on first use with the given context. If the dialog is already showing,
     * nothing happens and no new timeout starts; otherwise the timeout fires after 20000 ms (20
     * s). Exceptions from show are swallowed.
     */
    public void progressShow(Context context, String str) {
        if (pd == null) {
            initProgressDialog(context);
        }
        try {
            if (pd != null && !pd.isShowing()) {
                pd.setMessage(str);
                pd.show();

                outTimeTimer = getOutTimeTimer();
                TimerTask outTimeTask = new TimerTask() {
                    @Override
                    public void run() {
                        mBaseAHandler.sendMessage(mBaseAHandler.obtainMessage(
                                OUT_TIME_DO, null));
                    }
                };
                outTimeTimer.schedule(outTimeTask, 20000L);
                // The task is also kept in the list that onDestroy clears; cancelling the Timer is
                // what actually stops it.
                getTimerTaskList().add(outTimeTask);

            }
        } catch (Exception e) {
        }

    }

    /**
     * Works like the other overload but takes a caller-chosen timeout in milliseconds. It never
     * creates the dialog, so it does nothing unless one already exists.
     */
    public void progressShow(String str, int outTime) {
        try {
            if (pd != null && !pd.isShowing()) {
                pd.setMessage(str);
                pd.show();

                outTimeTimer = getOutTimeTimer();
                TimerTask outTimeTask = new TimerTask() {
                    @Override
                    public void run() {
                        mBaseAHandler.sendMessage(mBaseAHandler.obtainMessage(
                                OUT_TIME_DO, null));
                    }
                };
                outTimeTimer.schedule(outTimeTask, outTime);
                getTimerTaskList().add(outTimeTask);

            }
        } catch (Exception e) {
        }

    }

    /**
     * The timer is cancelled only when a dialog is actually showing.
     */
    public void progressHide() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
            cancelTimer();
        }
    }


    /**
     * Created with the activity, so it handles on that thread the message posted from the timer
     * thread. Calling cancelTimer before progressHide matters when the dialog is already
     * dismissed, because progressHide then skips its own cancel.
     */
    public Handler mBaseAHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case OUT_TIME_DO:
                    cancelTimer();
                    progressHide();
                    outTimeDo();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public void onStart() {
        super.onStart();
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
        // Runs after super.onStop, so any dialog is hidden once the page leaves the screen.
        finishPageDo();
    }

    /**
     * Hook called after a timeout has hidden the dialog; empty here.
     */
    protected void outTimeDo() {
    }


    protected void finishPageDo() {
        progressHide();
    }


    @Override
    public void finish() {
        progressHide();
        super.finish();

    }


    public void checkNetworkState() {
    }

    protected Timer getOutTimeTimer() {
        if (outTimeTimer != null) {
            outTimeTimer.cancel();
            outTimeTimer = null;
        }

        outTimeTimer = new Timer();
        return outTimeTimer;

    }

    protected void cancelTimer() {
        if (outTimeTimer != null) {
            outTimeTimer.cancel();
            outTimeTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        finishPageDo();
        // The dialog is hidden first while pd is still set; after that the references are cleared
        // and the timer is stopped.
        pd = null;
        if (mTimerTaskList != null) {
            mTimerTaskList.clear();
            mTimerTaskList = null;
        }
        cancelTimer();
        super.onDestroy();
    }
}
