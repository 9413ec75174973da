/*
 * Launcher activity that puts PrincipalFragment in its container and starts the food type load
 * once per launch.
 */
package lanvotec.com.menucomdo;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import lanvotec.com.menucomdo.Managers.RestaurantManager;

/**
 * Launcher: shows the home screen and starts the catalogue load (categories, then restaurants)
 * that every list reads.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on first creation: after a recreation the fragment manager restores the fragment,
        // and the load is not started again.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new PrincipalFragment())
                    .commit();
            // The application context outlives this activity.
            RestaurantManager.getInstance(getApplicationContext()).getFoodTypes();
        }
    }
}
