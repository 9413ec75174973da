/*
 * Fills rows from SeparatedListAdapter's data: a separator row shows its category string, and an
 * item row shows a MenuItem's name, description, price and remove icon.
 */
package lanvotec.com.menucomdo;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lanvotec.com.menucomdo.Model.MenuItem;

import java.text.DecimalFormat;

/**
 * Menu items under their category separators. removeIcon shows while the item is on the order;
 * the price is left out when the menu has no prices.
 */
public class RestaurantMenuAdapter extends SeparatedListAdapter {
	private Activity activity;
	/**
	 * Read when a row is bound, so a change affects rows drawn afterwards; notifyDataSetChanged
	 * redraws the rows already shown.
	 */
	public boolean no_prices;

	public RestaurantMenuAdapter(Activity activity){
		this.activity = activity;
	}

	public void addItem(final MenuItem item) {
		addRow(item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater vi = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (getItemViewType(position) == TYPE_SEPARATOR) {
			// A recycled view always matches this row's type, because getItemViewType keeps the
			// two layouts apart.
			if (convertView == null) convertView = vi.inflate(R.layout.item_separator_menu, null);
			((TextView)convertView.findViewById(R.id.textSeparatorMenu)).setText((String)mData.get(position));
		} else {
			if (convertView == null) convertView = vi.inflate(R.layout.restaurant_menu_row, null);
			// Item rows hold MenuItem objects. The "0.00" pattern always gives two decimals, so
			// 12.5 shows as "$ 12.50" and 3 as "$ 3.00".
			MenuItem item = (MenuItem)mData.get(position);
			((TextView)convertView.findViewById(R.id.menuItemName)).setText(item.getNombre());
			((TextView)convertView.findViewById(R.id.menuItemDescription)).setText(item.getDescripcion());
			((TextView)convertView.findViewById(R.id.menuItemPrice)).setText(no_prices ? "" : "$ " + new DecimalFormat("0.00").format(item.getPrecio()));
			// INVISIBLE keeps the icon's space, so rows line up whether or not the item is
			// ordered.
			convertView.findViewById(R.id.removeIcon).setVisibility(item.isOnOrder() ? View.VISIBLE : View.INVISIBLE);
		}
		return convertView;
	}
}
