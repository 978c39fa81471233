/*
 * Asks ShareApi for raw text for the given content and passes either the text or the error string
 * to a TextView while one is attached. release detaches the view, after which results are dropped.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.api.ShareApi;
import cn.dorbevik.toshow.listener.TextView;
import cn.dorbevik.toshow.network.Callback;

public class TextPresenter {

    private TextView view;

    private ShareApi repository;

    public TextPresenter(TextView view, ShareApi repository) {
        this.view = view;
        this.repository = repository;
    }

    public void loadText(String content) {
        repository.requestRaw(content, new Callback<String>() {
            @Override
            public void onResult(String result) {
                showText(result);
            }

            // onResult routes through this helper, so the null check on view lives here.
            public void showText(String text) {
                if (view != null) {
                    view.showText(text);
                }
            }

            @Override
            public void onError(String error) {
                if (view != null) {
                    view.showError(error);
                }
            }
        });
    }

    /**
     * Does not cancel the request; a late callback simply finds the view null.
     */
    public void release() {
        view = null;
    }
}
