/*
 * Application subclass whose onCreate only runs the platform's default start-up.
 */
package lanvotec.com.menucomdo;

import android.app.Application;

public class UrbanAirshipApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
