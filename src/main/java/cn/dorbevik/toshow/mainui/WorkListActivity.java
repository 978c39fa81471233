/*
 * Hosts one of three list fragments under a title bar: a work's comments, a work's likers, or a
 * user's favourite works. A list-type extra picks which one. The static starters pack the type, a
 * single id and an ownership flag into the intent. onCreate reads them back to set the title and
 * build the fragment.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.dorbevik.toshow.R;

/**
 * A work's comments or likers (the work page's counts open them), or a user's favourite works
 * (the profile's likes open them), under a title bar.
 */
public class WorkListActivity extends TitleActivity {
    private static final String EXTRA_LIST = "list";
    private static final String EXTRA_ID = "id";
    private static final String EXTRA_MINE = "mine";
    /**
     * List types stored under EXTRA_LIST. An unknown or missing value falls into the comments
     * branch.
     */
    private static final int COMMENTS = 0;
    private static final int LIKES = 1;
    private static final int FAVOURITES = 2;

    /**
     * isMyWork only matters for comments; the other starters always pass false.
     */
    public static void startComments(Context context, int workId, boolean isMyWork) {
        start(context, COMMENTS, workId, isMyWork);
    }

    public static void startLikes(Context context, int workId) {
        start(context, LIKES, workId, false);
    }

    public static void startFavourites(Context context, int userId) {
        start(context, FAVOURITES, userId, false);
    }

    private static void start(Context context, int list, int id, boolean mine) {
        Intent intent = new Intent(context, WorkListActivity.class);
        intent.putExtra(EXTRA_LIST, list);
        // The id is a work id for comments and likes, but a user id for favourites.
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_MINE, mine);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int id = getIntent().getIntExtra(EXTRA_ID, 0);
        Fragment fragment;
        // For example, startFavourites(context, 42) stores list 2 and id 42, so this switch sets
        // the favourite title and builds FavouriteFragment for user 42.
        switch (getIntent().getIntExtra(EXTRA_LIST, COMMENTS)) {
            case LIKES:
                setTitle(R.string.like);
                fragment = LikesFragment.newInstance(id);
                break;
            case FAVOURITES:
                setTitle(R.string.favourite_work);
                fragment = FavouriteFragment.newInstance(id);
                break;
            default:
                setTitle(R.string.comment);
                fragment = CommentsFragment.newInstance(id, getIntent().getBooleanExtra(EXTRA_MINE, false));
                break;
        }
        // A recreated screen gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            // The fragment goes into R.id.content_layout, since this screen's createContentView
            // returns no view of its own.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, fragment).commit();
        }
    }

    @Override
    void onLeftClick() {
        // The title bar's left button just closes the screen.
        finish();
    }

    @Override
    View createContentView() {
        return null;
    }
}
