/*
 * Base for fragments that report API errors. onCreate first lets the subclass build its presenter
 * through initPresenter, then creates the ErrorHandler that onError forwards to, tied to the host
 * activity.
 */
package cn.dorbevik.toshow.mainui;

import android.content.ComponentCallbacks2;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.dorbevik.toshow.ErrorHandler;
import cn.dorbevik.toshow.listener.ErrorListener;
import cn.dorbevik.toshow.network.ApiError;

abstract public class BaseFragment extends Fragment implements ErrorListener, ComponentCallbacks2
{
    private ErrorHandler presenter;

    abstract void initPresenter();

    @Override
    public void onError(ApiError apiError)
    {
        presenter.handleError(apiError);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Subclass presenters exist from here on, before onCreateView and onActivityCreated run.
        initPresenter();
        presenter = new ErrorHandler(getActivity());
    }

    @Override
    public void onTrimMemory(int level)
    {
        com.bumptech.glide.Glide.get(getContext()).clearMemory();
        System.gc();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        com.bumptech.glide.Glide.get(getContext()).clearMemory();
    }
}
