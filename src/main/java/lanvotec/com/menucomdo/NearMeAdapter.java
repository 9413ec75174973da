/*
 * Binds Restaurant objects to rows that show name, food type and distance in km, and filters those
 * rows by name. The constructor keeps a second list with every restaurant passed in.
 * filterRestaurants rebuilds the adapter's own list from that copy and notifies the view, and
 * getView reads each row from the rebuilt list.
 */
package lanvotec.com.menucomdo;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import lanvotec.com.menucomdo.Model.Restaurant;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

public class NearMeAdapter extends ArrayAdapter<Restaurant>{
    private ArrayList<Restaurant> lista;
    /**
     * A snapshot taken once, in the constructor. Filtering restores from it, so only restaurants
     * present at construction can reappear.
     */
    private ArrayList<Restaurant> arraylist;
    private Activity activity;

    public NearMeAdapter(Activity context, int textViewResourceId, ArrayList<Restaurant> lista) {
        super(context, textViewResourceId, lista);
        this.lista = lista;
        arraylist = new ArrayList<>();
        arraylist.addAll(lista);
        this.activity = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;


        if (v == null) {
            LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.nearme_row, null);
            holder = new ViewHolder();
            holder.restaurantName = (TextView) v.findViewById(R.id.nearMeRestaurantName);
            holder.restaurantType = (TextView) v.findViewById(R.id.nearMeRestaurantType);
            holder.restaurantDistance = (TextView) v.findViewById(R.id.nearMeDistance);
            holder.iconDistance = (ImageView) v.findViewById(R.id.iconDistance);
            // Compares the host activity's class name as a string; under SearchResultsActivity the
            // distance text and its icon are hidden. This runs only when a row is inflated, and
            // recycled rows keep that visibility.
            if (activity.getClass().toString().equals("class lanvotec.com.menucomdo.SearchResultsActivity")){
                holder.restaurantDistance.setVisibility(View.INVISIBLE);
                holder.iconDistance.setVisibility(View.INVISIBLE);
            }
            v.setTag(holder);
        }else{
            holder = (ViewHolder) v.getTag();

        }

        final Restaurant restaurant = lista.get(position);
        if (restaurant != null) {

            holder.restaurantName.setText(restaurant.getNombre());
            holder.restaurantType.setText(restaurant.getTipo_comida());
            // "#.##" keeps at most two decimals and drops trailing zeros, so 3.456 shows as "3.46
            // km" and 2.0 as "2 km".
            DecimalFormat twoDForm = new DecimalFormat("#.##");
            holder.restaurantDistance.setText(twoDForm.format(restaurant.getKms()) + " km");
        }

        return v;

    }

    // Filtra la lista por el nombre del restaurante
    public void filterRestaurants(String text) {
        // Empty text restores the full copy. Otherwise only the name is lowercased before
        // contains, so the text must already be lowercase: "pizza" matches "La Pizza" but "Pizza"
        // does not. Restaurants with null names are skipped.
        lista.clear();
        if (text.length() == 0) {
            lista.addAll(arraylist);
        } else {
            for (Restaurant restaurant:arraylist){
                if (restaurant.getNombre() != null && restaurant.getNombre().toLowerCase(Locale.getDefault()).contains(text)) {
                    lista.add(restaurant);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Holds a row's views and is stored with setTag, so recycled rows reuse them without calling
     * findViewById again.
     */
    public static class ViewHolder{
        public TextView restaurantName;
        public TextView restaurantType;
        public TextView restaurantDistance;
        public ImageView iconDistance;
    }
}
