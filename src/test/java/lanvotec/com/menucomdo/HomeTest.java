/*
 * Covers the launcher, which lists the six sections and loads the catalogue into the FoodTypes and
 * Restaurants singletons that later screens read. A second test leaves the home screen before its
 * asynchronous loading finishes and passes as long as nothing throws.
 */
package lanvotec.com.menucomdo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lanvotec.com.menucomdo.Model.FoodType;
import lanvotec.com.menucomdo.Model.FoodTypes;
import lanvotec.com.menucomdo.Model.Restaurant;
import lanvotec.com.menucomdo.Model.Restaurants;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTest {

    @Test
    public void launcherShowsTheSixSectionsAndLoadsTheCatalogue() {
        Activity home = launch();

        assertEquals(Arrays.asList("Restaurantes", "Panaderías y Reposterías", "Menú del día", "Catering", "Ofertas",
                "Actividades"), rows((ListView) home.findViewById(R.id.principalList)));

        List<String> foodTypes = new ArrayList<>();
        for (FoodType foodType : FoodTypes.getInstance().getList()) foodTypes.add(foodType.getNombre());
        // The seven food types come back in alphabetical order.
        assertEquals(Arrays.asList("Catering", "Criolla", "Italiana", "Mariscos", "Panadería", "Reposteria", "Sushi"),
                foodTypes);

        // One entry per venue for "near me"; a name listed once. Abasto Central, with no category and a
        // venue without coordinates, is left out, and the entries after it still load.
        List<String> names = new ArrayList<>();
        for (Restaurant restaurant : Restaurants.getInstance().getList()) names.add(restaurant.getNombre());
        assertEquals(Arrays.asList("Adrian Tropical", "Boulangerie Naco", "Catering Gourmet", "Dulce Tentación",
                "Mariscos del Puerto", "Pan de Casa", "Pizzarelli", "Sakura"), names);
        // There are eleven near entries for eight names, because near-me keeps one entry per venue
        // of each business.
        assertEquals(11, Restaurants.getInstance().getListaNear().size());
        // A business keeps every type it belongs to, in order, and the first business has two.
        assertEquals(Arrays.asList("Criolla", "Catering"), Restaurants.getInstance().getList().get(0).gettComidas());
    }

    @Test
    public void leavingHomeBeforeTheSeasonArrivesIsHarmless() {
        Robolectric.buildActivity(MainActivity.class).create().start().stop().destroy();
        // The fixed wait lets the pending load complete after destroy; the test fails only if
        // something throws.
        runFor(1500);
    }
}
