package cn.dorbevik.toshow.image;

import android.widget.ImageView;

/**
 * Interface for requesting image urls to be loaded into views.
 */
public interface ImageLoader2 {

    /**
     * Load an image from specified url, then attach it to the provided image container.
     *
     * @param url A url to the target image.
     */
    void loadImage(String url, ImageView view);

}
