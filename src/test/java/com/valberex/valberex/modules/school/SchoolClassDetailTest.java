/*
 * Tests of the school class detail screen. It shows the class's exercises, articles, specials and
 * products, and each of them opens its detail screen. Other checks cover the share link, a refresh
 * that picks up a new booking, and a class without exercises. The screen field is set by each test
 * before tap(), which clicks a row of the named list or grid and checks which screen started. The
 * second test covers a class whose exercise section collapses to zero height, and an id of 0 that
 * is refused.
 */
package com.valberex.valberex.modules.school;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.valberex.valberex.AppTestBase;
import com.valberex.valberex.R;
import com.valberex.valberex.modules.baike.view.BaikeDetailActivity;
import com.valberex.valberex.modules.exercise.m.JoinExerciseInfo;
import com.valberex.valberex.modules.exercise.v.JoinExerciseActivity;
import com.valberex.valberex.modules.product.view.ProductDetailActivity;
import com.valberex.valberex.modules.school.view.SchoolClassDetailActivity;
import com.valberex.valberex.modules.special.view.SpecialDetailActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SchoolClassDetailTest extends AppTestBase {

    private SchoolClassDetailActivity screen;

    /**
     * The id and name are passed as the extras the screen reads.
     */
    private static SchoolClassDetailActivity open(int id, String name) {
        return start(SchoolClassDetailActivity.class, new Intent().putExtra("school_class_id", id).putExtra("school_class_name", name));
    }

    /** Taps row `position` of the list or grid and returns the opened screen's intent, checking its class. */
    private Intent tap(int listId, int position, Class<?> opens) {
        AdapterView<?> list = (AdapterView<?>) screen.findViewById(listId);
        // The clicked view is the visible child at the same index, which matches the adapter
        // position only while nothing is scrolled off.
        list.performItemClick(list.getChildAt(position), position, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(opens.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void showsTheClassWithItsExercisesArticlesSpecialsAndProductsEachOpeningItsDetail() {
        screen = open(1, "紫砂");
        // The window's texts come in layout order, so index 2 is the class description.
        List<String> shown = texts(screen.getWindow().getDecorView());
        assertTrue(shown.containsAll(List.of("紫砂班", "紫砂入门研修班", "2/20人已报名", "紫砂文化", "什么是紫砂泥料", "朱泥与段泥的区别",
                "紫砂百科", "新壶开壶的方法", "紫砂壶入门指南", "一盏一世界", "紫砂热销")));
        assertTrue(shown.get(2).startsWith("从泥料、成型到烧成"));

        // Row 1 of the knowledge list opens baike 2, item 0 of the utensil grid opens baike 3, and
        // row 1 of the specials list opens special 4.
        assertEquals(2, tap(R.id.lv_baike_knowledge, 1, BaikeDetailActivity.class).getIntExtra("baike_id_key", 0));
        assertEquals(3, tap(R.id.gv_baike_utensi, 0, BaikeDetailActivity.class).getIntExtra("baike_id_key", 0));
        assertEquals(4, tap(R.id.listV_special, 1, SpecialDetailActivity.class).getIntExtra("special_id_key", 0));
        tap(R.id.gv_products, 0, ProductDetailActivity.class);
        ViewPager exercises = (ViewPager) screen.findViewById(R.id.view_pager_class_action);
        // Clicking the first exercise page opens exercise 1.
        exercises.getChildAt(0).performClick();
        assertEquals(1, shadowOf(screen).getNextStartedActivity().getIntExtra("exer_id", 0));

        screen.findViewById(R.id.imgV_share).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).endsWith("/share/class/1"));

        // Someone books the class's exercise; a pull shows the new count.
        loginAs(3, "s_token_u3");
        // The booking for exercise 1 is made as user 3 through the join screen, so the class count
        // rises from 2/20 to 3/20.
        JoinExerciseInfo exercise = new JoinExerciseInfo();
        exercise.exe_id = 1;
        JoinExerciseActivity join = start(JoinExerciseActivity.class, new Intent().putExtra("join_Exercise_Info", exercise));
        ((TextView) join.findViewById(R.id.et_username)).setText("张星禾");
        ((TextView) join.findViewById(R.id.et_phone)).setText("13800000003");
        join.findViewById(R.id.btn_submit).performClick();
        settle();
        // Dragging the class screen's pull view down by 300 refreshes it and shows the new count.
        drag(screen.findViewById(R.id.pull_refresh_scrollview), 300);
        settle();
        assertTrue(texts(exercises).contains("3/20人已报名"));
    }

    @Test
    public void aClassWithoutExercisesFoldsThatSectionAndAMissingIdIsRefused() {
        screen = open(4, "花艺");
        assertTrue(texts(screen.getWindow().getDecorView()).contains("茶席插花，新开的班，课程筹备中。"));
        // With no exercises, the pager and its section get a height of 0 instead of being removed.
        assertEquals(0, screen.findViewById(R.id.view_pager_class_action).getLayoutParams().height);
        assertEquals(0, screen.findViewById(R.id.rel_class_action).getLayoutParams().height);

        // A class id of 0 with no name is refused with the data error toast.
        open(0, null);
        assertEquals(screen.getString(R.string.client_data_error), lastToast());
    }
}
