/*
 * Tests of the special topic screen. It shows the topic text and product rows whose buttons
 * collect the product or open its detail. Collecting the topic itself counts once per user. Two
 * screens opened on the same topic show that the count is only raised on the screen where the
 * first collect succeeds, while both buttons end up disabled. An id of 0 is refused with a toast.
 */
package com.valberex.valberex.modules.special;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.valberex.valberex.AppTestBase;
import com.valberex.valberex.R;
import com.valberex.valberex.modules.product.view.ProductDetailActivity;
import com.valberex.valberex.modules.special.view.SpecialDetailActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SpecialDetailTest extends AppTestBase {

    private static SpecialDetailActivity open(int topId) {
        return start(SpecialDetailActivity.class, new Intent().putExtra("special_id_key", topId));
    }

    @Test
    public void showsTheTopicAndItsProductRowsWhichOpenAndCollectTheProduct() {
        loginAs(2, "s_token_u2");
        SpecialDetailActivity special = open(2);
        assertTrue(texts(special.getWindow().getDecorView()).containsAll(List.of("夏日冷泡茶", "●茶水比例 1:50，冷藏 6 小时")));
        ListView rows = (ListView) special.findViewById(R.id.lv_special_data);
        // Visible child 1 is a product row: its title, product name, note, price, collect button
        // and detail button.
        assertEquals(List.of("岩茶冷泡", "武夷山大红袍 200克", "花香更明显。", "￥356.0", "收藏", "详情"), texts(rows.getChildAt(1)));

        // Collecting from a row toasts success and turns that button into a disabled "已收藏".
        rows.getChildAt(1).findViewById(R.id.tv_add_to_collect).performClick();
        settle();
        assertEquals("收藏成功", lastToast());
        TextView rowButton = (TextView) rows.getChildAt(1).findViewById(R.id.tv_add_to_collect);
        assertEquals("已收藏", rowButton.getText().toString());
        assertFalse(rowButton.isEnabled());

        // The detail button of child 2 opens product 15.
        rows.getChildAt(2).findViewById(R.id.tv_go_to_product_detail).performClick();
        Intent product = shadowOf(special).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("15", product.getStringExtra("productid"));

        special.findViewById(R.id.btn_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(special).getNextStartedActivity().getAction());
    }

    @Test
    public void collectingTheTopicCountsOnceAndLocksOn200Or210() {
        loginAs(1, "s_token_u1");
        // Both screens are opened before either collect, so both start at a count of 1.
        SpecialDetailActivity first = open(2);
        SpecialDetailActivity second = open(2);
        TextView onFirst = (TextView) first.findViewById(R.id.tv_shouchang_special);
        TextView onSecond = (TextView) second.findViewById(R.id.tv_shouchang_special);
        assertEquals("1", onFirst.getText().toString());

        // The first collect raises the count from 1 to 2 and disables the button.
        onFirst.performClick();
        settle();
        assertEquals("2", onFirst.getText().toString());
        assertFalse(onFirst.isEnabled());

        // The second screen's collect is reported as already done, so its count stays at 1 but its
        // button is locked as well.
        onSecond.performClick();
        settle();
        assertEquals("已收藏", lastToast());
        assertEquals("1", onSecond.getText().toString());
        assertFalse(onSecond.isEnabled());

        // Topic 1 opens with its button already disabled for user 1.
        assertFalse(open(1).findViewById(R.id.tv_shouchang_special).isEnabled());
        // A topic id of 0 is refused with the intent data error toast.
        open(0);
        assertEquals(first.getString(R.string.intent_data_error), lastToast());
    }
}
