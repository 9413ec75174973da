/*
 * Binds a list to the shared restaurant's venue list and nests a map fragment, then waits. When a
 * "restaurantMenu" broadcast arrives, showVenues refreshes the list and puts one pin per venue on
 * the map. The list and the map both read Restaurant.getInstance().getVenues(), so they show
 * whatever that list holds at that moment.
 */
package lanvotec.com.menucomdo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import lanvotec.com.menucomdo.Model.Restaurant;
import lanvotec.com.menucomdo.Model.Venue;

/**
 * The restaurant's venues: a list and a map with a marker for each. The information page loads
 * them and then announces the menu, which is when this page shows them.
 */
public class RestaurantMapFragment extends Fragment {

    private SupportMapFragment mapFragment;
    private VenueAdapter venueAdapter;
    private BroadcastReceiver mReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_restaurant_map, container, false);
        ListView listViewVenues = (ListView) v.findViewById(R.id.listViewVenues);
        // The adapter wraps the live venue list itself, so notifyDataSetChanged is enough to show
        // venues added later.
        venueAdapter = new VenueAdapter(getActivity(), R.id.listViewVenues, Restaurant.getInstance().getVenues());
        listViewVenues.setAdapter(venueAdapter);
        mapFragment = SupportMapFragment.newInstance();
        // The child fragment manager ties the nested map to this fragment's lifecycle.
        getChildFragmentManager().beginTransaction().replace(R.id.map, mapFragment).commit();
        return v;
    }

    private void showVenues() {
        venueAdapter.notifyDataSetChanged();
        GoogleMap map = mapFragment.getMap();
        // With no venues, no marker is added and the camera stays where it was.
        for (Venue venue : Restaurant.getInstance().getVenues()) {
            LatLng latLng = new LatLng(venue.getLatitude(), venue.getLongitude());
            map.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_pin)).title(venue.getAddress()));
            // The camera moves for every venue, so it ends at zoom 13 on the last one: with venues
            // A then B, B is centered.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recreated on each resume and dropped in onPause; only ACTION_MAIN broadcasts with a
        // "restaurantMenu" extra trigger showVenues.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getStringExtra("restaurantMenu") != null) {
                    showVenues();
                }
            }
        };
        getActivity().registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_MAIN));
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mReceiver);
    }
}
