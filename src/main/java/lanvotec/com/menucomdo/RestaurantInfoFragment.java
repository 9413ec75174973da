/*
 * Shows a restaurant's header (name, food types, logo, cover photo) and a tappable list of its
 * contact details, filling them in from a JSON GET request for that business. onCreateView wires
 * the action icons, renders what the Restaurant object from Restaurant.getInstance() already
 * holds, then queues a Volley request whose response writes handles, phone, address, hours and
 * venues back onto that object before building the list rows from it. Each row is a one-entry map
 * from an icon drawable id to its text, and tapping a row dispatches on that id to a call,
 * Twitter, Instagram or email intent. After the response is handled, or when the request fails, a
 * broadcast normally reports the menu id or "nada". onDestroyView cancels the tagged request so no
 * callback reaches views that are gone.
 */
package lanvotec.com.menucomdo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import lanvotec.com.menucomdo.Model.Restaurant;
import lanvotec.com.menucomdo.Model.Venue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass showing the details of the current restaurant.
 * Use the {@link RestaurantInfoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RestaurantInfoFragment extends Fragment {

    /**
     * Set on the detail request and passed to cancelAll in onDestroyView; both sides must use this
     * same value for the cancel to match.
     */
    public static final String TAG = "MyTag";

    /**
     * Taken from Restaurant.getInstance() in onCreateView; the response handler writes parsed
     * fields into this object, and the row list and call button read them back from it.
     */
    private Restaurant restaurant;
    /**
     * First entry of the response's "Menu" array, or null while none was read; decides whether the
     * broadcast carries a menu id or "nada".
     */
    private JSONObject menu=null;
    /**
     * A new queue is made in every onCreateView and kept here only so onDestroyView can cancel
     * through it.
     */
    private RequestQueue queue;
    private StringRequest request;
    private ProgressBar progressRestaurant;

    /**
     * First entry of "BusinessImage"; its public_image_id names the cover photo. It stays null
     * until a response has a non-empty array.
     */
    private JSONObject image;


    private ListView restaurantInfoList;

    private RestaurantInfoAdapter  restaurantInfoAdapter;

    /**
     * Backing data for the list: one single-entry map per row, icon drawable id to displayed text.
     * A row's list position equals its index here, which the click handler relies on.
     */
    private ArrayList<HashMap<Integer, String>> resourceIds = new ArrayList<>();

    private ImageView restaurantFrontPic;

    private TextView restaurantName;
    private TextView foodType;
    /**
     * Food types joined with " / " for the header line under the name.
     */
    private String tipoComidasRest;

    private ImageView gotoComments;
    private ImageView callButton;
    private ImageView mapButton;
    private ImageView photosButton;
    private ImageView goToMenus;

    private ImageView restaurantLogo;


    /**
     * Read only by onButtonPressed and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private String mParam1;
    private String mParam2;

    public RestaurantInfoFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment RestaurantInfoFragment.
     */
    public static RestaurantInfoFragment newInstance(String param1, String param2) {
        RestaurantInfoFragment fragment = new RestaurantInfoFragment();
        // Arguments go into a Bundle rather than fields so they survive the system recreating the
        // fragment through its empty constructor.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the constructor instead of
        // newInstance; both parameters then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        //Retorno de la vista con el inflate de nuestro XML
        View v = inflater.inflate(R.layout.fragment_restaurant_info, container, false);

        //Linkeo de los botones
        gotoComments = (ImageView) v.findViewById(R.id.imageView4);
        callButton = (ImageView) v.findViewById(R.id.imageView2);
        mapButton = (ImageView) v.findViewById(R.id.imageView3);
        photosButton = (ImageView) v.findViewById(R.id.imageView6);
        goToMenus = (ImageView) v.findViewById(R.id.imageView5);
        // The spinner stays visible until one of the two request listeners hides it.
        progressRestaurant = (ProgressBar) v.findViewById(R.id.progressRestaurant);

        //Eventos
        gotoComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comments icon only shows a notice; the button's listener is empty, so
                // tapping it just dismisses the dialog, and setCancelable(false) makes that button
                // the only way to close it.
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                        .setTitle("Información")
                        .setMessage("Pronto podrás comentar acerca de este establecimiento")
                        .setCancelable(false)
                        .setPositiveButton("Aceptar",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {

                                    }
                                }).create();
                alertDialog.show();

            }
        });

        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses whatever phone the Restaurant holds at the moment of the tap, which is the
                // fetched number once the response has arrived. ACTION_CALL dials directly rather
                // than opening the dialer, which on Android requires the CALL_PHONE permission.
                String uri = "tel:" + restaurant.getTelefono().trim() ;
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse(uri));
                startActivity(intent);
            }
        });

        // Casts the host to RestaurantDetailActivity, so the host must be that activity or the
        // cast throws ClassCastException; this button selects pager page 2.
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((RestaurantDetailActivity)getActivity()).mViewPager.setCurrentItem(2);

            }
        });

        photosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same notice-only dialog as the comments icon, with a message about photos.
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                        .setTitle("Información")
                        .setMessage("Pronto podrás ver y subir fotos de este establecimiento")
                        .setCancelable(false)
                        .setPositiveButton("Aceptar",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {

                                    }
                                }).create();
                alertDialog.show();

            }
        });

        // Same cast as the map button; selects pager page 1.
        goToMenus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((RestaurantDetailActivity)getActivity()).mViewPager.setCurrentItem(1);

            }
        });



        //Nombre del restaurante y tipos de comida
        restaurantName=(TextView)v.findViewById(R.id.textView);
        foodType=(TextView)v.findViewById(R.id.textView2);
        restaurantInfoList = (ListView) v.findViewById(R.id.restaurantInfoList);

        //LLamado al Singletone donde se guardara el resultado del servicio
        restaurant= Restaurant.getInstance();
        // The header shows the name already on the Restaurant object, before the request below
        // completes.
        restaurantName.setText(restaurant.getNombre());

        tipoComidasRest="";

        // The first item is appended bare and each later one after " / ", so
        // ["Pizza","Sushi","Tacos"] yields "Pizza / Sushi / Tacos"; an empty list leaves the text
        // empty.
        for (int i = 0; i < restaurant.gettComidas().size(); i++) {

            if(i==0){
                tipoComidasRest=tipoComidasRest+restaurant.gettComidas().get(i);
            }

            if(i>0){


                tipoComidasRest=tipoComidasRest+" / "+ restaurant.gettComidas().get(i);
            }

            if(i==restaurant.gettComidas().size()){
                tipoComidasRest=tipoComidasRest+restaurant.gettComidas().get(i);
            }

        }

        foodType.setText(tipoComidasRest);

        restaurantFrontPic=(ImageView)v.findViewById(R.id.imageView8);
        restaurantLogo=(ImageView)v.findViewById(R.id.imageView9);

        // The logo URL is the Cloudinary upload path plus the restaurant's public_image_id and
        // ".jpg"; Picasso loads it asynchronously into the view.
        Picasso.with(getActivity())
                .load("https://res.cloudinary.com/your_cloud_name/image/upload/"+restaurant.getPublic_image_id()+".jpg")
                .into(restaurantLogo);


        // A new request queue is created each time the view is created; onDestroyView cancels this
        // queue's tagged requests.
        queue = Volley.newRequestQueue(getActivity());
        // The business id from the Restaurant object selects which record the GET fetches.
        String url="https://www.dining-guide.example/api/v1/businesses/"+restaurant.getIdRestaurante()+".json";
        request=new StringRequest(Request.Method.GET,url , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject data = null;
                try {
                     // The body must be an object whose "result" holds "Business"; any missing
                     // required key throws JSONException into the outer catch, skipping the rest
                     // of parsing, but the rows below are still built from whatever the Restaurant
                     // already holds.
                     data = new JSONObject(response);
                    JSONObject result=data.getJSONObject("result");
                    JSONObject restaurante=result.getJSONObject("Business");

                    // An absent or JSON-null handle is stored as the string "nulo", the marker the
                    // row builder checks to leave that row out; the Instagram handle is kept
                    // through setContacto.
                    if ( ! restaurante.isNull( "twitter_handle" ) )
                    {
                        restaurant.setTwitter(restaurante.getString("twitter_handle"));

                    }else{
                        restaurant.setTwitter("nulo");

                    }

                    if ( ! restaurante.isNull( "instagram_handle" ) )
                    {
                        restaurant.setContacto(restaurante.getString("instagram_handle"));

                    }else{
                        restaurant.setContacto("nulo");

                    }

                    if ( ! restaurante.isNull( "email" ) )
                    {
                        restaurant.setEmail(restaurante.getString("email"));

                    }else{
                        restaurant.setEmail("nulo");

                    }


                    JSONArray restauranteVenues=result.getJSONArray("ViewVenue");
                    JSONArray viewVenuePhone=result.getJSONArray("ViewVenuePhone");

                    // Only the first venue and first phone feed the phone, address and hours rows;
                    // an empty array makes getJSONObject(0) throw and ends parsing here.
                    JSONObject venuePrincipal=restauranteVenues.getJSONObject(0);
                    JSONObject phonePrincipal=viewVenuePhone.getJSONObject(0);


                    restaurant.setTelefono(phonePrincipal.getString("phone_number"));

                    restaurant.setDireccion(venuePrincipal.getString("address"));
                    restaurant.setHorario(venuePrincipal.getString("hours_text"));


                    // Cleared first so the list holds only this response's venues, not ones added
                    // by an earlier load.
                    restaurant.getVenues().clear();
                    //CargaVENUES
                    for (int i = 0; i <restauranteVenues.length() ; i++) {
                    //Aqui adentro cargamos todas las sucursales
                        Venue venueRest=new Venue();
                        // Each null text field of a venue is replaced by "-" so the venue always
                        // has something to display.
                        JSONObject venue=restauranteVenues.getJSONObject(i);

                        if ( venue.isNull( "sector_name" ) )
                        {
                            venueRest.setSectorName("-");
                        }else{
                            venueRest.setSectorName(venue.getString("sector_name"));
                        }

                        if ( venue.isNull( "address" ) )
                        {
                            venueRest.setAddress("-");
                        }else{
                            venueRest.setAddress(venue.getString("address"));
                        }


                        if ( venue.isNull( "hours_text" ) )
                        {
                            venueRest.setHours("-");
                        }else{
                            venueRest.setHours(venue.getString("hours_text"));
                        }



                        // A venue without coordinates has no place on the map and is left out.
                        if (venue.isNull("latitude") || venue.isNull("longitude")) continue;
                        // Coordinates are read as strings and parsed with Float.valueOf.
                        venueRest.setLatitude(Float.valueOf(venue.getString("latitude")));
                        venueRest.setLongitude(Float.valueOf(venue.getString("longitude")));


                        restaurant.getVenues().add(venueRest);


                    }

                    JSONArray bigImage=result.getJSONArray("BusinessImage");

                    // Only the first image is used; when the array is empty, image keeps its
                    // earlier value.
                    if(bigImage.length()>0)
                    {
                        image =bigImage.getJSONObject(0);
                    }

                    JSONArray restaurantMenu= result.getJSONArray("Menu");

                    // The inner try lets an empty "Menu" array leave menu unchanged without
                    // skipping the cover photo load that follows.
                    try{
                        menu=restaurantMenu.getJSONObject(0);
                    }catch(JSONException e){
                        e.printStackTrace();
                    }

                    // The cover URL asks Cloudinary for a 400 wide by 155 high fill of the image
                    // named by public_image_id.
                    if(image!=null){
                        Picasso.with(getActivity())
                                .load("https://res.cloudinary.com/your_cloud_name/image/upload/c_lfill,h_155,w_400/"+image.getString("public_image_id")+".jpg")
                                .into(restaurantFrontPic);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Cleared before rebuilding so a second response does not duplicate rows.
                resourceIds.clear();

                HashMap<Integer, String> dicc = new HashMap<>();

                // Phone, schedule and address rows are always added, taking positions 0 to 2;
                // email, Twitter and Instagram follow only when their value is not "nulo". With no
                // email but a Twitter handle, Twitter lands at position 3 and Instagram, if
                // present, at 4.
                dicc.put(R.drawable.icon_phone,restaurant.getTelefono());
                resourceIds.add(dicc);

                HashMap<Integer, String> dicc1 = new HashMap<>();

                dicc1.put(R.drawable.icon_schedule,restaurant.getHorario());
                resourceIds.add(dicc1);

                HashMap<Integer, String> dicc2 = new HashMap<>();

                dicc2.put(R.drawable.icon_address,restaurant.getDireccion());
                resourceIds.add(dicc2);

                HashMap<Integer, String> dicc3 = new HashMap<>();

                if(!restaurant.getEmail().equals("nulo")){
                    dicc3.put(R.drawable.icon_email,restaurant.getEmail());
                    resourceIds.add(dicc3);
                }



                HashMap<Integer, String> dicc4 = new HashMap<>();
                if(!restaurant.getTwitter().equals("nulo")){
                    dicc4.put(R.drawable.icon_twitter,restaurant.getTwitter());
                    resourceIds.add(dicc4);
                }


               HashMap<Integer, String> dicc5 = new HashMap<>();
                if(!restaurant.getContacto().equals("nulo")){
                    dicc5.put(R.drawable.icon_instagram,restaurant.getContacto());
                    resourceIds.add(dicc5);
                }




                // A fresh adapter wraps the rebuilt list each time a response arrives.
                restaurantInfoAdapter =
                        new RestaurantInfoAdapter(getActivity(),R.id.menu,resourceIds);

                restaurantInfoList.setAdapter(restaurantInfoAdapter);

                restaurantInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {




                        // Each row's map has one entry, whose key picks the action; schedule and
                        // address keys match no branch, so tapping those rows does nothing.
                        HashMap<Integer, String> contenido=resourceIds.get(pos);
                        Iterator it = contenido.entrySet().iterator();


                        while (it.hasNext()) {


                            Map.Entry pair = (Map.Entry)it.next();

                            if(pair.getKey().equals(R.drawable.icon_phone)){

                                // The same direct-call intent as the call icon, but using the
                                // number stored in this row.
                                String uri = "tel:" + pair.getValue().toString().trim() ;
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                intent.setData(Uri.parse(uri));
                                startActivity(intent);

                            }

                            if(pair.getKey().equals(R.drawable.icon_twitter)){
                                try {
                                    // get the Twitter app if possible
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name="+pair.getValue())));
                                } catch (Exception e) {
                                    // no Twitter app, revert to browser
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/"+pair.getValue())));
                                }
                            }

                            if(pair.getKey().equals(R.drawable.icon_instagram)){

                                Uri uri = Uri.parse("http://instagram.com/_u/"+pair.getValue());
                                Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);

                                // setPackage limits the intent to the Instagram app; if it is not
                                // installed, startActivity throws ActivityNotFoundException and
                                // the profile opens through its web URL.
                                instagramIntent.setPackage("com.instagram.android");

                                try {
                                    startActivity(instagramIntent);
                                } catch (ActivityNotFoundException e) {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://instagram.com/" + pair.getValue())));
                                }


                            }

                            if(pair.getKey().equals(R.drawable.icon_email)){

                                // SENDTO with a mailto URI limits handlers to email apps; the
                                // subject is prefilled and a chooser lets the user pick the app.
                                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                        "mailto",pair.getValue().toString(), null));
                                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Acerca de...");

                                startActivity(Intent.createChooser(emailIntent, "Enviar correo..."));


                            }


                        }


                    }
                });

                // On a network error the list stays empty; the error listener hides the spinner.
                progressRestaurant.setVisibility(View.INVISIBLE);

                //Envio broadcast con los datos del menu si lo tiene

                try {

                    // Receivers of this ACTION_MAIN broadcast get the menu's "id" as text, or
                    // "nada" when no menu was read; if the menu lacks "id", get throws and no
                    // broadcast is sent.
                    if(menu!=null){
                        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("restaurantMenu",menu.get("id").toString());
                        getActivity().sendBroadcast(intent);
                    }else{
                        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("restaurantMenu","nada");
                        getActivity().sendBroadcast(intent);
                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // No row is shown; the spinner stops and the menu page is told there is no menu.
                Log.d("Error InfoFragm",String.valueOf(volleyError.getLocalizedMessage()));
                progressRestaurant.setVisibility(View.INVISIBLE);
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MAIN).putExtra("restaurantMenu","nada"));
            }
        }


        );
        // The same tag is used in onDestroyView to cancel the request, so onResponse does not run
        // and touch this fragment's views after they are gone.
        request.setTag(TAG);
        queue.add(request);


        return v;
    }

    /**
     * Passes the URI on only when a listener is set.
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
    public void onDestroyView() {
        // Cancelling by tag here keeps a still-queued request from delivering onResponse into
        // torn-down views; queue is null only if onCreateView never ran.
        super.onDestroyView();
        if (queue != null) {
            queue.cancelAll(TAG);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener reference once the fragment leaves its activity.
        mListener = null;
    }

    /**
     * Callback for handing a URI from this fragment to its host; onButtonPressed is its only
     * caller here.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
