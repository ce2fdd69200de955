/*
 * Tests sign-in through WeiboLoginManager using an SsoHandler whose next result can be set. The
 * cases are no client, an answer without a token, a full answer whose user-info call fails, and
 * revocation. A separate test checks that a share result reaches ProductDetailActivity through a
 * new intent.
 */
package com.valberex.valberex.modules.libsina;

import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.valberex.valberex.AppTestBase;
import com.valberex.valberex.R;
import com.valberex.valberex.modules.demo.v.DemoActivity;
import com.valberex.valberex.modules.libqq.QQLoginManagerTest;
import com.valberex.valberex.modules.libsina.auth.WeiboLoginManager;
import com.valberex.valberex.modules.product.view.ProductDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class WeiboTest extends AppTestBase {

    /**
     * Builds an authorization answer with a fixed uid, expiry and code. A null token makes an
     * answer the manager reports as failed, and its toast includes the code.
     */
    private static Bundle answer(String token) {
        Bundle values = new Bundle();
        values.putString("uid", "5001");
        values.putString("access_token", token);
        values.putString("expires_in", "3600");
        values.putString("code", "C9");
        return values;
    }

    @Test
    public void loginReportsTheAnswerThenTheUserInfoStageAndRevokes() {
        DemoActivity activity = start(DemoActivity.class, new Intent());
        QQLoginManagerTest.Recorder handler = new QQLoginManagerTest.Recorder();
        WeiboLoginManager manager = new WeiboLoginManager();
        manager.authorize(activity, handler);
        settle();
        toastIs("Auth exception : 微博客户端在此不可用");

        SsoHandler.setNextAuthResult(answer(null));
        manager.authorize(activity, handler);
        settle();
        toastIs(activity.getString(R.string.sina_toast_auth_failed) + "\nObtained the code: C9");

        SsoHandler.setNextAuthResult(answer("T1"));
        manager.authorize(activity, handler);
        settle();
        // 601: signed in; 603: the user-info service answered with an error.
        assertEquals("[601, 603]", handler.codes.toString());
        toastIs("error: 微博网络服务在此不可用: https://api.weibo.com/2/users/show.json");
        assertNull(manager.getUser());
        // Revoking after the failed user-info stage posts no further codes to the handler.
        manager.revokeAuthorization();
        settle();
        assertEquals("[601, 603]", handler.codes.toString());
    }

    @Test
    public void aShareResultReachesTheScreenThroughTheRegisteredShareApi() {
        // newIntent delivers an error code and message to the product screen after it is set up,
        // and the resulting toast ends with that message.
        Robolectric.buildActivity(ProductDetailActivity.class, new Intent().putExtra("productid", "1")).setup()
                .newIntent(new Intent().putExtra("errCode", 2).putExtra("errMsg", "网络错误"));
        settle();
        toastIs("2131165512Error Message: 网络错误");
    }
}
