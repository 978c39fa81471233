/*
 * Loads images into ImageViews with Glide, using one RequestManager chosen by the constructor.
 * Passing a Context, a framework or support Fragment, or a FragmentActivity ties the requests to
 * that owner's lifecycle, as Glide.with does. The two loadImage methods turn off animation, and
 * all three loads cache the source data on disk.
 */
package cn.dorbevik.toshow.image;

import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Class for providing image loading operations.
 */
public class ImageLoader implements ImageLoader2 {

    private final RequestManager requestManager;

    public ImageLoader(Context context) {
        requestManager = Glide.with(context);
    }

    public ImageLoader(Fragment fragment) {
        requestManager = Glide.with(fragment);
    }

    public ImageLoader(android.support.v4.app.Fragment fragment) {
        requestManager = Glide.with(fragment);
    }

    public ImageLoader(FragmentActivity fragmentActivity) {
        requestManager = Glide.with(fragmentActivity);
    }

    @Override
    public void loadImage(String url, ImageView targetView) {
        requestManager.load(url)
                .dontAnimate()
        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(targetView);
    }

    public void loadImage(Uri url, ImageView targetView) {
        requestManager.load(url)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(targetView);
    }

    /**
     * Requests a square image of sizeLimit by sizeLimit, center-cropped to fill it; a sizeLimit of
     * 200 asks Glide for 200x200 pixels. This chain does not call dontAnimate.
     */
    public void loadImageResized(String url, ImageView targetView, int sizeLimit) {
        requestManager.load(url)
                .override(sizeLimit, sizeLimit)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(targetView);
    }

}
