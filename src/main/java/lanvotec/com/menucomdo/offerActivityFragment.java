package lanvotec.com.menucomdo;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import lanvotec.com.menucomdo.Model.Activity;
import lanvotec.com.menucomdo.Model.OfferActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link offerActivityFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class offerActivityFragment extends Fragment {

    private ArrayList<OfferActivity> offerActivityArrayList = new ArrayList<>();
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;


    private Activity activity;
    private ListView listOfferActivity;
    private OAAdapter oaAdapter;
    private BroadcastReceiver mReceiver;
    private String fragmentType;

    private AnimationDrawable rocketAnimation;
    private ImageView rocketImage;

    private SimpleDateFormat formatter;
    private Date todaysDate;
    private String fechaHoy;

    private OnFragmentInteractionListener mListener;

    public offerActivityFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment offerActivityFragment.
     */
    // TODO: Rename and change types and number of parameters
    public static offerActivityFragment newInstance(String param1, String param2) {
        offerActivityFragment fragment = new offerActivityFragment();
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_offer_activity, container, false);

        //Obtener tipo de Fragment -> Semanal o Proximo Evento
        fragmentType = getArguments().getString("oaActivity");

        //Leer Offer Activity Loaded
        activity = Activity.getInstance();

        //Obtener formatter para leer fechas de Actividades y Fecha de Hoy
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        // Today is formatted to yyyy-MM-dd and later parsed back. This drops the time of day, so
        // an afternoon timestamp becomes midnight of the same day. An activity dated today then
        // compares equal instead of earlier.
        todaysDate = new Date();
        fechaHoy = formatter.format(todaysDate);

        //Rocket Loading Animation
        rocketImage = (ImageView) v.findViewById(R.id.OALoadingAnim);
        rocketImage.setVisibility(ImageView.VISIBLE);
        rocketImage.setBackgroundResource(R.drawable.loading);
        rocketAnimation = (AnimationDrawable) rocketImage.getBackground();
        rocketAnimation.start();

        listOfferActivity = (ListView) v.findViewById(R.id.listOfferActivity);
        Volley.newRequestQueue(getActivity());

        // The adapter is given this same list instance. Items are appended to
        // offerActivityArrayList and then notifyDataSetChanged is called, so the list view redraws
        // without building a new adapter.
        oaAdapter = new OAAdapter(getActivity(),R.id.listOfferActivity, offerActivityArrayList);
        listOfferActivity.setAdapter(oaAdapter);
        //Define OnItemClickListener
        listOfferActivity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into offerActivityArrayList because the adapter is
                // backed by that list.
                final OfferActivity oAObj = offerActivityArrayList.get(position);
                final Dialog settingsDialog = new Dialog(getActivity());
                // The no-title feature has to be requested before setContentView. Requesting a
                // window feature after content is added throws.
                settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

                LinearLayout lpreview = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.image_preview, null);
                ImageView imageOA = (ImageView) lpreview.findViewById(R.id.imagePreview);

                settingsDialog.setContentView(lpreview);
                settingsDialog.show();
                // The image is requested after the dialog is shown, so the dialog opens empty and
                // fills in when loading finishes. The stored image id has ".jpg" appended to a
                // fixed base path.
                Picasso.with(getActivity()).load("http://res.cloudinary.com/menucomdo/image/upload/"+oAObj.getImageUrl()+".jpg").into(imageOA);
            }
        });
        // With no result loaded yet, the list stays empty and the loading animation keeps running.
        // The broadcast receiver registered in onResume fills the list later. A recreated view
        // refills it from the start.
        offerActivityArrayList.clear();
        if(activity.getResult() != null){
            //Obtener JSON con Offer Activities del Restaurante y Mostrarlo en el ListView
            //Activity en JSON para Prox Evento
            try {
                //Leer Offer Activities Normales JSONObject y Obtener 1 JSONArray llamado activities
                JSONArray jArray = activity.getResult().getJSONArray("activities");
                Date dateActivity = null;
                Date dateHoy = null;
                // The "activities" array is used only by the "Prox" fragment type. For "Sem" the
                // loop still walks every entry but adds nothing.
                for ( int i = 0; i < jArray.length(); i++){
                    //businessActivities
                    if(fragmentType.equals("Prox"))
                    {
                        JSONObject BusinessActivity = jArray.getJSONObject(i).getJSONObject("BusinessActivity");
                        OfferActivity offerActivity = new OfferActivity();
                        Log.d("businessActivity", BusinessActivity.toString());
                        //set name
                        offerActivity.setName(BusinessActivity.getString("name"));
                        //set date
                        String activityDate = BusinessActivity.getString("activity_date");
                        offerActivity.setDate(activityDate);
                        //set Business Name
                        offerActivity.setRestaurant(BusinessActivity.getString("business_name"));
                        //set public_image_id
                        offerActivity.setImageUrl(BusinessActivity.getString("public_image_id"));

                        try {
                            // SimpleDateFormat.parse reads from the start of the string and
                            // ignores any trailing text, so a date followed by a time still parses
                            // to that day.
                            dateActivity = formatter.parse(activityDate);
                            dateHoy = formatter.parse(fechaHoy);
                        } catch (ParseException e) {
                            // An activity whose date does not parse is left out.
                            e.printStackTrace();
                            continue;
                        }

                        //Si la fecha de la Oferta es hoy o mayor a hoy agregarla

                        if(dateHoy.before(dateActivity) || dateHoy.equals(dateActivity)) {
                            // This keeps only activities dated today or later; before-or-equal is
                            // the same as not after.
                            offerActivityArrayList.add(offerActivity);
                        }
                    }
                }
                // The loading animation is hidden only by the branch that matches this fragment's
                // type. The other type hides it after the recurring loop.
                if(fragmentType.equals("Prox"))
                {
                    //Notificar al adaptadador que hay nuevos datos
                    rocketImage.setVisibility(ImageView.INVISIBLE);
                    oaAdapter.notifyDataSetChanged();
                }


                //Leer Offer Activities Recurring JSONObject y Obtener 1 JSONArray llamado recurring_activities
                JSONArray jArrayRec = activity.getResult().getJSONArray("recurring_activities");

                // Recurring activities apply only to the "Sem" type and have no date filter: every
                // entry is added.
                for ( int i = 0; i < jArrayRec.length(); i++){
                    //recurring_activities
                    if(fragmentType.equals("Sem"))
                    {
                        JSONObject BusinessActivity = jArrayRec.getJSONObject(i).getJSONObject("BusinessRecurringActivity");
                        OfferActivity offerActivity = new OfferActivity();
                        //set name
                        offerActivity.setName(BusinessActivity.getString("name"));
                        //set Business Name
                        offerActivity.setDate(BusinessActivity.getString("business_name"));
                        //set description
                        offerActivity.setRestaurant(BusinessActivity.getString("description"));
                        //set public_image_id
                        offerActivity.setImageUrl(BusinessActivity.getString("public_image_id"));
                        offerActivityArrayList.add(offerActivity);
                    }
                }

                if(fragmentType.equals("Sem"))
                {
                    //Notificar al adaptador que hay nuevos datos
                    rocketImage.setVisibility(ImageView.INVISIBLE);
                    oaAdapter.notifyDataSetChanged();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        return v;
    }

    // TODO: Rename method, update argument and hook method into UI event
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(android.app.Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public void onPause() {
        super.onPause();
        // This pairs with the registration in onResume. A new receiver is created on every resume,
        // and this removes the one currently registered.
        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver listens for ACTION_MAIN broadcasts. Only those carrying an "OADone" extra
        // are acted on; all others are ignored.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MAIN);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String msg = intent.getStringExtra("OADone");
                if(msg != null){
                    offerActivityArrayList.clear();
                    //Leer JSONArray con Offer Activities
                    //Obtener JSON con Offer Activities del Restaurante y Mostrarlo en el ListView
                    //Activity en JSON para Prox Evento
                    try {
                        //Leer JSONObject y Obtener 1 JSONArray llamado activities
                        JSONArray jArray = activity.getResult().getJSONArray("activities");
                        // This reparses the result held by the Activity instance taken in
                        // onCreateView, using the same type rules and the same today cutoff.
                        // fechaHoy is not recomputed here.
                        Date dateActivity = null;
                        Date dateHoy = null;
                        for ( int i = 0; i < jArray.length(); i++){
                            //businessActivities
                            if(fragmentType.equals("Prox"))
                            {
                                JSONObject BusinessActivity = jArray.getJSONObject(i).getJSONObject("BusinessActivity");
                                OfferActivity offerActivity = new OfferActivity();
                                //set name
                                Log.d("businessActivity", BusinessActivity.toString());
                                offerActivity.setName(BusinessActivity.getString("name"));
                                //set date
                                String activityDate = BusinessActivity.getString("activity_date");
                                offerActivity.setDate(activityDate);
                                //set Business Name
                                offerActivity.setRestaurant(BusinessActivity.getString("business_name"));
                                //set public_image_id
                                offerActivity.setImageUrl(BusinessActivity.getString("public_image_id"));

                                try {
                                    dateActivity = formatter.parse(activityDate);
                                    dateHoy = formatter.parse(fechaHoy);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    continue;
                                }

                                //Si la fecha de la Oferta es hoy o mayor a hoy agregarla


                                if(dateHoy.before(dateActivity) || dateHoy.equals(dateActivity)) {
                                    offerActivityArrayList.add(offerActivity);
                                }
                            }
                        }
                        //Notificar al adaptador que hay nuevos datos
                        if(fragmentType.equals("Prox"))
                        {
                            rocketImage.setVisibility(ImageView.INVISIBLE);
                            oaAdapter.notifyDataSetChanged();
                        }
                        //Leer JSONObject y Obtener 1 JSONArray llamado recurring_activities
                        JSONArray jArrayRec = activity.getResult().getJSONArray("recurring_activities");
                        for ( int i = 0; i < jArrayRec.length(); i++){
                            //recurring_activities
                            if(fragmentType.equals("Sem"))
                            {
                                JSONObject BusinessActivity = jArrayRec.getJSONObject(i).getJSONObject("BusinessRecurringActivity");
                                OfferActivity offerActivity = new OfferActivity();
                                //set name
                                offerActivity.setName(BusinessActivity.getString("name"));
                                //set Business Name
                                offerActivity.setDate(BusinessActivity.getString("business_name"));
                                //set description
                                offerActivity.setRestaurant(BusinessActivity.getString("description"));
                                //set public_image_id
                                offerActivity.setImageUrl(BusinessActivity.getString("public_image_id"));
                                offerActivityArrayList.add(offerActivity);
                            }
                        }
                        //Notificar al adaptador que hay nuevos datos
                        if(fragmentType.equals("Sem"))
                        {
                            rocketImage.setVisibility(ImageView.INVISIBLE);
                            oaAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // Registration uses the host activity, so onPause must unregister through getActivity() as
        // well. Otherwise the receiver would leak.
        getActivity().registerReceiver(mReceiver, intentFilter);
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
