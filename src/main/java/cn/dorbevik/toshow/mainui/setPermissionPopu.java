/*
 * Popup activity that says location or contacts permission is missing and offers a shortcut to the
 * app's system settings page. The two static starters put the page type in the intent. onCreate
 * sets the layout, makes the window full width and content height, and fills in the texts for that
 * type. Tapping the settings button opens the settings page, and any other registered view closes
 * the popup.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dorbevik.toshow.R;

public class setPermissionPopu extends BaseActivity implements View.OnClickListener {

	public static final String EXTRA_PAGE = "page";

	/**
	 * Values stored under EXTRA_PAGE; they choose which texts showPermissionTip displays.
	 */
	private static final int TYPE_LOCATION = 0;

	private static final int TYPE_CONTACTS = 1;

	public static void startContactsPermission(Context context) {
		Intent intent = new Intent(context, setPermissionPopu.class);
		intent.putExtra(setPermissionPopu.EXTRA_PAGE, TYPE_CONTACTS);
		context.startActivity(intent);
	}

	public static void startLocationPermission(Context context) {
		Intent intent = new Intent(context, setPermissionPopu.class);
		intent.putExtra(setPermissionPopu.EXTRA_PAGE, TYPE_LOCATION);
		context.startActivity(intent);
	}

	private void showPermissionTip(int type) {
		findViewById(R.id.close).setOnClickListener(this);
		findViewById(R.id.go_setting).setOnClickListener(this);
		findViewById(R.id.parent).setOnClickListener(this);
		TextView text1View = (TextView) findViewById(R.id.title);
		TextView text2View = (TextView) findViewById(R.id.content);
		// Any other type leaves the layout's own texts in place.
		switch (type) {
			case TYPE_LOCATION:
				text1View.setText(R.string.no_location_permission);
				text2View.setText(R.string.open_location_permission);
				break;
			case TYPE_CONTACTS:
				text1View.setText(R.string.no_contacts_permission);
				text2View.setText(R.string.open_contacts_permission);
				break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.go_setting:
				// Opens the app-details screen and leaves this popup open behind it.
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				// The package name is written out in full instead of being read from the context.
				Uri uri = Uri.fromParts("package", "cn.dorbevik.toshow", null);
				intent.setData(uri);
				startActivity(intent);
				break;
			// close, the background parent and any other view all end the popup.
			case R.id.close:
			default:
				finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_setlocation);
		// Called after setContentView so the window is full width but only as tall as its content.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A missing extra shows the location texts.
		showPermissionTip(getIntent().getIntExtra(EXTRA_PAGE, TYPE_LOCATION));
	}

}
