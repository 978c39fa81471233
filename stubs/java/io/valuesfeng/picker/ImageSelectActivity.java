// Stand-in for the io.valuesfeng picker's ImageSelectActivity: shows nothing and at once returns
// RESULT_OK with the first `count` Uris of `selection` (empty unless a test fills it) under
// EXTRA_RESULT_SELECTION.
package io.valuesfeng.picker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

public class ImageSelectActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    static final String EXTRA_COUNT = "extra_count";
    public static final ArrayList<Uri> selection = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int count = getIntent().getIntExtra(EXTRA_COUNT, 1);
        ArrayList<Uri> picked = new ArrayList<>(selection.subList(0, Math.min(count, selection.size())));
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, picked));
        finish();
    }
}
