/* Stand-in for Google Maps (play-services-maps), which no registry serves: a plain map that keeps its camera and markers and shows each marker title as text. Not the real renderer. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    /**
     * Ignores the resource id, whereas Google Maps' descriptor draws that image.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
