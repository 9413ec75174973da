package lanvotec.com.menucomdo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dopanic.panicarkit.lib.PARController;
import com.dopanic.panicarkit.lib.PARFragment;
import com.dopanic.panicarkit.lib.PARPoiLabel;
import com.dopanic.panicarkit.lib.PARPoiLabelAdvanced;

import lanvotec.com.menucomdo.Model.Restaurant;
import lanvotec.com.menucomdo.Model.Restaurants;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A simple {@link PARFragment} subclass.
 * Use the {@link VirtualCameraFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class VirtualCameraFragment extends PARFragment {

    /**
     * Keyed by restaurant name. The click handler finds its restaurant by the label title, which
     * is that same name. If two nearby restaurants share a name, the later one replaces the
     * earlier, and both labels open the later one.
     */
    private HashMap<String, Restaurant> onViewRestaurants = new HashMap<String, Restaurant>();
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;
    private Restaurants restaurants;
    static private ArrayList<PARPoiLabel> labelRepo = new ArrayList<PARPoiLabel>();

    private LocationManager locationManager;
    private LocationListener locationListener;

    private OnFragmentInteractionListener mListener;

    public VirtualCameraFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment VirtualCameraFragment.
     */
    // TODO: Rename and change types and number of parameters
    public static VirtualCameraFragment newInstance(String param1, String param2) {
        // Parameters go into the arguments Bundle rather than constructor fields, because Android
        // recreates fragments through the empty constructor and restores only the arguments.
        VirtualCameraFragment fragment = new VirtualCameraFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        //Get LocationManager
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        // Define a listener that responds to location updates
        locationListener = new LocationListener() {
            public void onLocationChanged(Location location) {
                // Called when a new location is found by the network location provider.
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {}

            public void onProviderEnabled(String provider) {}

            public void onProviderDisabled(String provider) {}
        };

        // Register the listener with the Location Manager to receive location updates
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);

        // Candidates come from the near list of the shared Restaurants instance. Only those
        // passing the distance check below get an AR label.
        restaurants = Restaurants.getInstance();
        // With no known position, no restaurant is labelled.
        if (locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) != null)
        for (int n = 0; n < restaurants.getListaNear().size(); n++) {

            Restaurant unRestaurante = restaurants.getListaNear().get(n);

            //Add Restaurants to ARFragments
            float[] results = new float[1];

            // distanceBetween writes the distance in meters into results[0]. The distance is the
            // same whichever endpoint is given first.
            Location.distanceBetween( unRestaurante.getLatitude(), unRestaurante.getLongitude(), locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER).getLatitude() ,locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER).getLongitude()
                    , results);
            // Only restaurants closer than 500 meters are labeled and stored in onViewRestaurants.
            // Anything further is skipped entirely.
            if ( results[0] < 500 ){

                // results[0] is a float in meters, so this is float division. For example, 350 m
                // becomes 0.35 km.
                final double km = results[0] / 1000;
                unRestaurante.setKms(km);

                onViewRestaurants.put(unRestaurante.getNombre(), unRestaurante);

                final PARPoiLabelAdvanced label;
                Location poiLocation = new Location(unRestaurante.getNombre());
                poiLocation.setLatitude(unRestaurante.getLatitude());
                poiLocation.setLongitude(unRestaurante.getLongitude());

                // The label title is the restaurant name, which is the key the click handler uses
                // to look up onViewRestaurants.
                label = new PARPoiLabelAdvanced(poiLocation, unRestaurante.getNombre(), unRestaurante.getTipo_comida(), R.layout.panicar_poilabel, R.drawable.radar_dot);

                label.setBackgroundImageResource(R.drawable.popover);
                PARController.getInstance().addPoi(label);

                //DEFINE CLICK EVENTS ON ARObjects - RESTAURANTES ON SIGHT////////////////////////////////////////////////////////

                label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The detail screen is started with a bare Intent and no extras. The
                        // selected restaurant reaches it only through the fields copied into this
                        // shared Restaurant instance, so the copying must finish before
                        // startActivity.
                        Restaurant rest = Restaurant.getInstance();
                        Restaurant loadedRestaurant = onViewRestaurants.get(label.getTitle());

                        rest.setNombre(loadedRestaurant.getNombre());
                        rest.setIdRestaurante(loadedRestaurant.getIdRestaurante());
                        rest.setTipo_comida(loadedRestaurant.getTipo_comida());
                        rest.setTelefono(loadedRestaurant.getTelefono());
                        rest.setDireccion(loadedRestaurant.getDireccion());
                        rest.setHorario(loadedRestaurant.getHorario());
                        rest.setEmail(loadedRestaurant.getEmail());
                        rest.setTwitter(loadedRestaurant.getTwitter());
                        rest.setContacto(loadedRestaurant.getContacto());
                        rest.setLatitude(loadedRestaurant.getLatitude());
                        rest.setLongitude(loadedRestaurant.getLongitude());
                        rest.setPublic_image_id(loadedRestaurant.getPublic_image_id());
                        rest.settComidas(loadedRestaurant.gettComidas());

                        Intent intent = new Intent(getActivity(), RestaurantDetailActivity.class);
                        startActivity(intent);

                    }
                });




            }
        }


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        locationManager.removeUpdates(locationListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        viewLayoutId = R.layout.panicar_view;
        // viewLayoutId is assigned first so it is already set when the superclass builds the view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // TODO: Rename method, update argument and hook method into UI event
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Listener for interactions in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        // TODO: Update argument type and name
        public void onFragmentInteraction(Uri uri);
    }

}
