/*
 * ImageView for guide screens that animates scale, rotation, vertical offset and alpha,
 * remembering each last target so the next animation starts where the previous one ended.
 * animateTransform bundles the requested changes into one AnimationSet with fill-after, so the
 * final frame stays on screen while the view's real properties stay unchanged.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class GuideImageView extends ImageView {

    /**
     * Last end values that the next call animates from; alpha starts at 0.1, so the first
     * animateAlpha fades in from nearly transparent.
     */
    private float scale = 1.0f;
    private float rotation = 0.0f;
    private float alpha = 0.1f;
    private int translationY = 0;

    public GuideImageView(Context context) {
        super(context);
    }

    public GuideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateScaleRotate(float toScale, float toRotation) {
        // Passing -1 for the translation skips that part, so only scale and rotation animate.
        animateTransform(toScale, toRotation, -1);
    }

    public void animateRotateTranslate(float toRotation, int toTranslationY) {
        animateTransform(-1, toRotation, toTranslationY);
    }

    public void animateTransform(float toScale, float toRotation, int toTranslationY) {
        AnimationSet animationSet = new AnimationSet(true);
        // A negative argument means leave this property as is, so negative targets such as a
        // rotation of -30 are skipped by this method.
        if (toScale >= 0) {
            // The pivot is the centre in pixels taken from the current size; before layout, width
            // and height are 0 and the pivot falls at the top-left corner.
            Animation scaleAnimation = new ScaleAnimation(scale, toScale, scale, toScale, getWidth() / 2, getHeight() / 2);
            animationSet.addAnimation(scaleAnimation);
            scale = toScale;
        }

        if (toRotation >= 0) {
            Animation rotateAnimation = new RotateAnimation(rotation, toRotation, getWidth() / 2, getHeight() / 2);
            animationSet.addAnimation(rotateAnimation);
            rotation = toRotation;
        }

        if (toTranslationY >= 0) {
            // Moves only vertically, from the last stored offset to the new one: from 0 to 120 on
            // a first call with 120, then from 120 on the next call.
            Animation animation = new TranslateAnimation(0, 0, translationY, toTranslationY);
            animationSet.addAnimation(animation);
            translationY = toTranslationY;
        }
        animationSet.setFillAfter(true);
        startAnimation(animationSet);
    }

    public void animateAlpha(float toAlpha) {
        AlphaAnimation animation = new AlphaAnimation(alpha, toAlpha);
        animation.setFillAfter(true);
        startAnimation(animation);
        alpha = toAlpha;
    }
}
