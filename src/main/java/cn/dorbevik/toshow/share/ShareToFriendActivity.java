/*
 * Lets the user pick a friend to receive shared content. start puts the content id and message
 * type into the intent, and onCreate hands them to a SendMessageFragment placed in content_layout.
 * Each edit of the search box updates the tip and passes the query to that fragment.
 */
package cn.dorbevik.toshow.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.mainui.BaseActivity;
import cn.dorbevik.toshow.mainui.SendMessageFragment;

public class ShareToFriendActivity extends BaseActivity implements TextWatcher {
    @BindView(R.id.input)
    EditText search_et;
    SendMessageFragment friendListFragment;
    /**
     * start writes these keys, and onCreate reads the same literal keys back.
     */
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_MESSAGE_TYPE = "messageType";
    @BindView(R.id.tip)
    TextView tip;

    public static void start(Context context, String content, String messageType) {
        Intent starter = new Intent(context, ShareToFriendActivity.class);
        starter.putExtra(EXTRA_CONTENT, content);
        starter.putExtra(EXTRA_MESSAGE_TYPE, messageType);
        context.startActivity(starter);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Edits made before the fragment exists are ignored.
        if (friendListFragment != null) {
            // An empty query shows the recent-sessions tip; any text shows the friends tip.
            if (TextUtils.isEmpty(editable)) {
                tip.setText(R.string.recentlysession);
            } else {
                tip.setText(R.string.myfriend);
            }
            friendListFragment.sendMessage(search_et.getText().toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosefriend);
        ButterKnife.bind(this);
        search_et.addTextChangedListener(this);
        if (savedInstanceState == null) {
            // Only a fresh launch creates and adds the fragment. After a recreation the fragment
            // manager has already restored it, so it is looked up in content_layout instead, which
            // avoids adding a second copy.
            friendListFragment = SendMessageFragment.newInstance(getIntent().getStringExtra("content"), getIntent().getStringExtra("messageType"));
            getSupportFragmentManager().beginTransaction().add(R.id.content_layout, friendListFragment).commit();
        } else {
            friendListFragment = (SendMessageFragment) getSupportFragmentManager().findFragmentById(R.id.content_layout);
        }
    }


}
