/*
 * Hosts a SearchFragment in the base layout's content container, adding it only on first creation
 * so a restored instance keeps the fragment the system recreated.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;

import cn.dorbevik.toshow.R;

public class SearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_fl,new SearchFragment()).commit();
        }
    }

}
