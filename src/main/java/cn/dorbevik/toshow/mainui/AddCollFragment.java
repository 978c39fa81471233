/*
 * Lets the user build a list of collection tags for a work and hands that list back on exit. Each
 * tag is a TextView inserted into collection_fl ahead of its last two children, which are not
 * tags, and the collections list holds the same texts in the same order. Typed text becomes a tag
 * on a trailing space, Enter, the confirm button or a click on a hint row. Every text change also
 * requests hints, which come back through showCollections into the adapter. A delete press on
 * empty input first highlights the last tag and then removes the highlighted one, tracked by
 * selectedTagId. onCreate reads the list from the arguments before onCreateView runs setupViews,
 * which rebuilds the tag views from it.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.CollectionAdapter;
import cn.dorbevik.toshow.api.work.StringListResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.presenter.PhonePresenter;
import cn.dorbevik.toshow.api.WorkPublishApi;
import cn.dorbevik.toshow.util.CryptoUtils;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.StringListView;

/**
 * add collections to work
 */
public class AddCollFragment extends BaseFragment implements StringListView, TextWatcher, View.OnKeyListener {

    /**
     * Bundle key used by both newInstance and onCreate; the two must use the same string.
     */
    private static final String COLLECTIONS_KEY = "collections";

    @BindView(R.id.title)
    TextView title_tv;

    @BindView(R.id.right_text)
    TextView sure_tv;

    @BindView(R.id.workinfo_addcollection_et)
    EditText collection_et;

    @BindView(R.id.workinfo_addcollection_fl)
    FlowLayout collection_fl;

    @BindView(R.id.workinfo_addcollection_lv)
    ListView collection_lv;

    /**
     * Working list read from the arguments in onCreate. addTag appends to it and onDeleteKey
     * removes from it, so it stays in step with the tag views, and it is the object handed to the
     * listener on exit.
     */
    private ArrayList<String> collections;

    private PhonePresenter hintsPresenter;
    /**
     * Latest hint list from showCollections; it starts empty and each accepted response replaces
     * it rather than merging.
     */
    private ArrayList<String> results = new ArrayList<>();
    private CollectionAdapter adapter;

    /**
     * Id of the highlighted tag, or 0 for none; tag ids start at 1, so 0 never matches a real tag.
     */
    private int selectedTagId = 0;
    /**
     * Next id for a new tag view; it only grows, so an id is not reused after its tag is deleted.
     */
    private int nextTagId = 1;

    /**
     * Set through setListener; back, sure and the back key call it directly, so it must be set
     * before any of them can run.
     */
    private CollectionsListener listener;

    /**
     * 处理之前已经添加的标签
     */
    private void flushPendingTags() {
        // collections is null when no arguments were given, and then nothing is restored.
        if (collections != null) {
            // Copied because addTag appends to collections while the loop runs. Clearing the list
            // and re-adding each text through addTag rebuilds both the list and the views with the
            // same count, length and duplicate checks as typed input; for example, ["a", "a"]
            // comes back as ["a"] with a duplicate toast.
            ArrayList<String> tags = new ArrayList<>(collections);

            collections.clear();
            for (int i = 0; i < tags.size(); i++) {
                addTag(tags.get(i).trim());
            }
        }
    }

    private void setupViews() {
        // The adapter must exist before the first loadCollectionHints call so that showCollections
        // has somewhere to put results.
        adapter = new CollectionAdapter(getActivity());
        collection_lv.setAdapter(adapter);
        // null asks for hints with no filter text, the same request that afterTextChanged makes
        // for empty input.
        hintsPresenter.loadCollectionHints(null);

        flushPendingTags();

        // The input takes focus so key events reach onKey and the keyboard opened in onResume
        // types into it.
        collection_et.setFocusable(true);
        collection_et.setFocusableInTouchMode(true);
        collection_et.requestFocus();

        title_tv.setText(getString(R.string.addcollection));

        // right_text acts as the confirm button; the binding routes its clicks to sure.
        sure_tv.setVisibility(View.VISIBLE);
        sure_tv.setText(getString(R.string.sure));

        // Attached after the pending tags are restored. addTag calls setText(""), and that would
        // otherwise fire the text callbacks and extra loadCollectionHints requests.
        collection_et.addTextChangedListener(this);
        collection_et.setOnKeyListener(this);
    }

    /**
     * 按下删除键且输入框为空时：删除被选中的标签，没有选中时选中最后一个标签
     */
    private void onDeleteKey() {
        // Two presses on empty input: the first only highlights the last tag and the second
        // removes it.
        if (selectedTagId != 0) {
            // 当前有被选中的tag
            for (int i = 0; i < collection_fl.getChildCount() - 2; i++) {
                // Tags are matched by id rather than by position, and the list entry is removed by
                // its text, which finds the right entry because addTag rejects duplicates.
                if (selectedTagId == (int) collection_fl.getChildAt(i).getTag()) {
                    TextView tagView = (TextView) collection_fl.getChildAt(i);
                    collections.remove(tagView.getText().toString());
                    collection_fl.removeViewAt(i);
                    // With the id cleared, the next delete press on empty input highlights the new
                    // last tag.
                    selectedTagId = 0;
                }
            }
        } else {
            // 当前没有标签被选中
            // 因为edittext的原因，所以这里最后一个标签其实是倒数第三个
            if (collection_fl.getChildCount() != 2) {
                // A child count of 2 means only the two non-tag children remain. With 3 tags,
                // childCount is 5 and index 5 - 3 = 2 is the third tag.
                toggleTag(collection_fl.getChildAt(collection_fl.getChildCount() - 3));
            }
        }
    }

    /**
     * Passing the list through the arguments bundle lets onCreate read it again when the fragment is
     * recreated.
     */
    public static AddCollFragment newInstance(ArrayList<String> collections) {
        AddCollFragment fragment = new AddCollFragment();

        Bundle args = new Bundle();
        args.putStringArrayList(COLLECTIONS_KEY, collections);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * 改变标签选中状态
     * @param view textview
     */
    private void toggleTag(View view) {
        // There are three cases. If nothing is selected, only the clicked view turns gray. If
        // another tag is selected, every tag goes black and the clicked one gray. If the same tag
        // is clicked again, every tag goes black and the selection is cleared.
        if (selectedTagId == 0) {
            // 当前没有标签被选中
            // 选中view
            selectedTagId = (int) view.getTag();

            GradientDrawable selected = new GradientDrawable();
            selected.setCornerRadius(10);
            selected.setColor(Color.GRAY);
            // View.setBackground exists from API 16, and older releases use setBackgroundDrawable;
            // the same branch recurs wherever a tag background is set.
            if(Build.VERSION.SDK_INT >= 16) {
                view.setBackground(selected);
            } else {
                view.setBackgroundDrawable(selected);
            }
        } else {
            if (selectedTagId != (int) view.getTag()) {
                // 当前被选中的标签与现在点击的不一致
                // 选中点击view

                for (int i = 0; i < collection_fl.getChildCount() - 2; i++) {
                    // Every tag is reset, not just the old one, because the view holding the old
                    // id is not looked up.
                    GradientDrawable unselectedTag = new GradientDrawable();
                    unselectedTag.setCornerRadius(10);
                    unselectedTag.setColor(Color.BLACK);
                    if(Build.VERSION.SDK_INT >= 16) {
                        collection_fl.getChildAt(i).setBackground(unselectedTag);
                    } else {
                        collection_fl.getChildAt(i).setBackgroundDrawable(unselectedTag);
                    }
                }

                GradientDrawable selected = new GradientDrawable();
                selected.setCornerRadius(10);
                selected.setColor(Color.GRAY);
                if(Build.VERSION.SDK_INT >= 16) {
                    view.setBackground(selected);
                } else {
                    view.setBackgroundDrawable(selected);
                }
                selectedTagId = (int) view.getTag();
            } else {
                // 当前选中的标签与点击的一致
                for (int i = 0; i < collection_fl.getChildCount() - 2; i++) {
                    GradientDrawable unselectedTag = new GradientDrawable();
                    unselectedTag.setCornerRadius(10);
                    unselectedTag.setColor(Color.BLACK);
                    if(Build.VERSION.SDK_INT >= 16) {
                        collection_fl.getChildAt(i).setBackground(unselectedTag);
                    } else {
                        collection_fl.getChildAt(i).setBackgroundDrawable(unselectedTag);
                    }
                }

                selectedTagId = 0;
            }
        }
    }

    /**
     * Checks run in order: empty text, tag count, byte length, duplicate. Every path ends by
     * clearing the input, so the text is used up whether or not a tag is added.
     */
    private void addTag(String text) {
        if (TextUtils.isEmpty(text)) {
            collection_et.setText("");
            return;
        }

        // The two non-tag children are counted here, so the limit is six tags. With six tags
        // childCount is 8 and the text is refused; with five it is 7 and one more is added.
        if (collection_fl.getChildCount() > 7) {
            ToastUtils.showToast(getActivity(), getString(R.string.addcollection_limit));
            collection_et.setText("");
            return;
        }

        // Each recursive call drops one trailing character, trims again and reruns every check, so
        // the kept tag is the longest trimmed prefix within 14 bytes.
        if (CryptoUtils.getByteLength(text) > 14) {
            // 标签长度不可超过14，超过时逐个去掉末尾字符
            addTag(text.substring(0, text.length() - 1).trim());
            return;
        }

        // indexOf uses equals, so only an exact, case-sensitive match of the trimmed text counts
        // as a duplicate.
        if (collections.indexOf(text) != -1) {
            ToastUtils.showToast(getActivity(), getString(R.string.addcollection_warning));
            collection_et.setText("");
            return;
        }

        // The text joins the list before the view is built, and both go at the end, so list order
        // matches view order.
        collections.add(text);

        // 在collection_fl中添加标签
        TextView tag = new TextView(getActivity());
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(5, 5, 5, 0);
        tag.setLayoutParams(params);
        tag.setPadding(3, 1, 3, 1);
        tag.setText(text);
        // Clearing here re-enters onTextChanged with empty text, which adds nothing more, and
        // afterTextChanged then asks for unfiltered hints.
        collection_et.setText("");

        // 设置标签样式
        // 先以黑色为底背景
        GradientDrawable unselectedTag = new GradientDrawable();
        unselectedTag.setCornerRadius(10);
        unselectedTag.setColor(Color.BLACK);
        if(Build.VERSION.SDK_INT >= 16) {
            tag.setBackground(unselectedTag);
        } else {
            tag.setBackgroundDrawable(unselectedTag);
        }
        tag.setTextColor(Color.WHITE);
        // This id, stored as the view tag, is what toggleTag and onDeleteKey compare with
        // selectedTagId.
        tag.setTag(nextTagId);
        nextTagId++;

        tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                toggleTag(view);
            }
        });
        // Inserting at childCount - 2 keeps the two non-tag children last.
        collection_fl.addView(tag, collection_fl.getChildCount() - 2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_workinfo_collection, container, false);
        // Binding has to come before setupViews, which uses every bound view.
        ButterKnife.bind(this, v);

        setupViews();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        showKeyboard(collection_et);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hint requests are cancelled in onStop, while the presenter itself is released only in
        // onDestroy.
        hintsPresenter.cancelRequests();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getStringArrayList returns null when the key is absent, which leaves collections
            // null.
            collections = getArguments().getStringArrayList(COLLECTIONS_KEY);
        }
    }

    @Override
    void initPresenter() {
        WorkPublishApi api = new WorkPublishApi();
        // This fragment is passed to the presenter as its view.
        hintsPresenter = new PhonePresenter(this, api);
    }

    /**
     * The loading and error callbacks do nothing, so a failed hint request leaves the current
     * hints in place.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void showError(ApiError error) {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * The back button reports the tags already added; unlike sure, it drops any text still in the
     * input.
     */
    @OnClick(R.id.left_btn)
    void back() {
        hideKeyboard(collection_et);

        listener.onCollectionsChanged(collections);
        getFragmentManager().popBackStack();
    }

    protected void hideKeyboard(View view) {
        InputMethodManager inputMgr = (InputMethodManager) getActivity().getSystemService
                (Context.INPUT_METHOD_SERVICE);
        inputMgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    protected void showKeyboard(View view) {
        InputMethodManager inputMgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which back, sure and
        // the back key do through hideKeyboard.
        inputMgr.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * A tap on the tag area reopens the keyboard, while tag views handle their own clicks through
     * toggleTag.
     */
    @OnClick(R.id.workinfo_addcollection_fl)
    void focusEdittext() {
        showKeyboard(collection_et);
    }


    @OnItemClick(R.id.workinfo_addcollection_lv)
    void itemclick(AdapterView<?> parent, View view, int position, long id) {
        // Hint rows go through addTag, so the same limit, length and duplicate rules apply and the
        // input is cleared.
        addTag(adapter.getItem(position).trim());
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only the key-down of delete with empty input counts, and the press is not consumed
        // because the method still returns false.
        if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN && TextUtils.isEmpty(collection_et.getText())) {
            // 如果按下的是delete按钮，并且文本框已经没有任何东西，则处理标签删除
            onDeleteKey();
        }
        // Returning true consumes Enter so the EditText does not handle it. Focus is requested
        // again so further typing stays in the input.
        if(keyCode==KeyEvent.KEYCODE_ENTER&&keyEvent.getAction() == KeyEvent.ACTION_DOWN){
            addTag(collection_et.getText().toString().trim());
            collection_et.setFocusable(true);
            collection_et.setFocusableInTouchMode(true);
            collection_et.requestFocus();
            return true;
        }

        // Back is not consumed, so the normal back handling still runs after the tags are
        // reported.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            hideKeyboard(collection_et);
            listener.onCollectionsChanged(collections);
        }

        return false;
    }

    @Override
    public void showCollections(StringListResponse response) {
        // A negative status is ignored and the current hints stay on screen.
        if (response.getStatus() < 0) {
            return;
        }

        // getResults must return an ArrayList for this cast to succeed.
        results = (ArrayList<String>) response.getResults();
        adapter.setCollectionNames(results);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit clears the selection and paints every tag black, so the next delete press on
        // empty input highlights again rather than removing.
        for (int i = 0; i < collection_fl.getChildCount() - 2; i++) {
            GradientDrawable unselectedTag = new GradientDrawable();
            unselectedTag.setCornerRadius(10);
            unselectedTag.setColor(Color.BLACK);
            selectedTagId = 0; // 输入文本时一定是取消标签选择的
            if(Build.VERSION.SDK_INT >= 16) {
                collection_fl.getChildAt(i).setBackground(unselectedTag);
            } else {
                collection_fl.getChildAt(i).setBackgroundDrawable(unselectedTag);
            }
        }

        // Only a space at the end triggers a tag; a space inserted mid-text does not. Typing "cat
        // " adds "cat", and the clear inside addTag re-enters here with empty text and stops.
        if (s.length() > 0 && s.charAt(s.length() - 1) == ' ') {
            // 如果输入空格，则添加标签
            addTag(s.toString().trim());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each change, including the clear made by addTag, sends a fresh hint request.
        if (TextUtils.isEmpty(collection_et.getText())) {
            hintsPresenter.loadCollectionHints(null);
        } else {
            hintsPresenter.loadCollectionHints(collection_et.getText().toString());
        }
    }

    @OnClick(R.id.right_text)
    void sure() {
        // Text still in the input is added first, so confirming right after typing keeps it; with
        // an empty input this only clears.
        addTag(collection_et.getText().toString().trim());
        hideKeyboard(collection_et);

        listener.onCollectionsChanged(collections);
        getFragmentManager().popBackStack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // onStop always precedes onDestroy, so requests were already cancelled before the
        // presenter is released here.
        hintsPresenter.onDestroy();
    }

    public void setListener(CollectionsListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the fragment's collections list on back, confirm and the back key; the list is null
     * if no arguments were passed.
     */
    interface CollectionsListener {
        void onCollectionsChanged(ArrayList<String> collections);
    }
}
