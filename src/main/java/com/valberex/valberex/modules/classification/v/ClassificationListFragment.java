/*
 * Categories load through ClassificationListPresenter. onUpdate keys each top-level entry by its
 * list position in two maps: fragmentDataMap holds its entries and parentMap its category id. It
 * then fills the title adapter and, after the next layout, opens the right pane for selectindex. A
 * title click calls openFragment for that position, which refills the shared fragmentdatalist and
 * replaces the content pane. The child fragment gets mFragmentListener, whose callback reloads all
 * categories and moves selectindex, so a refresh lands on the same title again.
 */
package com.valberex.valberex.modules.classification.v;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.valberex.valberex.R;
import com.valberex.valberex.modules.classification.adapter.ClassificationTextAdapter;
import com.valberex.valberex.modules.classification.api.ClassificationListPresenter;
import com.valberex.valberex.modules.classification.m.ClassificationListResponse;
import com.valberex.valberex.modules.classification.m.ClassificationListResponseSecond;
import com.valberex.valberex.modules.classification.view.ClassificationListCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Two panes: the left list holds top-level category titles, and the right pane holds a
 * ClassificationCommentFragMent for the selected one. Data arrives through onUpdate.
 */
public class ClassificationListFragment extends Fragment implements View.OnClickListener,ClassificationListCallback{
    private static final String TAG = "ClassificationListActivity";
    /**
     * Fixed at 1 here and sent with every loadCategories call.
     */
    private int category_id=1;
    private ClassificationListPresenter mPresenter;
    private FrameLayout contentLayout;
    /*左边的listview*/
    ListView titleListView;
    ClassificationTextAdapter mTitleAdapter;
    /**
     * openFragment clears and refills this one list and then passes it to newInstance. onUpdate
     * replaces it with a new list.
     */
    private List<ClassificationListResponseSecond> fragmentdatalist;
    /**
     * Set by openFragment to the opened position; no shown code reads it except the getter.
     */
    private int fragmentindex;
    /**
     * Title position reopened after each onUpdate. It starts at 0, which matches the highlight set
     * in findViews.
     */
    int selectindex=0;
    public List<ClassificationListResponseSecond> getFragmentdatalist() {
        return fragmentdatalist;
    }

    public void setFragmentdatalist(List<ClassificationListResponseSecond> fragmentdatalist) {
        this.fragmentdatalist = fragmentdatalist;
    }

    public int getFragmentindex() {
        return fragmentindex;
    }

    public void setFragmentindex(int index) {
        this.fragmentindex = index;
    }

    private OnCategorySelectedListener mFragmentListener;

    /*一级目录对应的数据集合*/
    Map<Integer,List<ClassificationListResponseSecond>> fragmentDataMap =new HashMap<>();
    /*一级目录对应的id*/
    private Map<Integer,String> parentMap=new HashMap<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets this fragment as its callback, and results come back through
        // onUpdate.
        mPresenter = new ClassificationListPresenter(this);
        // Pull-to-refresh reloads everything and remembers the index. selectindex is read only in
        // the layout listener added by onUpdate, which fires on a later layout pass.
        mFragmentListener=new OnCategorySelectedListener() {
            @Override
            public void onCategorySelected(int type) {
                initData();
                selectindex = type;
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_type, container, false);
        // Must run before initData, because onUpdate writes to mTitleAdapter and titleListView,
        // which are set here.
        findViews(view);
        // Any exception from starting the load is swallowed and the view is still returned.
        try {
            initData();
        }catch (Exception e){
            //日后再处理
        }
        return view;
    }

    protected void findViews(View v) {
        titleListView = (ListView) v.findViewById(R.id.fragment_type_title);
        contentLayout = (FrameLayout) v.findViewById(R.id.fragment_type_content);
        mTitleAdapter = new ClassificationTextAdapter(getActivity());
        titleListView.setAdapter(mTitleAdapter);
        titleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the pane before moving the highlight, so if the open throws, the highlight
                // stays where it was.
                openFragment(position);
                mTitleAdapter.setSelectedIndex(position);

            }
        });
        // Highlights the first title before any data arrives.
        mTitleAdapter.setSelectedIndex(0);
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public ClassificationListFragment() {
    }
    @Override
    public void onClick(View v) {
    }

    public void openFragment(int position) {
        setFragmentindex(position);
        // Only valid after onUpdate: fragmentdatalist is created there. position must be a key it
        // filled, else get returns null and addAll throws NullPointerException.
        fragmentdatalist.clear();
        fragmentdatalist.addAll(fragmentDataMap.get(position));
        setFragmentdatalist(fragmentdatalist);
        // Receives the same list object that the next openFragment call clears and refills.
        ClassificationCommentFragMent fragment = ClassificationCommentFragMent.newInstance(fragmentdatalist);
        // Entries and parent id are both looked up by the same title position.
        fragment.setmListener(mFragmentListener,position,parentMap.get(position));
        // Uses the manager this fragment belongs to. The target container is inside this
        // fragment's own view.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_type_content, fragment);
        // commit is applied asynchronously. It throws IllegalStateException if called after the
        // host saved its state.
        transaction.commit();
    }

    /**
     * Asynchronous; the categories arrive later through onUpdate. The string argument is passed as
     * given.
     */
    protected void initData() {
        mPresenter.loadCategories(category_id,"ClassificationListActivity");
    }

    @Override
    public void onUpdate(ArrayList<ClassificationListResponse> parentTypes) {
        List<String> mtypes = new ArrayList();
        // Both maps are cleared so that no position survives from a longer earlier reply. For
        // example, after 5 titles and then 3, keys 3 and 4 are gone.
        parentMap.clear();
        fragmentDataMap.clear();
        //数据融合
        fragmentdatalist=new ArrayList<ClassificationListResponseSecond>();
        // The title order and both map keys are the reply's positions: a reply [A, B] gives titles
        // A, B under keys 0 and 1.
        for(int i=0;i<parentTypes.size();i++){
            ClassificationListResponse result=parentTypes.get(i);
            mtypes.add(result.category_name);
            fragmentDataMap.put(i,result.att_notes);
            parentMap.put(i,result.category_id);
        }
        mTitleAdapter.setNames(mtypes);
        // Opening waits for the next layout pass after the titles are set. The listener then
        // removes itself, so it runs once per update.
        titleListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // An empty response leaves the content pane as it was.
                if(!fragmentDataMap.isEmpty()){
                    openFragment(selectindex);
                }
                titleListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }
}
