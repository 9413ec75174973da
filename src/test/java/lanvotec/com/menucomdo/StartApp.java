/*
 * Launches the app's home screen and prints its title, its activity class and the text of each row
 * of the principal list. It then prints how many food types, restaurants and near venues the
 * FoodTypes and Restaurants singletons hold once launch has returned.
 */
package lanvotec.com.menucomdo;

import android.app.Activity;
import android.widget.ListView;

import lanvotec.com.menucomdo.Model.FoodTypes;
import lanvotec.com.menucomdo.Model.Restaurants;

import org.junit.Test;

/**
 * Not a test: the README's start command runs it alone to start the app from its launcher, with
 * the stub server up, and print what the first screen shows.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        Activity home = launch();
        System.out.println("== " + home.getTitle() + " (" + home.getClass().getSimpleName() + ")");
        for (String row : rows((ListView) home.findViewById(R.id.principalList))) {
            System.out.println("  " + row);
        }
        System.out.println("Catalogue from the stub: " + FoodTypes.getInstance().getList().size() + " food types, "
                + Restaurants.getInstance().getList().size() + " restaurants, "
                + Restaurants.getInstance().getListaNear().size() + " venues");
    }
}
