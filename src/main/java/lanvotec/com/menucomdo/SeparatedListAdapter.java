/*
 * Base for list adapters that mix items and separator strings in one appended list, telling their
 * view types apart by index.
 */
package lanvotec.com.menucomdo;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Rows that are either items or separators, as in AdvancedSearchAdapter. A row is a separator
 * only if its index is in mSeparatorsSet.
 */
public abstract class SeparatedListAdapter extends BaseAdapter {
	protected ArrayList<Object> mData = new ArrayList<Object>();
	private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();

	protected static final int TYPE_ITEM = 0;
	protected static final int TYPE_SEPARATOR = 1;
	private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

	protected void addRow(final Object item) {
		mData.add(item);
		notifyDataSetChanged();
	}

	public void addSeparatorItem(final String item) {
		mData.add(item);
		// Records the index the string just got; rows are only ever appended, so recorded indexes
		// stay right. Example: separator "A", two items, then separator "B" mark positions 0 and
		// 3.
		mSeparatorsSet.add(mData.size() - 1);
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
	}

	@Override
	public int getViewTypeCount() {
		// Two types, so ListView keeps separate recycle pools for separators and items.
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
		// The position doubles as the id.
		return position;
	}
}
