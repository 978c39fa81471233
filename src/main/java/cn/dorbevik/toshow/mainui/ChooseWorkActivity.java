/*
 * Shows the user's works in a grid and returns one picked work to the calling activity.
 * CallbackAdapter reports a selection through onProfileSelected, which asks for confirmation in a
 * dialog. Confirming sets RESULT_OK with the work's id, description and image URL as extras, then
 * finishes.
 */
package cn.dorbevik.toshow.mainui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.BaseProfileAdapter;
import cn.dorbevik.toshow.adapter.CallbackAdapter;
import cn.dorbevik.toshow.model.profile.WorkDetail;
import cn.dorbevik.toshow.view.DialogUtil;

public class ChooseWorkActivity extends BaseWorkGridActivity
    implements AdapterView.OnItemClickListener, CallbackAdapter.ProfileSelectedListener {

  @Override BaseProfileAdapter createAdapter() {
    return new CallbackAdapter(this, this);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The right title text is hidden because confirming the dialog is what returns the result.
    hideRightText();

    presenter.refresh();
    gridView.setOnItemClickListener(this);
  }

  @Override int getTitleText() {
    return R.string.choose_work;
  }

  @Override public void onProfileSelected(final WorkDetail workDetail) {
    final String description = workDetail.getDescription();
    // Descriptions longer than 8 characters are cut to their first 8 characters plus an ellipsis.
    // For example, a 10-character description keeps characters 0 to 7 and gains three dots, while
    // one of 8 or fewer is shown whole.
    final String showDescription = description.length() > 8 ? description.substring(0, 8) + "..."
        : description;

    String dialMsg = getString(R.string.dialog_sendwork_title, showDescription);

    android.support.v7.app.AlertDialog.Builder builder =
        DialogUtil.createBuilderWithText(this, dialMsg);
    builder.setNegativeButton(R.string.cancel, null)
        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent();
            // The caller reads these three extras by the keys workId, workdesc and workUrl.
            intent.putExtra("workId", workDetail.getWorkId());
            intent.putExtra("workdesc", workDetail.getDescription());
            intent.putExtra("workUrl", workDetail.getPngUrl());
            setResult(Activity.RESULT_OK, intent);
            finish();
          }
        })
        .show();
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

  }
}
