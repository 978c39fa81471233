/*
 * Tells single taps from double taps on a view, plays the like animation, and posts a praise for a
 * work. The listener installed by setClickListener opens a 350 ms window on a background thread at
 * the first tap. A second tap inside that window reports a double click at once; otherwise a
 * message sent back to the Handler reports a single click. onClick and handleMessage share the
 * listener's flag and sequence counter.
 */
package cn.dorbevik.toshow.view2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.BaseApi;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.api2.BaseResponse2;

public class ClickEffectHelper {

    public static void setClickListener(final View view, final ClickListener listener) {
        // With no listener, the view keeps whatever click listener it already had.
        if (listener == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            private static final int DOUBLE_CLICK_INTERVAL = 350;
            private boolean noPendingClick = true;
            // Counts first taps, so a thread left over from an earlier window is ignored.
            private int clickSeq;
            // Created with no Looper argument, so it binds to the Looper of the thread that calls
            // setClickListener, and single clicks are reported there; Handler() throws if that
            // thread has no Looper.
            private Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // If a second tap already set the flag back, or a newer window has opened,
                    // the single click is dropped.
                    if (msg.arg1 == clickSeq && !noPendingClick) {
                        noPendingClick = true;
                        listener.onSingleClick((View) msg.obj);
                    }
                }
            };

            @Override
            public void onClick(final View v) {
                if (noPendingClick) {
                    noPendingClick = false;
                    // Trace: taps at 0, 200 and 300 ms open window 1, report a double click, then
                    // open window 2. Window 1's message at 350 ms is dropped, and window 2's
                    // message reports a single click at 650 ms.
                    final int seq = ++clickSeq;

                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(DOUBLE_CLICK_INTERVAL);//这里睡眠350毫秒，
                            } catch (InterruptedException e) {
                                // An interrupted sleep still falls through and sends the message
                                // early.
                                e.printStackTrace();
                            }
                            Message msg = handler.obtainMessage();
                            msg.obj = v;
                            msg.arg1 = seq;
                            handler.sendMessage(msg);
                        }
                    }.start();
                } else {
                    // Resetting the flag here is what stops the pending message from also reporting
                    // a single click.
                    noPendingClick = true;
                    listener.onDoubleClick(v);
                }
            }
        });

    }

    public static void playLikeAnimation(Context context, final View view) {
        // The cast requires the like_anim resource to inflate to an AnimationSet; otherwise it
        // throws ClassCastException.
        AnimationSet animation = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.like_anim);
        view.setVisibility(View.VISIBLE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the view again, so it shows only while the animation runs.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    public static void likeWork(int id) {
        // Each call builds a new BaseApi, and with it a new ApiClient, for a single praise
        // request.
        new BaseApi().praiseWork(id, new ResponseHandler<BaseResponse2>() {
            @Override
            protected void deliverResult(BaseResponse2 response) {

            }

            @Override
            protected void deliverError(ApiError error) {

            }
        });
    }

}
