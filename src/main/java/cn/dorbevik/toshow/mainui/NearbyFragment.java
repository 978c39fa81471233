/*
 * Lists nearby users under a header with three avatar slots and buttons for the nearby page and
 * for contacts. ListPresenter3 results come in through two callbacks: onNearbyLoaded fills up to
 * three header avatars, and onNearbyRefreshed fills the list rows. A LocationHelper created anew
 * in each onStart decides whether the nearby button opens NearbyActivity or the location
 * permission prompt.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.BaseModelAdapter;
import cn.dorbevik.toshow.adapter.ItemAdapter;
import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.network.entity.NearbyUser;
import cn.dorbevik.toshow.network.entity.NearbyUserListResponse;
import cn.dorbevik.toshow.image.ImageLoader;
import cn.dorbevik.toshow.listener.NearbyView;
import cn.dorbevik.toshow.location.LocationHelper;
import cn.dorbevik.toshow.presenter.ListPresenter3;
import cn.dorbevik.toshow.util.ContactUtils;
import cn.dorbevik.toshow.view.AvatarView;

import java.util.ArrayList;
import java.util.List;

public class NearbyFragment extends BaseListFragment<NearbyUser>
        implements NearbyView, View.OnClickListener
        , LocationHelper.LocationListener {

    private AvatarView firstAvatar;
    private AvatarView secondAvatar;
    private AvatarView thirdAvatar;
    /**
     * Users behind the header avatars, set by onNearbyLoaded; the adapter's rows are kept
     * separately.
     */
    private List<NearbyUser> nearbyUsers;
    private LocationHelper locationHelper;
    /**
     * Becomes true once the helper reports a fix with a non-zero coordinate.
     */
    private boolean hasLocation = false;

    private View createHeaderView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_nearby_header, null);
        firstAvatar = (AvatarView) view.findViewById(R.id.first_avatar);
        firstAvatar.setOnClickListener(this);
        secondAvatar = (AvatarView) view.findViewById(R.id.second_avatar);
        secondAvatar.setOnClickListener(this);
        thirdAvatar = (AvatarView) view.findViewById(R.id.third_avatar);
        thirdAvatar.setOnClickListener(this);
        view.findViewById(R.id.nearby).setOnClickListener(this);
        view.findViewById(R.id.contacts).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new helper is created and started on every onStart; any earlier one is destroyed
        // first, and the last one is stopped in onDestroy.
        if (locationHelper != null) {
            locationHelper.destroy();
        }
        locationHelper = new LocationHelper(getActivity().getApplicationContext());
        locationHelper.setListener(this);
        locationHelper.startLocation();
    }

    @Override
    void initPresenter() {
        ExploreApi exploreApi = new ExploreApi();
        listPresenter = new ListPresenter3(this, exploreApi);
    }

    @Override
    BaseModelAdapter<NearbyUser> createAdapter() {
        return new ItemAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Load-more stays off until the first onNearbyLoaded.
        canLoadMore = false;
        View view = super.onCreateView(inflater, container, savedInstanceState);
        listView.getRefreshableView().addHeaderView(createHeaderView());
        return view;
    }

    @Override
    public void onNearbyLoaded(NearbyUserListResponse response) {
        canLoadMore = true;
        if (response != null) {
            ImageLoader imageLoader = new ImageLoader(getContext());
            // Slots 0 to 2 match the first three profiles; with two profiles, for example, only
            // the first two avatars are loaded and the third is left as it was.
            AvatarView[] avatarViews = new AvatarView[3];
            avatarViews[0] = firstAvatar;
            avatarViews[1] = secondAvatar;
            avatarViews[2] = thirdAvatar;
            nearbyUsers = response.getProfiles();
            if (nearbyUsers != null) {
                int size = nearbyUsers.size();
                for (int i = 0; i < Math.min(size, 3); i++) {
                    imageLoader.loadImage(nearbyUsers.get(i).getUser().getAvatarUrl(), avatarViews[i].getAvatarView());
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onLocationReady() {
        // A fix at exactly 0,0 counts as no location; any other value, even with one coordinate
        // zero, counts as a location.
        hasLocation = locationHelper.getLatitude() != 0
                || locationHelper.getLongitude() != 0;
    }

    @Override
    public void onClick(View v) {
        // This stays -1 for the contacts and nearby buttons, so the profile check after the switch
        // opens nothing for them.
        int index = -1;
        switch (v.getId()) {
            case R.id.contacts:
                ArrayList<String> phoneNumbers = new ArrayList<>();
                try {
                    phoneNumbers.addAll(ContactUtils.getContactPhoneNumbers(getContext()));
                    phoneNumbers.addAll(ContactUtils.getSimPhoneNumbers(getContext()));
                    // When neither the contacts nor the SIM yield a number, or reading them
                    // throws, the setPermissionPopu contacts permission prompt is shown instead of
                    // the contacts page.
                    if (phoneNumbers.size() == 0) {
                        setPermissionPopu.startContactsPermission(getContext());
                    } else {
                        ContactsActivity.start(getContext(), phoneNumbers);
                    }
                } catch (Exception e) {
                    setPermissionPopu.startContactsPermission(getContext());
                }

                break;
            case R.id.nearby:
                if (hasLocation) {
                    startActivity(new Intent(getContext(), NearbyActivity.class));
                } else {
                    setPermissionPopu.startLocationPermission(getContext());
                }
                break;
            case R.id.first_avatar:
                index = 0;
                break;
            case R.id.second_avatar:
                index = 1;
                break;
            case R.id.third_avatar:
                index = 2;
                break;
        }
        // A profile opens only when the tapped slot has a loaded user; with two users, a tap on
        // the third avatar (index 2) does nothing.
        if (nearbyUsers != null && index >= 0 && index < nearbyUsers.size()) {
            Intent intent = new Intent(getContext(), ProfileActivity.class);
            intent.putExtra("profile_user_id", nearbyUsers.get(index).getUser().getUid());
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        locationHelper.destroy();
        listPresenter.onDestroy();
    }

    @Override
    public void onNearbyRefreshed(NearbyUserListResponse response) {
        // After a refresh the rows are replaced; otherwise new profiles are appended.
        if (refreshing) {
            adapter.clear();
            refreshing = false;
        }
        // This local list shadows the field, so refreshing the rows leaves the users behind the
        // header avatars unchanged.
        List<NearbyUser> nearbyUsers = response.getProfiles();
        if (nearbyUsers != null) {
            adapter.addItems(nearbyUsers);
        }
        listView.onRefreshComplete();
    }
}
