/*
 * Base for list fragments that belong to one user's page. It reads a user id and page position
 * from its arguments and binds to a FragmentInteractionListener on its host for as long as it is
 * attached. Presenter creation, reloading, paging and the empty/loaded callbacks are left to
 * subclasses, and isOwnProfile compares the page's user with the signed-in session user.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.os.Bundle;

import cn.dorbevik.toshow.config.SessionState;

public abstract class BaseListFragment2 extends BaseFragment {

    /**
     * Stays 0 when the fragment has no arguments or the key is absent, because getInt defaults to
     * 0.
     */
    protected int userId;
    protected int pagePosition;
    protected FragmentInteractionListener listener;

    protected static final String USER_ID_KEY = "user_id";
    protected static final String PAGE_POSITION_KEY = "page_position";

    /**
     * The host (the parent fragment, else the activity) must implement FragmentInteractionListener.
     * If it does not, attach fails with a ClassCastException naming the host.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The parent fragment is tested with instanceof before the cast, so only the activity
            // fallback can throw here.
            listener = (FragmentInteractionListener) (getParentFragment() instanceof FragmentInteractionListener ? getParentFragment() : context);
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate so subclass setup there can already use userId and
        // pagePosition.
        if (getArguments() != null) {
            userId = getArguments().getInt(USER_ID_KEY);
            pagePosition = getArguments().getInt(PAGE_POSITION_KEY);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Presenter setup is handed to the subclass hook createPresenter.
     */
    @Override
    void initPresenter() {
        createPresenter();
    }

    abstract void createPresenter();

    abstract void reloadData();

    abstract void loadMore();

    public abstract void onDataEmpty();

    public abstract void onDataLoaded();

    /**
     * True only when this page's userId equals the session's user id; with no arguments userId is
     * 0, so it is true then only if SessionState.userId is also 0.
     */
    public boolean isOwnProfile() {
        return userId == SessionState.userId;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment holds no reference to its former host.
        listener = null;
    }

    /**
     * Callbacks a host receives when a topic, work, collection or moment is deleted or a
     * collection is created.
     */
    public interface FragmentInteractionListener {
        void onTopicDeleted();

        void onCollectionCreated();

        void onWorkDeleted();

        void onCollectionDeleted();

        void onMomentDeleted();
    }

}
