package cn.dorbevik.toshow.image;

import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.m;
import android.widget.ImageView;

import b.d.a.l;
import b.d.a.q;
import b.d.a.u.i.c_2;

/**
 * Class for providing image loading operations.
 */
public class ImageLoader implements ImageLoader2 {

    /**
     * Set once by whichever constructor runs, and used for every load afterwards.
     */
    private final q requestManager;

    public ImageLoader(Context context) {
        requestManager = l.c(context);
    }

    public ImageLoader(Fragment fragment) {
        requestManager = l.a(fragment);
    }

    public ImageLoader(android.support.v4.app.Fragment fragment) {
        requestManager = l.a(fragment);
    }

    public ImageLoader(m fragmentActivity) {
        requestManager = l.a(fragmentActivity);
    }

    @Override
    public void loadImage(String url, ImageView targetView) {
        requestManager.a(url)
                .b()
        .a(c_2.SOURCE).a(targetView);
    }

    public void loadImage(Uri url, ImageView targetView) {
        requestManager.a(url)
                .b()
                .a(c_2.SOURCE).a(targetView);
    }

    /**
     * sizeLimit is passed for both dimensions, so 200 asks for 200 by 200.
     */
    public void loadImageResized(String url, ImageView targetView, int sizeLimit) {
        requestManager.a(url)
                .d(sizeLimit, sizeLimit)
                .c()
                .a(c_2.SOURCE).a(targetView);
    }

}
