// Stand-in for the io.valuesfeng picker's Picker: opens ImageSelectActivity for a result from the
// fragment, asking for at most `count` images.
package io.valuesfeng.picker;

import android.content.Intent;
import android.support.v4.app.Fragment;

import io.valuesfeng.picker.engine.GlideEngine;

public class Picker {
    private final Fragment fragment;
    private int count = 1;

    private Picker(Fragment fragment) {
        this.fragment = fragment;
    }

    public static Picker from(Fragment fragment) {
        return new Picker(fragment);
    }

    public Picker count(int count) {
        this.count = count;
        return this;
    }

    /**
     * Both enableCamera and setEngine are ignored by this stub. The picker's screen has no camera
     * entry and loads no thumbnails, unlike the library's picker.
     */
    public Picker enableCamera(boolean enable) {
        return this;
    }

    public Picker setEngine(GlideEngine engine) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(fragment.getContext(), ImageSelectActivity.class);
        fragment.startActivityForResult(intent.putExtra(ImageSelectActivity.EXTRA_COUNT, count), requestCode);
    }
}
