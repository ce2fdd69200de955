/*
 * Tests QQLoginManager against a Tencent class whose next login answer can be set. With no answer
 * set, the client is reported unavailable; with one, the manager stores the auth info and reports
 * stages to the caller's Handler. Recorder collects the what codes it receives, so the order of
 * stages can be compared as a list, and WeiboTest reuses it.
 */
package com.valberex.valberex.modules.libqq;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.tauth.Tencent;
import com.valberex.valberex.AppTestBase;
import com.valberex.valberex.modules.demo.v.DemoActivity;
import com.valberex.valberex.modules.libqq.auth.QQLoginManager;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class QQLoginManagerTest extends AppTestBase {

    /**
     * Public and static so that other test classes can create one without an enclosing instance.
     */
    public static class Recorder extends Handler {
        public final List<Integer> codes = new ArrayList<>();

        public Recorder() {
            // Bound to the main looper, so messages arrive only when that looper runs; this is why
            // each login is followed by settle before the codes are read.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            codes.add(msg.what);
        }
    }

    @Test
    public void loginReportsTheAnswerThenTheUserInfoStage() throws Exception {
        DemoActivity activity = start(DemoActivity.class, new Intent());
        Recorder handler = new Recorder();
        QQLoginManager refused = new QQLoginManager();
        refused.login(activity, handler);
        settle();
        toastIs("QQ客户端在此不可用");
        // With no answer set, the login leaves no auth info.
        assertNull(refused.getAuthInfo());

        Tencent.setNextLoginResult(new JSONObject("{\"openid\":\"OPEN1\",\"access_token\":\"T1\",\"expires_in\":\"7776000\"}"));
        QQLoginManager manager = new QQLoginManager();
        manager.login(activity, handler);
        settle();
        assertEquals("OPEN1", manager.getAuthInfo().openid);
        // 501: signed in; 503: the user-info service answered with an error.
        assertEquals("[501, 503]", handler.codes.toString());
        // The user-info stage failed, so no user info is kept.
        assertNull(manager.getUserInfo());

        // A second login from another screen reports to that screen's handler.
        DemoActivity second = start(DemoActivity.class, new Intent());
        Recorder secondHandler = new Recorder();
        Tencent.setNextLoginResult(new JSONObject("{\"openid\":\"OPEN2\",\"access_token\":\"T2\",\"expires_in\":\"7776000\"}"));
        // The same manager signs in again with a new answer, and its stored auth info is replaced
        // by the new openid.
        manager.login(second, secondHandler);
        settle();
        assertEquals("OPEN2", manager.getAuthInfo().openid);
        assertEquals("[501, 503]", secondHandler.codes.toString());
    }
}
