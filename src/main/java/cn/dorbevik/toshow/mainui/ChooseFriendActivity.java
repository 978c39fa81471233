/*
 * Hosts a business card picker fragment under a search field. Every text change is forwarded to
 * the picker as its keyword, so the list filters as the user types. The activity keeps no list of
 * its own; the fragment does the searching and picking.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorbevik.toshow.R;

/**
 * Picks a user whose business card is sent in the chat; typing searches the user list.
 */
public class ChooseFriendActivity extends BaseActivity implements TextWatcher {
    @BindView(R.id.input)
    EditText search_et;
    /**
     * Found in or added to the content container in onCreate; afterTextChanged relies on it being
     * set.
     */
    BusinessCardPickerFragment pickerFragment;

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Passes the whole current text on each edit, so clearing the field passes an empty
        // keyword.
        pickerFragment.setSearchKeyword(editable.toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosefriend);
        ButterKnife.bind(this);
        search_et.addTextChangedListener(this);
        // After recreation the fragment manager has already restored the picker, so it is looked
        // up first and only added when absent; adding unconditionally would stack a second picker.
        pickerFragment = (BusinessCardPickerFragment) getSupportFragmentManager().findFragmentById(R.id.content_layout);
        if (pickerFragment == null) {
            pickerFragment = BusinessCardPickerFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.content_layout, pickerFragment).commit();
        }
    }
}
