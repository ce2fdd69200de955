/*
 * Runs ActivityListFetcher.fetch with one shared callback that stores whatever arrives, then idles
 * until something is stored. A list means success, "failure <code>" means onFailure and any other
 * text is onError's message. The second test stops the server before fetching.
 */
package com.valberex.valberex.net;

import com.valberex.valberex.AppTestBase;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.home.data.ActivityListFetcher;
import com.valberex.valberex.modules.home.m.ActivityListRequest;
import com.valberex.valberex.modules.home.m.ActivityListResponse;

import org.junit.Test;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/** A GsonRequest goes through RequestManager to the server the setting names and comes back typed. */
public class RequestManagerTest extends AppTestBase {

    /**
     * Null means no callback has run yet, which is what idleUntil waits on.
     */
    private final AtomicReference<Object> result = new AtomicReference<Object>();

    private final ResultCallback<ArrayList<ActivityListResponse>> callback = new ResultCallback<ArrayList<ActivityListResponse>>() {
        @Override
        public void onSuccess(ArrayList<ActivityListResponse> list) {
            result.set(list);
        }

        @Override
        public void onFailure(int statusCode, String msg) {
            // A String is stored, so an unexpected failure makes the list cast in the first test
            // throw ClassCastException.
            result.set("failure " + statusCode);
        }

        @Override
        public void onError(int statusCode, String msg) {
            result.set(msg);
        }
    };

    @Test
    public void fetchReachesTheConfiguredServerAndParsesTheTypedReply() {
        ActivityListFetcher.fetch(new ActivityListRequest(), callback, "test");
        idleUntil(() -> result.get() != null);

        @SuppressWarnings("unchecked")
        ArrayList<ActivityListResponse> banners = (ArrayList<ActivityListResponse>) result.get();
        assertEquals(6, banners.size());
        assertEquals("紫砂壶入门指南", banners.get(0).title);
        // The expected address is built from the running server's base URL, so it follows wherever
        // the server is.
        assertEquals(server.baseUrl() + "/img/t1.png", banners.get(0).title_pic);
    }

    @Test
    public void anUnreachableServerGivesTheHttpErrorText() {
        server.stop();
        ActivityListFetcher.fetch(new ActivityListRequest(), callback, "test");
        idleUntil(() -> result.get() != null);

        assertEquals(MyApplication.getInstance().getString(com.valberex.valberex.R.string.http_error), result.get());
    }
}
