/* Stand-in for the PanicAR kit, which no registry serves: no camera or sensors; its view shows one label per added point of interest (the label layout with its title and description) and runs the label click listener on a tap. */
package com.dopanic.panicarkit.lib;

import android.location.Location;
import android.view.View;

public class PARPoiLabel {

    final String title;
    final String description;
    final int layoutId;
    int backgroundImageResource;
    View.OnClickListener onClickListener;

    /**
     * Location and radar resource are dropped here, whereas the kit places each label by its
     * location.
     */
    public PARPoiLabel(Location location, String title, String description, int layoutId, int radarResourceId) {
        this.title = title;
        this.description = description;
        this.layoutId = layoutId;
    }

    public String getTitle() {
        return title;
    }

    public void setBackgroundImageResource(int resourceId) {
        backgroundImageResource = resourceId;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
    }
}
