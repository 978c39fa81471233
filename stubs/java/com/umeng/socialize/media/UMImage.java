// Stand-in for the Umeng share SDK's UMImage: an image to share, given as a URL, a Bitmap or a
// resource id (kept in public fields so a test can see what was shared).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UMImage {
    public final String url;
    public final Bitmap bitmap;
    public final int resId;
    private final Context context;

    public UMImage(Context context, String url) {
        this(context, url, null, 0);
    }

    public UMImage(Context context, Bitmap bitmap) {
        this(context, null, bitmap, 0);
    }

    public UMImage(Context context, int resId) {
        this(context, null, null, resId);
    }

    private UMImage(Context context, String url, Bitmap bitmap, int resId) {
        this.context = context;
        this.url = url;
        this.bitmap = bitmap;
        this.resId = resId;
    }

    public boolean isUrlMedia() {
        return url != null;
    }

    /** PNG bytes of the bitmap or resource; null for a URL image. */
    public byte[] toBytes() {
        Bitmap b = bitmap != null ? bitmap
                : resId != 0 ? BitmapFactory.decodeResource(context.getResources(), resId) : null;
        if (b == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The image written to a cache file; null for a URL image or when it cannot be written. */
    public File getFile() {
        byte[] data = toBytes();
        if (data == null) return null;
        File file = new File(context.getCacheDir(), "umimage-" + System.identityHashCode(this) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
