/*
 * Shows one restaurant's menu as a list grouped by category, lets the user tap rows to add or
 * remove items on a shared order, and shows running totals. A broadcast carrying a menu id starts
 * MenuTask, which downloads the menu JSON off the main thread and then fills restaurantMenuAdapter
 * with a separator per category followed by its items. It then creates the OrderManager from the
 * menu's tax and tip flags. Row taps edit the Order singleton's item list, which
 * OrderDetailAdapter displays, and read totals from that OrderManager. Other broadcasts refresh
 * both lists or the totals. The receiver exists only between onResume and onPause, and onDestroy
 * empties the shared order.
 */
package lanvotec.com.menucomdo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;

import lanvotec.com.menucomdo.Managers.OrderManager;
import lanvotec.com.menucomdo.Model.MenuItem;
import lanvotec.com.menucomdo.Model.Order;
import lanvotec.com.menucomdo.Model.Restaurant;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link RestaurantMenuFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class RestaurantMenuFragment extends Fragment {
    /**
     * Parsed body of the last successful download; MenuTask writes it on its background thread and
     * reads it back in onPostExecute on the main thread.
     */
    private JSONObject resp;

    private StringRequest request;
    private Restaurant restaurant;
    /**
     * Menu id from the latest restaurantMenu broadcast; MenuTask builds its request path from this
     * field when it runs.
     */
    private String restaurantMenuId;
    private ListView menuList;
    private BroadcastReceiver mReceiver;
    private TextView noMenu;

    private RestaurantMenuAdapter restaurantMenuAdapter;
    /**
     * Category names in the order the JSON lists them; they may repeat until onPostExecute removes
     * the duplicates.
     */
    private ArrayList<String> categorias = new ArrayList<String>();
    /**
     * Every parsed item across all categories; each records its category name in tipo so it can be
     * placed under the matching separator.
     */
    private ArrayList<MenuItem> menuItems = new ArrayList<MenuItem>();
    private ImageView rocketImage;
    private AnimationDrawable rocketAnimation;
    /**
     * Flags read from the menu JSON: no_prices stops taps from adding items, while no_tax and
     * no_tips are handed to OrderManager.
     */
    private boolean no_tax, no_tips, no_prices;
    /**
     * Created only at the end of MenuTask.onPostExecute; every total shown on screen is read from
     * it.
     */
    private OrderManager orderManager;
    /**
     * Shared Order singleton; its item list is the one orderDetailAdapter displays, so edits here
     * appear after notifyDataSetChanged.
     */
    private Order order;
    private OrderDetailAdapter orderDetailAdapter;
    private ListView orderDetailList;
    private TextView orderTotal, subTotalValue, impuestosValue, propinaValue;
    private RelativeLayout calculadora, calculadoraDetalle;
    private ImageView botonClose;
    /**
     * One-decimal format used for every money text, e.g. 12.34 is shown as 12.3.
     */
    private DecimalFormat df;
    private OnFragmentInteractionListener mListener;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment RestaurantMenuFragment.
     */
    public static RestaurantMenuFragment newInstance(String param1, String param2) {
        // The arguments go into a Bundle so they survive the fragment being re-created; onCreate
        // reads them back.
        RestaurantMenuFragment fragment = new RestaurantMenuFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    public RestaurantMenuFragment() {
        // Required empty public constructor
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
        View v = inflater.inflate(R.layout.fragment_restaurant_menu, container, false);

        restaurant = Restaurant.getInstance();
        noMenu = (TextView)v.findViewById(R.id.noMenu);
        subTotalValue = (TextView)v.findViewById(R.id.subTotalValue);
        impuestosValue = (TextView)v.findViewById(R.id.impuestosValue);
        propinaValue = (TextView)v.findViewById(R.id.propinaValue);
        // Stays hidden until a download fails, a broadcast reports no menu, or the menu has no
        // categories.
        noMenu.setVisibility(View.INVISIBLE);


        order = Order.getInstance();
        orderDetailList = (ListView)v.findViewById(R.id.listaOrderDetail);
        // The adapter is given the order's own list, so adding to or removing from
        // order.getItems() changes what it shows.
        orderDetailAdapter = new OrderDetailAdapter(getActivity(), R.id.listaOrderDetail, order.getItems());
        orderTotal = (TextView)v.findViewById(R.id.ordenTotal);

        orderDetailList.setAdapter(orderDetailAdapter);


        calculadora = (RelativeLayout)v.findViewById(R.id.calculadora);
        // The totals bar appears only once an item is on the order, and the breakdown panel only
        // after that bar is tapped.
        calculadora.setVisibility(View.GONE);
        calculadoraDetalle = (RelativeLayout)v.findViewById(R.id.calculadoraDetalle);
        calculadoraDetalle.setVisibility(View.GONE);
        botonClose = (ImageView)v.findViewById(R.id.botonClose);

        df = new DecimalFormat("#.0");

        // Opens the breakdown over the menu list with subtotal, tax and tip. The values are read
        // at tap time and later rewritten by the recalculate broadcast.
        calculadora.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculadoraDetalle.setVisibility(View.VISIBLE);
                menuList.setVisibility(View.INVISIBLE);
                subTotalValue.setText("$ "+df.format(orderManager.getSubTotal()));
                impuestosValue.setText("$ "+df.format(orderManager.getTax()));
                propinaValue.setText("$ "+df.format(orderManager.getTips()));
            }
        });

        // Closes the breakdown and shows the menu again; the totals bar keeps its current state.
        botonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculadoraDetalle.setVisibility(View.GONE);
                menuList.setVisibility(View.VISIBLE);
            }
        });

        restaurantMenuAdapter = new RestaurantMenuAdapter(getActivity());

        // This is assigned after the click listeners above that use it. They read it only when
        // tapped, which happens after onCreateView has returned.
        menuList = (ListView)v.findViewById(R.id.menuList);
        menuList.setAdapter(restaurantMenuAdapter);

        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row's ImageView marks whether the item is on the order; toggle it
                for (int i=0; i < ((ViewGroup) view).getChildCount(); i++){
                    View v = ((ViewGroup) view).getChildAt(i);
                    // Only a child whose runtime class is exactly ImageView counts, not a
                    // subclass; a VISIBLE marker means the item is already on the order.
                    if (v.getClass().toString().equals("class android.widget.ImageView")){
                        if (v.getVisibility() == View.VISIBLE){
                            // Removing resets the quantity to 1, so the item starts from one if it
                            // is tapped again.
                            MenuItem item = (MenuItem)restaurantMenuAdapter.getItem(position);
                            item.setOnOrder(false);
                            item.setCantidad(1);
                            order.getItems().remove(item);
                            v.setVisibility(View.INVISIBLE);
                            orderTotal.setText("$ " + df.format(orderManager.getOrderTotal()));
                        }else{
                            // While prices are hidden, tapping an unmarked row does nothing, so no
                            // item can be added.
                            if(no_prices){

                            }else{
                            // Adding shows the totals bar and keeps the item's quantity, which is
                            // 1 from parsing or from its last removal.
                            calculadora.setVisibility(View.VISIBLE);
                            MenuItem item = (MenuItem)restaurantMenuAdapter.getItem(position);
                            item.setOnOrder(true);
                            order.getItems().add(item);
                            v.setVisibility(View.VISIBLE);
                            orderTotal.setText("$ " + df.format(orderManager.getOrderTotal()));
                            }
                        }
                        // Runs for each matching ImageView child, so the order list reflects the
                        // toggle.
                        orderDetailAdapter.notifyDataSetChanged();
                    }

                }
                // Once the last item is removed, the totals bar hides again.
                if(order.getItems().size()==0){
                    calculadora.setVisibility(View.GONE);
                }



            }
        });

        // The loading animation runs until MenuTask finishes or a broadcast reports that there is
        // no menu.
        rocketImage = (ImageView)v.findViewById(R.id.menuLoadingAnimation);
        rocketImage.setVisibility(View.VISIBLE);
        rocketImage.setBackgroundResource(R.drawable.loading);
        rocketAnimation = (AnimationDrawable)rocketImage.getBackground();
        rocketAnimation.start();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Filters on ACTION_MAIN; the extras read below tell the different messages apart.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MAIN);

        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // restaurantMenu carries either a menu id to load or nada when there is no menu.
                String msg = intent.getStringExtra("restaurantMenu");
               String recal = intent.getStringExtra("recalculate");
                // A recalculate value of reload refreshes both lists and closes the totals views
                // if the order is empty; any other value only rewrites the four totals.
                if(recal != null){
                    if (recal.equals("reload")){
                        orderDetailAdapter.notifyDataSetChanged();
                        restaurantMenuAdapter.notifyDataSetChanged();
                        if(order.getItems().size()==0){
                            calculadora.setVisibility(View.GONE);
                            calculadoraDetalle.setVisibility(View.GONE);
                            menuList.setVisibility(View.VISIBLE);
                        }
                    }else{
                        subTotalValue.setText("$ "+df.format(orderManager.getSubTotal()));
                        impuestosValue.setText("$ "+df.format(orderManager.getTax()));
                        propinaValue.setText("$ "+df.format(orderManager.getTips()));
                        orderTotal.setText("$ " + df.format(orderManager.getOrderTotal()));
                    }
                }
                if (msg != null) {
                    if (msg.equals("nada")){
                        noMenu.setVisibility(View.VISIBLE);
                        rocketAnimation.stop();
                        rocketImage.setVisibility(View.INVISIBLE);
                    }else{
                    // Each id starts a new MenuTask, which reads the id from this field when it
                    // runs.
                    restaurantMenuId = msg;
                    MenuTask task = new MenuTask();
                    task.execute();
                    }
                }




            }
        };


        // Only senders that hold this app's signature permission reach the receiver.
        getActivity().registerReceiver(mReceiver, intentFilter, getActivity().getPackageName() + ".permission.BROADCAST", null);
    }
    /**
     * Unregisters the receiver made in the matching onResume, so messages sent while the fragment
     * is paused never reach it.
     */
    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Order is a singleton, so clearing it here empties the order for every screen once this
        // fragment is destroyed.
        order.getItems().clear();
    }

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
     * Callback for interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }


    /**
     * Downloads the menu for restaurantMenuId in doInBackground, then parses it and fills the
     * adapter in onPostExecute on the main thread, where views may be changed.
     */
    private class MenuTask extends AsyncTask<String,Void,Boolean>{
        String response;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {

                HttpGet httpget;

                    // The id is URL-encoded before it goes into the path, so characters such as
                    // spaces or slashes stay inside one path segment.
                    httpget = new HttpGet("http://www.comidas.example/api/v1/menues/"+Uri.encode(restaurantMenuId)+".json");


                HttpClient httpclient = new DefaultHttpClient();
                HttpResponse response = httpclient.execute(httpget);

                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                if(statusCode == 200){
                    HttpEntity entity = response.getEntity();
                    // EntityUtils reads the whole body into one string before it is parsed.
                    String data = EntityUtils.toString(entity);
                    resp = new JSONObject(data);


                    return true;
                }

            }catch (IOException e){
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Expects result.Menu holding the three flags, and result.children as categories. Each
         * category has a MenuTree name and children items, and each item has a MenuTree name plus
         * a DefaultMenuItem with description and price.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            JSONObject resultado ;
            // A failed download shows the no-menu text.
            if (!result) {
                noMenu.setVisibility(View.VISIBLE);
                rocketImage.setVisibility(View.INVISIBLE);
                return;
            }
            try {
                resultado = resp.getJSONObject("result");

                JSONObject Menu = resultado.getJSONObject("Menu");

                // Boolean.valueOf yields true only for the text true in any letter case, so any
                // other value, including 1, gives false. A missing key throws and skips the rest
                // of the parsing.
                no_tips = Boolean.valueOf(Menu.get("no_tips").toString());
                no_tax = Boolean.valueOf(Menu.get("no_tax").toString());
                no_prices = Boolean.valueOf(Menu.get("no_prices").toString());
                // Copied into the adapter's field before any rows are added.
                restaurantMenuAdapter.no_prices = no_prices;


                JSONArray tipos = resultado.getJSONArray("children");
                // Set visible first and hidden again by the first category, so it stays visible
                // only when children is empty.
                noMenu.setVisibility(View.VISIBLE);
                for ( int i = 0 ; i < tipos.length(); i++)
                {   noMenu.setVisibility(View.INVISIBLE);
                    JSONObject MenuTree = tipos.getJSONObject(i).getJSONObject("MenuTree");
                    categorias.add(MenuTree.getString("name"));

                    JSONArray children =
                            tipos.getJSONObject(i).getJSONArray("children");
                    for(int j=0;j<children.length();j++){
                        JSONObject MenuTreeItem = children.getJSONObject(j).getJSONObject("MenuTree");
                        MenuItem menuItem = new MenuItem();
                        menuItem.setNombre(MenuTreeItem.getString("name"));
                        JSONObject DefaultMenuItem = children.getJSONObject(j).getJSONObject("DefaultMenuItem");
                        menuItem.setDescripcion(DefaultMenuItem.getString("description"));
                        // A null price becomes 0; otherwise the price is parsed from its string
                        // form, e.g. "7.5" gives 7.5f.
                        if(DefaultMenuItem.isNull("price")){
                            menuItem.setPrecio(0);
                        }else{
                            menuItem.setPrecio(Float.valueOf(DefaultMenuItem.getString("price")));
                        }
                        // Tags the item with its category name, which the grouping loop below
                        // matches against.
                        menuItem.setTipo(MenuTree.getString("name"));
                        menuItem.setCantidad(1);
                        menuItems.add(menuItem);
                    }


                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Drop duplicate categories while keeping their order
            Set<String> setItems = new LinkedHashSet(categorias);
            // For example, Bebidas, Postres, Bebidas becomes Bebidas, Postres, and the items from
            // both Bebidas entries end up under a single separator.
            categorias.clear();
            categorias.addAll(setItems);

            // Adds one separator per category, followed by every item tagged with it in parse
            // order; the work grows with the number of categories times the number of items.
            for (int i = 0; i<categorias.size();i++){
                String categoria = categorias.get(i);
                restaurantMenuAdapter.addSeparatorItem(categoria);
                for (int j=0; j<menuItems.size(); j++){
                    if(categoria.equals(menuItems.get(j).getTipo())){
                        restaurantMenuAdapter.addItem(menuItems.get(j));
                    }
                }
            }
            rocketImage.setVisibility(View.INVISIBLE);
            restaurantMenuAdapter.notifyDataSetChanged();

        // Created last, so totals use this menu's tax and tip flags; until this point no
        // OrderManager exists.
        orderManager  = new OrderManager(no_tips,no_tax);

        }
    }

}
