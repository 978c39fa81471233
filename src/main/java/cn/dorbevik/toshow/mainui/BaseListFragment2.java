package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.os.Bundle;

import cn.dorbevik.toshow.config.SessionState;

public abstract class BaseListFragment2 extends BaseFragment {

    protected int userId;
    protected int pagePosition;
    protected FragmentInteractionListener listener;

    protected static final String USER_ID_KEY = "user_id";
    protected static final String PAGE_POSITION_KEY = "page_position";

    /**
     * The host must implement FragmentInteractionListener. If it does not, attach fails with a
     * ClassCastException naming the host.
     */
    @Override
    public void a(Context context) {
        super.a(context);
        try {
            listener = (FragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void c(Bundle savedInstanceState) {
        // Arguments are read before super.c so subclass setup there can already use userId and
        // pagePosition.
        if (E() != null) {
            userId = E().getInt(USER_ID_KEY);
            pagePosition = E().getInt(PAGE_POSITION_KEY);
        }
        super.c(savedInstanceState);
    }

    abstract void initViews();

    abstract void setupAdapter();

    public boolean isCurrentUser() {
        return userId == SessionState.userId;
    }

    /**
     * The listener is cleared on detach so the host activity is not kept alive by this fragment.
     */
    @Override
    public void z0() {
        super.z0();
        listener = null;
    }

    public interface FragmentInteractionListener {
        void onSetGrid2();

        void onSave();

        void onSubmit();

        void onSetGrid3();

        void onFirstLoad();
    }

}
