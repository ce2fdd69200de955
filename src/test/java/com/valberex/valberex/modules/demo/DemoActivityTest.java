/*
 * Starts the demo screen and the share library's own MainActivity, and checks that each shows
 * exactly one text: the app name on the first and the share label on the second.
 */
package com.valberex.valberex.modules.demo;

import android.content.Intent;

import com.valberex.valberex.AppTestBase;
import com.valberex.valberex.R;
import com.valberex.valberex.modules.demo.v.DemoActivity;
import com.welnorio.lib.library_share.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DemoActivityTest extends AppTestBase {

    @Test
    public void demoAndTheShareLibraryScreenOpen() {
        DemoActivity demo = start(DemoActivity.class, new Intent());
        // texts returns a list, and matching its toString against a single bracketed item asserts
        // that the screen holds that one text and nothing else.
        assertEquals("[" + demo.getString(R.string.app_name) + "]", texts(demo.getWindow().getDecorView()).toString());
        MainActivity share = start(MainActivity.class, new Intent());
        assertEquals("[分享]", texts(share.getWindow().getDecorView()).toString());
    }
}
