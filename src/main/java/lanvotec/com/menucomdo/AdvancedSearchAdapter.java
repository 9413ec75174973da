/*
 * Backs a sectioned advanced-search list whose rows are appended as plain items or separators, and
 * getView builds each row from what the stored item holds: a heading, the province spinner, the
 * sector spinner, or a checkbox filter. The constructor parses two string-array resources into
 * name-to-id maps. Choosing a province rebuilds the shared sectoresName list in place and notifies
 * the sector spinner's adapter, which wraps that same list. The public fields sectorElegido,
 * sectorElegidoString, provinciaElegidaId and provinciaElegida hold the current choices, and
 * checkbox state follows the positions stored in the Filters singleton.
 */
package lanvotec.com.menucomdo;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import lanvotec.com.menucomdo.Model.Filters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

public class AdvancedSearchAdapter extends BaseAdapter {
	/**
	 * Rows in display order; a row counts as a separator when its index is in mSeparatorsSet.
	 */
	private ArrayList<Object> mData = new ArrayList<Object>();
	public  ArrayList<String> filtros = new ArrayList<String>();
	/**
	 * Each filter checkbox bound in getView is appended here, so binding the same position twice
	 * adds it twice.
	 */
	public  ArrayList<ImageView> botones = new ArrayList<ImageView>();
	private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();
	/**
	 * Province names, re-sorted case-insensitively every time the province row is bound.
	 */
	private ArrayList<String> provincias = new ArrayList<String>(); 
	/**
	 * Sector name to province id; names are keys, so a duplicate sector name keeps only its last
	 * line.
	 */
	private HashMap<String, Integer> sectores = new HashMap<String, Integer>(); 
	private HashMap<String, Integer> sectoresById = new HashMap<String, Integer>(); 
	private HashMap<String, Integer> provinciasTotal = new HashMap<String, Integer>(); 
	/**
	 * Names shown by the sector spinner; a province choice clears and refills this list with that
	 * province's sectors.
	 */
	private ArrayList<String> sectoresName = new ArrayList<String>();
	private ArrayAdapter<String> adapterSectores;
	
	/**
	 * True until a spinner listener fires; while true, binding uses fixed start positions instead
	 * of the remembered ones.
	 */
	private boolean first;
	/**
	 * Remembered spinner positions, restored when the spinner rows are rebound.
	 */
	private int selectedProvince;
	private int selectedSector;
	/**
	 * Chosen sector id, or 0 with sectorElegidoString set to "vacio" when the province has no
	 * sectors.
	 */
	public int sectorElegido;
	public String sectorElegidoString;
	public int provinciaElegidaId;
	public String provinciaElegida;
	
	private Activity activity;
	private Filters botonesFiltro;

	private String[] sect;

	
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;
	private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

	/**
	 * The split limits let names contain '|'; for example, the sector line "12|5|Centro" maps
	 * Centro to 5 in sectores and to 12 in sectoresById. A non-numeric id makes Integer.valueOf
	 * throw.
	 */
	public AdvancedSearchAdapter(Activity activity){
		this.activity = activity;
		first =  true;
		botonesFiltro = Filters.getInstance();
		
		String[] prov = activity.getResources().getStringArray(R.array.provincias_array);
		sect = activity.getResources().getStringArray(R.array.sectores_array);
		
		String[] splitResult;

		// province entries are "id|name"
        for (String line : prov) {
        	splitResult = line.split("\\|", 2);
            provinciasTotal.put(splitResult[1], Integer.valueOf(splitResult[0]));
            provincias.add(splitResult[1]);
        }
        
		// sector entries are "sectorId|provinceId|name"
        for (String line : sect) {
        	splitResult = line.split("\\|", 3);
            sectores.put(splitResult[2], Integer.valueOf(splitResult[1]));
            sectoresName.add(splitResult[2]);
            sectoresById.put(splitResult[2], Integer.valueOf(splitResult[0]));
        }
	}	

	public void addItem(final Object item) {
		mData.add(item);
		notifyDataSetChanged();
	}

	public void addSeparatorItem(final Object item) {
		mData.add(item);
		// Items are only ever appended, so the index of the item just added stays that row's
		// position.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled views are not reused: each call inflates a new row and fills a new holder.
		LayoutInflater vi = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		int type = getItemViewType(position);
		ViewHolder holder = new ViewHolder();

		switch (type) {
		case TYPE_ITEM:
			convertView = vi.inflate(R.layout.advanced_search_row, null);
			holder.filterName = (TextView)convertView.findViewById(R.id.filterName);
			holder.provinciasSelector = (Spinner)convertView.findViewById(R.id.provincias_spinner);
			holder.sectoresSelector = (Spinner)convertView.findViewById(R.id.sectores_spinner);
			// Only position 1 keeps both spinners visible at inflation; each spinner branch below
			// hides the spinner it does not use.
			if (!(position == 1)){
			holder.provinciasSelector.setVisibility(View.INVISIBLE);
			holder.sectoresSelector.setVisibility(View.INVISIBLE);
			}
			holder.selectButton = (ImageView)convertView.findViewById(R.id.buttonSelectFilter);	
			// The tag mirrors the drawable id, so the checked state can be read back from the
			// button.
			holder.selectButton.setTag(R.drawable.checkbox_unchecked);

			break;
		case TYPE_SEPARATOR:
			convertView = vi.inflate(R.layout.item_separator, null);
			holder.textView = (TextView)convertView.findViewById(R.id.textSeparator);
			
			break;
		}

		final Object dato = mData.get(position);

		// The row kind comes from the item's content: the three heading strings, then
		// "spinnerSector", then "spinner", and any other value is a filter name.
		if(dato.equals("Provincia") || dato.equals("Amenidades") || dato.equals("Sector")){
			holder.textView.setText((String)mData.get(position));
		}else					
			if(dato.equals("spinnerSector")){

				holder.selectButton.setVisibility(View.INVISIBLE);
				holder.filterName.setVisibility(View.INVISIBLE);
				holder.provinciasSelector.setVisibility(View.INVISIBLE);
			
				holder.sectoresSelector.setVisibility(View.VISIBLE);
				

					// Sorting in place before the list is wrapped keeps the spinner order and the
					// listener's index lookups in step.
					Collections.sort(sectoresName, new Comparator<String>() {
						public int compare(String s1, String s2) {
							return s1.compareToIgnoreCase(s2);
						}
					});
					
				    // Every bind replaces adapterSectores, and the province listener notifies
				    // whichever adapter was stored last.
				    adapterSectores = new ArrayAdapter<String>(activity, R.layout.spinner_item, sectoresName);
					adapterSectores.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					holder.sectoresSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parentView,
								View selectedItemView, int position, long id) {
							selectedSector = position;
							// The "Elija otra provincia" placeholder means the chosen province has
							// no sectors, so no id lookup is made.
							if (!sectoresName.get(0).equals("Elija otra provincia")) {
								sectorElegido = sectoresById.get(sectoresName.get(position));
								sectorElegidoString = sectoresName.get(position);
							}else {
								sectorElegido =0;
								sectorElegidoString = "vacio";
							}
								first =false;					
						}

						@Override
						public void onNothingSelected(AdapterView<?> parentView) {
							
						}
					});
					
					holder.sectoresSelector.setAdapter(adapterSectores);
					
					if(first){
						if (!sectoresName.get(0).equals("Elija otra provincia")) {
							holder.sectoresSelector.setSelection(33);
							sectorElegido = sectoresById.get(sectoresName.get(0));
							sectorElegidoString = sectoresName.get(0);
						}else {
							sectorElegido =0;
							sectorElegidoString = "vacio";
						}
						
					}else holder.sectoresSelector.setSelection(selectedSector);
					
					// Reads the choice back from the spinner's actual selection and overwrites the
					// values set above; after setSelection(33), for example, the id comes from
					// sectoresName.get(33).
					if (!sectoresName.get(0).equals("Elija otra provincia")) {
						sectorElegido = sectoresById.get(sectoresName.get(holder.sectoresSelector.getSelectedItemPosition()));
						sectorElegidoString = sectoresName.get(holder.sectoresSelector.getSelectedItemPosition());
					}else {
						sectorElegido =0;
						sectorElegidoString = "vacio";
					}
					
			}else
				if(dato.equals("spinner")){
					
					holder.selectButton.setVisibility(View.INVISIBLE);
					holder.filterName.setVisibility(View.INVISIBLE);
					holder.sectoresSelector.setVisibility(View.INVISIBLE);
			

					Collections.sort(provincias, new Comparator<String>() {
						public int compare(String s1, String s2) {
							return s1.compareToIgnoreCase(s2);
						}
					});
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.spinner_item, provincias);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					holder.provinciasSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parentView,
								View selectedItemView, int position, long id) {	
							selectedProvince =  position;
							
							provinciaElegida = provincias.get(position);
							provinciaElegidaId = provinciasTotal.get(provinciaElegida);
							
							// rebuild the sector list with the sectors of the chosen province
							sectoresName.clear();
							
							// Scans every sector and keeps the names whose province id equals the
							// chosen one; both sides are Integer, so equals compares their values.
							Iterator it = sectores.entrySet().iterator();
							
							@SuppressWarnings("rawtypes")
							Map.Entry pair;
							
						    while (it.hasNext()) {
						    	 pair = (Map.Entry)it.next();
						         
						    	if(pair.getValue().equals(provinciaElegidaId))
						    	sectoresName.add(pair.getKey().toString());
						    }
						    
						    // An empty result gets a single placeholder entry so the spinner never
						    // shows an empty list.
						    if (sectoresName.size()==0) {
								sectoresName.add("Elija otra provincia");
								sectorElegido =0;
								sectorElegidoString = "vacio";
							}
						    
							Collections.sort(sectoresName, new Comparator<String>() {
								public int compare(String s1, String s2) {
									return s1.compareToIgnoreCase(s2);
								}
							});
							
						    // The sector adapter wraps sectoresName itself, so notifying it is
						    // enough to show the rebuilt list.
						    adapterSectores.notifyDataSetChanged();
						    first = false;					
						}

						@Override
						public void onNothingSelected(AdapterView<?> parentView) {
							
						}
					});
					
					holder.provinciasSelector.setAdapter(adapter);
					// The first bind selects the fixed position 24; later binds restore the last
					// position the listener recorded.
					if(first)
					holder.provinciasSelector.setSelection(24);
					else holder.provinciasSelector.setSelection(selectedProvince);
					
					// Sets the province name and id from the current selection right away, without
					// waiting for the listener to fire.
					provinciaElegida = provincias.get(holder.provinciasSelector.getSelectedItemPosition());
					provinciaElegidaId = provinciasTotal.get(provinciaElegida);
					
				}else{
					holder.filterName.setText((String)dato);
					botones.add(holder.selectButton);
					boolean selected = false;
					// Compares this row's position with each stored filter position; once one
					// matches, selected stops later entries from resetting the box to unchecked.
					// With an empty list, the button keeps only the unchecked tag set at
					// inflation.
					for (int i = 0; i < botonesFiltro.getList().size(); i++) {

						if (position == botonesFiltro.getList().get(i)) {

							holder.selectButton.setBackgroundResource(R.drawable.checkbox_checked);
							holder.selectButton.setTag(R.drawable.checkbox_checked);
							selected = true;
						}

						if(!(position == botonesFiltro.getList().get(i)) && !selected){
							holder.selectButton.setBackgroundResource(R.drawable.checkbox_unchecked);
							holder.selectButton.setTag(R.drawable.checkbox_unchecked);
						}
					}

				}
		return convertView;
	}

	/**
	 * Only the fields of the inflated layout are filled, and the rest stay null.
	 */
	public static class ViewHolder {
		public TextView filterName;
		public TextView textView;
		public  ImageView selectButton;
		public Spinner provinciasSelector;
		public Spinner sectoresSelector;
	}
}
