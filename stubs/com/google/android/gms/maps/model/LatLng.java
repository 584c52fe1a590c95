/*
 * Stand-in for the LatLng of Google Play services' maps, which is not served here: a point in
 * degrees with the latitude and longitude that GdLocation reads.
 */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
