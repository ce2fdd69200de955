/*
 * Abstract support fragment that reports its start and stop to NBSApplicationStateMonitor under
 * the subclass's simple class name. The stop is reported after super.onStop, while
 * BaseFragmentNetActivity reports it before.
 */
package com.valberex.valberex.base;

import android.support.v4.app.Fragment;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public abstract class LazyFragment extends Fragment implements TraceFieldInterface {


    @Override
    public void onStart() {
        super.onStart();
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
    }



    @Override
    public void onStop() {
        super.onStop();
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
    }
}
