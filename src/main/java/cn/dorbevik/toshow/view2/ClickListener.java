/*
 * Receives the taps that ClickEffectHelper classifies as single or double.
 */
package cn.dorbevik.toshow.view2;

import android.view.View;

public interface ClickListener {
    void onSingleClick(View view);

    void onDoubleClick(View view);
}
