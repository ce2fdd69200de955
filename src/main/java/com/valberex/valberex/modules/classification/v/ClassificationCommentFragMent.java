package com.valberex.valberex.modules.classification.v;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valberex.valberex.R;
import com.valberex.valberex.modules.classification.adapter.ClassificationSecondAdapter;
import com.valberex.valberex.modules.classification.m.ClassificationListResponseSecond;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.List;

/**
 * Lists the second-level entries of one top-level category. Pulling down asks the listener to
 * reload, passing the index given to setmListener.
 */
public class ClassificationCommentFragMent extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private List<ClassificationListResponseSecond> mParam1;
    private PullToRefreshListView mPullToRefreshListView;
    private ClassificationSecondAdapter mAdapter;
    OnCategorySelectedListener mListener;
    int selecttype=0;
    private String parentid;
    public ClassificationCommentFragMent() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment ClassificationCommentFragMent.
     */
    public static ClassificationCommentFragMent newInstance(List<ClassificationListResponseSecond> param1) {
        ClassificationCommentFragMent fragment = new ClassificationCommentFragMent();
        Bundle args = new Bundle();
        // The cast needs a List implementation that is Serializable, such as ArrayList. Any other
        // List throws ClassCastException here.
        args.putSerializable(ARG_PARAM1, (Serializable) param1);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onStart() {
        super.onStart();
        // Rebuilt on every start, so the list is rebound from the arguments and parentid each time
        // the fragment becomes visible.
        mAdapter = new ClassificationSecondAdapter(getActivity());
        mPullToRefreshListView.setAdapter(mAdapter);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // setmListener values are not in the arguments. A fragment recreated by the system
                // has no listener, so pulling only ends the refresh.
                if (mListener != null) {
                    mListener.onCategorySelected(selecttype);
                } else {
                    mPullToRefreshListView.onRefreshComplete();
                }

            }
        });
        // parentid is null unless setmListener ran before this start.
        mAdapter.setItems(mParam1,parentid);
    }

    /**
     * Call before the fragment starts. index is reported back on refresh, and parentid
     * goes to the adapter in onStart.
     */
    public void setmListener(OnCategorySelectedListener l,int index,String parentid) {
        mListener = l;
        selecttype=index;
        this.parentid=parentid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = (List<ClassificationListResponseSecond>)getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_special_comment_frag_ment, container, false);
        // onStart depends on this field, which is set only once the view exists.
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.fragment_special_type_item_listview);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
