/*
 * Binds SearchFragment's annotated fields and click handlers: the constructor looks up input_et
 * and listView by id and wires back_iv and search_iv to back() and search() through debouncing
 * click listeners. unbind clears those fields and listeners and may run only once per binding.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  private View backView;

  private View searchView;

  @UiThread
  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails when the id is absent from the view tree, naming the quoted field
    // or method in its message.
    target.input_et = Utils.findRequiredViewAsType(source, R.id.input_et, "field 'input_et'", EditText.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_iv, "method 'search'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.search();
      }
    });
  }

  @Override
  @android.support.annotation.CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.input_et = null;
    target.listView = null;

    backView.setOnClickListener(null);
    backView = null;
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
