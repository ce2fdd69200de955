/*
 * Checks how HtmlLayoutBuilder sizes an image block from the markers in its path when the layout
 * width is 600.
 */
package com.valberex.valberex.modules.common;

import android.view.ViewGroup;

import com.valberex.valberex.AppTestBase;
import com.valberex.valberex.modules.common.m.HtmlToAppContextInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class HtmlLayoutBuilderTest extends AppTestBase {

    /**
     * Builds a layout holding a single image item at width 600 and returns the layout height given
     * to its first child.
     */
    private static int imageHeight(String path) {
        HtmlToAppContextInfo image = new HtmlToAppContextInfo();
        image.type = HtmlToAppContextInfo.TYPE_IMG;
        image.value = path;
        ViewGroup built = (ViewGroup) HtmlLayoutBuilder.build(RuntimeEnvironment.getApplication(), new ArrayList<>(List.of(image)), null, 600);
        return built.getChildAt(0).getLayoutParams().height;
    }

    @Test
    public void anImageIsSizedByItsWidthAndHeightMarkersAndWordsBesideADashAreNoMarkers() {
        // With w750-h500 at width 600 the height is 600 × 500 / 750 = 400. A path without width
        // and height markers gets a height of 600, equal to the width.
        assertEquals(400, imageHeight("/img/c1_w750-h500-photo-1.png"));
        assertEquals(600, imageHeight("/img/tea-show-1.png"));
    }
}
