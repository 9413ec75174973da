/*
 * Loads food categories and then restaurants from a JSON web API through Volley, and links each
 * restaurant to the categories it lists. getFoodTypes must start the chain. Its response fills and
 * sorts the shared FoodTypes list, broadcasts "foodTypesDone" and only then calls getRestaurants,
 * whose parsing reads that list. getRestaurants fills the shared Restaurants lists, adds each
 * restaurant to its matching FoodType entries and broadcasts "restaurantsDone". Network errors are
 * only logged, so a failed request sends no done broadcast.
 */
package lanvotec.com.menucomdo.Managers;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import lanvotec.com.menucomdo.Model.FoodType;
import lanvotec.com.menucomdo.Model.FoodTypes;
import lanvotec.com.menucomdo.Model.Restaurant;
import lanvotec.com.menucomdo.Model.Restaurants;

import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantManager {

    private Restaurants restaurants;
    private FoodTypes foodTypes;
    public static RestaurantManager instance;
    private Context mContext;
    private String previousRestaurant;

    /**
     * Only the first call creates the instance, so the Context passed then is used for every later
     * queue and broadcast.
     */
    public static RestaurantManager getInstance(Context mContext)
    {
        if(instance==null)
            instance = new RestaurantManager(mContext);
        return instance;
    }

    public RestaurantManager(Context mContext)
    {
        this.mContext = mContext;
    }

    /**
     * Needs foodTypes already set by getFoodTypes, because every parsed entry is matched against
     * that list. Parsed restaurants are appended to the shared lists, which are not cleared first.
     */
    public void getRestaurants()
    {

        restaurants = Restaurants.getInstance();

        // A new request queue is created on each call, and Volley delivers the listener callbacks
        // on the main thread.
        RequestQueue queue = Volley.newRequestQueue(mContext);

        String url = "http://www2.foodlisting.example/api/v1/businesses/list.json";

        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject Jobject = new JSONObject(response);
                            JSONObject result = Jobject.getJSONObject("result");

                            JSONArray jArray = result.getJSONArray("Business");
                            Log.d("jarray biz",jArray.toString());

                            // Reset for each response so the consecutive-name check starts fresh.
                            previousRestaurant = "";

                            for(int i = 0 ; i < jArray.length() ; i++){
                              // An entry that fails to parse is skipped; the later ones still load.
                              try {

                                JSONObject objeto = jArray.getJSONObject(i);

                                Restaurant mRestaurant = new Restaurant();

                                mRestaurant.setNombre(objeto.getString("name"));
                                mRestaurant.setIdRestaurante(objeto.getString("id"));
                                // isNull is also true when the key is absent, so a missing, null
                                // or empty image id is stored as an empty string.
                                if(objeto.isNull("public_image_id") == false && objeto.getString("public_image_id").equals("") == false)
                                {
                                    mRestaurant.setPublic_image_id(objeto.getString("public_image_id"));
                                }
                                else
                                {
                                    mRestaurant.setPublic_image_id("");
                                }
                                mRestaurant.setProvincia(objeto.getString("province_name"));


                                // A latitude or longitude string that is not a number throws
                                // NumberFormatException, and the per-entry catch turns that into a
                                // skipped entry.
                                mRestaurant.setLatitude(Float.valueOf(objeto.getString("latitude")));
                                mRestaurant.setLongitude(Float.valueOf(objeto.getString("longitude")));


                                JSONArray tipocomida = objeto.getJSONArray("business_categories");

                                for (int k = 0; k < tipocomida.length(); k++) {

                                    mRestaurant.gettComidas().add(tipocomida.get(k).toString());
                                }

                                // The first category becomes the main type; an empty
                                // business_categories array throws JSONException here, which skips
                                // this entry.
                                mRestaurant.setTipo_comida(tipocomida.get(0).toString());

                                // consecutive entries with the same name are only listed once
                                if(previousRestaurant.equals(mRestaurant.getNombre())==false)restaurants.getList().add(mRestaurant);

                                // Every parsed entry goes into listaNear, repeats included: for
                                // entries named A, A, B in a row, list holds A and B while
                                // listaNear holds A, A and B.
                                restaurants.getListaNear().add(mRestaurant);


                                // Each FoodType whose name equals one of this restaurant's
                                // categories gets the restaurant added. A repeat of the previous
                                // name is not linked again.
                                for(int x=0; x < foodTypes.getList().size(); x++)
                                {
                                    for(int y=0; y < mRestaurant.gettComidas().size(); y++)
                                    {
                                        if(foodTypes.getList().get(x).getNombre().equals(mRestaurant.gettComidas().get(y))&&previousRestaurant.equals(mRestaurant.getNombre())==false )
                                        {
                                            foodTypes.getList().get(x).getRestaurant().add(mRestaurant);

                                        }
                                    }

                                }

                                // Updated only when the entry parsed fully, so a skipped entry
                                // does not count as the previous name.
                                previousRestaurant = mRestaurant.getNombre();
                              } catch (JSONException | NumberFormatException e) {
                                e.printStackTrace();
                              }
                            }

                            // Sent after the loop even when some entries were skipped. A response
                            // without result.Business reaches the outer catch instead and sends
                            // nothing.
                            Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("restaurantsDone","ok");
                            mContext.sendBroadcast(intent);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", "wao");
            }
        }
        );
        queue.add(stringRequest);

    }

    /**
     * Each category's id and name become a FoodType appended to the shared list. A malformed entry
     * ends the loop through the outer catch. The entries already added stay, but there is no sort,
     * no broadcast and no restaurant load.
     */
    public void getFoodTypes()
    {
        RequestQueue queue = Volley.newRequestQueue(mContext);

        foodTypes = FoodTypes.getInstance();

        String url = "http://www2.foodlisting.example/api/v1/categories.json?limit=200";

        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject Jobject = new JSONObject(response);
                            JSONArray jArray = Jobject.getJSONArray("result");
                            for(int i = 0 ; i < jArray.length() ; i++) {

                                FoodType foodT = new FoodType();

                                JSONObject objeto = jArray.getJSONObject(i);

                                JSONObject category = objeto.getJSONObject("Category");

                                foodT.setTipo(category.getString("id"));
                                foodT.setNombre(category.getString("name"));

                                foodTypes.getList().add(foodT);
                            }

                            // Sorted by name with String.compareTo, which is case-sensitive, so
                            // names starting with an uppercase letter come before lowercase ones.
                            Collections.sort(foodTypes.getList(), new Comparator<FoodType>() {
                                @Override
                                public int compare(FoodType v1, FoodType v2) {
                                    return v1.getNombre().compareTo(v2.getNombre());
                                }
                            });

                            Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("foodTypesDone","ok");
                            mContext.sendBroadcast(intent);

                            // restaurants are matched against the loaded food types
                            getRestaurants();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", "wao");
            }
        }
        );
        queue.add(stringRequest);
    }
}
