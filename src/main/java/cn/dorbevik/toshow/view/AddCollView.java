/*
 * Compound view for choosing collections: initViews inflates its layout, binds the child views
 * with ButterKnife, sets the title and confirm texts, and attaches a CollectionAdapter to the
 * list, which setCollections fills later. Neither constructor inflates anything, so initViews must
 * run once before setCollections or any use of the bound fields. Helpers show or hide the soft
 * keyboard for a given view.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.CollectionAdapter;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;

public class AddCollView extends LinearLayout implements AdapterView.OnItemClickListener {

    @BindView(R.id.title) TextView title_tv;
    @BindView(R.id.right_text) TextView sure_tv;
    @BindView(R.id.left_btn) TextView back_tv;
    @BindView(R.id.workinfo_addcollection_et) EditText collection_et;
    @BindView(R.id.workinfo_addcollection_fl) FlowLayout collection_fl;
    @BindView(R.id.workinfo_addcollection_lv) ListView collection_lv;

    private CollectionAdapter collectionAdapter;

    public AddCollView(Context context) {
        super(context);
    }

    public AddCollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Forwards to the adapter created in initViews, so it only works after that call.
     */
    public void setCollections(ArrayList<String> collections) {
        collectionAdapter.setCollectionNames(collections);
    }
    public void initViews() {
        // Inflates into this view itself; calling initViews a second time would add a second copy
        // of the layout.
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_workinfo_collection,this,true);

        // Must follow the inflate, because binding looks the ids up among this view's children.
        ButterKnife.bind(this);

        // 设置显示
        title_tv.setText(getContext().getString(R.string.addcollection));
        sure_tv.setText(getContext().getString(R.string.sure));

        collectionAdapter = new CollectionAdapter(getContext());
        collection_lv.setAdapter(collectionAdapter);
        // 点击事件
        collection_lv.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    protected void hideKeyboard(View view) {
        // Hides the keyboard for the window that the given view belongs to, found through its
        // window token.
        InputMethodManager imm = (InputMethodManager)getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    protected void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, for example through
        // hideKeyboard.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);

    }
}
