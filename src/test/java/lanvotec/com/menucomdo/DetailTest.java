/*
 * Drives the restaurant detail screen through Robolectric, covering the information list with its
 * call and e-mail actions, the header shortcuts, the menu with its running order and tax-and-tip
 * calculator, and the venues map page. Most tests reach the screen as a user would, from the
 * directory tab; two instead set the Restaurant singleton's id by hand to load a given business.
 * Every read first waits on a visibility or adapter change, because the business, its menu and its
 * venues arrive asynchronously.
 */
package lanvotec.com.menucomdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import lanvotec.com.menucomdo.Model.Restaurant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;

public class DetailTest extends AppTest {

    /**
     * Opens a business from the directory tab by its row text and returns the started detail
     * screen once the progress indicator is gone, so the information rows are already in place.
     */
    static RestaurantDetailActivity openDetail(String name) {
        Activity restaurants = RestaurantsSectionTest.restaurantsTab(0);
        tap((ListView) restaurants.findViewById(R.id.restaurantsList), name);
        RestaurantDetailActivity detail = (RestaurantDetailActivity) follow(restaurants);
        waitFor(() -> detail.findViewById(R.id.progressRestaurant).getVisibility() != View.VISIBLE);
        return detail;
    }

    /**
     * Reads what a TextView shows, as a String that assertEquals can compare.
     */
    static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void informationShowsTheBusinessAndStartsItsContacts() {
        RestaurantDetailActivity detail = openDetail("Adrian Tropical");
        assertEquals("Adrian Tropical", shown(detail, R.id.textView));
        assertEquals("Criolla / Catering", shown(detail, R.id.textView2));
        ListView info = detail.findViewById(R.id.restaurantInfoList);
        // A complete business gets six rows: phone, hours, address, e-mail and two further contact
        // rows. A business without those last three gets only the first three, as the next test
        // shows.
        assertEquals(Arrays.asList("809-555-0101", "8:00 - 23:00", "Av. Abraham Lincoln 20", "info@adrian.example",
                "adriantropical", "adriantropical"), rows(info));

        tap(info, "809-555-0101");
        // The phone row starts an ACTION_CALL intent whose tel: URI holds the number exactly as
        // shown.
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:809-555-0101", call.getDataString());
        tap(info, "info@adrian.example");
        // E-mail goes through a chooser, and the wrapped intent's data carries the address as its
        // scheme-specific part.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("info@adrian.example",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getSchemeSpecificPart());

        // The three header images act as shortcuts: two move the pager, here to page 2 and then to
        // page 1, and the third opens an alert dialog.
        detail.findViewById(R.id.imageView3).performClick();
        assertEquals(2, detail.mViewPager.getCurrentItem());
        detail.findViewById(R.id.imageView5).performClick();
        assertEquals(1, detail.mViewPager.getCurrentItem());
        detail.findViewById(R.id.imageView4).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void aBusinessWithoutContactsOrMenuShowsTheBasicRowsAndNoMenu() {
        RestaurantDetailActivity detail = openDetail("Boulangerie Naco");
        assertEquals(Arrays.asList("809-555-0102", "6:00 - 20:00", "Calle Tiradentes 12"),
                rows((ListView) detail.findViewById(R.id.restaurantInfoList)));
        // The menu loads after the information, so the noMenu indicator has to be awaited on its
        // own.
        waitFor(() -> detail.findViewById(R.id.noMenu).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anUnknownBusinessLeavesTheScreenWithoutRows() {
        launch();
        // Instead of a tap, the detail screen gets its business from the Restaurant singleton's
        // id, and 999 yields no information rows at all.
        Restaurant.getInstance().setIdRestaurante("999");
        Activity detail = start(new Intent().setClassName("lanvotec.com.menucomdo", RestaurantDetailActivity.class.getName()));
        // This uses a fixed wait rather than waitFor because an unknown id gives nothing to wait
        // on: the adapter stays null while the progress indicator hides and noMenu shows.
        runFor(1500);
        assertEquals(null, ((ListView) detail.findViewById(R.id.restaurantInfoList)).getAdapter());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.progressRestaurant).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.noMenu).getVisibility());
    }

    @Test
    public void aVenueWithoutCoordinatesIsLeftOutAndAMenuThatFailsToLoadShowsNoMenu() {
        launch();
        // This business's menu fails to load and one of its venues has no coordinates.
        Restaurant.getInstance().setIdRestaurante("109");
        Activity detail = start(new Intent().setClassName("lanvotec.com.menucomdo", RestaurantDetailActivity.class.getName()));
        waitFor(() -> detail.findViewById(R.id.noMenu).getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("809-555-0109", "7:00 - 15:00", "Calle Sin Mapa 1"),
                rows((ListView) detail.findViewById(R.id.restaurantInfoList)));
        // Only one venue row appears, with "-" for hours; the venue without coordinates gets no
        // row.
        assertEquals(Arrays.asList("Piantini | Av. Sarasota 3 | -"), rows((ListView) detail.findViewById(R.id.listViewVenues)));
    }

    @Test
    public void informationStoppedBeforeItsAnswerIsShownOnReturn() {
        Activity restaurants = RestaurantsSectionTest.restaurantsTab(0);
        tap((ListView) restaurants.findViewById(R.id.restaurantsList), "Adrian Tropical");
        // setup() takes the screen all the way to resumed, and pause and stop then put it in the
        // background before the information answer can arrive.
        ActivityController<RestaurantDetailActivity> detail = Robolectric.buildActivity(RestaurantDetailActivity.class,
                shadowOf(restaurants).getNextStartedActivity()).setup().pause().stop();
        // The answer lands during this wait, while the screen is stopped.
        runFor(1500);
        detail.start().resume();
        waitFor(() -> detail.get().findViewById(R.id.progressRestaurant).getVisibility() != View.VISIBLE);
        // After start and resume all six rows appear, so an answer received while stopped is not
        // lost.
        assertEquals(6, rows((ListView) detail.get().findViewById(R.id.restaurantInfoList)).size());
    }

    /**
     * Waits for the menu list to fill, because the menu arrives after the information and
     * openDetail's wait does not cover it.
     */
    static ListView menu(RestaurantDetailActivity detail) {
        ListView menu = detail.findViewById(R.id.menuList);
        waitFor(() -> menu.getAdapter().getCount() > 0);
        return menu;
    }

    @Test
    public void menuItemsGoOnTheOrderAndTheCalculatorAddsTaxAndTips() {
        RestaurantDetailActivity detail = openDetail("Adrian Tropical");
        ListView menu = menu(detail);
        // Section headers are rows of their own between the dishes, and a dish with no set price
        // shows $ 0.00.
        assertEquals(Arrays.asList("Entradas", "Tostones | Plátano verde frito | $ 150.00",
                "Yaniqueques | Crujientes de harina | $ 120.00", "Platos fuertes",
                "La bandera | Arroz, habichuelas y carne | $ 350.00", "Pescado del día | Según la pesca | $ 0.00"),
                rows(menu));

        // Tapping a dish adds one of it to the order, which makes the calculator button appear and
        // gives the row its remove icon.
        tap(menu, "Tostones");
        // Leaving the app a moment keeps the order.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(detail);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(detail);
        // Idling the main looper runs whatever the resume posted before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.calculadora).getVisibility());
        // The 192 is price plus tax plus tip: 150 + 27 + 15, where tax is 18% and tip is 10% of
        // the 150, as the calculator shows below.
        assertEquals("$ 192.0", shown(detail, R.id.ordenTotal));
        // Row 1 is the ordered dish, since row 0 is its section header.
        assertEquals(View.VISIBLE, menu.getAdapter().getView(1, null, menu).findViewById(R.id.removeIcon).getVisibility());

        detail.findViewById(R.id.calculadora).performClick();
        assertEquals("$ 150.0", shown(detail, R.id.subTotalValue));
        assertEquals("$ 27.0", shown(detail, R.id.impuestosValue));
        assertEquals("$ 15.0", shown(detail, R.id.propinaValue));

        ListView order = detail.findViewById(R.id.listaOrderDetail);
        // The order list must be laid out before getChildAt can return its rows.
        layOut(order);
        ((EditText) order.getChildAt(0).findViewById(R.id.ItemQuantity)).setText("2");
        // Closing the calculator applies the edited quantity, and reopening it recomputes the
        // totals: 2 × 150 = 300, with tax 54 and tip 30.
        detail.findViewById(R.id.botonClose).performClick();
        detail.findViewById(R.id.calculadora).performClick();
        assertEquals("$ 300.0", shown(detail, R.id.subTotalValue));
        assertEquals("$ 54.0", shown(detail, R.id.impuestosValue));
        assertEquals("$ 30.0", shown(detail, R.id.propinaValue));
        // A quantity too big for the order leaves it as it was.
        ((EditText) order.getChildAt(0).findViewById(R.id.ItemQuantity)).setText("99999999999");
        detail.findViewById(R.id.calculadora).performClick();
        assertEquals("$ 300.0", shown(detail, R.id.subTotalValue));

        // Erasing the only order row empties the order, so the calculator hides and the menu row
        // loses its remove icon.
        order.getChildAt(0).findViewById(R.id.eraseButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, detail.findViewById(R.id.calculadora).getVisibility());
        assertEquals(View.INVISIBLE, menu.getAdapter().getView(1, null, menu).findViewById(R.id.removeIcon).getVisibility());
    }

    @Test
    public void aMenuWithoutTaxOrTipsTotalsThePricesAlone() {
        RestaurantDetailActivity detail = openDetail("Pizzarelli");
        ListView menu = menu(detail);
        tap(menu, "Margarita");
        tap(menu, "Cuatro quesos");
        // Two dishes cost 400 + 550 = 950, and no tax or tip is added.
        assertEquals("$ 950.0", shown(detail, R.id.ordenTotal));
        // Tapping an ordered dish again takes it off the order, leaving 550.
        tap(menu, "Margarita");
        assertEquals("$ 550.0", shown(detail, R.id.ordenTotal));
    }

    @Test
    public void aMenuWithoutPricesShowsNoneAndTakesNoOrder() {
        RestaurantDetailActivity detail = openDetail("Dulce Tentación");
        ListView menu = menu(detail);
        // These rows carry only a name and a description, with no price part.
        assertEquals(Arrays.asList("Bizcochos", "Bizcocho dominicano | Con suspiro"), rows(menu));
        tap(menu, "Bizcocho");
        // The tap orders nothing, so the calculator stays GONE.
        assertEquals(View.GONE, detail.findViewById(R.id.calculadora).getVisibility());
    }

    @Test
    public void mapPageListsTheVenuesAndMarksThem() {
        RestaurantDetailActivity detail = openDetail("Adrian Tropical");
        // Each venue row gives name, address and hours, with "-" for a venue without hours.
        assertEquals(Arrays.asList("Piantini | Av. Abraham Lincoln 20 | 8:00 - 23:00",
                "Mirador Sur | Av. George Washington 7 | -", "Los Jardines | Calle del Sol 45 | 9:00 - 22:00"),
                rows((ListView) detail.findViewById(R.id.listViewVenues)));
        // The map's text lists one marker per venue, in the same order as the venue rows.
        assertEquals("Av. Abraham Lincoln 20 | Av. George Washington 7 | Calle del Sol 45",
                text(detail.findViewById(R.id.map)));
    }
}
