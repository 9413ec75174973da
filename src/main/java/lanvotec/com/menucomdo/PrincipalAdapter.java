/*
 * Builds the rows of a list where each entry is a map from a drawable resource id to a string
 * resource id. Rows are recycled through a ViewHolder, and the map's entries set the row's icon
 * and label.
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

/**
 * Each list element is one map. Its key is used as an image resource and its value as a string
 * resource.
 */
public class PrincipalAdapter extends ArrayAdapter<HashMap<Integer, Integer>> {
    private ArrayList<HashMap<Integer, Integer>> lista;
    private Activity activity;

    public static class ViewHolder {
        public ImageView itemPic;
        public TextView itemText;
    }

    public PrincipalAdapter(Activity context, int textViewResourceId, ArrayList<HashMap<Integer, Integer>> lista) {
        super(context, textViewResourceId, lista);
        this.lista = lista;
        this.activity = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        ViewHolder holder;

        // Inflation and the child lookups happen only for a new row; a recycled row brings back
        // its holder through the tag.
        if(v == null) {
            LayoutInflater vi = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.principal_row, null);

            holder = new ViewHolder();
            holder.itemPic = (ImageView) v.findViewById(R.id.itemPic);
            holder.itemText = (TextView) v.findViewById(R.id.itemText);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        HashMap<Integer, Integer> item = lista.get(position);

        if (item != null) {
            // Each entry overwrites both views, so the row ends up with the last entry iterated. A
            // map with one entry gives exactly one icon and one label.
            for(Map.Entry<Integer,Integer> entry : item .entrySet()) {
                Integer pic = entry.getKey();
                Integer text = entry.getValue();
                holder.itemPic.setImageResource(pic);
                // The value is a string resource id, which is turned into text here before it is
                // shown.
                holder.itemText.setText(activity.getString(text));
            }
        }

        return v;
    }
}
