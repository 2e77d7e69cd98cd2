/*
 * Takes one snapshot of a cached fix in the constructor and never asks for updates, so a tracker
 * reflects the location at the time it was created. Seeing a newer fix needs a new tracker.
 * Callers check canGetLocation before reading the coordinates.
 */
package unnamed;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

/**
 * Reads the device's last known location from GPS, else from the network provider.
 */
public class GpsTracker {
    private Context context;
    private Location location;

    public GpsTracker(Context context) {
        this.context = context;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either permission is enough; with neither granted, location stays null and
        // canGetLocation reports false.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                // GPS is tried first; the network provider is asked only if GPS is off or has no
                // cached fix.
                if (location == null && manager.isProviderEnabled(provider)) {
                    // This returns a cached fix only, which can be null even when the provider is
                    // enabled.
                    location = manager.getLastKnownLocation(provider);
                }
            }
        }
    }

    public boolean canGetLocation() {
        return location != null;
    }

    /**
     * Throws NullPointerException when no fix was found, so call it only after canGetLocation
     * returns true; the same holds for getLongitude.
     */
    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    /**
     * Asks the user to turn location on, and opens the location settings on OK.
     */
    public void showSettingsDialog() {
        new AlertDialog.Builder(context)
                .setTitle("Location is off")
                .setMessage("Turn on location in the settings to see the weather where you are.")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
