/*
 * Full-screen image viewer started with a URL extra. onCreate derives the URL to load and shows
 * the image resized. A tap or a back press closes the screen, and a long press opens an options
 * list whose first entry saves the original URL through SaveImageTask.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.share.SaveImageTask;
import cn.dorbevik.toshow.view.DialogUtil;

public class ZoomActivity extends BaseActivity implements DialogInterface.OnClickListener
{
    public static final String EXTRA_URL = "url";
    @BindView(R.id.zoomImageView)
    ImageView zoomView;

    private String imageUrl;

    public static void start(Context context, String url)
    {
        Intent intent = new Intent(context, ZoomActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @OnClick(R.id.zoomImageView)
    void click()
    {
        finish();
    }

    @OnLongClick(R.id.zoomImageView)
    boolean longClick()
    {
        android.support.v7.app.AlertDialog.Builder builder = DialogUtil.createBuilder(this);
        builder.setItems(R.array.download_operation, this);
        builder.show();
        return true;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(DialogInterface dialog, int position)
    {
        switch (position)
        {
            case 0:
                // Only the first option does anything; the file is named after the current time in
                // milliseconds.
                saveImage(imageUrl, String.valueOf(System.currentTimeMillis()));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom);
        ButterKnife.bind(this);

        // imageUrl keeps the URL exactly as passed in, and saving uses it rather than the adjusted
        // loadUrl.
        imageUrl = getIntent().getStringExtra(EXTRA_URL);

        ImageLoader imageLoader = new ImageLoader(this);
        String loadUrl;
        if (imageUrl.startsWith("uri"))
        {
            loadUrl = imageUrl.substring(3);
        }
        else
        {
            loadUrl = imageUrl.split("@")[0] + "@1wh.jpg";
        }
        imageLoader.loadImageResized(loadUrl, zoomView, 1300);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cancels any pending Glide load for the image view as the activity goes away.
        com.bumptech.glide.Glide.clear(zoomView);
    }

    private void saveImage(String loadUrl, String saveName)
    {
        SaveImageTask saveImageTask = new SaveImageTask(this);
        saveImageTask.execute(new String[]{loadUrl, saveName});//保存
    }
}
