/*
 * Loads the category list for one category number and hands it to a view callback. loadCategories
 * builds the request and gives CategoryListApi a new ListCallback. On success ListCallback
 * forwards the list through deliverList; on failure or error it only logs and shows the message as
 * a toast. The view callback is set once in the constructor and may be null, in which case a
 * loaded list is dropped.
 */
package com.valberex.valberex.modules.classification.api;

import android.text.TextUtils;

import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.ResultCallback;
import com.valberex.valberex.modules.classification.m.ClassificationListRequest;
import com.valberex.valberex.modules.classification.m.ClassificationListResponse;
import com.valberex.valberex.modules.classification.view.ClassificationListCallback;
import com.valberex.valberex.util.log.Logger;
import com.valberex.valberex.util.log.LoggerFactory;
import com.valberex.valberex.widget.ToastUtil;

import java.util.ArrayList;

public class ClassificationListPresenter {
    private ClassificationListCallback mClassificationListCallback;
    /**
     * Uses the runtime class name, so a subclass would log under its own name; every log line here
     * starts with it.
     */
    private String logTag = ClassificationListPresenter.this.getClass().getName();
    public Logger logger = LoggerFactory.getLogger(LoggerFactory.LoggerKind.WH_LOGGER,
            Logger.AuthorType.ZhiQi, logTag);

    public ClassificationListPresenter(ClassificationListCallback mClassificationListCallback) {
        this.mClassificationListCallback = mClassificationListCallback;
    }

    public void loadCategories(int category,String tag) {
        ClassificationListRequest request = new ClassificationListRequest(category);

        // Returns before the reply arrives; the result comes back only through ListCallback.
        CategoryListApi.fetchCategoryList(request, new ListCallback(), tag);
    }


    /**
     * 发送列表数据到相应的View层
     *
     * @param data 分类
     */
    private void deliverList(ArrayList<ClassificationListResponse> data) {
        if (mClassificationListCallback != null) {
            mClassificationListCallback.onUpdate(data);
        }
    }


    /**
     * 具体发起请求的回调实现类
     */
    private class ListCallback implements ResultCallback<ArrayList<ClassificationListResponse>> {
        @Override
        public void onFailure(int errCode, String errMsg) {
            logger.logObject(logTag + " >> onFail");
            // A null or empty message shows no toast, so such a failure is visible only in the
            // log.
            if (!TextUtils.isEmpty(errMsg)) {
                ToastUtil.showToast(MyApplication.getInstance(), errMsg);
            }
        }

        @Override
        public void onError(int errCode, String errMsg) {
            logger.logObject(logTag + " >> onError");
            if (!TextUtils.isEmpty(errMsg)) {
                ToastUtil.showToast(MyApplication.getInstance(), errMsg);
            }
        }

        @Override
        public void onSuccess(ArrayList<ClassificationListResponse> data) {
            logger.logObject(logTag + " >> onSuncess");
            // data is never null here, because CategoryListApi turns a null payload into onError.
            deliverList(data);
        }
    }
}
