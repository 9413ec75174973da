/*
 * Shows the restaurants held by the Restaurants singleton as a list grouped under one separator
 * row per first letter of the name, with a side column of letters that scrolls the list to each
 * group. If the singleton already has restaurants when the view is created, onCreateView builds
 * the sections at once; otherwise a loading animation runs until a broadcast with a
 * "restaurantsDone" extra arrives and the receiver registered in onResume builds them. Both paths
 * fill the same adapter and mapIndex, which displayIndex and onClick then read. Tapping a
 * restaurant row copies its fields into the Restaurant singleton and opens
 * RestaurantDetailActivity. The receiver lives from onResume to onPause.
 */
package lanvotec.com.menucomdo;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import lanvotec.com.menucomdo.Model.Restaurant;
import lanvotec.com.menucomdo.Model.Restaurants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link RestaurantListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RestaurantListFragment extends Fragment implements View.OnClickListener{

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private BroadcastReceiver mReceiver;
    RestaurantsAdapter restaurantsAdapter;
    ArrayAdapter<String> adapter;
    ArrayList<String> restaurantNames;
    private String[] sections;
    private ArrayList<String> AZSections;
    /**
     * Maps each first letter to the adapter row of its separator; it is filled while the sections
     * are built and read by displayIndex for the letter order and by onClick for the scroll
     * target.
     */
    private HashMap<String, Integer> mapIndex;
    /**
     * Set from the fragment arguments in onCreate; the built adapter is attached to the ListView
     * only when this equals "sectioned".
     */
    private String adapterType;
    ListView restaurantsList;
    private Restaurants restaurants;
    private ImageView rocketImage;
    AnimationDrawable rocketAnimation;
    private LinearLayout indexLayout;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment RestaurantListFragment.
     */
    public static RestaurantListFragment newInstance(String param1, String param2) {
        // param1 is stored under the key "adapterType" because onCreate reads it back under that
        // key; param2 goes under ARG_PARAM2.
        RestaurantListFragment fragment = new RestaurantListFragment();
        Bundle args = new Bundle();
        args.putString("adapterType", param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public RestaurantListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            // Both arguments are read here, before onCreateView, so adapterType is already set
            // when the section-building code compares it.
            mParam1 = getArguments().getString("adapterType");
            this.adapterType =mParam1;
            mParam2 = getArguments().getString(ARG_PARAM2);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_restaurant_list, container, false);

        // The platform's action bar title id is looked up only from Honeycomb on; on older
        // versions titleId stays 0, and the null check below skips recoloring whenever no title
        // view is found.
        int titleId = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            titleId = getResources().getIdentifier("action_bar_title", "id", "android");
        }
        TextView titleTextView = (TextView) getActivity().findViewById(titleId);
        if (titleTextView != null) titleTextView.setTextColor(Color.WHITE);

        indexLayout = (LinearLayout) v.findViewById(R.id.side_index);


        // The loading animation starts on every view creation and is stopped and hidden by
        // whichever path later builds the sections.
        rocketImage = (ImageView) v.findViewById(R.id.loadingAnimation);

        rocketImage.setVisibility(View.VISIBLE);
        rocketImage.setBackgroundResource(R.drawable.loading);
        rocketAnimation =
                (AnimationDrawable) rocketImage.getBackground();
        rocketAnimation.start();
        restaurantNames = new ArrayList<>();
        restaurantsList = (ListView) v.findViewById(R.id.restaurantsList);

        restaurantsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The detail screen reads the shared Restaurant singleton, so the clicked row's
                // fields are copied into it before the activity starts.
                Restaurant currentRestaurant = Restaurant.getInstance();

                Object p = restaurantsAdapter.getItem(position);

                // Separator rows hold letters rather than Restaurant objects, so this check makes
                // taps on them do nothing.
                if (p instanceof Restaurant) {

                    Restaurant clickedRestaurant = (Restaurant) restaurantsAdapter.getItem(position);
                    currentRestaurant.setNombre(clickedRestaurant.getNombre());
                    currentRestaurant.setIdRestaurante(clickedRestaurant.getIdRestaurante());
                    currentRestaurant.setTipo_comida(clickedRestaurant.getTipo_comida());
                    currentRestaurant.setTelefono(clickedRestaurant.getTelefono());
                    currentRestaurant.setDireccion(clickedRestaurant.getDireccion());
                    currentRestaurant.setHorario(clickedRestaurant.getHorario());
                    currentRestaurant.setEmail(clickedRestaurant.getEmail());
                    currentRestaurant.setTwitter(clickedRestaurant.getTwitter());
                    currentRestaurant.setContacto(clickedRestaurant.getContacto());
                    currentRestaurant.setLatitude(clickedRestaurant.getLatitude());
                    currentRestaurant.setLongitude(clickedRestaurant.getLongitude());
                    currentRestaurant.setPublic_image_id(clickedRestaurant.getPublic_image_id());
                    currentRestaurant.settComidas(clickedRestaurant.gettComidas());

                    Intent i = new Intent(getActivity(), RestaurantDetailActivity.class);
                    startActivity(i);

                }

            }
        });

        // Fast scrolling works alongside the letter index; both move the same ListView.
        restaurantsList.setFastScrollEnabled(true);


        restaurantsAdapter = new RestaurantsAdapter(getActivity());
        restaurants = Restaurants.getInstance();
        mapIndex = new LinkedHashMap<String, Integer>();

                // With an empty list nothing is built here, and the loading animation keeps
                // running until the broadcast in onResume arrives.
                if(restaurants.getList().size()>0) {
                    rocketAnimation.stop();
                    rocketImage.setVisibility(View.INVISIBLE);
                    // Each name contributes its first character, so a name must have at least one
                    // character or substring throws. Letters are compared exactly, so "a" and "A"
                    // form separate sections.
                    AZSections = new ArrayList<String>();
                    int restaurantCount = restaurants.getList().size();
                    for (int i = 0; i < restaurantCount; i++) {
                        Restaurant result = restaurants.getList().get(i);
                        AZSections.add(result.getNombre().substring(0, 1));
                    }

                    // The LinkedHashSet drops repeated letters but keeps first-seen order. For
                    // example, names Bar, Alto, Bravo give [B, A, B], which becomes [B, A]; the
                    // sections then appear B then A, not sorted, and with getCount counting the
                    // rows added so far this yields B separator at row 0, Bar 1, Bravo 2, A
                    // separator 3, Alto 4, and mapIndex {B=0, A=3}.
                    Set<String> hs = new LinkedHashSet<>();
                    hs.addAll(AZSections);
                    AZSections.clear();
                    AZSections.addAll(hs);


                    for (int i = 0; i < AZSections.size(); i++) {
                        String currentSection = AZSections.get(i);
                        // Each letter maps to the row of its own separator; the LinkedHashMap
                        // keeps letters in first-seen order.
                        mapIndex.put(currentSection, restaurantsAdapter.getCount());
                        restaurantsAdapter.addSeparatorItem(currentSection);
                        // Each section scans the whole list once, so within a letter the
                        // restaurants keep their order from the singleton's list.
                        for (int j = 0; j < restaurantCount; j++) {
                            if (currentSection // if the section of this item is the same as the section of this cycle, attach the item to that section
                                    .equals     // String.substring 0, 1 --> takes the first character of a string
                                            (restaurants.getList().get(j).getNombre().substring(0, 1))) {
                                restaurantsAdapter.addItem(restaurants.getList().get(j));
                            }
                        }
                    }
                    // Any other adapterType leaves the list without an adapter, even though the
                    // sections and index are still built.
                    if (adapterType.equals("sectioned"))
                        restaurantsList.setAdapter(restaurantsAdapter);

                    // sections mirrors the deduplicated letters as an array; it is filled only on
                    // this path, not in the receiver.
                    sections = new String[AZSections.size()];
                    AZSections.toArray(sections);
                    displayIndex();

                }



        return v;
    }

    /**
     * One TextView is inflated per key of mapIndex, in the map's first-seen order, and each uses
     * this fragment as its click listener, so onClick receives the tapped letter view.
     */
    private void displayIndex() {
        List<String> indexList = new ArrayList<String>(mapIndex.keySet());
        for (String index : indexList) {
            TextView textView = (TextView) getActivity().getLayoutInflater().inflate(
                    R.layout.side_index_item, null);
            textView.setText(index);
            textView.setOnClickListener(this);
            indexLayout.addView(textView);
        }
    }

    @Override
    public void onClick ( View view){
        TextView selectedIndex = (TextView) view;
        // Scrolls the list to the separator row of the tapped letter.
        restaurantsList.setSelection(mapIndex.get(selectedIndex.getText()));
    }

    /**
     * Forwards the URI only when a listener is set; onDetach clears it so no call reaches a
     * detached activity.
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
     * Callback that lets an interaction in this fragment be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onResume() {


            super.onResume();
        // The receiver listens for ACTION_MAIN broadcasts and reacts only to those carrying a
        // "restaurantsDone" string extra; others are ignored.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MAIN);

        // A new receiver object is created on each resume, and onPause unregisters that same
        // instance, so registrations stay paired one to one.
        mReceiver = new BroadcastReceiver(){

            @Override
            public void onReceive(Context context, Intent intent) {
                String restaurantsDone = intent.getStringExtra("restaurantsDone");

                    if (restaurantsDone != null) {

                        Log.d("restaurants?", "ok");
                        // The singleton is fetched again so the list reflects whatever the sender
                        // loaded before broadcasting.
                        restaurants = Restaurants.getInstance();

                        rocketAnimation.stop();
                        rocketImage.setVisibility(View.INVISIBLE);
                        // Same grouping as in onCreateView, but rows are appended to the existing
                        // adapter and mapIndex, which are not cleared first.
                        AZSections = new ArrayList<String>();
                        int restaurantCount = restaurants.getList().size();
                        for (int i = 0; i < restaurantCount; i++) {
                            Restaurant result = restaurants.getList().get(i);
                            AZSections.add(result.getNombre().substring(0, 1));
                        }

                        Set<String> hs = new LinkedHashSet<>();
                        hs.addAll(AZSections);
                        AZSections.clear();
                        AZSections.addAll(hs);


                        for (int i = 0; i < AZSections.size(); i++) {
                            String currentSection = AZSections.get(i);
                            mapIndex.put(currentSection, restaurantsAdapter.getCount());
                            restaurantsAdapter.addSeparatorItem(currentSection);
                            for (int j = 0; j < restaurantCount; j++) {
                                if (currentSection // if the section of this item is the same as the section of this cycle, attach the item to that section
                                        .equals     // String.substring 0, 1 --> takes the first character of a string
                                                (restaurants.getList().get(j).getNombre().substring(0, 1))) {
                                    restaurantsAdapter.addItem(restaurants.getList().get(j));
                                }
                            }
                        }
                        if (adapterType.equals("sectioned"))
                            restaurantsList.setAdapter(restaurantsAdapter);

                        // Needed here because the adapter may already be attached and showing rows
                        // when new rows are added after the view was drawn.
                        restaurantsAdapter.notifyDataSetChanged();
                        // Appends one letter view per key of mapIndex to the side index layout.
                        displayIndex();


                    }
            }
        };

        getActivity().registerReceiver(mReceiver, intentFilter);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters in the callback that mirrors onResume, so the receiver never outlives the
        // visible fragment and does not leak the activity.
        getActivity().unregisterReceiver(mReceiver);
    }
}
