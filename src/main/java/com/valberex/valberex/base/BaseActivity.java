/*
 * Every hook except initData has an empty default, so a subclass overrides and calls only the ones
 * it uses; initData is abstract and must be implemented, even if empty.
 */
package com.valberex.valberex.base;

import android.app.Activity;

/**
 * Common base of the app's screens. Subclasses override the hooks they need and call them
 * themselves from onCreate, in the order the screen requires.
 */
public abstract class BaseActivity extends Activity {

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initListener() {
    }

    protected void initEvent() {
    }

    protected void initOther() {
    }

    protected void loadKeys() {
    }

    protected abstract void initData();
}
