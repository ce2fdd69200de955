/*
 * Covers the activity screens. These are the apply list, with its trainings pager and a
 * pull-to-load list of other activities; the detail screen, with its knowledge links and collect
 * buttons; and the join flow from sign-up through the phone form to the success page. Small
 * helpers start a detail screen by id, read a TextView's text, and take the next started intent
 * while asserting which screen it targets. Several steps open two screens on the same record to
 * check that a change made through one is refused on, or reflected in, the other.
 */
package com.valberex.valberex.modules.exercise;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pulltorefresh.library.PullToRefreshScrollView;
import com.valberex.valberex.AppTestBase;
import com.valberex.valberex.R;
import com.valberex.valberex.modules.baike.view.BaikeDetailActivity;
import com.valberex.valberex.modules.exercise.v.ExerciseApplyActivity;
import com.valberex.valberex.modules.exercise.v.JoinExerciseActivity;
import com.valberex.valberex.modules.exercise.v.JoinExerciseSuncessActivity;
import com.valberex.valberex.modules.exercise.v.SchoolExerciseDetailActivity;
import com.valberex.valberex.modules.main.MainActivity;
import com.valberex.valberex.modules.school.view.SchoolClassDetailActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExerciseTest extends AppTestBase {

    /**
     * The detail screen takes the activity id as the int extra exer_id.
     */
    private static SchoolExerciseDetailActivity detail(int id) {
        return start(SchoolExerciseDetailActivity.class, new Intent().putExtra("exer_id", id));
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Consumes the next started intent, so each call checks a different start. It fails if that
     * intent targets another class and throws if nothing was started.
     */
    private static Intent next(android.app.Activity from, Class<?> opens) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(opens.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void applyListShowsTrainingsWithTheirBookingsAndPagesTheOtherActivities() {
        ExerciseApplyActivity apply = start(ExerciseApplyActivity.class, new Intent());
        ViewPager trainings = (ViewPager) apply.findViewById(R.id.view_pager_school_action);
        // Three training pages, each showing its place and time and its booked count over its
        // quota.
        assertEquals(3, trainings.getAdapter().getCount());
        assertTrue(texts(trainings).containsAll(List.of("紫砂入门研修班", "宜兴 · 2024-07-06 09:00", "2/20人已报名", "1/30人已报名")));
        ListView others = (ListView) apply.findViewById(R.id.listv_exercise_normal);
        // Five other activities are on the first page. Dragging up from the bottom loads one more
        // and then shows the all-data-loaded toast.
        assertEquals(5, others.getAdapter().getCount());

        PullToRefreshScrollView pull = (PullToRefreshScrollView) apply.findViewById(R.id.pull_refresh_scrollview);
        ScrollView content = pull.getRefreshableView();
        // The content is scrolled to its bottom first, where an upward drag asks for the next page
        // rather than scrolling.
        content.scrollTo(0, content.getChildAt(0).getHeight());
        drag(pull, -300);
        settle();
        assertEquals(6, others.getAdapter().getCount());
        assertEquals(apply.getString(R.string.has_get_all_data_list), lastToast());

        // Row 5 is the newly loaded sixth activity, whose id is 9.
        others.performItemClick(others.getChildAt(5), 5, 0);
        assertEquals(9, next(apply, SchoolExerciseDetailActivity.class).getIntExtra("exer_id", 0));
        trainings.setCurrentItem(0, false);
        // Which child is last depends on the pages the pager keeps, so only a positive id is
        // required.
        trainings.getChildAt(trainings.getChildCount() - 1).performClick();
        assertTrue(next(apply, SchoolExerciseDetailActivity.class).getIntExtra("exer_id", 0) > 0);
    }

    @Test
    public void detailShowsTheExerciseAndCollectingLocksBothBarsOn200Or210() {
        SchoolExerciseDetailActivity course = detail(3);
        List<String> shown = texts(course.getWindow().getDecorView());
        // The free, unlimited course shows its title, time, address, price, quota, booking count,
        // description, teacher note and a linked knowledge entry.
        assertTrue(shown.containsAll(List.of("香道体验课", "2024-07-20 14:00", "北京市东城区国子监街5号", "免费", "不限人数", "0人已报名",
                "一个下午，学会打香篆。", "授课老师：苏三，习香十二年。", "沉香是怎样形成的")));
        ListView knowledge = (ListView) course.findViewById(R.id.lv_baike_knowledge);
        // The second knowledge row opens BaikeDetailActivity with id 8 in baike_id_key.
        knowledge.performItemClick(knowledge.getChildAt(1), 1, 0);
        assertEquals(8, next(course, BaikeDetailActivity.class).getIntExtra("baike_id_key", 0));

        SchoolExerciseDetailActivity outing = detail(6);
        // A paid activity shows its price with a yuan sign and one decimal and its quota with a
        // person suffix. It also uses the second bottom bar instead of the first.
        assertEquals("￥3800.0", text(outing, R.id.tv_menpiao));
        assertEquals("15人", text(outing, R.id.tv_exercise_quota_people));
        assertEquals(View.GONE, outing.findViewById(R.id.bottom_1).getVisibility());
        assertEquals(View.VISIBLE, outing.findViewById(R.id.bottom_2).getVisibility());

        loginAs(1, "s_token_u1");
        // Two screens are opened on the same activity. The first collect succeeds and the second
        // is told the activity is already collected; afterwards both buttons on both screens read
        // as collected and are disabled.
        SchoolExerciseDetailActivity first = detail(3);
        SchoolExerciseDetailActivity second = detail(3);
        first.findViewById(R.id.tv_shouchang_exe).performClick();
        settle();
        assertEquals("收藏成功", lastToast());
        second.findViewById(R.id.tv_shouchang_exe).performClick();
        settle();
        assertEquals("已收藏", lastToast());
        for (SchoolExerciseDetailActivity screen : List.of(first, second)) {
            for (int bar : new int[]{R.id.tv_shouchang_exe, R.id.tv_shouchang_our_exe}) {
                assertEquals("已收藏", text(screen, bar));
                assertFalse(screen.findViewById(bar).isEnabled());
            }
        }
    }

    @Test
    public void joiningNeedsALoginAndAValidPhoneThenTheSuccessPageLinksItsClassAndHome() {
        // Without a session, the sign-up button only shows the need-login toast and starts
        // nothing.
        SchoolExerciseDetailActivity anonymous = detail(3);
        anonymous.findViewById(R.id.tv_baoming).performClick();
        settle();
        assertEquals(anonymous.getString(R.string.user_need_login), lastToast());
        assertNull(shadowOf(anonymous).getNextStartedActivity());

        loginAs(1, "s_token_u1");
        // Activity 1 is already booked for user 1, so its sign-up button reads as signed up and is
        // disabled.
        SchoolExerciseDetailActivity booked = detail(1);
        assertEquals("已报名", text(booked, R.id.tv_baoming));
        assertFalse(booked.findViewById(R.id.tv_baoming).isEnabled());

        SchoolExerciseDetailActivity course = detail(3);
        course.findViewById(R.id.tv_baoming).performClick();
        Intent form = next(course, JoinExerciseActivity.class);
        JoinExerciseActivity join = start(JoinExerciseActivity.class, form);
        // Two forms are started from the same intent and given the same name and phone. The
        // ten-digit phone is refused locally, and the form stays open.
        JoinExerciseActivity again = start(JoinExerciseActivity.class, form);
        for (JoinExerciseActivity screen : List.of(join, again)) {
            ((TextView) screen.findViewById(R.id.et_username)).setText("王小麦");
            ((TextView) screen.findViewById(R.id.et_phone)).setText("1380000000");
        }
        join.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("请输入合法的手机号", lastToast());
        assertFalse(join.isFinishing());

        ((TextView) join.findViewById(R.id.et_phone)).setText("13800000001");
        // With an eleven-digit phone, the first form submits, finishes and opens the success page,
        // which shows the class name.
        join.findViewById(R.id.btn_submit).performClick();
        settle();
        assertTrue(join.isFinishing());
        JoinExerciseSuncessActivity done = start(JoinExerciseSuncessActivity.class, next(join, JoinExerciseSuncessActivity.class));
        assertEquals("香道学堂", text(done, R.id.tv_class));

        ((TextView) again.findViewById(R.id.et_phone)).setText("13800000001");
        // The second form then gets the server's already-signed-up answer and stays open, and a
        // fresh detail screen shows the booking.
        again.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("您已报名该活动", lastToast());
        assertFalse(again.isFinishing());
        assertEquals("已报名", text(detail(3), R.id.tv_baoming));

        done.findViewById(R.id.tv_share).performClick();
        // Share starts a chooser intent rather than a named screen.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(done).getNextStartedActivity().getAction());
        done.findViewById(R.id.tv_class).performClick();
        // The class link opens SchoolClassDetailActivity with the class id and name of the joined
        // activity.
        Intent school = next(done, SchoolClassDetailActivity.class);
        assertEquals(3, school.getIntExtra("school_class_id", 0));
        assertEquals("香道", school.getStringExtra("school_class_name"));
        // Reusing that intent with the join info copied from the form gives a success page for
        // testing the home link. That link starts MainActivity and finishes the page.
        JoinExerciseSuncessActivity doneAgain = start(JoinExerciseSuncessActivity.class, school.putExtra("join_Exercise_Info", form.getSerializableExtra("join_Exercise_Info")));
        doneAgain.findViewById(R.id.tv_main_home).performClick();
        next(doneAgain, MainActivity.class);
        assertTrue(doneAgain.isFinishing());
    }
}
