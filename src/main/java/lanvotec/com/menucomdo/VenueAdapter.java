/*
 * ArrayAdapter that draws each Venue in the given list as a venue_row showing its sector, address
 * and hours. Rows are recycled: a new row is inflated only when convertView is null. Its three
 * TextViews are then cached in a ViewHolder stored as the view's tag, so later reuse skips the
 * lookups.
 */
package lanvotec.com.menucomdo;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import lanvotec.com.menucomdo.Model.Venue;

import java.util.ArrayList;

public class VenueAdapter extends ArrayAdapter<Venue> {

    private ArrayList<Venue> lista;
    private Activity activity;

    public VenueAdapter(Activity activity, int textViewResourceId,ArrayList<Venue> lista) {
        super(activity, textViewResourceId, lista);
        this.lista = lista;
        this.activity = activity;

    }

    /**
     * Caches a row's text views so that recycled rows need no findViewById calls.
     */
    public static class ViewHolder{
        public TextView venueSector;
        public TextView venueAddress;
        public TextView venueHours;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        ViewHolder holder;

        if (v == null) {
            LayoutInflater vi =
                    (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.venue_row, null);

            holder = new ViewHolder();
            holder.venueSector = (TextView) v.findViewById(R.id.venueSector);
            holder.venueAddress = (TextView) v.findViewById(R.id.venueAddress);
            holder.venueHours = (TextView) v.findViewById(R.id.venueHours);
            v.setTag(holder);
        }
        else
            holder = (ViewHolder) v.getTag();

        // Reads from the list passed to the constructor; a null entry leaves the row's texts
        // unchanged.
        Venue venueItem = lista.get(position);
        if (venueItem != null) {

            holder.venueSector.setText(venueItem.getSectorName());
            holder.venueAddress.setText(venueItem.getAddress());
            holder.venueHours.setText(venueItem.getHours());
        }
        return v;
    }
}
