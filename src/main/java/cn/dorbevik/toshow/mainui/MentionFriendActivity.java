/*
 * Builds a plain list screen in code and fills it with the nicknames from one follow search for
 * the signed-in user. The tapped nickname is returned to the caller as the result, and the screen
 * closes. The adapter field is shared: the network callback fills it, and the click handler reads
 * from it by position.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.dorbevik.toshow.api.UserApi;
import cn.dorbevik.toshow.config.SessionState;
import cn.dorbevik.toshow.model.profile.UserSummary;
import cn.dorbevik.toshow.model.profile.UserSummaryListResponse;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;

/**
 * Lists the users the signed-in user follows; the one tapped goes back to the caller as "name_key".
 */
public class MentionFriendActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Holds only nicknames, so the row position is the only link back to a user; it is filled
     * asynchronously by the search callback.
     */
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        // Runs once per creation with an empty search string and the arguments 0 and 100. Nothing
        // asks for further results, so the list shows only what this one response holds.
        new UserApi().searchFollow(SessionState.userId, "", 0, 100, new ResponseHandler<UserSummaryListResponse>() {
            @Override
            protected void deliverResult(UserSummaryListResponse response) {
                for (UserSummary user : response.getUsers()) adapter.add(user.getNickname());
            }

            @Override
            protected void deliverError(ApiError error) {
                onError(error);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The nickname string itself is the result, and no user id goes back. Leaving with back
        // instead finishes without setResult, which Android reports to the caller as
        // RESULT_CANCELED.
        setResult(RESULT_OK, new Intent().putExtra("name_key", adapter.getItem(position)));
        finish();
    }
}
