/*
 * Exercises the five action-bar tabs of the restaurants section: the alphabetical directory with
 * its letter index, near-me by distance and on a map, food types, advanced search, and an AR view
 * of nearby places. restaurantsTab reaches any tab the way a user would, starting from the
 * launcher. The search helpers fill the search tab's spinners and filters and return the results
 * intent, so tests can start it directly or through an ActivityController. Every path that opens a
 * business is checked the same way: the next started activity must be the detail screen, and the
 * Restaurant singleton must hold that business.
 */
package lanvotec.com.menucomdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.List;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import lanvotec.com.menucomdo.Model.Restaurant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class RestaurantsSectionTest extends AppTest {

    /**
     * The tests use these tab indexes: 0 directory, 1 near me, 2 food types, 3 search, 4 AR view.
     */
    static Activity restaurantsTab(int tab) {
        Activity home = launch();
        tap((ListView) home.findViewById(R.id.principalList), "Restaurantes");
        Activity restaurants = follow(home);
        selectTab(restaurants, tab);
        return restaurants;
    }

    static void assertOpensDetailOf(Activity from, String name) {
        // Only the started intent is checked, not a created screen, and the business name is read
        // from the Restaurant singleton.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(RestaurantDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(name, Restaurant.getInstance().getNombre());
    }

    @Test
    public void directoryListsRestaurantsUnderTheirLettersWithAnIndex() {
        Activity restaurants = restaurantsTab(0);
        ListView list = restaurants.findViewById(R.id.restaurantsList);
        // Each letter header appears once before the names that start with it, so the two P names
        // share one header.
        assertEquals(Arrays.asList("A", "Adrian Tropical", "B", "Boulangerie Naco", "C", "Catering Gourmet", "D",
                "Dulce Tentación", "M", "Mariscos del Puerto", "P", "Pan de Casa", "Pizzarelli", "S", "Sakura"),
                rows(list));
        // The index holds one letter per header, and its child 2 is C, so tapping it brings the C
        // header to the top.
        assertEquals("A | B | C | D | M | P | S", text(restaurants.findViewById(R.id.side_index)));
        assertEquals("C", firstRowAfterTapping(list, restaurants.findViewById(R.id.side_index), 2));

        tap(list, "Pizzarelli");
        assertOpensDetailOf(restaurants, "Pizzarelli");
    }

    /** Taps a letter of the side index and gives the first row that the list, 200 pixels tall, then shows. */
    static String firstRowAfterTapping(ListView list, ViewGroup index, int letter) {
        // The list is laid out at a fixed height so only some rows exist as children, then laid
        // out again after the tap so child 0 reflects the new scroll position.
        layOut(list, 200);
        index.getChildAt(letter).performClick();
        layOut(list, 200);
        return text(list.getChildAt(0));
    }

    @Test
    public void directoryOpenedBeforeTheCatalogueFillsWhenItArrives() {
        // The directory is opened before launch() loads the catalogue, so it starts out empty.
        Activity restaurants = start(new Intent().setClassName("lanvotec.com.menucomdo", RestaurantsActivity.class.getName())
                .putExtra("section", "Restaurantes"));
        launch();
        ListView list = restaurants.findViewById(R.id.restaurantsList);
        waitFor(() -> list.getAdapter() != null);
        // There are 15 rows: 8 names plus 7 letter headers.
        assertEquals(15, rows(list).size());
        assertEquals("A | B | C | D | M | P | S", text(restaurants.findViewById(R.id.side_index)));
        // Child 3 of the index is D.
        assertEquals("D", firstRowAfterTapping(list, restaurants.findViewById(R.id.side_index), 3));
    }

    @Test
    public void nearMeListsWhatIsWithinAKilometreAndMarksItOnTheMap() {
        Activity restaurants = restaurantsTab(1);
        ViewPager pager = restaurants.findViewById(R.id.pager);
        ListView byDistance = null, byName = null;
        // The pager holds two ListViews; the first one found is taken as the distance list and the
        // second as the name list.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof ListView) {
                if (byDistance == null) byDistance = (ListView) pager.getChildAt(i);
                else byName = (ListView) pager.getChildAt(i);
            }
        }
        List<String> near = rows(byDistance);
        // Four businesses lie within a kilometre, listed nearest first at 0.0, 0.3, 0.4 and 0.68.
        assertEquals(4, near.size());
        assertTrue(near.get(0), near.get(0).startsWith("Adrian Tropical | Criolla | 0.0"));
        assertTrue(near.get(1), near.get(1).startsWith("Dulce Tentación | Reposteria | 0.3"));
        assertTrue(near.get(2), near.get(2).startsWith("Pizzarelli | Italiana | 0.4"));
        assertTrue(near.get(3), near.get(3).startsWith("Boulangerie Naco | Panadería | 0.68"));
        // The name list orders the same four alphabetically, so the business at index 1 differs
        // from the distance order.
        assertEquals("Boulangerie Naco", rows(byName).get(1).split(" \\| ")[0]);

        // Markers for what the camera shows around the device: Sakura, 1 km east, is out of view.
        String map = text(restaurants.findViewById(R.id.mapNear));
        for (String name : Arrays.asList("Adrian Tropical", "Dulce Tentación", "Pizzarelli", "Boulangerie Naco")) {
            assertTrue(map, map.contains(name));
        }
        // Businesses outside the camera's view get no marker.
        assertTrue(map, !map.contains("Sakura") && !map.contains("Pan de Casa"));
        // Panning back to the same place shows each marker once.
        Fragment nearMe = ((FragmentActivity) restaurants).getSupportFragmentManager().findFragmentById(R.id.container);
        ((SupportMapFragment) nearMe.getChildFragmentManager().findFragmentById(R.id.mapNear)).getMap()
                .moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LATITUDE, LONGITUDE), 15));
        // Moving the camera to the same spot and zoom redraws the markers without adding a second
        // copy of each.
        assertEquals(map, text(restaurants.findViewById(R.id.mapNear)));

        tap(byDistance, "Dulce");
        assertOpensDetailOf(restaurants, "Dulce Tentación");
    }

    static void selectTab(Activity restaurants, int tab) {
        restaurants.getActionBar().selectTab(restaurants.getActionBar().getTabAt(tab));
        // A tab switch posts fragment work, so the main looper is idled before any view is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutAKnownPositionNearMeAndTheArViewShowNothing() {
        // With no last known position, near-me has nothing to measure distances from.
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        Activity restaurants = restaurantsTab(1);
        ViewPager pager = restaurants.findViewById(R.id.pager);
        // Here the pager's last child is read as the near list, and its adapter exists but is
        // empty.
        assertEquals(0, ((ListView) pager.getChildAt(pager.getChildCount() - 1)).getAdapter().getCount());
        selectTab(restaurants, 4);
        // The AR view draws no labels at all.
        assertEquals("", text(restaurants.findViewById(R.id.container)));
    }

    @Test
    public void leavingNearMeAndTheArViewStopsTheirLocationUpdates() {
        Activity restaurants = restaurantsTab(1);
        selectTab(restaurants, 4);
        selectTab(restaurants, 0);
        // Going through the AR view and back to the directory must leave no location listener
        // registered.
        assertEquals(0, shadowOf(locationManager()).getRequestLocationUpdateListeners().size());
    }

    @Test
    public void foodTypesOpenTheirRestaurants() {
        Activity restaurants = restaurantsTab(2);
        ListView types = restaurants.findViewById(R.id.foodTypeList);
        assertEquals(Arrays.asList("Catering", "Criolla", "Italiana", "Mariscos", "Panadería", "Reposteria", "Sushi"),
                rows(types));
        tap(types, "Reposteria");
        Activity list = follow(restaurants);
        // The list screen is titled with the chosen food type and lists only the businesses of
        // that type.
        assertEquals("Reposteria", list.getTitle());
        ListView names = list.findViewById(R.id.restaurantsListNormal);
        assertEquals(Arrays.asList("Dulce Tentación", "Pan de Casa"), rows(names));
        tap(names, "Pan de Casa");
        assertOpensDetailOf(list, "Pan de Casa");
    }

    static Activity search(String province, String sector, String... amenities) {
        // Picks the search tab, fills it in, starts the results screen and waits until it has
        // rows.
        return shown(start(searchFor(restaurantsTab(3), province, sector, amenities)));
    }

    /** Fills the search tab and taps search: gives the results screen's intent. */
    static Intent searchFor(Activity restaurants, String province, String sector, String... amenities) {
        ListView filters = restaurants.findViewById(R.id.advancedSearchList);
        Spinner provinces = (Spinner) filters.getChildAt(1).findViewById(R.id.provincias_spinner);
        // The province goes in row 1 and the sector in row 3, and the looper is idled after each
        // pick so its selection handling has run before the next step.
        provinces.setSelection(positionOf(provinces, province));
        shadowOf(Looper.getMainLooper()).idle();
        // A null sector leaves that spinner untouched, which searches the whole province.
        if (sector != null) {
            Spinner sectors = (Spinner) filters.getChildAt(3).findViewById(R.id.sectores_spinner);
            sectors.setSelection(positionOf(sectors, sector));
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (String amenity : amenities) {
            // Each tap toggles a filter row, so an amenity listed twice ends up off.
            tap(filters, amenity);
        }
        // The search action is an options-menu item, and its intent is returned without being
        // started.
        shadowOf(restaurants).clickMenuItem(R.id.searchRestaurants);
        return shadowOf(restaurants).getNextStartedActivity();
    }

    static Activity shown(Activity results) {
        waitFor(() -> ((ListView) results.findViewById(R.id.restaurantsListNormal)).getAdapter().getCount() > 0);
        return results;
    }

    static int positionOf(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).equals(item)) return i;
        }
        // The AssertionError carries the missing item, so a bad spinner value fails with its name.
        throw new AssertionError(item);
    }

    @Test
    public void advancedSearchAsksTheServerForProvinceSectorAndAmenities() {
        // Passing "Bar" twice toggles it on and then off, so the legend names only Wi-Fi and 24
        // horas, each followed by a space.
        Activity results = search("Distrito Nacional", "Piantini", "Wi-Fi", "Bar", "24 horas", "Bar");
        ListView list = results.findViewById(R.id.restaurantsListNormal);
        assertEquals(Arrays.asList("Adrian Tropical"), rows(list));
        assertEquals("Mostrando 1 resultados en Distrito Nacional - Piantini para: Wi-Fi 24 horas ",
                text(results.findViewById(R.id.leyendaSearch)));
        tap(list, "Adrian");
        assertOpensDetailOf(results, "Adrian Tropical");
    }

    @Test
    public void aProvinceAloneSearchesTheWholeProvince() {
        Activity results = search("Santiago", null);
        assertEquals(Arrays.asList("Adrian Tropical", "Pan de Casa"), rows((ListView) results.findViewById(R.id.restaurantsListNormal)));
    }

    @Test
    public void searchResultsOpenedBeforeTheCatalogueKeepTheirRows() {
        Activity restaurants = start(new Intent().setClassName("lanvotec.com.menucomdo", RestaurantsActivity.class.getName())
                .putExtra("section", "Restaurantes"));
        selectTab(restaurants, 3);
        Activity results = shown(start(searchFor(restaurants, "Distrito Nacional", "Piantini")));
        // The catalogue loads only after the results screen already has its three rows, and those
        // rows must survive the load.
        launch();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Adrian Tropical", "Dulce Tentación", "Pizzarelli"),
                rows((ListView) results.findViewById(R.id.restaurantsListNormal)));
    }

    @Test
    public void searchResultsStayWhenTheScreenIsRecreated() {
        ActivityController<RestaurantsListActivity> results = Robolectric.buildActivity(RestaurantsListActivity.class,
                searchFor(restaurantsTab(3), "Santiago", null)).setup();
        shown(results.get());
        // recreate() destroys and rebuilds the screen, and the same two results must come back.
        results.recreate();
        assertEquals(Arrays.asList("Adrian Tropical", "Pan de Casa"),
                rows((ListView) shown(results.get()).findViewById(R.id.restaurantsListNormal)));
    }

    @Test
    public void arViewLabelsWhatIsWithinFiveHundredMetres() {
        Activity restaurants = restaurantsTab(4);
        ViewGroup view = (ViewGroup) restaurants.findViewById(R.id.container);
        String labels = text(view);
        // Three businesses lie within 500 m, each labelled with its name and food type.
        assertEquals("Adrian Tropical | Criolla | Dulce Tentación | Reposteria | Pizzarelli | Italiana", labels);
        // The container's first child holds a layout of label rows, where child 1 is the second
        // business.
        LinearLayout ar = (LinearLayout) ((ViewGroup) view.getChildAt(0)).getChildAt(0);
        ar.getChildAt(1).performClick();
        assertOpensDetailOf(restaurants, "Dulce Tentación");
    }
}
