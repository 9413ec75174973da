/*
 * Restaurant list adapter over SeparatedListAdapter: a separator row shows its string and an item
 * row shows the restaurant's name, each with its own layout.
 */
package lanvotec.com.menucomdo;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lanvotec.com.menucomdo.Model.Restaurant;

/**
 * Restaurant rows under letter separators.
 */
public class RestaurantsAdapter extends SeparatedListAdapter {
	private Activity activity;

	public RestaurantsAdapter(Activity activity){
		this.activity = activity;
	}

	public void addItem(final Restaurant item) {
		addRow(item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater vi = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TextView textView;

		if (getItemViewType(position) == TYPE_SEPARATOR) {
			// Views are inflated only when none is recycled; getItemViewType keeps recycled views
			// to the same row type, so the casts below match the layout.
			if (convertView == null) convertView = vi.inflate(R.layout.item_separator, null);
			textView = (TextView)convertView.findViewById(R.id.textSeparator);
			textView.setText((String)mData.get(position));
		} else {
			if (convertView == null) convertView = vi.inflate(R.layout.restaurant_row, null);
			textView = (TextView)convertView.findViewById(R.id.restaurantName);
			// Item rows hold Restaurant objects, added through addItem.
			textView.setText(((Restaurant)mData.get(position)).getNombre());
		}
		return convertView;
	}
}
