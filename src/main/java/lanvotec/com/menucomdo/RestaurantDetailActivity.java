/*
 * Three-page pager for the restaurant held in Restaurant.getInstance(), titled with its name when
 * the activity is created; the Up button goes back like the back key.
 */
package lanvotec.com.menucomdo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import lanvotec.com.menucomdo.Model.Restaurant;

/**
 * Detail of Restaurant.getInstance(): page 0 its information, 1 its menu, 2 its venues on a map.
 */
public class RestaurantDetailActivity extends FragmentActivity {

    public ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant_detail);
        setTitle(Restaurant.getInstance().getNombre());
        getActionBar().setDisplayHomeAsUpEnabled(true);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // All three pages stay alive, so the menu page hears the information page's broadcast.
        mViewPager.setOffscreenPageLimit(2);
        // FragmentPagerAdapter calls getItem only when a page has no fragment yet, so each page
        // fragment is created once while the activity lives.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) return new RestaurantInfoFragment();
                if (position == 1) return new RestaurantMenuFragment();
                // Any position above 1 falls to the map page; getCount keeps positions at 2 or
                // below.
                return new RestaurantMapFragment();
            }

            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The titles follow getItem's order; position stays within 0..2 because getCount
                // is 3.
                return new String[]{"Información", "Menú", "Sucursales"}[position];
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Returns to whatever screen started this one, not to a fixed parent.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
