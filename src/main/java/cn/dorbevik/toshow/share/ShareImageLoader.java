/*
 * Wraps a Volley image request so that its bitmap or its error reaches a single listener, and puts
 * the request on the application-wide request queue. clearListener lets the owner detach before a
 * late response arrives, after which results are dropped.
 */
package cn.dorbevik.toshow.share;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import cn.dorbevik.toshow.ApplicationEx;

public class ShareImageLoader {
    public interface ImageLoadListener {
        void onImageLoaded(Bitmap bitmap);

        void onImageError(VolleyError error);
    }

    private ImageLoadListener listener;

    public ShareImageLoader(ImageLoadListener listener) {
        this.listener = listener;
    }

    /**
     * width and height are Volley's maximum decode size: the bitmap is scaled down to fit, and
     * zero means no limit.
     */
    public void loadImage(String url, int width, int height) {
        ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                // The listener may have been cleared before the response arrived
                if (listener != null) {
                    listener.onImageLoaded(response);
                }
            }
        }, width, height, null, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.onImageError(error);
                }
            }
        });
        ApplicationEx.getRequestManager().add(request);
    }

    /**
     * Call this when the owner goes away. The field is read only when a response arrives, so
     * pending requests then deliver nothing.
     */
    public void clearListener() {
        listener = null;
    }
}
