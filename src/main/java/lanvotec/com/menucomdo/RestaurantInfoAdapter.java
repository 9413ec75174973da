/*
 * Turns a list of single-entry maps, each an icon resource id paired with its text, into list rows
 * showing an icon and a label. getView reuses recycled row views through a ViewHolder stored in
 * each view's tag, so the child views are looked up only when a row is first inflated.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RestaurantInfoAdapter extends ArrayAdapter<HashMap<Integer, String>> {
    private ArrayList<HashMap<Integer, String>> lista;
    private Activity activity;

    public static class ViewHolder{
        public ImageView menuPic;
        public TextView menuText;
    }

    public RestaurantInfoAdapter(Activity activity, int textViewResourceId, ArrayList<HashMap<Integer, String>> lista) {
        super(activity, textViewResourceId, lista);
        this.lista = lista;
        this.activity = activity;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View v = convertView;
        ViewHolder viewHolder;

        // A null convertView means there is no recycled row to reuse, so a new one is inflated and
        // its holder is attached by setTag.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.restaurant_info_row, null);

            viewHolder = new ViewHolder();
            viewHolder.menuPic = (ImageView) v.findViewById(R.id.restaurant_info_icon);
            viewHolder.menuText = (TextView) v.findViewById(R.id.restaurant_info_text);
            v.setTag(viewHolder);
        }
        else
            viewHolder = (ViewHolder)v.getTag();

        HashMap<Integer, String> item = lista.get(position);

        // A null entry leaves a recycled row showing whatever it showed before.
        if (item != null) {
            // Each row map holds an icon resource id and its text
            for(Map.Entry<Integer, String> entry : item.entrySet()) {
                Integer imageID = entry.getKey();
                String text = entry.getValue();

                // Should a map ever hold more than one entry, each pass overwrites the last, and
                // the row shows whichever entry HashMap happens to yield last.
                viewHolder.menuPic.setImageResource(imageID);
                viewHolder.menuText.setText(text);
            }
        }

        return v;
    }
}
