/*
 * Shows a list of restaurant names and opens a detail screen for the one tapped. onCreate chooses
 * the source. If a province is stored in the "My_Preference" preferences, it builds a search query
 * from the stored province, sector and filter ids, fetches JSON with Volley and fills the list in
 * the response callback. Otherwise, with a "section" extra, it filters the shared Restaurants
 * catalogue by category name; without one, it lists the current FoodType's restaurants. A tap
 * copies the chosen restaurant into the Restaurant singleton before RestaurantDetailActivity
 * starts. A receiver, live between onResume and onPause, rebuilds section lists when the catalogue
 * reports it is done.
 */
package lanvotec.com.menucomdo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import lanvotec.com.menucomdo.Model.FoodType;
import lanvotec.com.menucomdo.Model.Restaurant;
import lanvotec.com.menucomdo.Model.Restaurants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * filteredRestaurants and restaurantNames are shared by all three branches and by the receiver,
 * and are only ever appended to, apart from the reordering step in the search callback.
 */
public class RestaurantsListActivity extends Activity {

    private FoodType foodType;
    private Restaurants restaurants;
    /**
     * Backs whichever adapter is set. Its positions map to filteredRestaurants in the search and
     * section branches, and to foodType.getRestaurant() in the food-type branch.
     */
    private ArrayList<String> restaurantNames = new ArrayList<String>();
    /**
     * Replaced in onCreate by the list decoded from the JSON string stored under "key"; holds
     * filter ids such as "5" or "17".
     */
    private ArrayList<String> filtros = new ArrayList<>();
    private ArrayList<Restaurant> filteredRestaurants = new ArrayList<Restaurant>();
    private String urlFinal, restoredText, section,provinciaSel;
    private String previousRestaurant, searchURL, provinceId, sectorId, sectorAdded, provinceAdded, filtrosAdded,sectorSel;
    private int filtrosCount;
    private ArrayAdapter<String> filteredAdapter;
    private ArrayAdapter<String> adapterCategories;
    /**
     * Created in onResume and unregistered and cleared in onPause, so at most one registration is
     * live at a time.
     */
    private BroadcastReceiver mReceiver;
    private ImageView rocketImage;
    private TextView leyendaTextView;
    private String leyenda;
    private AnimationDrawable rocketAnimation;
    private ListView restaurantsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurants_list);
        rocketImage = (ImageView) findViewById(R.id.advancedAnim);
        rocketImage.setVisibility(View.INVISIBLE);
        rocketImage.setBackgroundResource(R.drawable.loading);
        // The cast only works if R.drawable.loading is an animation-list; any other drawable type
        // throws ClassCastException here.
        rocketAnimation = (AnimationDrawable) rocketImage.getBackground();
        TextView textview=null;
        int actionbarTitleId =0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            // The title id is looked up by name in the android package; on older versions the id
            // stays 0, and the null check below covers a lookup that finds no view.
            actionbarTitleId = getResources().getIdentifier("action_bar_title", "id","android");
        }
        textview = (TextView) findViewById(actionbarTitleId);
        if (textview != null) textview.setTextColor(Color.WHITE);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // section stays null when the intent has no extras. That null sends the non-search
            // branch to the food-type list below.
            section =extras.getString("section");

        }
        // Shared catalogue read by the section branch and again by the receiver when it reports
        // completion.
        restaurants = Restaurants.getInstance();
        rocketImage.setVisibility(View.VISIBLE);
        rocketAnimation.start();


        // The Up button arrives in onOptionsItemSelected as android.R.id.home, which routes it
        // through onBackPressed.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayUseLogoEnabled(false);
        SharedPreferences sharedPrefs =getSharedPreferences(
                "My_Preference", MODE_PRIVATE);
        // Whether a province is stored is what selects the search branch over the section and
        // food-type branches.
        provinciaSel= sharedPrefs.getString("provincia",null);
        restaurantsList = (ListView) findViewById(R.id.restaurantsListNormal);
        leyendaTextView=(TextView)findViewById(R.id.leyendaSearch);
        if (provinciaSel !=null) {
            searchURL = "http://www.listings.example/api/v1/businesses/search.json?query=q:;";
            restoredText = sharedPrefs.getString("key",null);
            provinceId=sharedPrefs.getString("provinciaID",null);
            sectorSel=sharedPrefs.getString("sectorElegido",null);
            sectorId=sharedPrefs.getString("sectorElegidoId",null);
            setTitle("Resultados");

            Gson gson = new Gson();


            // Gson returns null for a null JSON string, so without "key" filtros becomes null.
            // Every later use is therefore guarded by restoredText or filtrosCount.
            filtros = gson.fromJson(restoredText,
                    new TypeToken<ArrayList<String>>() {
                    }.getType());

            filtrosAdded = ";b:";

            if (restoredText!=null){
                // filtrosCount is set only when a stored filter list exists. Otherwise it stays 0,
                // and the legend loop in onResponse is skipped.
                filtrosCount= filtros.size();
                // Commas go between entries but not after the last; an empty stored list "[]"
                // leaves filtrosAdded as ";b:" alone.
                for (int i=0;i<filtrosCount;i++){
                    if (i!=(filtros.size()-1))
                    {
                        filtrosAdded=filtrosAdded+filtros.get(i)+",";
                    }
                    else{
                        filtrosAdded=filtrosAdded+filtros.get(i);}
                }
            }

            sectorAdded = "";
            // Sector ids "0" and "1000" both add no sector term. sectorId is dereferenced
            // directly, so "sectorElegidoId" must be stored whenever "provincia" is.
            if (!sectorId.equals("0") && !sectorId.equals("1000")) {
                sectorAdded =";s:"+sectorId;
            }
            provinceAdded="p:"+provinceId;

            RequestQueue queue = Volley.newRequestQueue(this);

            // The query is built from terms joined by ';' after "q:;". For example, provinceId
            // "3", sectorId "7" and filters ["5","17"] give "...query=q:;p:3;s:7;b:5,17". Then
            // "&limit=100" is appended to the request URL.
            urlFinal="";
            // Later matching conditions overwrite earlier ones. Because sectorAdded is empty for
            // "0" and "1000", every path ends as searchURL + provinceAdded + sectorAdded, plus
            // filtrosAdded when a filter list is stored. Example: restoredText null and sectorId
            // "0" match both the first and fourth conditions, and both give searchURL + "p:3".
            if (restoredText==null && sectorId.equals("0"))
            {
                urlFinal=searchURL+provinceAdded;
            }

            if (restoredText==null && sectorId.equals("1000"))
            {
                urlFinal=searchURL+provinceAdded;
            }
            if (restoredText==null && !sectorId.equals("0"))
                {
                urlFinal=searchURL+provinceAdded+sectorAdded;
                }
            if (restoredText==null && !sectorId.equals("1000"))
            {
                urlFinal=searchURL+provinceAdded+sectorAdded;
            }
            if (restoredText!=null && !sectorId.equals("0"))
            {
                urlFinal=searchURL+provinceAdded+sectorAdded+filtrosAdded;
            }
            if (restoredText!=null && !sectorId.equals("1000"))
            {
                urlFinal=searchURL+provinceAdded+sectorAdded+filtrosAdded;
            }
            if (restoredText!=null && sectorId.equals("0"))
            {
                urlFinal=searchURL+provinceAdded+filtrosAdded;

            }
            if (restoredText!=null && sectorId.equals("1000"))
            {
                urlFinal=searchURL+provinceAdded+filtrosAdded;
            }

            Log.d("urlFinal", urlFinal);
            // StringRequest issues a GET; the response body is passed to onResponse as a single
            // string.
            StringRequest request = new StringRequest(urlFinal+"&limit=100", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    JSONArray jArray;
                    try {
                        // The response must have the shape {"result":{"Business":[...]}}. A
                        // missing key throws JSONException, which is caught below. Then the names
                        // list is not filled and nothing is shown.
                        jArray = new JSONObject(response).getJSONObject("result").getJSONArray("Business");
                        // Reset once per response, so the same-name check compares each entry only
                        // with the entry just before it.
                        previousRestaurant="";
                        for (int i = 0; i < jArray.length(); i++) {
                          // An entry that fails to parse is skipped; the later ones are still listed.
                          try {

                            JSONObject objeto = jArray.getJSONObject(i);

                            Restaurant restaurant = new Restaurant();

                            restaurant.setNombre(objeto.getString("name"));
                            restaurant.setIdRestaurante(objeto.getString("id"));
                            restaurant.setPublic_image_id(objeto.getString("public_image_id"));
                            restaurant.setProvincia(objeto.getString("province_name"));
                            // Coordinates arrive as strings; a non-numeric value throws
                            // NumberFormatException, which drops only this entry.
                            restaurant.setLatitude(Float.valueOf(objeto.getString("latitude")));
                            restaurant.setLongitude(Float.valueOf(objeto.getString("longitude")));



                            JSONArray tipocomida=objeto.getJSONArray("business_categories");
                                for (int k = 0; k < tipocomida.length(); k++)
                                {

                                   // Every category string is appended to the restaurant's
                                   // category list, which the detail screen receives through
                                   // settComidas.
                                   restaurant.gettComidas().add(tipocomida.get(k).toString());

                                }
                            // The first category becomes tipo_comida. An empty business_categories
                            // array throws JSONException here and skips this entry.
                            restaurant.setTipo_comida(tipocomida.get(0).toString());


                                // skip consecutive entries with the same name
                                if (!previousRestaurant.equals(restaurant.getNombre())){
                                    filteredRestaurants.add(restaurant);
                            }
                                previousRestaurant=restaurant.getNombre();
                          } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                          }
                        }

                        // && binds tighter than ||, so sectorId "1000" matches here regardless of
                        // restoredText. Later matches overwrite earlier ones. Sectors "0" and
                        // "1000" end with the province-only legend; any other sector ends with
                        // "province - sectorSel". Example: sector "1000" first gets the sector
                        // form at 234, then 240 resets it to province only.
                        if (restoredText == null && sectorId.equals("0") || sectorId.equals("1000")) {
                            leyenda="Mostrando " + filteredRestaurants.size() + " resultados en "+provinciaSel;
                        }

                        if (restoredText == null && !sectorId.equals("0")) {
                            leyenda="Mostrando " + filteredRestaurants.size() + " resultados en " + provinciaSel+" - "+sectorSel;
                        }
                        if (restoredText != null && !sectorId.equals("0")) {
                            leyenda="Mostrando " + filteredRestaurants.size() + " resultados en " + provinciaSel + " - " + sectorSel;
                        }
                        if (restoredText != null && sectorId.equals("0") || sectorId.equals("1000")) {
                           leyenda="Mostrando " + filteredRestaurants.size() + " resultados en "+provinciaSel;
                        }

                        // Each known filter id adds its label followed by a space. Ids not listed
                        // below add nothing, so the legend can end in " para: " with no labels.
                        if (filtrosCount>0){
                            leyenda=leyenda+" para: ";
                        }

                        for (int i=0;i<filtrosCount;i++) {

                            if (filtros.get(i).equals("5")) {

                                leyenda= leyenda+"Take out ";
                            }
                            if (filtros.get(i).equals("17")) {

                                leyenda= leyenda+"Desayuno ";
                            }
                            if (filtros.get(i).equals("4")) {

                                leyenda= leyenda+"Delivery ";
                            }
                            if (filtros.get(i).equals("8")) {

                                leyenda= leyenda+"Happy hour ";
                            }
                            if (filtros.get(i).equals("1")) {

                                leyenda= leyenda+"Wi-Fi ";
                            }
                            if (filtros.get(i).equals("2")) {

                                leyenda= leyenda+"Área vinos ";
                            }
                            if (filtros.get(i).equals("10")) {

                                leyenda= leyenda+"Valet parking ";
                            }
                            if (filtros.get(i).equals("7")) {

                                leyenda= leyenda+"Área fumar ";
                            }
                            if (filtros.get(i).equals("3")) {

                                leyenda= leyenda+"Área exterior ";
                            }

                            if (filtros.get(i).equals("6")) {

                                leyenda = leyenda + "Menú niños ";

                            }

                            if (filtros.get(i).equals("12")) {

                                leyenda = leyenda + "Vista al mar ";

                            }

                            if (filtros.get(i).equals("13")) {

                                leyenda= leyenda+"Salón privado ";

                            }

                            if (filtros.get(i).equals("11")) {

                                leyenda= leyenda+"Menú del día ";

                            }
                            if (filtros.get(i).equals("16")) {

                                leyenda= leyenda+"Drive-thru ";

                            }
                            if (filtros.get(i).equals("18")) {

                                leyenda= leyenda+"Brunch ";

                            }
                            if (filtros.get(i).equals("9")) {

                                leyenda= leyenda+"Bar ";

                            }
                            if (filtros.get(i).equals("15")) {

                                leyenda=leyenda+"Área niños ";
                            }
                            if (filtros.get(i).equals("14")) {

                                leyenda= leyenda+"24 horas ";

                            }

                        }

                        leyendaTextView.setText(leyenda);

                        // The HashSet step loses the list order, so the sort below is what
                        // restores a stable order by name.
                        HashSet hs = new HashSet();
                        hs.addAll(filteredRestaurants);
                        filteredRestaurants.clear();
                        filteredRestaurants.addAll(hs);

                        // String.compareTo is case-sensitive, so uppercase initials sort before
                        // lowercase ones: "Zeta" comes before "alpha".
                        Collections.sort(filteredRestaurants, new Comparator<Restaurant>() {
                            @Override
                            public int compare(Restaurant v1, Restaurant v2) {
                                return v1.getNombre().compareTo(v2.getNombre());
                            }
                        });

                        // restaurantNames must stay index-aligned with filteredRestaurants,
                        // because the click listener below uses the list position to index
                        // filteredRestaurants.
                        for (int i = 0; i < filteredRestaurants.size(); i++) {
                            restaurantNames.add(filteredRestaurants.get(i).getNombre());
                        }

                        rocketAnimation.stop();
                        rocketImage.setVisibility(View.INVISIBLE);
                        // filteredAdapter is assigned below, and still before this runs: Volley
                        // delivers responses on the main thread, so this callback cannot run until
                        // onCreate has returned.
                        filteredAdapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure only the spinner is stopped; the list stays empty and the legend
                    // keeps its layout text.
                    Log.d("Error.Response", "wao");
                    rocketAnimation.stop();
                    rocketImage.setVisibility(View.INVISIBLE);
                }
            });
            queue.add(request);

            filteredAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                    android.R.id.text1, restaurantNames) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {

                    View view = super.getView(position, convertView, parent);
                    TextView textView = (TextView) view.findViewById(android.R.id.text1);
                    textView.setTextColor(getResources().getColor(R.color.menu_section));
                    return view;
                }
            };

            restaurantsList.setAdapter(filteredAdapter);

            restaurantsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The selection reaches the detail screen only through this singleton; the
                    // Intent carries no extras. The search parser never sets telefono, direccion,
                    // horario, email, twitter or contacto, so those fields are copied from a
                    // freshly created Restaurant.
                    Restaurant restaurantInstance = Restaurant.getInstance();

                    Restaurant restaurant = filteredRestaurants.get(position);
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
                    Intent intent = new Intent(RestaurantsListActivity.this, RestaurantDetailActivity.class);

                    startActivity(intent);
                }
            });
        }


        else {
            // The legend only describes search results, so it is removed from layout in the other
            // branches.
            leyendaTextView.setVisibility(View.GONE);
            rocketImage.setVisibility(View.VISIBLE);
            rocketAnimation.start();


            if (section != null) {

                restaurantsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Here positions index filteredRestaurants, which matches the order of
                        // restaurantNames built below.
                        Restaurant restaurantInstance = Restaurant.getInstance();

                        Restaurant restaurant = filteredRestaurants.get(position);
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
                        Intent intent = new Intent(RestaurantsListActivity.this, RestaurantDetailActivity.class);

                        startActivity(intent);
                    }
                });

                // Only these two section values set a title and match categories in the loop
                // below. Any other section keeps the default title and yields an empty list.
                if (section.equals("Catering")) {
                    setTitle(section);

                }
                if (section.equals("Panadería/ Reposteria")) {
                    setTitle("Panaderías y Reposterías");
                }

                for (int i = 0; i < restaurants.getList().size(); i++) {

                    Restaurant restaurant = restaurants.getList().get(i);

                    // A restaurant is added once per "Catering" entry in its categories, so a
                    // duplicated category adds it twice.
                    if (section.equals("Catering")) {

                        for (int j = 0; j < restaurant.gettComidas().size(); j++)
                                if (restaurant.gettComidas().get(j).equals("Catering")) {

                                    filteredRestaurants.add(restaurant);

                                }
                        }
                    if (section.equals("Panadería/ Reposteria")) {

                        previousRestaurant="";
                        for (int j = 0; j < restaurant.gettComidas().size(); j++) {
                            if (restaurant.gettComidas().get(j).equals("Panadería") || restaurant.gettComidas().get(j).equals("Reposteria")) {
                                if (!restaurant.getNombre().equals(previousRestaurant)) {
                                    Log.d("nombreRestaurante", previousRestaurant);
                                    filteredRestaurants.add(restaurant);
                                }
                            }
                            previousRestaurant=restaurant.getNombre();
                        }
                    }

                    rocketAnimation.stop();
                    rocketImage.setVisibility(View.INVISIBLE);
                }

                // Names are appended in filteredRestaurants order, which keeps click positions
                // aligned with that list.
                for (int i = 0; i < filteredRestaurants.size(); i++) {
                    restaurantNames.add(filteredRestaurants.get(i).getNombre());
                }


            } else {
                rocketImage.setVisibility(View.VISIBLE);
                rocketAnimation.start();

                restaurantsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        Restaurant restaurantInstance = Restaurant.getInstance();

                        // foodType is assigned below, before onCreate returns, so it is set
                        // before any click can be delivered.
                        Restaurant restaurant = foodType.getRestaurant().get(position);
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
                        Intent intent = new Intent(RestaurantsListActivity.this, RestaurantDetailActivity.class);

                        startActivity(intent);
                    }
                });

                // The current FoodType comes from its singleton and must already hold the chosen
                // food type, since its name becomes the title and its restaurants become the rows.
                foodType = FoodType.getInstance();
                setTitle(foodType.getNombre());

                int restaurantCount = foodType.getRestaurant().size();
                // Rows follow foodType.getRestaurant() order directly, with no sorting or
                // de-duplication, matching the click listener's lookup above.
                for (int i = 0; i < restaurantCount; i++) {
                    restaurantNames.add(foodType.getRestaurant().get(i).getNombre());
                }
                rocketAnimation.stop();
                rocketImage.setVisibility(View.INVISIBLE);


            }
            // The receiver registered in onResume calls notifyDataSetChanged on this adapter after
            // it rebuilds a section list.
            adapterCategories = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                    android.R.id.text1, restaurantNames) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {

                    View view = super.getView(position, convertView, parent);
                    TextView textView = (TextView) view.findViewById(android.R.id.text1);
                    textView.setTextColor(getResources().getColor(R.color.menu_section));
                    return view;
                }
            };

            restaurantsList.setAdapter(adapterCategories);
        }


    }

    /**
     * Called after onCreate and after every return to the screen; each call registers a fresh
     * receiver that onPause later unregisters.
     */
    public void onResume() {



        super.onResume();


        // The filter matches broadcasts with action Intent.ACTION_MAIN; the receiver then acts
        // only on those carrying a "restaurantsDone" extra.
        IntentFilter intentFilter = new IntentFilter(
                Intent.ACTION_MAIN);


        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the presence of the extra matters; its text is not inspected.
                String msg = intent.getStringExtra("restaurantsDone");
                // Only the section lists rebuild from the shared catalogue.
                if (msg != null && section != null) {
                    int i = 0;


                    for (i = 0; i < restaurants.getList().size(); i++) {

                        Restaurant restaurant = restaurants.getList().get(i);

                        if (section.equals("Catering")) {

                            for (int j = 0; j < restaurant.gettComidas().size(); j++) {

                                if (restaurant.gettComidas().get(j).equals("Catering")) {


                                    filteredRestaurants.add(restaurant);
                                }
                            }
                        }

                        if (section.equals("Panadería/ Reposteria")) {

                            previousRestaurant="";
                            for (int j = 0; j < restaurant.gettComidas().size(); j++) {
                                if (restaurant.gettComidas().get(j).equals("Panadería") || restaurant.gettComidas().get(j).equals("Reposteria")) {
                                    if (!restaurant.getNombre().equals(previousRestaurant)) {
                                        filteredRestaurants.add(restaurant);

                                    }
                                }
                                previousRestaurant=restaurant.getNombre();
                            }
                        }


                        rocketAnimation.stop();
                        rocketImage.setVisibility(View.INVISIBLE);
                    }


                    for (i = 0; i < filteredRestaurants.size(); i++) {
                        restaurantNames.add(filteredRestaurants.get(i).getNombre());
                    }
                    // Rows appended above appear only after this notification, which makes the
                    // list re-read restaurantNames.
                    adapterCategories.notifyDataSetChanged();

                }
            }
        };

        registerReceiver(mReceiver, intentFilter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_restaurants_list, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }
    /**
     * Removing "key" and "provincia" means the next launch without a new search takes the section
     * or food-type branch. The sector keys are left in place but are read only when a province is
     * stored.
     */
    @Override
    public void onBackPressed() {
        SharedPreferences sharedPrefs =getSharedPreferences(
                "My_Preference", MODE_PRIVATE);
        // Each removal opens its own editor and commits synchronously before the activity is
        // finished.
        sharedPrefs.edit().remove("key").commit();
        sharedPrefs.edit().remove("provincia").commit();
        super.onBackPressed();
    }
    @Override
    public void onPause() {
        SharedPreferences sharedPrefs =getSharedPreferences(
                "My_Preference", MODE_PRIVATE);
        // These keys are also cleared when the screen finishes, so the stored search is used by
        // this screen alone, also when it is recreated.
        if (isFinishing()) {
            sharedPrefs.edit().remove("key").commit();
            sharedPrefs.edit().remove("provincia").commit();
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so clearing the field makes a repeated onPause skip the call.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onPause();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow goes through onBackPressed, so it clears the stored search exactly like the
        // back key.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);}
    }
}
