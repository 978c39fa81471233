package cn.dorbevik.toshow.share;

import android.graphics.Bitmap;

import b.c.a.r;
import b.c.a.w;
import b.c.a.y.o;

import cn.dorbevik.toshow.ApplicationEx;

/**
 * Loads one bitmap at the given size and sends the result to the listener, unless the listener has
 * been cleared.
 */
public class ShareImageLoader {
    public interface ImageLoadListener {
        void onImageLoaded(Bitmap bitmap);

        void onImageError(w error);
    }

    private ImageLoadListener listener;

    public ShareImageLoader(ImageLoadListener listener) {
        this.listener = listener;
    }

    /**
     * The request goes to the shared request manager of the application and cannot be cancelled
     * from here.
     */
    public void loadImage(String url, int width, int height) {
        o request = new o(url, new r.b_2<Bitmap>() {
            @Override
            public void a(Bitmap response) {
                // The listener may have been cleared before the response arrived
                if (listener != null) {
                    listener.onImageLoaded(response);
                }
            }
        }, width, height, null, new r.a_2() {
            @Override
            public void a(w error) {
                if (listener != null) {
                    listener.onImageError(error);
                }
            }
        });
        ApplicationEx.getRequestManager().a(request);
    }

    /**
     * Call this when the owner goes away so late responses are ignored and the owner is no longer
     * referenced.
     */
    public void clearListener() {
        listener = null;
    }
}
