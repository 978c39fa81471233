/*
 * Binds the fragment's pull-to-refresh list, comment editor and progress image by id from the
 * given root view. Utils.findRequiredViewAsType fails with the quoted field description if a
 * required view is missing or has the wrong type. unbind nulls all three fields and the target,
 * and throws IllegalStateException if called again.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.view.CommentEditView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class CommentsFragment_ViewBinding implements Unbinder  {
  private CommentsFragment target;

  @UiThread public CommentsFragment_ViewBinding(CommentsFragment target, View source) {
    this.target = target;

    target.pullToRefreshListView = Utils.findRequiredViewAsType(source,
        R.id.list, "field 'pullToRefreshListView'", PullToRefreshListView.class);
    target.comment = Utils.findRequiredViewAsType(source,
        R.id.comment_view, "field 'comment'", CommentEditView.class);
    target.pb = Utils.findRequiredViewAsType(source,
        R.id.view_progressbar, "field 'pb'", ImageView.class);
  }

  @CallSuper @Override public void unbind() {
    CommentsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshListView = null;
    target.comment = null;
    target.pb = null;
  }
}
