package lanvotec.com.menucomdo;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import lanvotec.com.menucomdo.Model.Restaurant;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Restaurant rows under letter separators. A row is a separator only if its index is in
 * mSeparatorsSet.
 */
public class RestaurantsAdapter extends BaseAdapter {
	private ArrayList<Object> mData = new ArrayList<Object>();
	private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();
	private Activity activity;

	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;
	private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

	public RestaurantsAdapter(Activity activity){
		this.activity = activity;
	}

	public void addItem(final Restaurant item) {
		mData.add(item);
		notifyDataSetChanged();
	}

	public void addSeparatorItem(final String item) {
		mData.add(item);
		mSeparatorsSet.add(mData.size() - 1);
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater vi = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TextView textView;

		if (getItemViewType(position) == TYPE_SEPARATOR) {
			if (convertView == null) convertView = vi.inflate(R.layout.item_separator, null);
			textView = (TextView)convertView.findViewById(R.id.textSeparator);
			textView.setText((String)mData.get(position));
		} else {
			if (convertView == null) convertView = vi.inflate(R.layout.restaurant_row, null);
			textView = (TextView)convertView.findViewById(R.id.restaurantName);
			textView.setText(((Restaurant)mData.get(position)).getNombre());
		}
		return convertView;
	}
}
