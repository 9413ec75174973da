/* Stand-in for the PanicAR kit, which no registry serves: no camera or sensors; its view shows one label per added point of interest (the label layout with its title and description) and runs the label click listener on a tap. */
package com.dopanic.panicarkit.lib;

import android.location.Location;

public class PARPoiLabelAdvanced extends PARPoiLabel {

    public PARPoiLabelAdvanced(Location location, String title, String description, int layoutId, int radarResourceId) {
        super(location, title, description, layoutId, radarResourceId);
    }
}
