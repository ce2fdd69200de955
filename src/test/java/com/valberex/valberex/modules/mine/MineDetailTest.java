/*
 * Tests of the profile screen. They edit the nickname, gender and district, save them to the
 * server and reload them, and they cover the nickname refusal, the save prompt on back, logout,
 * and the avatar pick-crop-upload path. The detail field holds the screen under test; open sets
 * it, and the helpers read it, so open must run before them. A child screen is started for real
 * from the intent the profile screen asked for, and returnFrom then hands its result back.
 */
package com.valberex.valberex.modules.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valberex.valberex.AppTestBase;
import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.event.SuccessResult;
import com.valberex.valberex.modules.login.LoginTest;
import com.valberex.valberex.modules.main.MainActivity;
import com.valberex.valberex.modules.mine.v.DistrictActivity;
import com.valberex.valberex.modules.mine.v.MineDetailActivity;
import com.valberex.valberex.modules.mine.v.MineDetailEditActivity;
import com.valberex.valberex.prefs.PrefsUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineDetailTest extends AppTestBase {

    /**
     * Set only by open; it is replaced each time a test reopens the screen.
     */
    private MineDetailActivity detail;

    private String shown(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /**
     * Every call creates a new activity, which loads the profile from the server again. This is
     * how the tests check that changes were saved.
     */
    private MineDetailActivity open() {
        detail = start(MineDetailActivity.class, new Intent());
        return detail;
    }

    /** Hands the screen the result of the screen it started, as the system does when that one closes. */
    private void returnFrom(Activity child) {
        // Takes the request for a result (not just peeks at it), so the next request is the next
        // one in the queue and the request code matches when receiveResult looks it up. The child
        // must have set its result before this runs.
        Intent asked = shadowOf(detail).getNextStartedActivityForResult().intent;
        shadowOf(detail).receiveResult(asked, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle();
    }

    private static void chooseItem(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The option lists are support-library AlertDialogs; the item is clicked with its position
        // as the id.
        ListView list = ((android.support.v7.app.AlertDialog) dialog).getListView();
        list.performItemClick(list.getChildAt(position), position, position);
        settle();
    }

    @Test
    public void profileEditsAreSavedOnTheServer() {
        loginAs(1, "s_token_u1");
        open();
        assertEquals("小麦", shown(R.id.txt_user_nickname));
        assertEquals("女", shown(R.id.txt_gender));
        assertEquals("浙江 杭州", shown(R.id.txt_district));
        // The save icon stays hidden until something has changed.
        assertEquals(View.GONE, detail.findViewById(R.id.imgV_title_save).getVisibility());

        detail.findViewById(R.id.rel_user_nickname).performClick();
        // Only peeked, so returnFrom can still take this request after the editor closes.
        Intent edit = shadowOf(detail).peekNextStartedActivityForResult().intent;
        assertEquals("小麦", edit.getStringExtra("editValue"));
        MineDetailEditActivity editor = start(MineDetailEditActivity.class, edit);
        ((EditText) editor.findViewById(R.id.edit_user_info_nickname)).setText(" 新麦 ");
        // Back in the editor returns the new value as the result instead of discarding it.
        editor.findViewById(R.id.imgV_title_back).performClick();
        returnFrom(editor);
        assertEquals("新麦", shown(R.id.txt_user_nickname));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imgV_title_save).getVisibility());

        detail.findViewById(R.id.rel_user_gender).performClick();
        settle();
        // Item 1 of the gender list is 男, as the next assertion shows.
        chooseItem(1);
        assertEquals("男", shown(R.id.txt_gender));

        detail.findViewById(R.id.rel_user_district).performClick();
        DistrictActivity district = start(DistrictActivity.class, shadowOf(detail).peekNextStartedActivityForResult().intent);
        ListView provinces = (ListView) district.findViewById(R.id.list_province);
        // Province 4, then its first city, gives 四川 成都.
        provinces.performItemClick(provinces.getChildAt(4), 4, 4);
        settle();
        ListView cities = (ListView) district.findViewById(R.id.list_city);
        cities.performItemClick(cities.getChildAt(0), 0, 0);
        returnFrom(district);
        assertEquals("四川 成都", shown(R.id.txt_district));

        detail.findViewById(R.id.imgV_title_save).performClick();
        toastIs("保存成功");
        assertEquals(View.GONE, detail.findViewById(R.id.imgV_title_save).getVisibility());
        // Reopening reads the saved values back from the server, so all three edits must have
        // reached it.
        open();
        assertEquals("新麦|男|四川 成都", shown(R.id.txt_user_nickname) + "|" + shown(R.id.txt_gender) + "|" + shown(R.id.txt_district));
    }

    @Test
    public void emptyNicknameIsRefusedAndBackAsksToSave() {
        loginAs(1, "s_token_u1");
        // Starts the editor directly with the nickname action and the old value, as the profile
        // screen would.
        MineDetailEditActivity editor = start(MineDetailEditActivity.class,
                new Intent().putExtra("action", MineDetailActivity.editNicknameAction).putExtra("editValue", "小麦"));
        ((EditText) editor.findViewById(R.id.edit_user_info_nickname)).setText("  ");
        editor.findViewById(R.id.imgV_title_back).performClick();
        settle();
        toastIs("昵称不能为空");
        // A blank nickname keeps the editor open.
        assertTrue(!editor.isFinishing());

        open().findViewById(R.id.rel_user_gender).performClick();
        settle();
        chooseItem(1);
        detail.findViewById(R.id.imgV_title_back).performClick();
        // An unsaved change makes back ask first instead of closing.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(!detail.isFinishing());
        // The negative button leaves without saving, and the screen closes.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void logoutClearsTheSession() {
        loginAs(1, "s_token_u1");
        open();
        // The subscriber is registered only around the click, so the only value it records comes
        // from this logout.
        LoginTest.Events events = new LoginTest.Events();
        EventBus.getDefault().register(events);
        detail.findViewById(R.id.btn_quit).performClick();
        EventBus.getDefault().unregister(events);
        assertEquals(SuccessResult.successCode, events.value);
        assertTrue(detail.isFinishing());
        // Logout removes the stored user id and empties the id in the application.
        assertNull(PrefsUtil.getString("is_user_id"));
        assertEquals("", MyApplication.getInstance().userId);

        MainActivity main = start(MainActivity.class, new Intent());
        ((FragmentTabHost) main.findViewById(R.id.main_tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
        settle();
        // The mine tab (index 3) then shows the logged-out header and hides the setting row.
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_head_no_login_tv).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mine_main_setting_rl).getVisibility());

        // With unsaved edits, "save" in the logout dialog saves them and logs out.
        loginAs(1, "s_token_u1");
        open().findViewById(R.id.rel_user_gender).performClick();
        settle();
        chooseItem(1);
        detail.findViewById(R.id.btn_quit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toastIs("保存成功");
        assertTrue(detail.isFinishing());
        assertNull(PrefsUtil.getString("is_user_id"));
        loginAs(1, "s_token_u1");
        open();
        assertEquals("男", shown(R.id.txt_gender));
    }

    /**
     * Writes a JPEG of width by 300 pixels. A width of 400 gives the non-square picture that was
     * picked, and a width of 300 gives the square crop.
     */
    private static void writePicture(File file, int width) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void aPickedPictureIsCroppedAndUploadedAsTheAvatar() throws IOException {
        loginAs(1, "s_token_u1");
        open();
        // A cancelled photo starts no crop.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        detail.findViewById(R.id.rel_user_photo).performClick();
        settle();
        chooseItem(0);
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // Answering item 0's request with a cancel leaves no further request, so no crop was asked
        // for.
        assertNull(shadowOf(detail).getNextStartedActivityForResult());

        detail.findViewById(R.id.rel_user_photo).performClick();
        settle();
        chooseItem(1);
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        // Item 1 picks an existing picture.
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File picture = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
        writePicture(picture, 400);
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop is told to write into the picked file itself, so the file it leaves is what
        // gets uploaded.
        assertEquals(Uri.fromFile(picture), crop.getParcelableExtra("output"));
        // A cancelled crop uploads nothing.
        shadowOf(detail).receiveResult(crop, Activity.RESULT_CANCELED, null);
        // No progress dialog appears, so no upload was started.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // The cropper writes its 300x300 result over the picture it was given.
        writePicture(picture, 300);
        shadowOf(detail).receiveResult(crop, Activity.RESULT_OK, new Intent());
        toastIs("图片保存成功");
        String avatar = PrefsUtil.getString("is_user_head");
        // The stored avatar is a URL on the local test server, which names each upload with a
        // number.
        assertTrue(avatar, avatar.matches("http://127.0.0.1:\\d+/upload/avatar\\d+\\.jpg"));
        open();
        // Reopening the profile keeps that same avatar URL.
        assertEquals(avatar, PrefsUtil.getString("is_user_head"));
    }
}
