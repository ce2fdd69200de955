/*
 * Empty shadows for TabHost and its TabSpec that take the place of Robolectric's own versions, so
 * the real framework code adds the tabs.
 */
package com.valberex.valberex;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow fakes addTab, so no tab indicator would exist. These shadows
 * have no @Implementation methods: the real TabHost and TabSpec run.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpecShadow {
    }
}
