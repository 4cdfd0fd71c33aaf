/*
 * Gets the device's location once per start and turns it into an address string through the
 * Geocoder. start keeps the location manager, handler and listener, then either looks up a
 * position or, with GPS off, shows a dialog that leads to location settings. Each lookup uses the
 * last known fix of a chosen provider and requests live updates, with a timeout posted on the
 * handler; a first timeout retries on the network provider and a second gives up. Outcomes end in
 * handleLocation, which stores any fix and address and then calls the listener with an empty
 * string, so callers read the result through getAddress, getLatitude and getLongitude.
 */
package com.chat.fidaa.presenter;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import chat.video.fidaa.R;

import com.chat.fidaa.BaseApplication;
import com.chat.fidaa.activity.BaseActivityFidaa;
import com.chat.fidaa.callback.StringCallback;
import com.chat.fidaa.dialog.BaseDialogFragment;

import java.util.List;

public class LocationHelper {
    private LocationManager locationManager;
    /**
     * Provider of the current attempt; start clears it, and once it is set the next attempt uses
     * the network provider.
     */
    private String provider;
    /**
     * Host handler that runs the timeout; while it is null no timeout is armed and no retry
     * happens.
     */
    private Handler handler;
    /**
     * Last geocoded address text; it is kept across starts, so a lookup with no result leaves the
     * previous address in place.
     */
    private String address;
    private StringCallback listener;
    /**
     * Number of timeouts in the current start; start resets it, and so does giving up.
     */
    private int retryCount = 0;

    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            stopLocationUpdates();
            // Trace: the first timeout makes it 1, below 2, so the lookup retries on the network
            // provider; the second makes it 2, so it resets and reports with no fix, about 10
            // seconds after start.
            if (++retryCount < 2) {
                selectProviderAndLocate();
            } else {
                retryCount = 0;
                handleLocation(null);
            }
        }
    };
    private Location lastLocation;

    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // A live fix takes the same path as a cached one; handleLocation also stops further
            // updates.
            handleLocation(location);
        }


        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    private void showGpsDialog(Context context) {
        BaseDialogFragment dialog = new BaseDialogFragment();
        dialog.setLayout(R.layout.layout_two_btn_dialog);
        dialog.setOnMyDialogListener(new BaseDialogFragment.DialogClickListener() {
            @Override
            public void onDialogViewCreated(View view) {
                view.findViewById(R.id.tv1).setVisibility(View.GONE);
                ((TextView) view.findViewById(R.id.tv2)).setText(BaseApplication.getAppContext().getString(R.string.open_gps_tip));
                ((TextView) view.findViewById(R.id.btn1)).setText(BaseApplication.getAppContext().getString(R.string.cancel));
                ((TextView) view.findViewById(R.id.btn2)).setText(BaseApplication.getAppContext().getString(R.string.ok_));
                dialog.setDialogViewsOnClickListener(view, R.id.btn1, R.id.btn2);
            }

            @Override
            public void onButtonClick(int viewId) {
                // Only btn2 acts here: it opens the system location settings.
                if (viewId == R.id.btn2) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    context.startActivity(intent);
                }
            }
        });
        // The context must be a BaseActivityFidaa with a visible fragment, whose child fragment
        // manager hosts the dialog.
        BaseActivityFidaa activity = (BaseActivityFidaa) context;
        dialog.show(activity.getVisibleFragment().getChildFragmentManager(), "MyDialogFragment");
    }

    private void handleLocation(Location location) {
        if (location != null) {
            // The fix is kept even when geocoding fails, so coordinates stay available without an
            // address.
            this.lastLocation = location;
            // Cancels both the live updates and the pending timeout, so no retry follows a fix.
            stopLocationUpdates();
            // Geocoding runs on the calling thread.
            Address address = reverseGeocode(BaseApplication.getAppContext(), location);
            if (address != null) {
                String city = address.getLocality();
                String subLocality = address.getSubLocality();
                String province = address.getAdminArea();
                String addressStr = "";
                // Prefers the first full address line. Otherwise province, city and sub-locality
                // are joined with no separator.
                if (!TextUtils.isEmpty(address.getAddressLine(0))) {
                    addressStr = address.getAddressLine(0);
                } else {
                    if (!TextUtils.isEmpty(province)) {
                        addressStr += province;
                    }

                    if (!TextUtils.isEmpty(city)) {
                        addressStr += city;
                    }

                    if (!TextUtils.isEmpty(subLocality)) {
                        addressStr += subLocality;
                    }
                }

                this.address = addressStr;
            }
        }

        // The listener always receives an empty string; it reads the result through getAddress and
        // the coordinate getters.
        if (listener != null) listener.onResult("");
    }

    private void requestLocationUpdates(String provider) {
        if (handler != null) {
            // Removes any earlier timeout, so only one is pending per attempt.
            handler.removeCallbacks(timeoutRunnable);
            try {
                // Updates come at most every 5000 ms and after 1 m of movement, with the same
                // 5-second timeout posted below.
                this.locationManager.requestLocationUpdates(provider, 5000L, 1.0F, this.locationListener);
                if (handler != null) {
                    handler.postDelayed(timeoutRunnable, 5000L);
                }
            } catch (SecurityException e) {
                if (handler != null) {
                    handler.postDelayed(timeoutRunnable, 5000L);
                }
            }
        }
    }

    private boolean isGpsEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private void selectProviderAndLocate() {
        // start clears the provider field, so each start tries GPS first when it is available.
        List<String> providers = locationManager.getProviders(true);
        // First attempt prefers GPS; retries fall back to the network provider
        if (TextUtils.isEmpty(provider)) {
            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            } else {
                provider = LocationManager.NETWORK_PROVIDER;
            }
        } else {
            // A set provider means this is a retry, which uses the network provider even if the
            // first attempt did too.
            provider = LocationManager.NETWORK_PROVIDER;
        }

        try {
            // A cached fix is handled at once; the request below still starts live updates and a
            // timeout afterwards.
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                handleLocation(location);
            }
        } catch (SecurityException e) {
            // Without location permission there is no cached fix; the request below still arms
            // the timeout.
        }

        requestLocationUpdates(provider);
    }

    private void stopLocationUpdates() {
        // Null checks cover calls after release, which clears both fields.
        if (locationListener != null && locationManager != null) {
            locationManager.removeUpdates(this.locationListener);
        }

        if (handler != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    /**
     * Returns the first Geocoder result, asking for at most one, or null when there is no
     * location, no match or any exception.
     */
    public Address reverseGeocode(Context context, Location location) {
        Address address = null;
        if (location != null) {
            try {
                Geocoder geocoder = new Geocoder(context);
                List<Address> results = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (results.size() > 0) {
                    address = results.get(0);
                }
            } catch (Exception e) {
            }
        }

        return address;
    }

    public void release() {
        // Stops updates and the timeout before dropping the references, so no pending timeout runs
        // against cleared fields.
        stopLocationUpdates();
        locationManager = null;
        handler = null;
        listener = null;
        timeoutRunnable = null;
        locationListener = null;
    }

    public void start(Context context, Handler handler, StringCallback listener) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.handler = handler;
        this.listener = listener;
        // Each start gets two attempts again, the first one preferring GPS.
        retryCount = 0;
        provider = null;
        if (isGpsEnabled()) {
            selectProviderAndLocate();
        } else {
            // With GPS off, the user is offered the settings dialog and the listener is told at
            // once, with no fix taken.
            showGpsDialog(context);
            handleLocation(null);
        }

    }

    public String getAddress() {
        // Empty string until an address has been built.
        return address == null ? "" : address;
    }

    public double getLatitude() {
        if (lastLocation != null) {
            return lastLocation.getLatitude();
        }

        // 0 means no fix has been stored yet.
        return 0;
    }

    public double getLongitude() {
        if (lastLocation != null) {
            return lastLocation.getLongitude();
        }

        return 0;
    }
}
