/* Stand-in for Google Maps (play-services-maps), which no registry serves: a plain map that keeps its camera and markers and shows each marker title as text. Not the real renderer. */
package com.google.android.gms.maps;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;

public class GoogleMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private OnCameraChangeListener listener;
    private final ArrayList<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    private LinearLayout view;

    void attach(LinearLayout view) {
        this.view = view;
        for (MarkerOptions marker : markers) {
            show(marker);
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing here, whereas Google Maps turns on the my-location layer.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        if (listener != null) {
            listener.onCameraChange(camera);
        }
    }

    /**
     * Returns nothing here, whereas Google Maps returns the added Marker.
     */
    public void addMarker(MarkerOptions marker) {
        markers.add(marker);
        if (view != null) {
            show(marker);
        }
    }

    public void clear() {
        markers.clear();
        if (view != null) {
            view.removeAllViews();
        }
    }

    private void show(MarkerOptions marker) {
        TextView title = new TextView(view.getContext());
        title.setText(marker.getTitle());
        view.addView(title);
    }

    public Projection getProjection() {
        return new Projection();
    }

    /** What the camera shows: the view's size in dp at 256 dp per world width at zoom 0. */
    public class Projection {
        public VisibleRegion getVisibleRegion() {
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            float width = view != null && view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels;
            float height = view != null && view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels;
            double worldDp = 256 * Math.pow(2, camera.zoom);
            double halfLng = width / metrics.density / worldDp * 180;
            double centreY = mercatorY(camera.target.latitude);
            double halfY = height / metrics.density / worldDp * Math.PI;
            LatLng southwest = new LatLng(latitude(centreY - halfY), camera.target.longitude - halfLng);
            LatLng northeast = new LatLng(latitude(centreY + halfY), camera.target.longitude + halfLng);
            return new VisibleRegion(new LatLngBounds(southwest, northeast));
        }
    }

    private static double mercatorY(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    private static double latitude(double y) {
        return Math.toDegrees(2 * Math.atan(Math.exp(y)) - Math.PI / 2);
    }
}
