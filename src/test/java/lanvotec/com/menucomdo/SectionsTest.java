/*
 * Robolectric tests that walk the app from a screen to a restaurant detail: each one opens a
 * section list or the search screen, compares the names shown with the expected catalogue entries,
 * taps one and checks that its detail opens. The names helper reduces each list row to its name so
 * lists compare as plain string lists. The searchView helper finds the SearchView inside the
 * window's view tree. launch, start, follow, rows, tap and waitFor are inherited from AppTest.
 */
package lanvotec.com.menucomdo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SectionsTest extends AppTest {

    /**
     * Each row's text is split at the literal " | " separator and only the leading field is kept,
     * so "Pan de Casa | …" gives "Pan de Casa"; a row with no separator is kept whole.
     */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (String row : rows(list)) names.add(row.split(" \\| ")[0]);
        return names;
    }

    /**
     * Searches depth-first through children in order and returns the first SearchView it meets, or
     * null when the tree holds none.
     */
    static SearchView searchView(View view) {
        if (view instanceof SearchView) return (SearchView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SearchView found = searchView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void bakeriesListThoseMakingBreadOrPastriesOnce() {
        Activity home = launch();
        Activity bakeries = OffersTest.openFromHome(home, "Panaderías y Reposterías");
        assertEquals("Panaderías y Reposterías", bakeries.getTitle());
        ListView list = bakeries.findViewById(R.id.restaurantsListNormal);
        assertEquals(Arrays.asList("Boulangerie Naco", "Dulce Tentación", "Pan de Casa"), names(list));
        tap(list, "Pan de Casa");
        RestaurantsSectionTest.assertOpensDetailOf(bakeries, "Pan de Casa");
    }

    @Test
    public void cateringOpenedBeforeTheCatalogueArrivesFillsWhenItDoes() {
        // The Catering list is started directly by class name with the section extra, before the
        // home screen is launched, so its list can be empty at first.
        Activity catering = start(new Intent().setClassName("lanvotec.com.menucomdo", RestaurantsListActivity.class.getName())
                .putExtra("section", "Catering"));
        launch();
        ListView list = catering.findViewById(R.id.restaurantsListNormal);
        // The assertion below would read an empty list without this wait, because the rows only
        // appear once the catalogue has loaded.
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("Adrian Tropical", "Catering Gourmet", "Dulce Tentación"), names(list));
        tap(list, "Catering Gourmet");
        RestaurantsSectionTest.assertOpensDetailOf(catering, "Catering Gourmet");
    }

    @Test
    public void searchNarrowsTheCatalogueByName() {
        Activity home = launch();
        shadowOf(home).clickMenuItem(R.id.searchRestaurants);
        Activity search = follow(home);
        ListView list = search.findViewById(R.id.listSearchResults);
        // With no query typed, all eight catalogue entries are listed.
        assertEquals(8, names(list).size());
        // Runs the work posted to the main thread so the screen is settled before the SearchView
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        SearchView searchView = searchView(search.getWindow().getDecorView());
        // Passing false changes the query text without submitting it, so only the text-change path
        // narrows the list.
        searchView.setQuery("Pizz", false);
        // The filtered rows reach the list only after the main looper runs its pending work.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Pizzarelli"), names(list));
        tap(list, "Pizzarelli");
        RestaurantsSectionTest.assertOpensDetailOf(search, "Pizzarelli");
    }
}
