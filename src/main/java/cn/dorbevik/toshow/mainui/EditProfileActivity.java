/*
 * Builds a layout whose four rows share one click handler that branches on the view id and starts
 * the matching editor. Nickname and description open the same ModifyNicknameActivity, told apart
 * by the value under its MODIFY_EXTRA key. No result comes back to this screen.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dorbevik.toshow.R;

/**
 * Opens the editors of the own profile: nickname, description, avatar and area.
 */
public class EditProfileActivity extends TitleActivity implements View.OnClickListener {

    @Override
    View createContentView() {
        View view = getLayoutInflater().inflate(R.layout.activity_edit_profile, null);
        view.findViewById(R.id.edit_nickname).setOnClickListener(this);
        view.findViewById(R.id.edit_description).setOnClickListener(this);
        view.findViewById(R.id.edit_avatar).setOnClickListener(this);
        view.findViewById(R.id.edit_area).setOnClickListener(this);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.edit_profile);
    }

    @Override
    void onLeftClick() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_nickname:
                // The type extra decides which field the shared editor changes.
                startActivity(new Intent(this, ModifyNicknameActivity.class)
                        .putExtra(ModifyNicknameActivity.MODIFY_EXTRA, ModifyNicknameActivity.TYPE_NICKNAME));
                break;
            case R.id.edit_description:
                startActivity(new Intent(this, ModifyNicknameActivity.class)
                        .putExtra(ModifyNicknameActivity.MODIFY_EXTRA, ModifyNicknameActivity.TYPE_DESCRIPTION));
                break;
            // The avatar and the area each have their own editor screen.
            case R.id.edit_avatar:
                startActivity(new Intent(this, ModifyAvatarActivity.class));
                break;
            case R.id.edit_area:
                startActivity(new Intent(this, ChooseAreaActivity.class));
                break;
        }
    }
}
