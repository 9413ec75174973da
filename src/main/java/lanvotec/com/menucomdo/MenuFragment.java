/*
 * Shows one weekday's recurring offers or daily menus in a list, chosen by the "oaActivity" string
 * in the fragment arguments. onCreateView picks one of three shared singletons by that key:
 * OfferBlack for keys ending in B, Offer for the other "ofertas" keys, DailyMenu for the "menu"
 * keys. It walks the singleton's JSON array and keeps only entries whose flag for the requested
 * weekday is 1, filling offerActivityArrayList, which OAAdapter displays. If no result is ready
 * yet, a loading animation runs until a broadcast carrying a MenuOfferDone extra arrives; the
 * receiver, registered between onResume and onPause, rebuilds the same list. Tapping a row opens a
 * dialog that loads that entry's image.
 */
package lanvotec.com.menucomdo;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import lanvotec.com.menucomdo.Model.DailyMenu;
import lanvotec.com.menucomdo.Model.Offer;
import lanvotec.com.menucomdo.Model.OfferActivity;
import lanvotec.com.menucomdo.Model.OfferBlack;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MenuFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MenuFragment extends Fragment {
  // the fragment initialization parameters
  private static final String ARG_PARAM1 = "param1";
  private static final String ARG_PARAM2 = "param2";

  /**
   * Set from the "oaActivity" argument, for example "ofertasMartesB", "ofertasMartes" or
   * "menuMartes". Both onCreateView and the receiver branch on it. Only the 21 keys tested below
   * (7 days times 3 sources) fill the list; any other value leaves it empty with the loading image
   * showing.
   */
  private String fragmentType; // Variable que indica cual es el fragmento a crear

  private OnFragmentInteractionListener mListener;
  /**
   * A new receiver is created in every onResume and unregistered in onPause, so each registration
   * is paired with the following pause.
   */
  private BroadcastReceiver mReceiver;

  /**
   * The adapter is given this same list instance, so entries added here appear after
   * notifyDataSetChanged. The click listener also reads it by row position.
   */
  private ArrayList<OfferActivity> offerActivityArrayList = new ArrayList<>();
  /**
   * Taken from the loading drawable set as the image background. It is started in onCreateView and
   * stopped there only after a successful parse.
   */
  private AnimationDrawable rocketAnimation;
  private ImageView rocketImage;
  private ListView listMenuOffer;

  private String mParam1;
  private String urlService;
  private String mParam2;
  private OAAdapter oaAdapter;
  /**
   * These hold the instances returned by getInstance(). Their getResult() is read both when the
   * view is created and when the broadcast arrives, so data stored in them elsewhere is picked up
   * at either point.
   */
  private Offer offer;
  private DailyMenu dailyMenu;
  private OfferBlack offerBlack;

  public MenuFragment() {
    // Required empty public constructor
  }

  /**
   * Use this factory method to create a new instance of
   * this fragment using the provided parameters.
   *
   * @param param1 Parameter 1.
   * @param param2 Parameter 2.
   * @return A new instance of fragment MenuFragment.
   */
  public static MenuFragment newInstance(String param1, String param2) {
    // Stores param1 and param2 under ARG_PARAM1 and ARG_PARAM2, which onCreate reads back.
    // onCreateView additionally reads an "oaActivity" string from the same arguments, and this
    // bundle does not contain it, so that key has to be added before the view is created.
    MenuFragment fragment = new MenuFragment();
    Bundle args = new Bundle();
    args.putString(ARG_PARAM1, param1);
    args.putString(ARG_PARAM2, param2);
    fragment.setArguments(args);
    return fragment;

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Arguments are optional at this stage; without them mParam1 and mParam2 stay null.
    if (getArguments() != null) {
      mParam1 = getArguments().getString(ARG_PARAM1);
      mParam2 = getArguments().getString(ARG_PARAM2);
    }

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    //Recibo la informacion del activity que solicita el fragmento
    View v = inflater.inflate(R.layout.fragment_menu, container, false);
    // The arguments must be present here and hold "oaActivity", because fragmentType is later used
    // as the receiver of equals calls.
    fragmentType = this.getArguments().getString("oaActivity");

    offer = Offer.getInstance();
    dailyMenu = DailyMenu.getInstance();
    offerBlack = OfferBlack.getInstance();

    // The loading image is visible from the start. It is hidden only after a source has been
    // parsed without error, either here or in the broadcast receiver.
    rocketImage = (ImageView) v.findViewById(R.id.MenuOfferLoadingAnim);
    rocketImage.setBackgroundResource(R.drawable.loading);
    rocketAnimation = (AnimationDrawable) rocketImage.getBackground();
    rocketImage.setVisibility(View.VISIBLE);
    rocketAnimation.start();

    listMenuOffer = (ListView) v.findViewById(R.id.listMenuOffer);

    Volley.newRequestQueue(getActivity());

    // The adapter keeps a reference to offerActivityArrayList rather than a copy of its contents.
    // Every later clear and add therefore changes what the ListView shows once
    // notifyDataSetChanged runs.
    oaAdapter = new OAAdapter(getActivity(), R.id.listMenuOffer, offerActivityArrayList); //Inicio el adapter del listView
    listMenuOffer.setAdapter(oaAdapter);
    listMenuOffer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same list the adapter displays, so the tapped row and the entry
        // read here match.
        OfferActivity offerActivity = offerActivityArrayList.get(position);

        final Dialog settingsDialog = new Dialog(getActivity());
        // requestFeature has to run before setContentView on the dialog window, otherwise Android
        // throws. Here it removes the title bar from the image preview.
        settingsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layoutPreview =  (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.image_preview, null);

        ImageView imageOA = (ImageView) layoutPreview.findViewById(R.id.imagePreview);

        settingsDialog.setContentView(layoutPreview);
        settingsDialog.show();

        // Picasso loads the image asynchronously into the dialog's ImageView after the dialog is
        // shown. The address is a fixed upload path, followed by the entry's public_image_id and a
        // ".jpg" suffix.
        Picasso.with(getActivity())
                .load("http://res.cloudinary.com/menucomdo/image/upload/"+ offerActivity.getImageUrl() + ".jpg")
                .into(imageOA);
      }
    });
    // A recreated view refills the list from the start.
    offerActivityArrayList.clear();

    /** OFERTAS RECURRENTES DE OfferBlack */
    if(fragmentType.equals("ofertasLunesB")
        || fragmentType.equals("ofertasMartesB")
        || fragmentType.equals("ofertasMiercolesB")
        || fragmentType.equals("ofertasJuevesB")
        || fragmentType.equals("ofertasViernesB")
        || fragmentType.equals("ofertasSabadoB")
        || fragmentType.equals("ofertasDomingoB")){

      // If the singleton has no result yet, nothing is added and the loading animation keeps
      // running. The broadcast receiver fills the list later.
      if(offerBlack.getResult() != null){
        try {

          // Each array element wraps its data in a BusinessRecurringOffer object. getString and
          // getInt throw JSONException when a key is absent. That ends the loop, keeps the entries
          // already added, and leaves the loading image running, because the hide steps are inside
          // the try.
          JSONArray jArray = offerBlack.getResult().getJSONArray("recurring_offers");
          for (int i = 0; i < jArray.length(); i++) {

            JSONObject current = jArray.getJSONObject(i);
            JSONObject BusinessActivity = current.getJSONObject("BusinessRecurringOffer");
            OfferActivity offerActivity = new OfferActivity();

            // Row model mapping: name goes to setName, business_name to setDate, description to
            // setRestaurant, and public_image_id to setImageUrl.
            offerActivity.setName(BusinessActivity.getString("name"));
            offerActivity.setDate(BusinessActivity.getString("business_name"));
            offerActivity.setRestaurant(BusinessActivity.getString("description"));
            offerActivity.setImageUrl(BusinessActivity.getString("public_image_id"));

            /** DIAS DE LA OFERTA RECURRENTE DE OfferBlack */
            if(fragmentType.equals("ofertasLunesB"))
              if(BusinessActivity.getInt("mon") == 1)
                offerActivityArrayList.add(offerActivity);

            // Each check compares fragmentType with a different key, so at most one can pass and
            // an entry is added at most once. For "ofertasMartesB", an entry with tue = 1 is added
            // and one with tue = 0 is skipped. Only the requested day's flag is read, so the other
            // day keys may be missing.
            if(fragmentType.equals("ofertasMartesB"))
              if(BusinessActivity.getInt("tue") == 1)
                offerActivityArrayList.add(offerActivity);

            if(fragmentType.equals("ofertasMiercolesB"))
              if(BusinessActivity.getInt("wed") == 1)
                offerActivityArrayList.add(offerActivity);

            if(fragmentType.equals("ofertasJuevesB"))
              if(BusinessActivity.getInt("thu") == 1)
                offerActivityArrayList.add(offerActivity);

            if(fragmentType.equals("ofertasViernesB"))
              if(BusinessActivity.getInt("fri") == 1)
                offerActivityArrayList.add(offerActivity);

            if(fragmentType.equals("ofertasSabadoB"))
              if(BusinessActivity.getInt("sat") == 1)
                offerActivityArrayList.add(offerActivity);

            if(fragmentType.equals("ofertasDomingoB"))
              if(BusinessActivity.getInt("sun") == 1)
                offerActivityArrayList.add(offerActivity);
          }

          // This runs only after the whole array has been read. Hiding the image, stopping the
          // animation and notifying the adapter makes the ListView redraw from the refilled list.
          rocketImage.setVisibility(View.INVISIBLE);
          rocketAnimation.stop();
          oaAdapter.notifyDataSetChanged();

        }catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }

    /** OFERTAS */
    if(fragmentType.equals("ofertasLunes")
        || fragmentType.equals("ofertasMartes")
        || fragmentType.equals("ofertasMiercoles")
        || fragmentType.equals("ofertasJueves")
        || fragmentType.equals("ofertasViernes")
        || fragmentType.equals("ofertasSabado")
        || fragmentType.equals("ofertasDomingo")){

      // Same parsing and weekday filter as the OfferBlack branch, but reading the Offer singleton.
      // A key like "ofertasLunesB" never equals "ofertasLunes", so only one of the two branches
      // runs.
      if(offer.getResult() != null){
        try {

          JSONArray jArray = offer.getResult().getJSONArray("recurring_offers");
          for (int i = 0; i < jArray.length(); i++) {

            JSONObject current = jArray.getJSONObject(i);
            JSONObject BusinessActivity = current.getJSONObject("BusinessRecurringOffer");
            OfferActivity offerActivity = new OfferActivity();

            offerActivity.setName(BusinessActivity.getString("name"));
            offerActivity.setDate(BusinessActivity.getString("business_name"));
            offerActivity.setRestaurant(BusinessActivity.getString("description"));
            offerActivity.setImageUrl(BusinessActivity.getString("public_image_id"));

            /** DIAS DE LA OFERTA RECURRENTE */
            if(fragmentType.equals("ofertasLunes"))
              if(BusinessActivity.getInt("mon") == 1)
                offerActivityArrayList.add(offerActivity);

            if(fragmentType.equals("ofertasMartes"))
              if(BusinessActivity.getInt("tue") == 1)
                offerActivityArrayList.add(offerActivity);

            if(fragmentType.equals("ofertasMiercoles"))
              if(BusinessActivity.getInt("wed") == 1)
                offerActivityArrayList.add(offerActivity);

            if(fragmentType.equals("ofertasJueves"))
              if(BusinessActivity.getInt("thu") == 1)
                offerActivityArrayList.add(offerActivity);

            if(fragmentType.equals("ofertasViernes"))
              if(BusinessActivity.getInt("fri") == 1)
                offerActivityArrayList.add(offerActivity);

            if(fragmentType.equals("ofertasSabado"))
              if(BusinessActivity.getInt("sat") == 1)
                offerActivityArrayList.add(offerActivity);

            if(fragmentType.equals("ofertasDomingo"))
              if(BusinessActivity.getInt("sun") == 1)
                offerActivityArrayList.add(offerActivity);
          }

          rocketImage.setVisibility(View.INVISIBLE);
          rocketAnimation.stop();
          oaAdapter.notifyDataSetChanged();

        }catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }

    /** MENUS DIARIOS*/
    if(fragmentType.equals("menuLunes")
        || fragmentType.equals("menuMartes")
        || fragmentType.equals("menuMiercoles")
        || fragmentType.equals("menuJueves")
        || fragmentType.equals("menuViernes")
        || fragmentType.equals("menuSabado")
        || fragmentType.equals("menuDomingo")){

      // Daily menus come from the "recurring_daily_menus" array, whose elements wrap a
      // BusinessRecurringDailyMenu object. The field mapping and the mon to sun flag test are the
      // same as for offers.
      if(dailyMenu.getResult() != null){
        try {

          JSONArray jArray = dailyMenu.getResult().getJSONArray("recurring_daily_menus");
          for (int i = 0; i < jArray.length(); i++) {

            JSONObject current = jArray.getJSONObject(i);
            JSONObject BusinessActivity = current.getJSONObject("BusinessRecurringDailyMenu");
            OfferActivity offerActivity = new OfferActivity();

            offerActivity.setName(BusinessActivity.getString("name"));
            offerActivity.setDate(BusinessActivity.getString("business_name"));
            offerActivity.setRestaurant(BusinessActivity.getString("description"));
            offerActivity.setImageUrl(BusinessActivity.getString("public_image_id"));

            /** DIAS DEL MENU RECURRENTE */
            if(fragmentType.equals("menuLunes"))
              if(BusinessActivity.getInt("mon") == 1)
                offerActivityArrayList.add(offerActivity);

            if(fragmentType.equals("menuMartes"))
              if(BusinessActivity.getInt("tue") == 1)
                offerActivityArrayList.add(offerActivity);

            if(fragmentType.equals("menuMiercoles"))
              if(BusinessActivity.getInt("wed") == 1)
                offerActivityArrayList.add(offerActivity);

            if(fragmentType.equals("menuJueves"))
              if(BusinessActivity.getInt("thu") == 1)
                offerActivityArrayList.add(offerActivity);

            if(fragmentType.equals("menuViernes"))
              if(BusinessActivity.getInt("fri") == 1)
                offerActivityArrayList.add(offerActivity);

            if(fragmentType.equals("menuSabado"))
              if(BusinessActivity.getInt("sat") == 1)
                offerActivityArrayList.add(offerActivity);

            if(fragmentType.equals("menuDomingo"))
              if(BusinessActivity.getInt("sun") == 1)
                offerActivityArrayList.add(offerActivity);
          }

          rocketImage.setVisibility(View.INVISIBLE);
          rocketAnimation.stop();
          oaAdapter.notifyDataSetChanged();

        }catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }

    // The view is returned even when the list is still empty. In that case the loading image stays
    // on screen until the receiver fills the list.
    return v;
  }

  /**
   * Passes the uri on only when a listener is set; mListener is cleared in onDetach.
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
  public void onPause() {
    super.onPause();
    // Pairs with the registerReceiver call in onResume. mReceiver is always the instance that the
    // most recent onResume created.
    this.getActivity().unregisterReceiver(mReceiver);
  }

  @Override
  public void onResume() {
    super.onResume();

    // The receiver only hears broadcasts whose action is ACTION_MAIN. Of those, only ones with a
    // non-null "MenuOfferDone" string extra rebuild the list.
    IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MAIN);
    mReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        String msg = intent.getStringExtra("MenuOfferDone");
        if (msg != null) {
          // The list is refilled from the start, replacing what onCreateView or an earlier
          // broadcast put there.
          offerActivityArrayList.clear();
          // Unlike onCreateView, these branches call getResult() without a null check. They
          // therefore depend on the matching singleton already holding a result when the extra is
          // sent. A JSONException is caught below, keeping whatever was added before it.
          try {

            //Ofertas recurrentes de OfferBlack
            if (fragmentType.equals("ofertasLunesB")
                || fragmentType.equals("ofertasMartesB")
                || fragmentType.equals("ofertasMiercolesB")
                || fragmentType.equals("ofertasJuevesB")
                || fragmentType.equals("ofertasViernesB")
                || fragmentType.equals("ofertasSabadoB")
                || fragmentType.equals("ofertasDomingoB")) {

              // Same parsing and weekday filter as onCreateView, run again on OfferBlack's current
              // result.
              JSONArray jArray = offerBlack.getResult().getJSONArray("recurring_offers");
              for (int i = 0; i < jArray.length(); i++) {

                JSONObject current = jArray.getJSONObject(i);
                JSONObject BusinessActivity = current.getJSONObject("BusinessRecurringOffer");
                OfferActivity offerActivity = new OfferActivity();

                offerActivity.setName(BusinessActivity.getString("name"));
                offerActivity.setDate(BusinessActivity.getString("business_name"));
                offerActivity.setRestaurant(BusinessActivity.getString("description"));
                offerActivity.setImageUrl(BusinessActivity.getString("public_image_id"));

                /** DIAS DE LA OFERTA RECURRENTE DE OfferBlack */
                if(fragmentType.equals("ofertasLunesB"))
                  if(BusinessActivity.getInt("mon") == 1)
                    offerActivityArrayList.add(offerActivity);

                if(fragmentType.equals("ofertasMartesB"))
                  if(BusinessActivity.getInt("tue") == 1)
                    offerActivityArrayList.add(offerActivity);

                if(fragmentType.equals("ofertasMiercolesB"))
                  if(BusinessActivity.getInt("wed") == 1)
                    offerActivityArrayList.add(offerActivity);

                if(fragmentType.equals("ofertasJuevesB"))
                  if(BusinessActivity.getInt("thu") == 1)
                    offerActivityArrayList.add(offerActivity);

                if(fragmentType.equals("ofertasViernesB"))
                  if(BusinessActivity.getInt("fri") == 1)
                    offerActivityArrayList.add(offerActivity);

                if(fragmentType.equals("ofertasSabadoB"))
                  if(BusinessActivity.getInt("sat") == 1)
                    offerActivityArrayList.add(offerActivity);

                if(fragmentType.equals("ofertasDomingoB"))
                  if(BusinessActivity.getInt("sun") == 1)
                    offerActivityArrayList.add(offerActivity);
              }
            }
            
            //Si es el fragmento de ofertas
            if (fragmentType.equals("ofertasLunes")
                || fragmentType.equals("ofertasMartes")
                || fragmentType.equals("ofertasMiercoles")
                || fragmentType.equals("ofertasJueves")
                || fragmentType.equals("ofertasViernes")
                || fragmentType.equals("ofertasSabado")
                || fragmentType.equals("ofertasDomingo")) {

              // Same steps for the Offer singleton and the "ofertas" keys that have no B suffix.
              JSONArray jArray = offer.getResult().getJSONArray("recurring_offers");
              for (int i = 0; i < jArray.length(); i++) {

                JSONObject current = jArray.getJSONObject(i);
                JSONObject BusinessActivity = current.getJSONObject("BusinessRecurringOffer");
                OfferActivity offerActivity = new OfferActivity();

                offerActivity.setName(BusinessActivity.getString("name"));
                offerActivity.setDate(BusinessActivity.getString("business_name"));
                offerActivity.setRestaurant(BusinessActivity.getString("description"));
                offerActivity.setImageUrl(BusinessActivity.getString("public_image_id"));

                /** DIAS DE LA OFERTA RECURRENTE */
                if(fragmentType.equals("ofertasLunes"))
                  if(BusinessActivity.getInt("mon") == 1)
                    offerActivityArrayList.add(offerActivity);

                if(fragmentType.equals("ofertasMartes"))
                  if(BusinessActivity.getInt("tue") == 1)
                    offerActivityArrayList.add(offerActivity);

                if(fragmentType.equals("ofertasMiercoles"))
                  if(BusinessActivity.getInt("wed") == 1)
                    offerActivityArrayList.add(offerActivity);

                if(fragmentType.equals("ofertasJueves"))
                  if(BusinessActivity.getInt("thu") == 1)
                    offerActivityArrayList.add(offerActivity);

                if(fragmentType.equals("ofertasViernes"))
                  if(BusinessActivity.getInt("fri") == 1)
                    offerActivityArrayList.add(offerActivity);

                if(fragmentType.equals("ofertasSabado"))
                  if(BusinessActivity.getInt("sat") == 1)
                    offerActivityArrayList.add(offerActivity);

                if(fragmentType.equals("ofertasDomingo"))
                  if(BusinessActivity.getInt("sun") == 1)
                    offerActivityArrayList.add(offerActivity);
              }
            }

            if (fragmentType.equals("menuLunes")
                || fragmentType.equals("menuMartes")
                || fragmentType.equals("menuMiercoles")
                || fragmentType.equals("menuJueves")
                || fragmentType.equals("menuViernes")
                || fragmentType.equals("menuSabado")
                || fragmentType.equals("menuDomingo")) {

              // Same steps for DailyMenu, using the "recurring_daily_menus" array and
              // BusinessRecurringDailyMenu objects.
              JSONArray jArray = dailyMenu.getResult().getJSONArray("recurring_daily_menus");
              for (int i = 0; i < jArray.length(); i++) {

                JSONObject current = jArray.getJSONObject(i);
                JSONObject BusinessActivity = current.getJSONObject("BusinessRecurringDailyMenu");
                OfferActivity offerActivity = new OfferActivity();

                offerActivity.setName(BusinessActivity.getString("name"));
                offerActivity.setDate(BusinessActivity.getString("business_name"));
                offerActivity.setRestaurant(BusinessActivity.getString("description"));
                offerActivity.setImageUrl(BusinessActivity.getString("public_image_id"));

                /** DIAS DEL MENU RECURRENTE */
                if(fragmentType.equals("menuLunes"))
                  if(BusinessActivity.getInt("mon") == 1)
                    offerActivityArrayList.add(offerActivity);

                if(fragmentType.equals("menuMartes"))
                  if(BusinessActivity.getInt("tue") == 1)
                    offerActivityArrayList.add(offerActivity);

                if(fragmentType.equals("menuMiercoles"))
                  if(BusinessActivity.getInt("wed") == 1)
                    offerActivityArrayList.add(offerActivity);

                if(fragmentType.equals("menuJueves"))
                  if(BusinessActivity.getInt("thu") == 1)
                    offerActivityArrayList.add(offerActivity);

                if(fragmentType.equals("menuViernes"))
                  if(BusinessActivity.getInt("fri") == 1)
                    offerActivityArrayList.add(offerActivity);

                if(fragmentType.equals("menuSabado"))
                  if(BusinessActivity.getInt("sat") == 1)
                    offerActivityArrayList.add(offerActivity);

                if(fragmentType.equals("menuDomingo"))
                  if(BusinessActivity.getInt("sun") == 1)
                    offerActivityArrayList.add(offerActivity);
              }
            }
            // Reached only when every element parsed. It hides the loading image and notifies the
            // adapter so the ListView shows the rebuilt list.
            rocketImage.setVisibility(View.INVISIBLE);
            oaAdapter.notifyDataSetChanged();

          } catch (JSONException e) {
            e.printStackTrace();
          }

        }
      }
    };
    // Registered on the host activity, so it receives broadcasts from here until onPause
    // unregisters it.
    this.getActivity().registerReceiver(mReceiver, intentFilter);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // After detaching, onButtonPressed no longer forwards anything.
    mListener = null;
  }

  /**
   * Listener for interaction events of this fragment.
   */
  public interface OnFragmentInteractionListener {
    void onFragmentInteraction(Uri uri);
  }

}
