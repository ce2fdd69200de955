/*
 * Shows the share library's lib_share_activity_main layout and does nothing else.
 */
package com.welnorio.lib.library_share;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_share_activity_main);
    }
}
