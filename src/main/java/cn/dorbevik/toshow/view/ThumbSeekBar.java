/*
 * Seek bar that can return its thumb drawable on every API level. Below API 16, setThumb remembers
 * the thumb and getThumb returns it; newer levels use the superclass getter.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

public class ThumbSeekBar extends AppCompatSeekBar {
  // Keeps the thumb on platforms where SeekBar.getThumb() is unavailable
  private Drawable fallbackThumb;

  public ThumbSeekBar(Context context) {
    super(context);
  }

  public ThumbSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ThumbSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public Drawable getThumb() {
    // SeekBar.getThumb exists only from API 16 on.
    if (Build.VERSION.SDK_INT >= 16) {
      return super.getThumb();
    } else {
      return fallbackThumb;
    }
  }

  @Override
  public void setThumb(Drawable thumb) {
    super.setThumb(thumb);

    if (Build.VERSION.SDK_INT < 16) {
      // fallbackThumb has no initializer, so a value stored here while the superclass constructor
      // runs is kept afterwards.
      fallbackThumb = thumb;
    }
  }
}
