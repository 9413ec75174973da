package lanvotec.com.menucomdo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import lanvotec.com.menucomdo.Model.Filters;

import java.util.ArrayList;

/**
 * Fragment de búsqueda avanzada. Use the {@link AdvancedSearchFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AdvancedSearchFragment extends Fragment {
    /**
     * Bundle keys for the two factory arguments; onCreate reads them back with the same keys.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private AdvancedSearchAdapter advancedSearchAdapter;

    private String mParam1;
    private String mParam2;

    private ListView advancedSearchList;
    /**
     * Holds the list positions of the checked amenity rows, taken from Filters.getInstance().
     */
    private Filters botonesFiltros;
    /**
     * Codes of the checked amenities, in click order, saved as JSON when the search button is
     * pressed. Each label maps to one fixed code, and the add and remove chains in the click
     * handler must use the same code for a label.
     */
    private ArrayList<String> filters = new ArrayList<>();

    private OnFragmentInteractionListener mListener;

    public AdvancedSearchFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AdvancedSearchFragment.
     */
    public static AdvancedSearchFragment newInstance(String param1, String param2) {
        // Arguments go into a Bundle rather than fields so they are restored when the system
        // re-creates the fragment through the empty constructor.
        AdvancedSearchFragment fragment = new AdvancedSearchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built without newInstance has no arguments, so both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_advanced_search, container, false);

        //Inicializamos la lista de objetos que usaremos para pasar los filtros a la siguiente
        //actividad

        botonesFiltros = Filters.getInstance();

        advancedSearchList = (ListView) v.findViewById(R.id.advancedSearchList);
        advancedSearchAdapter = new AdvancedSearchAdapter(this.getActivity());

        //Llenamos el adaptador con las diferentes opciones de filtros que se mostraran al usuario

        advancedSearchAdapter.addSeparatorItem("Provincia");
        // Row order here fixes each item's position. If each call appends one row, the separators
        // and spinners take positions 0 to 4 and "24 horas" sits at position 5. The positions
        // stored in botonesFiltros change if this order changes.
        advancedSearchAdapter.addItem("spinner");
        advancedSearchAdapter.addSeparatorItem("Sector");
        advancedSearchAdapter.addItem("spinnerSector");
        advancedSearchAdapter.addSeparatorItem("Amenidades");
        // These labels are matched by exact text, accents included, in the click handler. Renaming
        // one here needs the same change in both chains there.
        advancedSearchAdapter.addItem("24 horas");
        advancedSearchAdapter.addItem("Área exterior");
        advancedSearchAdapter.addItem("Área fumar");
        advancedSearchAdapter.addItem("Área niños");
        advancedSearchAdapter.addItem("Área vinos");
        advancedSearchAdapter.addItem("Bar");
        advancedSearchAdapter.addItem("Brunch");
        advancedSearchAdapter.addItem("Delivery");
        advancedSearchAdapter.addItem("Desayuno");
        advancedSearchAdapter.addItem("Drive-thru");
        advancedSearchAdapter.addItem("Happy hour");
        advancedSearchAdapter.addItem("Menú del día");
        advancedSearchAdapter.addItem("Menú niños");
        advancedSearchAdapter.addItem("Salón privado");
        advancedSearchAdapter.addItem("Take out");
        advancedSearchAdapter.addItem("Valet parking");
        advancedSearchAdapter.addItem("Vista al mar");
        advancedSearchAdapter.addItem("Wi-Fi");


        //Asignamos el adaptador a la lista que se mostrará para los filtros
        advancedSearchList.setAdapter(advancedSearchAdapter);

        //Se ejecuta cada vez que el usuario hace click sobre un elemento de la lista
        //haciendo click tambien sobre el checkbox de un elemento en particular se activa este metodo
        advancedSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //Iteramos sobre todos los hijos del elemento de la lista elegido hasta encontrar
                //su checkbox correspondiente
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View nextChild = ((ViewGroup) view).getChildAt(i);

                    // Only a child whose runtime class is exactly ImageView counts as the
                    // checkbox; a subclass of ImageView does not match this string.
                    if (nextChild.getClass().toString().equals("class android.widget.ImageView")) {
                        //Una vez que se localiza el checkbox correspondiente si su estado tag
                        //es verdadero lo marcamos como checkbox_unchecked es decir que significa que se removera ese valor
                        //esto para mostrar un efecto visual al usuario que indique que este filtro
                        //se a removido y quitamos ese filtro del arrayList de filtros que seran enviados
                        //a la siguiente actividad.
                        if ((Integer) nextChild.getTag() == R.drawable.checkbox_checked) {
                            // Entries equal to the clicked position are taken out of the Filters
                            // list.
                            for (int j = 0; j < botonesFiltros.getList().size(); j++) {
                                if (botonesFiltros.getList().get(j).equals(position)) {
                                    botonesFiltros.getList().remove(botonesFiltros.getList().get(j));
                                }
                            }
                            nextChild.setBackgroundResource(R.drawable.checkbox_unchecked);
                            nextChild.setTag(R.drawable.checkbox_unchecked);

                            // The label is expected as the TextView at child index 1 of the row.
                            TextView textView = (TextView) ((ViewGroup) view).getChildAt(1);
                            if (textView.getText().toString().equals("24 horas")) {

                                // ArrayList.remove drops the first equal string and leaves the
                                // list unchanged if the string is absent.
                                filters.remove("14");
                            }
                            if (textView.getText().toString().equals("Área niños")) {

                                filters.remove("15");
                            }
                            if (textView.getText().toString().equals("Bar")) {

                                filters.remove("9");
                            }
                            if (textView.getText().toString().equals("Brunch")) {

                                filters.remove("18");
                            }
                            if (textView.getText().toString().equals("Drive-thru")) {

                                filters.remove("16");
                            }
                            if (textView.getText().toString().equals("Menú del día")) {

                                filters.remove("11");
                            }
                            if (textView.getText().toString().equals("Salón privado")) {

                                filters.remove("13");
                            }
                            if (textView.getText().toString().equals("Vista al mar")) {

                                filters.remove("12");
                            }
                            if (textView.getText().toString().equals("Take out")) {

                                filters.remove("5");
                            }
                            if (textView.getText().toString().equals("Desayuno")) {

                                filters.remove("17");
                            }
                            if (textView.getText().toString().equals("Delivery")) {

                                filters.remove("4");
                            }
                            if (textView.getText().toString().equals("Happy hour")) {

                                filters.remove("8");
                            }
                            if (textView.getText().toString().equals("Wi-Fi")) {

                                filters.remove("1");
                            }
                            if (textView.getText().toString().equals("Área vinos")) {

                                filters.remove("2");
                            }
                            if (textView.getText().toString().equals("Valet parking")) {

                                filters.remove("10");
                            }
                            if (textView.getText().toString().equals("Área fumar")) {

                                filters.remove("7");
                            }
                            if (textView.getText().toString().equals("Área exterior")) {

                                filters.remove("3");
                            }
                            if (textView.getText().toString().equals("Menú niños")) {

                                filters.remove("6");
                            }

                            //Si el estado de su checkbox es falso es decir checkbox_unchecked
                            //procedemos a marcar su estado como verificado, es decir verdadedro
                            //y haciendo esto indicandole al usuario que sera agregado el filtro a la busqueda
                            //y agregamos ese filtro al array que sera enviado a la siguiente actividad
                            //para ser usado contra la base de datos
                        } else {
                            // The checkbox is marked before the label is matched, so a row whose
                            // text matches none of the labels below shows as checked without
                            // adding a code.
                            TextView textView = (TextView) ((ViewGroup) view).getChildAt(1);
                            nextChild.setBackgroundResource(R.drawable.checkbox_checked);
                            nextChild.setTag(R.drawable.checkbox_checked);
                            if (textView.getText().toString().equals("24 horas")) {

                                // Position and code are added together, and the removal branch
                                // undoes both.
                                botonesFiltros.getList().add(position);
                                filters.add("14");
                            }
                            if (textView.getText().toString().equals("Área niños")) {

                                botonesFiltros.getList().add(position);
                                filters.add("15");
                            }
                            if (textView.getText().toString().equals("Bar")) {

                                botonesFiltros.getList().add(position);
                                filters.add("9");
                            }
                            if (textView.getText().toString().equals("Brunch")) {

                                botonesFiltros.getList().add(position);
                                filters.add("18");
                            }
                            if (textView.getText().toString().equals("Drive-thru")) {

                                botonesFiltros.getList().add(position);
                                filters.add("16");
                            }
                            if (textView.getText().toString().equals("Menú del día")) {

                                botonesFiltros.getList().add(position);
                                filters.add("11");
                            }
                            if (textView.getText().toString().equals("Salón privado")) {

                                botonesFiltros.getList().add(position);
                                filters.add("13");
                            }
                            if (textView.getText().toString().equals("Vista al mar")) {

                                botonesFiltros.getList().add(position);
                                filters.add("12");
                            }
                            if (textView.getText().toString().equals("Take out")) {

                                botonesFiltros.getList().add(position);
                                filters.add("5");
                            }
                            if (textView.getText().toString().equals("Desayuno")) {

                                botonesFiltros.getList().add(position);
                                filters.add("17");
                            }
                            if (textView.getText().toString().equals("Delivery")) {

                                botonesFiltros.getList().add(position);
                                filters.add("4");
                            }
                            if (textView.getText().toString().equals("Happy hour")) {

                                botonesFiltros.getList().add(position);
                                filters.add("8");
                            }
                            if (textView.getText().toString().equals("Wi-Fi")) {

                                botonesFiltros.getList().add(position);
                                filters.add("1");
                            }
                            if (textView.getText().toString().equals("Área vinos")) {

                                botonesFiltros.getList().add(position);
                                filters.add("2");
                            }
                            if (textView.getText().toString().equals("Valet parking")) {

                                botonesFiltros.getList().add(position);
                                filters.add("10");
                            }
                            if (textView.getText().toString().equals("Área fumar")) {

                                botonesFiltros.getList().add(position);
                                filters.add("7");
                            }
                            if (textView.getText().toString().equals("Área exterior")) {

                                botonesFiltros.getList().add(position);
                                filters.add("3");
                            }
                            if (textView.getText().toString().equals("Menú niños")) {

                                botonesFiltros.getList().add(position);
                                filters.add("6");
                            }
                        }
                    }
                }
            }
        });
        //Se activa la posibilidad de usar el menu en esta actividad
        setHasOptionsMenu(true);
        return v;
    }

    /**
     * Forwards only while a listener is set; onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.principal, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean retVal;
        //Agrega la acción que se realizará una vez que se haga click sobre
        //el botón de búsqueda, esto asignará los parámetros correspondientes
        if (item.getItemId() == R.id.searchRestaurants) {

            Gson gson = new Gson();

            Intent intent = new Intent(getActivity(), RestaurantsListActivity.class);

            // The intent carries no extras, so the search values travel only through these
            // preferences.
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("My_Preference", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sharedPreferences.edit();

            //Almacenamos los filtros seleccionados con el put string de las shared preferences
            if (filters.size() > 0) {
                // Written only when at least one amenity is checked; an empty selection removes
                // any earlier "key" value. Checking Bar and then Wi-Fi stores ["9","1"].
                String filtros = gson.toJson(filters);
                editor.putString("key", filtros);
            } else {
                editor.remove("key");
            }

            // All four values are written on every search as strings; the ids go through
            // String.valueOf.
            editor.putString("provincia", advancedSearchAdapter.provinciaElegida);
            editor.putString("provinciaID", String.valueOf(advancedSearchAdapter.provinciaElegidaId));
            editor.putString("sectorElegido", advancedSearchAdapter.sectorElegidoString);
            editor.putString("sectorElegidoId", String.valueOf(advancedSearchAdapter.sectorElegido));
            //Se realizan los cambios en la base local de las shared preferences
            editor.commit();
            //Y se inicia la nueva actividad
            startActivity(intent);
            //Terminamos el ciclo de ejecucion actual.
            retVal = true;
        } else {
            // Any other item gets the default handling.
            retVal = super.onOptionsItemSelected(item);
        }
        return retVal;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drop the reference so a detached fragment does not call back into its old activity.
        mListener = null;
    }

    /**
     * Interfaz para comunicar interacciones de este fragment a la actividad.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
