/*
 * Tests the screen shared by daily menus, offers, activities and their season variants, with the
 * activityType intent extra choosing which one is shown. Offers and daily menus sit on a pager of
 * seven weekday pages, Sunday first. Tests read them through page, which moves the pager and takes
 * the list from that page's fragment, and through week, which collects the first column of every
 * page. Loading is asynchronous, so each test waits on the relevant model singleton's getResult
 * before reading.
 */
package lanvotec.com.menucomdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import lanvotec.com.menucomdo.Model.DailyMenu;
import lanvotec.com.menucomdo.Model.Offer;
import lanvotec.com.menucomdo.Model.OfferBlack;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class OffersTest extends AppTest {

    /**
     * Taps a section on the home list and returns the screen that tap started.
     */
    static Activity openFromHome(Activity home, String row) {
        tap((ListView) home.findViewById(R.id.principalList), row);
        return follow(home);
    }

    static ListView page(Activity oa, int position, int listId) {
        ViewPager pager = oa.findViewById(R.id.pagerOA);
        pager.setCurrentItem(position);
        // Idling the looper lets the pager create the page's fragment before it is asked for.
        shadowOf(Looper.getMainLooper()).idle();
        // instantiateItem is used here only to reach the fragment at that position, whose view
        // holds the list.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        return page.getView().findViewById(listId);
    }

    /** The names on each of the seven pages, Domingo to Sábado. */
    static List<List<String>> week(Activity oa) {
        List<List<String>> week = new ArrayList<>();
        for (int day = 0; day < 7; day++) {
            List<String> names = new ArrayList<>();
            // Each row is made of fields joined by " | ", and only the first one, the name, is
            // kept.
            for (String row : rows(page(oa, day, R.id.listMenuOffer))) names.add(row.split(" \\| ")[0]);
            week.add(names);
        }
        return week;
    }

    /**
     * Lists the expected offer names per day, Sunday to Saturday; an offer valid on several days
     * appears on each of those pages.
     */
    static final List<List<String>> OFFERS = Arrays.asList(Arrays.asList("Cena para dos", "Pastel de corazón"),
            Arrays.asList("2x1 en pizzas", "Pastel de corazón"), Arrays.asList("2x1 en pizzas"),
            Arrays.asList("2x1 en pizzas"), Arrays.asList("Happy hour", "Pastel de corazón"),
            Arrays.asList("Happy hour"), Arrays.asList("Happy hour", "Cena para dos"));

    @Test
    public void dailyMenusComeBySevenWeekdaysOpenedOnToday() {
        Activity oa = openFromHome(launch(), "Menú del día");
        // DAY_OF_WEEK counts Sunday as 1, so subtracting 1 gives the page index: on a Wednesday, 4
        // - 1 = 3.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1,
                ((ViewPager) oa.findViewById(R.id.pagerOA)).getCurrentItem());
        waitFor(() -> DailyMenu.getInstance().getResult() != null);
        assertEquals(Arrays.asList(Arrays.asList("Sancocho dominguero"), Arrays.asList("Almuerzo ejecutivo"),
                Arrays.asList("Almuerzo ejecutivo"), Arrays.asList("Almuerzo ejecutivo", "Menú de sushi"),
                Arrays.asList("Almuerzo ejecutivo"), Arrays.asList("Almuerzo ejecutivo"), Arrays.asList("Menú de sushi")),
                week(oa));
        ListView sunday = page(oa, 0, R.id.listMenuOffer);
        assertEquals(Arrays.asList("Sancocho dominguero | Adrian Tropical | Con arroz y aguacate"), rows(sunday));
        // Tapping a daily menu row opens a dialog.
        tap(sunday, "Sancocho");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void offersOpenedAgainAreListedOnceAndTheSeasonsOffersStillLoad() {
        Activity home = launch();
        openFromHome(home, "Ofertas");
        waitFor(() -> Offer.getInstance().getResult() != null);
        // Opening the section a second time, after offers have loaded, must still list each offer
        // once rather than twice.
        Activity again = openFromHome(home, "Ofertas");
        runFor(1000);
        assertEquals(OFFERS, week(again));

        // Loading daily menus first must not stop the season offers from loading afterwards.
        openFromHome(home, "Menú del día");
        waitFor(() -> DailyMenu.getInstance().getResult() != null);
        Intent seasonOffers = new Intent(home, OAActivity.class).putExtra("activityType", "ofertasBlack");
        start(seasonOffers);
        waitFor(() -> OfferBlack.getInstance().getResult() != null);
    }

    @Test
    public void activitiesListWhatIsComingAndWhatRecursEachWeek() {
        Activity oa = openFromHome(launch(), "Actividades");
        waitFor(() -> lanvotec.com.menucomdo.Model.Activity.getInstance().getResult() != null);
        ListView coming = page(oa, 0, R.id.listOfferActivity);
        // The first page lists dated activities with name, date and time, and place, while the
        // second lists recurring ones with place and schedule.
        assertEquals(Arrays.asList("Noche de jazz | 2099-02-14 20:00:00 | Sakura",
                "Taller de repostería | 2098-06-01 10:00:00 | Dulce Tentación"), rows(coming));
        assertEquals(Arrays.asList("Karaoke | Sakura | Todos los jueves", "Merengue en vivo | Adrian Tropical | Viernes y sábados"),
                rows(page(oa, 1, R.id.listOfferActivity)));
        tap(page(oa, 0, R.id.listOfferActivity), "Noche de jazz");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void seasonActivitiesShowTheActivitiesOnTheirTwoPages() {
        Activity oa = start(new Intent().setClassName("lanvotec.com.menucomdo", OAActivity.class.getName())
                .putExtra("activityType", "actividadesBlack"));
        waitFor(() -> lanvotec.com.menucomdo.Model.Activity.getInstance().getResult() != null);
        // The season variant fills the same two pages, with two rows on each.
        assertEquals(2, rows(page(oa, 0, R.id.listOfferActivity)).size());
        assertEquals(2, rows(page(oa, 1, R.id.listOfferActivity)).size());
    }

    @Test
    public void seasonBannerOffersTheSeasonsOffersAndActivities() {
        Activity home = launch();
        ImageView banner = home.findViewById(R.id.adView);
        // The banner becomes clickable only after its image is set, so the test waits for both.
        waitFor(() -> banner.getDrawable() != null && banner.isClickable());
        banner.performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // The banner opens a three-item choice, and item 0 leads to the season offers.
        assertEquals(3, choice.getListView().getAdapter().getCount());
        shadowOf(choice).clickOnItem(0);
        Activity seasonOffers = follow(home);
        waitFor(() -> OfferBlack.getInstance().getResult() != null);
        // Season offers are a subset of the regular week, so days without any show empty pages.
        assertEquals(Arrays.asList(Arrays.asList("Cena para dos", "Pastel de corazón"), Arrays.asList("Pastel de corazón"),
                Arrays.asList(), Arrays.asList(), Arrays.asList("Pastel de corazón"), Arrays.asList(),
                Arrays.asList("Cena para dos")), week(seasonOffers));

        banner.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Item 1 starts the activities section, which is named through the activityType extra.
        assertEquals("Actividades", shadowOf(home).getNextStartedActivity().getStringExtra("activityType"));
    }
}
