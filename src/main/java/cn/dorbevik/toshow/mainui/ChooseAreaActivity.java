/*
 * Lets the user pick a province and city by drilling through an area tree, or accept the location
 * reported by LocationHelper, and saves the choice to the account. onCreate starts location and
 * loads the tree. The loaded list becomes the children of a synthetic root on the static
 * AreaStack; each tap on a non-leaf node pushes it and shows its children, and back pops a level.
 * A leaf tap, or the right title button once a location is known, calls saveArea, which on success
 * stores the names in UserPreferences and finishes. AreaStack is static, so its state outlives the
 * activity until the next load resets it.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.ClickableListAdapter;
import cn.dorbevik.toshow.api.AccountRequest;
import cn.dorbevik.toshow.api.AreaRequest;
import cn.dorbevik.toshow.api2.BaseResponse2;
import cn.dorbevik.toshow.api.area.AreaNode;
import cn.dorbevik.toshow.location.LocationHelper;
import cn.dorbevik.toshow.network.ApiError;
import cn.dorbevik.toshow.network.ResponseHandler;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.util.ToastUtils;

import java.util.List;
import java.util.Stack;

/**
 * This activity lets users choose their area.
 */
public class ChooseAreaActivity extends TitleActivity
    implements ClickableListAdapter.OnItemClickListener, LocationHelper.LocationListener {

  /**
   * Province and city from the last location fix. Only onLocationReady sets them, and only the
   * right button uses them; picks from the tree do not touch them.
   */
  private String province;
  private String city;

  private TextView addressText;
  private ListView listView;

  private LocationHelper locationHelper;
  private ClickableListAdapter areaAdapter;

  @Override View createContentView() {
    // Root layout of the Choose area page.
    View root = getLayoutInflater().inflate(R.layout.activity_choose_area, null);
    // The header row shows the located address above the area list.
    View header = getLayoutInflater().inflate(R.layout.header_area, null);

    addressText = (TextView) header.findViewById(R.id.locate_address);

    listView = (ListView) root.findViewById(R.id.area_list);

    // Added as a non-selectable header, so it sits above the area rows and taps on it are ignored.
    listView.addHeaderView(header, null, false);

    areaAdapter = new ClickableListAdapter(this, this);
    listView.setAdapter(areaAdapter);

    return root;
  }

  @Override void onLeftClick() {
    navigateBack();
  }

  @Override protected void onRightClick() {
    super.onRightClick();

    // Stays empty until the first location fix arrives, so the user is told location is still
    // running.
    if (TextUtils.isEmpty(province)) {
      ToastUtils.showToast(this, getString(R.string.locating));
    } else {
      // Save the user chosen or located area.
      saveArea(province, city);
    }
  }

  private void navigateBack() {
    // Depth 1 is the province list, so back leaves the page instead of popping.
    if (AreaStack.getDepth() <= 1) {
      // The root view, just finish this activity.
      finish();
      return;
    }

    // After the pop, the list is redrawn from the new top's children. For example, from [root, P]
    // it shows root's children, the province list, again.
    AreaStack.pop();
    if (!AreaStack.isEmpty()) {
      areaAdapter.clear();
      List<AreaNode> newNode = ChooseAreaActivity.AreaStack.peek().getChildren();
      areaAdapter.addItems(newNode);
    }
  }

  private void loadAreas() {
    AreaRequest request = new AreaRequest(getApplicationContext());

    request.loadAreas(new AreaRequest.AreaCallback<List<AreaNode>>() {
      @Override public void onResult(List<AreaNode> areas) {
        // Resets AreaStack to depth 1 with a fresh root whose children are these areas, which
        // discards any state from an earlier visit.
        AreaStack.pushAreas(areas);
        areaAdapter.addItems(areas);
      }
    });
  }

  @Override public void onLocationReady() {
    province = locationHelper.getProvince();
    city = locationHelper.getCity();

    addressText.setText(province + " " + city);
  }

  @Override public void onBackPressed() {
    navigateBack();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.modify_area);
    setRightText(R.string.sure);

    locationHelper = new LocationHelper(getApplicationContext());
    locationHelper.setListener(this);
    locationHelper.startLocation();

    loadAreas();
  }

  @Override protected void onDestroy() {
    super.onDestroy();

    // Releases the location helper started in onCreate.
    locationHelper.destroy();
  }

  // Check if an area is municipality.
  private static boolean isMunicipality(String code) {
    // Exact string comparison against four fixed codes; a null code throws NullPointerException.
    return code.equals("010") || code.equals("021")
        || code.equals("022") || code.equals("023");
  }

  private void saveArea(final String province, final String city) {
    AccountRequest updateRequest = new AccountRequest();
    // The success handler persists exactly the names that were sent. Errors are ignored, which
    // leaves the page open.
    updateRequest.changeLocation(province, city, new ResponseHandler<BaseResponse2>() {
      @Override public void deliverResult(BaseResponse2 response) {
        UserPreferences.setProvince(ChooseAreaActivity.this, province);
        UserPreferences.setCity(ChooseAreaActivity.this, city);

        ToastUtils.showToast(ChooseAreaActivity.this, getString(R.string.modify_address_success));

        ChooseAreaActivity.this.finish();
      }

      @Override public void deliverError(ApiError error) {
        // Pass.
      }
    });
  }

  @Override public void onItemClick(AreaNode node) {
    // Pushed before the leaf check so AreaStack can record the names. Leaf nodes update the names
    // but are not stacked.
    AreaStack.push(node);

    if (node.isLeaf()) {
      // Save.

      saveArea(AreaStack.getProvinceName(), AreaStack.getCityName());
    } else {
      // Add children to the newly selected node.
      areaAdapter.clear();
      List<AreaNode> newNode = AreaStack.peek().getChildren();
      areaAdapter.addItems(newNode);
      // Position 0 is the header, so this scrolls the new level back to the top.
      listView.setSelection(0);
    }
  }

  /**
   * Static navigation state for the picker: a stack of expanded nodes, a depth counter, and the
   * province and city names derived from the taps. Depth 1 means only the synthetic root is
   * stacked and the province list is shown; each non-leaf push adds one.
   */
  private static class AreaStack {

    private static Stack<AreaNode> areaStack = new Stack<>();
    private static int depth;
    private static String provinceName;
    private static String cityName;

    public static void push(AreaNode node) {
      updateNames(node);

      if (!node.isLeaf()) {
        depth++;
        areaStack.push(node);
      }
    }

    private static void updateNames(AreaNode node) {
      // Runs before depth changes, so depth names the level that was tapped. Example: at depth 1,
      // tapping P sets provinceName to P. At depth 2, a leaf C gives province P (the top) and city
      // C, while a non-leaf C sets provinceName to C. At depth 3, tapping D sets cityName to D.
      switch (depth) {
        case 1:
          provinceName = node.getName();
          break;

        case 2:
          if (node.isLeaf()) {
            provinceName = peek().getName();
            cityName = node.getName();
          } else {
            provinceName = node.getName();
          }

          break;

        case 3:
          cityName = node.getName();
          break;

        default:
          break;
      }
    }

    public static String getProvinceName() {
      return provinceName;
    }

    public static void pop() {
      // depth is decremented and the names reset before the node is removed, so peek() in
      // resetNames still returns the node being popped.
      depth--;

      resetNames();
      areaStack.pop();
    }

    public static AreaNode peek() {
      return areaStack.peek();
    }

    public static int getDepth() {
      return depth;
    }

    private static void resetNames() {
      // Example: popping from [root, P, C] at depth 3 gives depth 2, provinceName C and an empty
      // cityName. Popping from [root, P] gives depth 1 and provinceName P.
      switch (depth) {
        // Clear the city name.
        case 2:
          provinceName = peek().getName();
          cityName = "";
          break;

        case 1:
          provinceName = peek().getName();
          break;

        case 0:
          provinceName = "";
          break;

        default:
          break;
      }
    }

    public static void pushAreas(List<AreaNode> areas) {
      // The synthetic root exists to hold the top-level list as its children, so navigateBack can
      // redisplay that list through peek().getChildren().
      AreaNode node = new AreaNode();
      node.setChildren(areas);
      depth = 1;
      provinceName = cityName = "";
      // Drop nodes left over from an earlier visit.
      areaStack.clear();
      areaStack.push(node);
    }

    public static String getCityName() {
      return cityName;
    }

    public static boolean isEmpty() {
      return areaStack.empty();
    }
  }
}
