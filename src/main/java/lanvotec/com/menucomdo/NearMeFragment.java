/*
 * Shows restaurants within one kilometre of the device's last known network position, both on a
 * map and in a two-page swipeable list. onCreate registers for network location updates so that a
 * last known position can exist. onCreateView filters the shared Restaurants near list by
 * distance, stores each distance on its restaurant, and builds a distance-sorted list plus a copy
 * that the A - Z page sorts by name. onActivityCreated puts a map fragment in place, and onResume
 * centres the camera once both the map and a position are available; each camera move then redraws
 * pins for near-list entries inside the visible area. Tapping a row copies that restaurant into
 * the shared Restaurant instance and opens the detail screen.
 */
package lanvotec.com.menucomdo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import lanvotec.com.menucomdo.Model.Restaurant;
import lanvotec.com.menucomdo.Model.Restaurants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class NearMeFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private LocationManager locationManager;
    private LocationListener locationListener;
    /**
     * Restaurants within 1000 m, filled in onCreateView and sorted there by ascending distance;
     * page 0 lists it, and its click handler indexes into it.
     */
    private ArrayList<Restaurant> nearRestaurants = new ArrayList<Restaurant>();
    private Restaurants restaurants;
    private NearMeAdapter nearMeAdapter;
    private ArrayAdapter<String> resAdapter;
    private OnFragmentInteractionListener mListener;
    /**
     * Names of the same restaurants as nearRestaurants, in scan order; it is cleared and refilled
     * together with that list in onCreateView.
     */
    private ArrayList<String> res = new ArrayList<String>();
    /**
     * Copy of nearRestaurants taken before the distance sort; the A - Z page sorts it by name each
     * time that page is created.
     */
    private ArrayList<Restaurant> restaurantsAZ = new ArrayList<Restaurant>();

    /**
     * Points to the ListView most recently built by MyPagerAdapter.instantiateItem; each new page
     * replaces it.
     */
    private ListView lista;
    /**
     * Stores both values in the arguments bundle, which onCreate reads back into mParam1 and
     * mParam2.
     */
    public static NearMeFragment newInstance(String param1, String param2) {
        NearMeFragment fragment = new NearMeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private GoogleMap mMap;
    /**
     * Visible map region, refreshed on each camera change and used to decide which pins to draw.
     */
    LatLngBounds bounds;

    // Declaramos el listener de la camara para utilizar los limites de esta y con ello los marcadores de los restaurantes
    private final GoogleMap.OnCameraChangeListener mOnCameraChangeListener = new GoogleMap.OnCameraChangeListener(){
        @Override
        public void onCameraChange(CameraPosition arg0) {
            // The bounds come from the projection at the moment of the callback, so the pins
            // follow what is on screen after each pan or zoom.
            bounds = mMap.getProjection().getVisibleRegion().latLngBounds;
            // The markers of the last camera position go, so each restaurant has one marker.
            mMap.clear();
            // This walks the whole near list from the singleton, not only the entries within one
            // kilometre, so any near-list restaurant in view gets a pin regardless of its
            // distance.
            for(Restaurant restaurant: restaurants.getListaNear()){
                LatLng latlng= new LatLng(restaurant.getLatitude(),restaurant.getLongitude());
                if(bounds.contains(latlng)){
                    mMap.addMarker(new MarkerOptions().position(latlng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_pin)).title(restaurant.getNombre()));
                }
            }
        }
    };

    /**
     * Child map fragment, found or created in onActivityCreated and read in onResume.
     */
    private SupportMapFragment fragment;

    public NearMeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was made with the public constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Utilizamos las coordenadas del dispositivo para poder traer los lugares mas cercanos
        locationManager =(LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationListener() {

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }

            @Override
            public void onLocationChanged(Location location) {

            }
        };

        // A zero minimum time and distance request updates as often as the network provider sends
        // them. Positions are read later through getLastKnownLocation, not from this listener,
        // whose callbacks are empty. onDestroy removes it.
        locationManager.requestLocationUpdates( LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the updates requested in onCreate, so the listener does not stay registered with
        // the location service after the fragment is gone.
        locationManager.removeUpdates(locationListener);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Crear el view
        View v = inflater.inflate(R.layout.fragment_near_me, container, false);
        // The pager shows two pages built by MyPagerAdapter, one for each title below.
        final ViewPager pager = (ViewPager) v.findViewById(R.id.pager);
        // Declarar nuestros titulos
        String[] stringArray = new String[]{"Cercanía", "A - Z"};
        // Instaciar la clase MyPagerAdapter que a su vez recibe un Context (Actividad donde sera llamada)
        // y nuestro arreglo de String que contiene el titulo de los fragment
        final MyPagerAdapter adapter = new MyPagerAdapter(getActivity(), stringArray);
        // Establecer el adapter en nuestro ViewPager
        pager.setAdapter(adapter);
        // Configurar el tab strip del ViewPager
        PagerTabStrip pagerTabStrip = (PagerTabStrip)v.findViewById(R.id.pager_header);
        pagerTabStrip.setDrawFullUnderline(true);
        pagerTabStrip.setTabIndicatorColor(getActivity().getResources().getColor(R.color.menu_darkRed));
        // The same singleton is read by the camera listener, so the map and the lists draw from
        // one near list.
        restaurants = Restaurants.getInstance();
        Restaurant restaurant;
        float[] results;
        // A recreated view builds its lists again from the start.
        nearRestaurants.clear();
        res.clear();
        // The loop scans the whole near list from the singleton and computes a distance to the
        // last known network position for each entry. With no known position, nothing is near.
        if (locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) != null)
        for(int i=0; i< restaurants.getListaNear().size();i++){
            restaurant = restaurants.getListaNear().get(i);
            results = new float[1];
            // distanceBetween writes the distance in metres into results[0].
            Location.distanceBetween(restaurant.getLatitude(),restaurant.getLongitude(),locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER).getLatitude(),locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER).getLongitude(),results);
            // Worked example: a restaurant 850 m away gives results[0] = 850, passes, and stores
            // 0.85 as its kms; one 1200 m away is skipped.
            if(results[0]<1000){
                double km = results[0]/1000.0f;

                restaurant.setKms(km);
                nearRestaurants.add(restaurant);
                res.add(restaurant.getNombre());
            }
        }
        // The copy is taken before sorting, so the A - Z list starts in scan order; it is a
        // shallow copy, so both lists hold the same Restaurant objects and share the kms set
        // above.
        restaurantsAZ = (ArrayList<Restaurant>) nearRestaurants.clone();

        // Ascending by kms: entries at 0.85 and 0.3 end up as 0.3 then 0.85. Equal distances keep
        // their scan order, because Collections.sort is stable.
        Collections.sort(nearRestaurants, new Comparator<Restaurant>() {
            @Override
            public int compare(Restaurant v1, Restaurant v2) {

                return Double.compare(v1.getKms(), v2.getKms());
            }});

        // nearMeAdapter must exist before page 0 is instantiated, because instantiateItem hands it
        // to that page's list.
        nearMeAdapter= new NearMeAdapter(getActivity(),R.id.restaurantsList,nearRestaurants);
        // Tells the pager its data changed now that the lists and the adapter are built.
        adapter.notifyDataSetChanged();
        return v;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Obtener el fragment de Maps, o crearlo si aun no existe
        FragmentManager fm = getChildFragmentManager();
        // Looking the map fragment up first reuses one the child manager already holds, so the
        // container never gets a second map.
        fragment = (SupportMapFragment) fm.findFragmentById(R.id.mapNear);
        if (fragment == null) {
            fragment = SupportMapFragment.newInstance();
            // commit only schedules the transaction, so the map may not be ready yet when onResume
            // first runs, and onResume allows for that.
            fm.beginTransaction().replace(R.id.mapNear, fragment).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because mMap is set here, the map setup and the first camera move run once per fragment
        // instance, not on every resume.
        // A map that is not ready yet, or a position not known yet, is tried again on the next
        // resume.
        if(mMap==null) {
            // fragment was set in onActivityCreated, which runs before onResume.
            mMap = fragment.getMap();
            if (mMap == null || locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) == null) {
                mMap = null;
                return;
            }
            // The listener is attached before the first camera move, so the move below also fires
            // it and draws the first pins.
            mMap.setOnCameraChangeListener(mOnCameraChangeListener);
            mMap.setMyLocationEnabled(true);
            LatLng location = new LatLng(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER).getLatitude(), locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER).getLongitude());
            // Street-level zoom 15, centred on the last known network position.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15));
        }
    }

    /**
     * Forwards the uri only while mListener is set; onDetach clears it.
     */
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
     * Callback a host can implement to receive a Uri from onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }
    /**
     * Builds each page as a fresh ListView: page 0 shows the distance-sorted list, and page 1
     * shows the name-sorted copy.
     */
    public class MyPagerAdapter extends PagerAdapter {

        String[] mPageContents;
        Context mContext;

        public MyPagerAdapter(Context context, String[] pageContents) {
            mContext = context;
            mPageContents = pageContents;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // A new ListView for each page; the lista field is left pointing at whichever page was
            // built last.
            lista = new ListView(getActivity());
            lista.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if(position==0) {
                lista.setAdapter(nearMeAdapter);
                lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tapped row's fields are copied onto the shared instance from
                        // Restaurant.getInstance(), and the intent below carries no extras.
                        Restaurant restaurant = Restaurant.getInstance();
                        // The row position indexes straight into nearRestaurants, the list given
                        // to this page's adapter.
                        Restaurant restaurantAux = nearRestaurants.get(position);
                        restaurant.setNombre(restaurantAux.getNombre());
                        restaurant.setIdRestaurante(restaurantAux.getIdRestaurante());
                        restaurant.setTipo_comida(restaurantAux.getTipo_comida());
                        restaurant.setTelefono(restaurantAux.getTelefono());
                        restaurant.setDireccion(restaurantAux.getDireccion());
                        restaurant.setHorario(restaurantAux.getHorario());
                        restaurant.setEmail(restaurantAux.getEmail());
                        restaurant.setTwitter(restaurantAux.getTwitter());
                        restaurant.setContacto(restaurantAux.getContacto());
                        restaurant.setLatitude(restaurantAux.getLatitude());
                        restaurant.setLongitude(restaurantAux.getLongitude());
                        restaurant.setPublic_image_id(restaurantAux.getPublic_image_id());
                        restaurant.settComidas(restaurantAux.gettComidas());
                        Intent intent = new Intent(getActivity(), RestaurantDetailActivity.class);
                        startActivity(intent);
                    }
                });
            }
            if(position==1){
                /*A-Z*/
                Collections.sort(restaurantsAZ, new Comparator<Restaurant>() {
                    @Override
                    public int compare(Restaurant v1, Restaurant v2) {

                        return v1.getNombre().compareTo(v2.getNombre());
                    }});
                // A new adapter is made each time this page is created, over the freshly sorted
                // list.
                NearMeAdapter nearMeAdapterAZ= new NearMeAdapter(getActivity(),R.id.restaurantsList,restaurantsAZ);
                lista.setAdapter(nearMeAdapterAZ);
                lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Restaurant restaurant = Restaurant.getInstance();
                        // Indexes restaurantsAZ, which matches the name order this page's adapter
                        // shows.
                        Restaurant restaurantAux = restaurantsAZ.get(position);
                        restaurant.setNombre(restaurantAux.getNombre());
                        restaurant.setIdRestaurante(restaurantAux.getIdRestaurante());
                        restaurant.setTipo_comida(restaurantAux.getTipo_comida());
                        restaurant.setTelefono(restaurantAux.getTelefono());
                        restaurant.setDireccion(restaurantAux.getDireccion());
                        restaurant.setHorario(restaurantAux.getHorario());
                        restaurant.setEmail(restaurantAux.getEmail());
                        restaurant.setTwitter(restaurantAux.getTwitter());
                        restaurant.setContacto(restaurantAux.getContacto());
                        restaurant.setLatitude(restaurantAux.getLatitude());
                        restaurant.setLongitude(restaurantAux.getLongitude());
                        restaurant.setPublic_image_id(restaurantAux.getPublic_image_id());
                        restaurant.settComidas(restaurantAux.gettComidas());
                        Intent intent = new Intent(getActivity(), RestaurantDetailActivity.class);
                        startActivity(intent);
                    }
                });
            }
            // The page view is both added to the container and returned as the page's key object,
            // and isViewFromObject relies on that.
            container.addView(lista);
            return lista;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The titles are fixed here instead of being read from mPageContents, though they
            // match the array passed in from onCreateView.
            CharSequence titulo = "";
            if(position==0)
                titulo="Cercanía";
            if(position==1)
                titulo="A - Z";
            return titulo;
        }

        @Override
        public int getCount() {
            // Two pages, one for each title passed in from onCreateView.
            return mPageContents.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own view, because instantiateItem returns the ListView
            // itself.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page's ListView when the pager discards that page.
            container.removeView((View)object);
        }
    }
}
