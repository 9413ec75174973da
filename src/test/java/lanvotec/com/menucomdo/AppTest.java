/*
 * Base for Robolectric tests that drive the app from its launcher. Each test starts from reset
 * singletons and a simulated device location. launch starts the home activity and waits for the
 * restaurant load, and follow starts the activity an earlier one launched. The list helpers lay
 * out, read and tap rows by their text.
 */
package lanvotec.com.menucomdo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import lanvotec.com.menucomdo.Managers.RestaurantManager;
import lanvotec.com.menucomdo.Model.DailyMenu;
import lanvotec.com.menucomdo.Model.Filters;
import lanvotec.com.menucomdo.Model.FoodType;
import lanvotec.com.menucomdo.Model.FoodTypes;
import lanvotec.com.menucomdo.Model.Offer;
import lanvotec.com.menucomdo.Model.OfferBlack;
import lanvotec.com.menucomdo.Model.Order;
import lanvotec.com.menucomdo.Model.Restaurant;
import lanvotec.com.menucomdo.Model.Restaurants;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does (its launcher from the manifest) against the stub server, and
 * follows the activities that it starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The device's position: Piantini, Santo Domingo. */
    static final double LATITUDE = 18.4719, LONGITUDE = -69.9388;

    /**
     * Static singletons outlive a test in the same JVM, so each is set to null; getInstance then
     * builds a fresh one, as in a new process.
     */
    @Before
    public void freshProcess() throws ReflectiveOperationException {
        RestaurantManager.instance = null;
        Restaurants.instance = null;
        FoodTypes.instance = null;
        FoodType.instance = null;
        Restaurant.instance = null;
        Order.instance = null;
        Filters.instance = null;
        Offer.instance = null;
        OfferBlack.instance = null;
        DailyMenu.instance = null;
        lanvotec.com.menucomdo.Model.Activity.instance = null;
        com.dopanic.panicarkit.lib.PARController.instance = null;
        // Picasso's static singleton is cleared by reflection, so each test builds its own
        // Picasso.
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(LATITUDE);
        location.setLongitude(LONGITUDE);
        // The shadow location manager reports this as the current network fix.
        shadowOf(locationManager()).simulateLocation(location);
    }

    static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
    }

    static Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Finds the activity the manifest declares for ACTION_MAIN with CATEGORY_LAUNCHER in this
        // package, and starts the first match.
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        main.setClassName(launchers.get(0).activityInfo.packageName, launchers.get(0).activityInfo.name);
        Activity home = start(main);
        // Returns only after Restaurants' near list has entries, waiting at most waitFor's 15
        // seconds.
        waitFor(() -> Restaurants.getInstance().getListaNear().size() > 0);
        return home;
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() drives the activity through create, start, post-create, resume and visible,
            // as on a device.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // An unknown class name fails the test as an assertion.
            throw new AssertionError(e);
        }
    }

    /** The activity that {@code from} started last, started in its turn. */
    static Activity follow(Activity from) {
        // Takes the intent recorded on from's shadow; null means from started nothing.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", next != null);
        return start(next);
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    static void waitFor(BooleanSupplier condition) {
        // Gives up after 15 seconds of real time.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // The clock moves too, for what waits on it (Picasso hands its images over in batches).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The condition is checked before the timeout, so one that holds on the last round
            // still passes.
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The real sleep lets background threads, such as network calls, make progress
                // between rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a while, for answers that are to change nothing. */
    static void runFor(long millis) {
        // Runs only the tasks already due, without advancing the clock, until millis of real time
        // have passed.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows a list shows, each as the texts of its text views joined by " | ". */
    static List<String> rows(ListView list) {
        layOut(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds a fresh view for each position with a null convertView, so rows past the
            // screen are read too and no recycled view is reused.
            rows.add(text(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    /** Lays the list out tall enough for every row to be a child. */
    static void layOut(ListView list) {
        layOut(list, 4000);
    }

    static void layOut(ListView list, int height) {
        // Exactly 480 pixels wide and exactly height pixels tall.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
    }

    /** Taps the first row of the list whose texts contain {@code label}. */
    static void tap(ListView list, String label) {
        List<String> shown = rows(list);
        for (int i = 0; i < shown.size(); i++) {
            if (shown.get(i).contains(label)) {
                // The same index is passed as position and id, matching SeparatedListAdapter's
                // getItemId; idling then runs the work the click posted.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Lists the rows shown, so a failing test tells what was on screen.
        throw new AssertionError(label + " not in " + shown);
    }

    static String text(View view) {
        // A TextView's text is returned even when empty; the calling group drops empty ones.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        List<String> texts = new ArrayList<>();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = text(((ViewGroup) view).getChildAt(i));
                // Example: a row holding "Pizza", an empty description and "$ 5.00" yields "Pizza
                // | $ 5.00"; nested groups are joined the same way.
                if (!text.isEmpty()) texts.add(text);
            }
        }
        return String.join(" | ", texts);
    }
}
