/*
 * Lists restaurants from the shared Restaurants singleton, narrows them as the user types in the
 * action-bar SearchView, and opens RestaurantDetailActivity for a tapped row. If the shared list
 * is empty at creation, a loading animation runs until a restaurantsDone broadcast arrives. The
 * receiver then copies the list into a second adapter and sets onIntent, so typing filters that
 * adapter instead of the first. A tap copies the chosen restaurant's fields into the Restaurant
 * singleton and starts the detail screen with no extras, so that singleton is the only data handed
 * over.
 */
package lanvotec.com.menucomdo;

import android.app.Activity;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import lanvotec.com.menucomdo.Model.Restaurant;
import lanvotec.com.menucomdo.Model.Restaurants;

import java.util.ArrayList;
import java.util.Locale;

public class SearchResultsActivity extends Activity {
    private Restaurants restaurants;
    /**
     * This activity's own copy of the shared list; both the rows and the tap listener index into
     * it.
     */
    private ArrayList<Restaurant> searchList = new ArrayList<Restaurant>();
    private NearMeAdapter restaurantsAdapter;
    /**
     * Second adapter, built when the broadcast delivers the list; onIntent tells which of the two
     * adapters the ListView shows.
     */
    private NearMeAdapter restaurantsAdapterIntent;
    private boolean onIntent;
    private ListView listResults;
    private ImageView rocketImage;
    private BroadcastReceiver mReceiver;
    AnimationDrawable rocketAnimation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_results);
        int currentapiVersion = Build.VERSION.SDK_INT;

        // getIdentifier returns 0 when the platform has no such id, and the id stays 0 below
        // Honeycomb; the title is recolored only if a view is found.
        int actionBarTitle = 0;
        if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
            //noinspection ResourceType
            actionBarTitle = getResources().getIdentifier("action_bar_title", "id", "android");
        }
        TextView titleTextView = (TextView)findViewById(actionBarTitle);
        if (titleTextView != null) titleTextView.setTextColor(Color.WHITE);

        setTitle("Búsqueda");
        restaurants = Restaurants.getInstance();
        onIntent = false;
        // An empty shared list starts the loading animation and waits for the restaurantsDone
        // broadcast; otherwise the results show at once.
        if (restaurants.getList().size() == 0) {
            rocketImage = (ImageView)findViewById(R.id.loadingAnimationSearch);
            rocketImage.setVisibility(View.VISIBLE);
            rocketImage.setBackgroundResource(R.drawable.loading);
            rocketAnimation = (AnimationDrawable)rocketImage.getBackground();
            rocketAnimation.start();
        }else{
            // ArrayList.clone is shallow: it gives a separate list object holding the same
            // Restaurant instances.
            searchList = (ArrayList<Restaurant>)restaurants.getList().clone();
        }

        listResults = (ListView) findViewById(R.id.listSearchResults);

        listResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                         @Override
                                         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                             // The singleton is updated in place, field by field,
                                             // rather than replaced.
                                             final Restaurant restaurantInstance = Restaurant.getInstance();
                                             // searchList is read at tap time, so after the
                                             // broadcast the tap uses the refreshed list.
                                             Restaurant restaurant = searchList.get(position);
                                             restaurantInstance.setNombre(restaurant.getNombre());
                                             restaurantInstance.setIdRestaurante(restaurant.getIdRestaurante());
                                             restaurantInstance.setTipo_comida(restaurant.getTipo_comida());
                                             restaurantInstance.setTelefono(restaurant.getTelefono());
                                             restaurantInstance.setDireccion(restaurant.getDireccion());
                                             restaurantInstance.setHorario(restaurant.getHorario());
                                             restaurantInstance.setEmail(restaurant.getEmail());
                                             restaurantInstance.setTwitter(restaurant.getTwitter());
                                             restaurantInstance.setContacto(restaurant.getContacto());
                                             restaurantInstance.setLatitude(restaurant.getLatitude());
                                             restaurantInstance.setLongitude(restaurant.getLongitude());
                                             restaurantInstance.setPublic_image_id(restaurant.getPublic_image_id());
                                             restaurantInstance.settComidas(restaurant.gettComidas());

                                             Intent intent = new Intent(SearchResultsActivity.this,RestaurantDetailActivity.class);
                                             startActivity(intent);
                                         }
                                     }
        );

        // Shows searchList at first; a second adapter takes its place if the broadcast arrives.
        restaurantsAdapter = new NearMeAdapter(SearchResultsActivity.this, R.id.listSearchResults, searchList);
        listResults.setAdapter(restaurantsAdapter);
        getActionBar().setDisplayUseLogoEnabled(false);
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search_results, menu);



        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.searchRestaurants).getActionView();
        // Ties the SearchView to this activity's searchable configuration, then opens it expanded
        // and focused with a hint.
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();
        searchView.setQueryHint("Ej.:Nombre de restaurante");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets the SearchView carry out its default submit action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Filters whichever adapter the ListView currently shows, after lowercasing the
                // query with the default locale.
                if (onIntent){
                    restaurantsAdapterIntent.filterRestaurants(query.toLowerCase(Locale.getDefault()));

                } else{
                    restaurantsAdapter.filterRestaurants(query.toLowerCase(Locale.getDefault()));
                }

                return true;
            }
        });
        return true;
    }



    @Override
    public void onResume() {
        super.onResume();
        // The receiver exists only while the activity is resumed, so a restaurantsDone broadcast
        // sent while it is paused is not received.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MAIN);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                String msg = intent.getStringExtra("restaurantsDone");
                if (msg != null) {
                        // The flag and the new adapter are both set in this one main-thread
                        // callback, so no query can filter in between.
                        onIntent = true;
                        rocketAnimation.stop();
                        rocketImage.setVisibility(View.INVISIBLE);
                        // A fresh shallow copy of the now-filled shared list replaces the one the
                        // tap listener reads.
                        searchList = (ArrayList<Restaurant>)restaurants.getList().clone();
                        restaurantsAdapterIntent = new NearMeAdapter(SearchResultsActivity.this, R.id.listSearchResults, searchList);
                        listResults.setAdapter(restaurantsAdapterIntent);

                }


            }
        };


        this.registerReceiver(mReceiver, intentFilter);
    }
    @Override
    public void onPause() {
        super.onPause();
        this.unregisterReceiver(mReceiver);
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        // The Up arrow behaves like Back, then the call still falls through to the superclass.
        if (id == android.R.id.home){
            onBackPressed();
        }


        return super.onOptionsItemSelected(item);
    }
}
