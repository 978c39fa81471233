/*
 * Lets the user pick one of their works from a grid and returns it to the calling activity. The
 * grid is loaded on creation. The right-hand action sends the chosen work's cover URL and id back
 * under RESULT_WORK_PICKED and finishes, or shows a toast when nothing is chosen.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Intent;
import android.os.Bundle;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.BaseProfileAdapter;
import cn.dorbevik.toshow.adapter.SingleSelectAdapter;
import cn.dorbevik.toshow.util.ToastUtils;

/**
 * 选择作品时调用
 */
public class AddDrawActivity extends BaseWorkGridActivity {

    public static final String EXTRA_WORK_URL = "workurl";
    public static final String EXTRA_WORK_ID = "workId";

    /**
     * Same value as Activity.RESULT_FIRST_USER, so it does not clash with RESULT_OK or
     * RESULT_CANCELED.
     */
    public static final int RESULT_WORK_PICKED = 0x01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.refresh();
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        if (this.adapter instanceof SingleSelectAdapter) {
            SingleSelectAdapter adapter = (SingleSelectAdapter) this.adapter;
            // A profile must be remembered and still flagged as selected; one whose selected flag
            // is false counts as no choice.
            if (adapter.getSelectedProfile() != null && adapter.getSelectedProfile().isSelected()) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_WORK_URL, adapter.getSelectedProfile().getCoverUrl());
                intent.putExtra(EXTRA_WORK_ID, adapter.getSelectedProfile().getWorkId());
                setResult(RESULT_WORK_PICKED, intent);
                finish();
            } else {
                ToastUtils.showToast(this,getString(R.string.chosen_work_zero));
            }
        }
    }

    @Override
    BaseProfileAdapter createAdapter() {
        return new SingleSelectAdapter(this);
    }

    @Override
    int getTitleText() {
        return R.string.choose_work;
    }
}
