/*
 * Action bar activity whose tabs each swap one screen into the container: the A - Z list, near me,
 * food types, advanced search and augmented reality. The title comes from the "section" extra. The
 * A - Z list is a framework fragment and the others are support fragments. So each tab change
 * clears the container in both fragment managers before adding the new screen.
 */
package lanvotec.com.menucomdo;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

/**
 * Home of the Restaurantes section: one action bar tab for each of its screens, shown one at a
 * time in the container.
 */
public class RestaurantsActivity extends FragmentActivity implements ActionBar.TabListener {

    private static final String[] TABS = {"A - Z", "Cerca de mí", "Tipos de comida", "Búsqueda", "Realidad aumentada"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurants);
        setTitle(getIntent().getStringExtra("section"));
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        // Adding the first tab selects it, so onTabSelected fills the container during onCreate.
        for (String tab : TABS) {
            actionBar.addTab(actionBar.newTab().setText(tab).setTabListener(this));
        }
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // RestaurantListFragment is a framework fragment, the others are support fragments: the
        // one shown leaves the container to itself in both managers.
        android.app.Fragment listFragment = getFragmentManager().findFragmentById(R.id.container);
        Fragment supportFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // ft belongs to the action bar, which commits it after this callback.
        if (listFragment != null) {
            ft.remove(listFragment);
        }
        if (supportFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(supportFragment).commit();
        }
        // For example, selecting "Tipos de comida" (position 2) removes whatever was shown and
        // adds a FoodTypeListFragment.
        switch (tab.getPosition()) {
            case 0:
                RestaurantListFragment restaurantListFragment = new RestaurantListFragment();
                Bundle args = new Bundle();
                args.putString("adapterType", "sectioned");
                restaurantListFragment.setArguments(args);
                ft.add(R.id.container, restaurantListFragment);
                // The list goes in through ft with adapterType "sectioned"; returning skips the
                // support add below.
                return;
            case 1:
                supportFragment = new NearMeFragment();
                break;
            case 2:
                supportFragment = new FoodTypeListFragment();
                break;
            case 3:
                supportFragment = new AdvancedSearchFragment();
                break;
            default:
                // Position 4, and any higher one, lands here.
                supportFragment = new VirtualCameraFragment();
        }
        getSupportFragmentManager().beginTransaction().add(R.id.container, supportFragment).commit();
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
