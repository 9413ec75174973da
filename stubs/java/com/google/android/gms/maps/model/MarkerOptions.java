/* Stand-in for Google Maps (play-services-maps), which no registry serves: a plain map that keeps its camera and markers and shows each marker title as text. Not the real renderer. */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private String title;

    /** The stand-in lists markers by title only; position and icon are not kept. */
    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }
}
