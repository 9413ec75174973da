/*
 * Fills the rows of a list of OfferActivity entries with name, date, restaurant and a remote image
 * loaded by Picasso. Recycled row views keep their looked-up child views in a ViewHolder tag.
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

import com.squareup.picasso.Picasso;

import lanvotec.com.menucomdo.Model.OfferActivity;

import java.util.ArrayList;

public class OAAdapter extends ArrayAdapter<OfferActivity> {
    private ArrayList<OfferActivity> lista;
    private Activity activity;

    /**
     * Caches the row's child views so a recycled row skips the findViewById calls.
     */
    public static class ViewHolder {
        public TextView OADate;
        public ImageView OAImage;
        public TextView OAName;
        public TextView OAPlace;
    }

    public OAAdapter(Activity context, int textViewResourceId, ArrayList<OfferActivity> lista) {
        super(context, textViewResourceId, lista);
        this.lista = lista;
        this.activity = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        ViewHolder holder;

        // A new row is inflated only when the list has no recycled view to give. Otherwise the
        // holder stored in its tag is reused.
        if(v == null) {
            LayoutInflater vi = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.oa_row, null);

            holder = new ViewHolder();
            holder.OAName = (TextView) v.findViewById(R.id.OAName);
            holder.OADate = (TextView) v.findViewById(R.id.OADate);
            holder.OAPlace = (TextView) v.findViewById(R.id.OAPlace);
            holder.OAImage = (ImageView) v.findViewById(R.id.OAImage);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        final OfferActivity oa = lista.get(position);

        // A null entry leaves the recycled row showing whatever it showed before.
        if (oa != null) {
            holder.OAName.setText(oa.getName());
            holder.OADate.setText(oa.getDate());
            holder.OAPlace.setText(oa.getRestaurant());


            // The image address is a fixed prefix, the entry's image id, and ".jpg". Picasso loads
            // it off the UI thread and puts it into the row's image view.
            Picasso.with(activity)
                    .load("http://res.cloudinary.com/example-cloud/image/upload/" + oa.getImageUrl() + ".jpg")
                    .into(holder.OAImage);
        }

        return v;
    }
}
