/*
 * Shows a map for choosing or viewing a place in chat and returns the chosen spot as a snapshot
 * image plus coordinates and address text. On create it starts a location tracker and requests the
 * map asynchronously. onMapReady centers on the device position, drops a marker from the extras in
 * FIND mode, and geocodes the camera center after each pause in movement. Tapping the info area
 * snapshots the map, an AsyncTask writes it as a JPEG under the public Pictures folder, and
 * onPostExecute packs the camera target, file path and address into a LocationData result.
 * mGoogleMap stays null until onMapReady runs; screenCapture checks for that.
 */
package com.calledor.snaptour.chat.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calledor.snaptour.BaseApplication;
import com.calledor.snaptour.R;
import com.calledor.snaptour.base.BaseActivity;
import com.calledor.snaptour.chat.model.LocationData;
import com.calledor.snaptour.utils.LocationTracker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.Extra;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;

public class ChatLocationShareActivity extends BaseActivity implements OnMapReadyCallback {

    /**
     * Keys for the result intent and the mode values; only EXTRA_DATA, EXTRA_OPTION and the value
     * FIND are used in this class.
     */
    public static final String EXTRA_OPTION = "option";
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_DATA = "locationData";
    public static final String EXTRA_LATITUDE = "latitude";
    public static final String EXTRA_LONGITUDE = "longitude";
    public static final String EXTRA_ADDRESS = "address";
    public static final String SHARE = "share";
    public static final String FIND = "find";

    @BindView
    private RelativeLayout mapContainer;
    @BindView
    private TextView txtAddress;

    @BindView
    private LinearLayout container;
    @BindView
    private ImageView btnCurrentLocation;
    @BindView
    private LinearLayout containerPin;
    @BindView
    private LinearLayout containerProgress;

    /**
     * When true, all map gestures are disabled and the flag is returned in the result under
     * EXTRA_OPTION.
     */
    @Extra
    private boolean isSendNowLocation = false;
    /**
     * Only FIND is tested for; any other value, the default SHARE included, skips the marker.
     */
    @Extra
    private String mode = SHARE;
    /**
     * The passed-in coordinates and address are used only to place the FIND marker; the result
     * uses the camera target instead.
     */
    @Extra
    private double latitude = 0;
    @Extra
    private String address = "";
    @Extra
    private double longitude = 0;

    private GoogleMap mGoogleMap;

    /**
     * Runs on the main looper, so the delayed geocode can set the address text directly.
     */
    private Handler mGeocoderHandler = new Handler(Looper.getMainLooper());
    private Runnable mGeocoderRunnable = this::getLocationAddress;
    /**
     * Each camera move cancels and reposts the lookup, so geocoding runs once, 360 ms after the
     * last move event.
     */
    private long mGeocoderDelay = 360;

    private LocationTracker mTracker;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_location);
        init();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        mTracker = new LocationTracker(BaseApplication.getApplication(this));
        // Tracking starts before the map is requested, so a fix may already exist when onMapReady
        // calls moveMyLocation.
        mTracker.startTracking();

        ((MapFragment)getFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    protected void onDestroy() {
        // However the screen is left, the location updates it started end with it.
        mTracker.stopTracking();
        super.onDestroy();
    }

    private void moveMyLocation() {
        Location location = mTracker.getLocation();
        // Without a fix the camera does not move and no geocode runs; the address stays empty, so
        // tapping the info area does nothing yet.
        if (location == null) {
            return;
        }

        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        // Geocodes right after the jump instead of waiting for the move listener's delay.
        getLocationAddress();
    }


    @OnClick(R.id.layout_info)
    private void clickLayoutInfo() {
        // An empty address blocks capture; otherwise the spinner shows until onPostExecute hides
        // it.
        if (txtAddress.getText().toString().length() > 0) {
            containerProgress.setVisibility(View.VISIBLE);
            screenCapture();
        }
    }

    @OnClick(R.id.btn_current_location)
    private void clickCurrentLocation(View view) {
        moveMyLocation();
    }

    private void addMarker() {
        // The center pin overlay is hidden because the marker shows the fixed place.
        containerPin.setVisibility(View.GONE);
        LatLng latLng = new LatLng(latitude, longitude);
        mGoogleMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ico_map)))
                .anchor(0.5f, 1f)
                .title(address));

        // onMapReady calls moveMyLocation right after this, so the delayed move 500 ms later is
        // what finally leaves the camera on the marker.
        RichUtils.runDelayedOnUiThread(() -> {
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        }, 500);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        if (isSendNowLocation) {
            mGoogleMap.getUiSettings().setAllGesturesEnabled(false);
        }

        if (mode.equals(FIND)) {
            addMarker();
        }

        // look up the address only once the camera has stopped moving for a moment
        mGoogleMap.setOnCameraMoveListener(() -> {
            mGeocoderHandler.removeCallbacksAndMessages(null);
            mGeocoderHandler.postDelayed(mGeocoderRunnable, mGeocoderDelay);
        });

        googleMap.getUiSettings().setMyLocationButtonEnabled(false);

        moveMyLocation();
    }

    private void getLocationAddress() {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            // Looks up the camera center, not the device position, asking for at most one result,
            // on the UI thread.
            List<Address> addressList = geocoder.getFromLocation(mGoogleMap.getCameraPosition().target.latitude, mGoogleMap.getCameraPosition().target.longitude, 1);

            if (addressList.size() > 0) {
                Address address = addressList.get(0);
                if (address.getAddressLine(0) != null) {
                    // The fixed country-name text is removed wherever it appears in the first
                    // address line, then spaces are trimmed.
                    txtAddress.setText(address.getAddressLine(0).replace("대한민국", "").trim());
                }
            }

        } catch (Exception e) {
            // Any failure, such as no geocoding service, is printed and the previous address text
            // is kept.
            System.out.println(e.toString());
        }
    }

    @OnClick(R.id.progress)
    private void clickProgress() {

    }

    private void screenCapture() {
        if (mGoogleMap == null) return;
        mGoogleMap.snapshot(bitmap -> {
            new SaveBitmapToLocal().execute(bitmap);
        });
    }

    @SuppressLint("StaticFieldLeak")
    private class SaveBitmapToLocal extends AsyncTask<Bitmap, Void, File> {

        @Override
        protected File doInBackground(Bitmap... params) {
            // A random UUID without dashes gives a 32-character hex name, so each snapshot gets
            // its own file.
            String uuid = UUID.randomUUID().toString().replace("-", "");
            File materialFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/SnapTour", uuid + ".jpg");
            // Creates the SnapTour folder under Pictures when it is missing.
            materialFile.getParentFile().mkdirs();
            return RichUtils.saveBitmapToFile(materialFile, params[0]);
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            containerProgress.setVisibility(View.GONE);

            // If saving failed, the spinner is hidden and the screen stays open with tracking
            // still running until it is left.
            if (file == null) return;

            // Tracking stops once a snapshot has been saved and the result is about to be
            // returned, or else when the screen is destroyed.
            mTracker.stopTracking();
            // Coordinates come from the camera target at save time, matching the snapshot and the
            // displayed address.
            LocationData locationData = new LocationData(mGoogleMap.getCameraPosition().target.latitude, mGoogleMap.getCameraPosition().target.longitude, file.getAbsolutePath(), txtAddress.getText().toString());

            Intent intent = new Intent();
            intent.putExtra(EXTRA_DATA, locationData);
            intent.putExtra(EXTRA_OPTION, isSendNowLocation);
            setResult(RESULT_OK, intent);
            finish();
        }

    }
}
