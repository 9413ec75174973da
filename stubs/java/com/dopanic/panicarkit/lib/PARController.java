/* Stand-in for the PanicAR kit, which no registry serves: no camera or sensors; its view shows one label per added point of interest (the label layout with its title and description) and runs the label click listener on a tap. */
package com.dopanic.panicarkit.lib;

import java.util.ArrayList;

public class PARController {

    public static PARController instance;
    final ArrayList<PARPoiLabel> pois = new ArrayList<PARPoiLabel>();

    public static PARController getInstance() {
        if (instance == null) {
            instance = new PARController();
        }
        return instance;
    }

    public void addPoi(PARPoiLabel poi) {
        pois.add(poi);
    }
}
