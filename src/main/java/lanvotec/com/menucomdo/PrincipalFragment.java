/*
 * Shows the app's main screen: a fixed list of six section rows, each an icon and a label, plus a
 * banner image loaded from a web service. onCreateView builds the row data in resourceIds and
 * hands it to a PrincipalAdapter. A tap on a row is mapped back to a target activity by checking
 * which icon key that row holds. The same method queues a Volley request whose reply fills adView
 * and makes it open a choice dialog. The options menu adds a search action, and the arguments set
 * by newInstance are read back in onCreate.
 */
package lanvotec.com.menucomdo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrincipalFragment extends Fragment {


    /**
     * Bundle keys that newInstance writes and onCreate reads, so both sides must use the same
     * constants.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private ListView principalList;
    private PrincipalAdapter principalAdapter;
    private ImageView adView;
    /**
     * Backing list for the adapter, one single-entry map per row (icon drawable id to label string
     * id); the list order is the row order.
     */
    private ArrayList<HashMap<Integer, Integer>> resourceIds = new ArrayList<HashMap<Integer, Integer>>();
    private SearchView mSearchView;
    private OnFragmentInteractionListener mListener;

    /**
     * The framework recreates fragments through this no-argument constructor, so setup data goes
     * through the arguments bundle instead.
     */
    public PrincipalFragment() {
    }

    /**
     * Putting the values in the arguments bundle lets them survive the framework recreating the
     * fragment, when a constructor-set field would be lost.
     */
    public static PrincipalFragment newInstance(String param1, String param2) {
        PrincipalFragment fragment = new PrincipalFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the bare constructor rather than
        // newInstance, so the params stay null then.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_principal, container, false);
        principalList = (ListView)view.findViewById(R.id.principalList);
        adView = (ImageView)view.findViewById(R.id.adView);
        HashMap<Integer, Integer> map1 = new HashMap<>();
        map1.put(R.drawable.icon_restaurantes,R.string.principal_row_1);
        HashMap<Integer, Integer> map2 = new HashMap<>();
        map2.put(R.drawable.icon_panaderias, R.string.principal_row_2);
        HashMap<Integer, Integer> map3 = new HashMap<>();
        map3.put(R.drawable.icon_menudia, R.string.principal_row_3);
        HashMap<Integer, Integer> map4 = new HashMap<>();
        map4.put(R.drawable.icon_catering, R.string.principal_row_4);
        HashMap<Integer, Integer> map5 = new HashMap<>();
        map5.put(R.drawable.icon_offers, R.string.principal_row_5);
        HashMap<Integer, Integer> map6 = new HashMap<>();
        map6.put(R.drawable.icon_activities, R.string.principal_row_6);
        // The fragment instance and this field can outlive its view, and onCreateView runs again
        // when the view is rebuilt; without the clear, the rows would be added a second time.
        resourceIds.clear();
        resourceIds.add(map1);
        resourceIds.add(map2);
        resourceIds.add(map3);
        resourceIds.add(map4);
        resourceIds.add(map5);
        resourceIds.add(map6);



        principalAdapter = new PrincipalAdapter(this.getActivity(), R.id.principalList, resourceIds);
        principalList.setAdapter(principalAdapter);
        principalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter shows, and each map has exactly one
                // key, so at most one of these independent checks matches a tap. For example,
                // tapping the second row finds icon_panaderias and opens the restaurant list for
                // that section.
                if(resourceIds.get(position).containsKey(R.drawable.icon_restaurantes)) {
                    Intent intent = new Intent(getActivity(), RestaurantsActivity.class);
                    intent.putExtra("section", "Restaurantes");
                    startActivity(intent);
                }
                if(resourceIds.get(position).containsKey(R.drawable.icon_panaderias)) {
                    Intent intent = new Intent(getActivity(), RestaurantsListActivity.class);
                    intent.putExtra("section", "Panadería/ Reposteria");
                    startActivity(intent);
                }
                if(resourceIds.get(position).containsKey(R.drawable.icon_menudia)) {
                    Intent intent = new Intent(getActivity(), OAActivity.class);
                    // The activityType value is put in a bundle and the section is added as a
                    // separate extra; both end up in the same intent extras.
                    Bundle b = new Bundle();
                    b.putString("activityType", "menuDia");
                    intent.putExtras(b);
                    intent.putExtra("section", "Menú del día");
                    startActivity(intent);
                }
                if(resourceIds.get(position).containsKey(R.drawable.icon_catering)){
                    Intent intent = new Intent(getActivity(), RestaurantsListActivity.class);
                    intent.putExtra("section", "Catering");
                    startActivity(intent);
                }
                if(resourceIds.get(position).containsKey(R.drawable.icon_offers)) {
                    Intent intent = new Intent(getActivity(), OAActivity.class);
                    Bundle b = new Bundle();
                    b.putString("activityType", "ofertas");
                    intent.putExtras(b);
                    intent.putExtra("section", "Ofertas");
                    startActivity(intent);
                }
                if(resourceIds.get(position).containsKey(R.drawable.icon_activities)) {
                    Intent intent = new Intent(getActivity(), OAActivity.class);
                    Bundle b = new Bundle();
                    b.putString("activityType", "Actividades");
                    intent.putExtras(b);
                    intent.putExtra("section", "Actividades");
                    startActivity(intent);

                }
            }
        });


        // Without this flag the host activity does not call onCreateOptionsMenu or
        // onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);



        // A new request queue is created each time the view is built, and the request runs
        // asynchronously while the view is returned straight away.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        String url = "http://www2.api.example/api/v1/seasons.json";

        StringRequest adsRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseObj = new JSONObject(response);
                    JSONArray result = responseObj.getJSONArray("result");

                    // With an empty result array, adView keeps its layout state, with no loaded
                    // image and no click listener added here.
                    if (result.length() > 0) {
                        // Each pass loads into the same adView and replaces its click listener, so
                        // after the loop the view shows the last season's image and action.
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject seasonObj = result.getJSONObject(i).getJSONObject("Season");
                            adView.setClickable(true);
                            // The image URL is built by appending the season's public_image_id to
                            // a fixed base path.
                            Picasso.with(adView.getContext()).load("http://res.cloudinary.com/YOUR_CLOUD_NAME/image/upload/" +seasonObj.getString("public_image_id")).into(adView);
                            adView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Positions 0, 1 and 2 in this array are the which values
                                    // handled in the switch below.
                                    CharSequence options[] = new CharSequence[] {"Ver Ofertas", "Ver Actividades", "Cancelar"};

                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setItems(options, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case 0:
                                                    Intent intentB = new Intent(getActivity(), OAActivity.class);
                                                    Bundle bB = new Bundle();
                                                    // The banner's offers choice passes ofertasBlack,
                                                    // while the Ofertas list row passes plain ofertas;
                                                    // both use the same section title.
                                                    bB.putString("activityType", "ofertasBlack");
                                                    Log.d("hola", "black");
                                                    intentB.putExtras(bB);
                                                    intentB.putExtra("section", "Ofertas");
                                                    startActivity(intentB);
                                                    break;
                                                case 1:
                                                    Intent intentA = new Intent(getActivity(), OAActivity.class);
                                                    Bundle bA = new Bundle();
                                                    bA.putString("activityType", "Actividades");
                                                    intentA.putExtras(bA);
                                                    intentA.putExtra("section", "Actividades");
                                                    startActivity(intentA);
                                                    break;
                                                // Cancelar starts nothing; choosing an item
                                                // dismisses the dialog.
                                                case 2:
                                                    break;
                                            }
                                        }
                                    });
                                    builder.show();
                                }
                            });
                        }

                    }

                } catch (JSONException e) {
                    // A missing result, Season or public_image_id key, or a body that is not JSON,
                    // ends the loop here. Seasons already handled before the failure keep their
                    // effect on adView.
                    e.printStackTrace();
                }

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error is only logged, leaving the banner in its layout state.
                Log.d("Error.Response", "wao");
            }
        });

        // Adding the request to the queue starts it; Volley delivers the listener callbacks on the
        // main thread, so they can touch adView directly.
        queue.add(adsRequest);

        return view;
    }

    /**
     * Nothing extra is saved, because the row list is rebuilt from resources in onCreateView each
     * time.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The fragment's search item is inflated into the host's menu, next to items the activity
        // adds itself.
        inflater.inflate(R.menu.principal, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.searchRestaurants){
            Intent intent = new Intent(getActivity(), SearchResultsActivity.class);
            startActivity(intent);
            // Passing zero for both animations switches off the activity transition, so the search
            // screen appears without one.
            getActivity().overridePendingTransition(0, 0);
            return true;
        }
        else{
            return super.onOptionsItemSelected(item);
        }
    }


    /**
     * The call is dropped when no listener is set, including any time after onDetach has cleared
     * it.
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
        // Clearing the reference stops onButtonPressed from calling into an activity this fragment
        // no longer belongs to.
        mListener = null;
    }


    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

}
