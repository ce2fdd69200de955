/*
 * Search screen that lists hot words as tappable tags and starts a keyword search. onCreate
 * creates a SearchKeysPresenter, binds the views, then asks the presenter for hot words. The
 * presenter calls back onResult, which rebuilds the tags. The start button and each tag both go
 * through search, which opens SearchListActivity with the word in the key_searchWord extra.
 */
package com.valberex.valberex.modules.search.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valberex.valberex.R;
import com.valberex.valberex.application.MyApplication;
import com.valberex.valberex.base.BaseActivity;
import com.valberex.valberex.modules.search.m.SearchKeysResponse;
import com.valberex.valberex.modules.search.request.SearchKeysPresenter;
import com.valberex.valberex.modules.search.v.SearchListActivity;
import com.valberex.valberex.widget.TagLayoutView;
import com.valberex.valberex.widget.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener ,SearchKeysListener<ArrayList<SearchKeysResponse>>{

    private TagLayoutView tagLayout;
    private EditText searchInput;
    private SearchKeysPresenter presenter;
    private Context context;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);

        setContentView (R.layout.activity_search);

        this.context = this;

        presenter = new SearchKeysPresenter();
        // initViews must run before loadKeys so that tagLayout is set when results come back;
        // showTags skips the update while it is still null.
        initViews ();
        try {
            loadKeys();
        }catch (Exception e){

        }



    }

    @Override
    protected void initViews () {
        findViewById(R.id.search_title_back).setOnClickListener(this);
        findViewById(R.id.search_title_start_tv).setOnClickListener(this);

        tagLayout = (TagLayoutView) findViewById(R.id.search_tags_viewgroup);
        searchInput =(EditText)findViewById(R.id.search_title_edit);
        tagLayout.setHorizontalSpacing(20.0f);
        tagLayout.setVerticalSpacing(20.0f);

    }

    @Override
    protected void loadKeys() {
        if(presenter != null){
            // The view is attached before the request is sent, because the presenter's success
            // callback calls it without a null check.
            presenter.setView(this);
            presenter.loadKeys();
        }
    }

    @Override
    protected void initData () {

    }



    @Override
    protected void onDestroy () {
        super.onDestroy ();
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        if (view.getId() == R.id.search_title_back) {
            finish();
        } else if (view.getId() == R.id.search_title_start_tv) {
            // Trimming turns whitespace-only input into an empty string, which search then
            // rejects.
            search(searchInput.getText().toString().trim());
        }
    }

    /** Opens the results for key; empty input is refused, as in SearchSchoolActivity. */
    private void search(String key) {
        if (TextUtils.isEmpty(key)) {
            ToastUtil.showToast(MyApplication.getInstance(), "搜索内容不能为空!");
        } else {
            // The word is passed to SearchListActivity as the key_searchWord extra.
            startActivity(new Intent(this, SearchListActivity.class).putExtra("key_searchWord", key));
        }
    }

    @Override
    public void onResult(ArrayList<SearchKeysResponse> result) {
        if(result != null){
            showTags(result);
        }
    }

    private void showTags(List<SearchKeysResponse> results){
        if(tagLayout != null){
            // Old tags are removed first, so a second result replaces the list rather than adding
            // to it.
            if(tagLayout.getChildCount() > 0){
                tagLayout.removeAllViews();
            }
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so each tag gets a 10 px margin on every side whatever the
            // screen density.
            params.setMargins(10, 10, 10, 10);
            for(SearchKeysResponse response : results){
                TextView textView = new TextView(context);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.commont_title_bg_btn);
                textView.setText(response.hs_word);
                textView.setPadding(10,5,10,5);
                tagLayout.addView(textView, params);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        // Each listener captures its own loop element, so a tag searches for the
                        // word it shows.
                        search(response.hs_word);
                    }
                });

            }
            // The layout is made visible even when the list is empty, which leaves it with no
            // tags.
            tagLayout.setVisibility(View.VISIBLE);

        }

    }
}
