/*
 * Shows a swipeable pager of either seven day-of-week pages (offers, black offers, daily menu) or
 * two activity listing pages, chosen by the "activityType" intent extra. onCreate picks the
 * download address and page count, builds the ScreenSlidePagerAdapter, jumps to today's page, and
 * starts a background task only when the matching model has no result yet. MenuOfferTask and
 * OActivityTask both fetch JSON into the shared data field, then store its "result" object in a
 * model on the UI thread and send a broadcast. The fragments get only a key string naming their
 * page.
 */
package lanvotec.com.menucomdo;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import lanvotec.com.menucomdo.Model.Activity;
import lanvotec.com.menucomdo.Model.DailyMenu;
import lanvotec.com.menucomdo.Model.Offer;
import lanvotec.com.menucomdo.Model.OfferBlack;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every branch reads activityType, so it must be set in onCreate before the adapter or either task
 * uses it.
 */
public class OAActivity extends FragmentActivity {
    private static final int NUM_PAGES = 2;
    /**
     * The pager widget, which allows swiping horizontally between pages.
     */
    private ViewPager mPager;

    /**
     * The pager adapter, which provides the pages to the view pager widget.
     */
    private PagerAdapter mPagerAdapter;

    /**
     * Set only for "ofertasBlack", "actividadesBlack", "ofertas" and "menuDia"; MenuOfferTask
     * reads it as its request address.
     */
    private String urlService;
    /**
     * Written by whichever task ran in the background and read back in that task's onPostExecute;
     * stays null until a download succeeds.
     */
    private JSONObject data;
    private Offer offer;
    private OfferBlack offerBlack;
    private DailyMenu dailyMenu;
    private Activity activity;
    private String activityType;
    private String section;
    /**
     * Returned by getCount, so it must be set before the adapter is attached.
     */
    private int pageNums = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oa);

        // Needs an extras bundle with "activityType" present; every later choice of address, page
        // count and fragment depends on this string.
        this.activityType = getIntent().getExtras().getString("activityType");
        this.offer = Offer.getInstance();
        this.offerBlack = OfferBlack.getInstance();
        this.dailyMenu = DailyMenu.getInstance();
        this.activity = Activity.getInstance();

        // Each type gets its own endpoint. "Actividades" matches none of these checks, so
        // urlService stays null for it, and OActivityTask does not read it.
        if (this.activityType.equals("ofertasBlack")) {
            this.urlService = "http://www.dining-app.example/api/v1/offers.json?season=sanvalentin2016";
            Log.d("ok", "black");
        }

        if (this.activityType.equals("actividadesBlack")) {
            this.urlService = "http://www.dining-app.example/api/v1/activities.json?season=sanvalentin2016";
            Log.d("ok", "black");
        }

        if (this.activityType.equals("ofertas")) {
            this.urlService = "http://www.dining-app.example/api/v1/offers.json";
        }

        if (this.activityType.equals("menuDia")) {
            this.urlService = "http://www.dining-app.example/api/v1/daily_menus.json";
        }

        // For example, "Actividades" or "actividadesBlack" gives 2 pages, while "ofertas",
        // "menuDia" or "ofertasBlack" gives 7, one per weekday.
        if (!this.activityType.equals("ofertas") && !this.activityType.equals("menuDia") && !this.activityType.equals("ofertasBlack")) {
            pageNums = 2;
        } else {
            pageNums = 7;
        }
        //change title bar text color
        int titleId = 0;
        // On newer platforms the framework's own action bar title view is looked up by name so its
        // text can be recoloured.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            titleId = getResources().getIdentifier("action_bar_title", "id", "android");
        }

        // When the title id stays 0 or names no view, abTitle is null and the colour change is
        // skipped.
        TextView abTitle = (TextView) findViewById(titleId);
        if (abTitle != null) abTitle.setTextColor(Color.WHITE);

        // The optional "section" extra becomes the visible title.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            section = extras.getString("section");
            setTitle(section);
        }

        // Show "Home" button on action bar.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // Prevent the application icon to be displayed on action bar.
        getActionBar().setDisplayUseLogoEnabled(false);

        // Instantiate a ViewPager and a PagerAdapter.
        mPager = (ViewPager) findViewById(R.id.pagerOA);
        // The adapter is attached before setCurrentItem is called, so the pager already knows its
        // page count when it jumps.
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);

        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, which matches the page order that
        // starts with Sunday.
        int dia = c.get(Calendar.DAY_OF_WEEK);

        if (this.activityType.equals("ofertas") || this.activityType.equals("menuDia") || this.activityType.equals("ofertasBlack")) {
            // For example, on a Tuesday dia is 3, so page 2 ("Martes") opens first.
            mPager.setCurrentItem(dia - 1);

            // The download starts when the model that matches activityType is empty, and
            // onPostExecute fills that model.
            if (activityType.equals("ofertas") ? offer.getResult() == null
                    : activityType.equals("menuDia") ? dailyMenu.getResult() == null : offerBlack.getResult() == null) {
                // When the model already holds a result, no request is made, and the stored result
                // is used as it is.
                new MenuOfferTask().execute();
            }
        } else {
            // Activity listings always open on the first page, "Próximamente".
            mPager.setCurrentItem(0);

            if (activity.getResult() == null){
                new OActivityTask().execute();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home arrow is treated like the Back button. Other items go to the default
        // handling.
        boolean retVal;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                retVal = true;
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }

        return retVal;
    }

    /*
    Method called when Back button is pressed.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * A pager adapter that supplies one fragment per day of the week or per activity listing.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Both fragment kinds are built on every call, but only the one that fits activityType
            // is returned. Day-based types use MenuFragment and the listings use
            // offerActivityFragment.
            Bundle bundle = new Bundle();
            offerActivityFragment oaFragment = new offerActivityFragment();
            MenuFragment menuFragment = new MenuFragment();
            Fragment returnFragment = menuFragment;

            // The key is the weekday name with a "B" suffix; for example, position 3 gives
            // "ofertasMiercolesB".
            if (activityType.equals("ofertasBlack")) {
                if (position == 0) {
                    bundle.putString("oaActivity", "ofertasDomingoB");
                    menuFragment.setArguments(bundle);
                    return returnFragment;
                } else if (position == 1) {
                    bundle.putString("oaActivity", "ofertasLunesB");
                    menuFragment.setArguments(bundle);
                    return returnFragment;
                } else if (position == 2) {
                    bundle.putString("oaActivity", "ofertasMartesB");
                    menuFragment.setArguments(bundle);
                    return returnFragment;
                } else if (position == 3) {
                    bundle.putString("oaActivity", "ofertasMiercolesB");
                    menuFragment.setArguments(bundle);
                    return returnFragment;
                } else if (position == 4) {
                    bundle.putString("oaActivity", "ofertasJuevesB");
                    menuFragment.setArguments(bundle);
                    return returnFragment;
                } else if (position == 5) {
                    bundle.putString("oaActivity", "ofertasViernesB");
                    menuFragment.setArguments(bundle);
                    return returnFragment;
                } else if (position == 6) {
                    bundle.putString("oaActivity", "ofertasSabadoB");
                    menuFragment.setArguments(bundle);
                    return returnFragment;
                }
            }

            // The same weekday order without a suffix, so position 0 gives "ofertasDomingo".
            if (activityType.equals("ofertas")) {
                if (position == 0) {
                    bundle.putString("oaActivity", "ofertasDomingo");
                    menuFragment.setArguments(bundle);
                    return returnFragment;
                } else if (position == 1) {
                    bundle.putString("oaActivity", "ofertasLunes");
                    menuFragment.setArguments(bundle);
                    return returnFragment;
                } else if (position == 2) {
                    bundle.putString("oaActivity", "ofertasMartes");
                    menuFragment.setArguments(bundle);
                    return returnFragment;
                } else if (position == 3) {
                    bundle.putString("oaActivity", "ofertasMiercoles");
                    menuFragment.setArguments(bundle);
                    return returnFragment;
                } else if (position == 4) {
                    bundle.putString("oaActivity", "ofertasJueves");
                    menuFragment.setArguments(bundle);
                    return returnFragment;
                } else if (position == 5) {
                    bundle.putString("oaActivity", "ofertasViernes");
                    menuFragment.setArguments(bundle);
                    return returnFragment;
                } else if (position == 6) {
                    bundle.putString("oaActivity", "ofertasSabado");
                    menuFragment.setArguments(bundle);
                    return returnFragment;
                }
            }

            // Daily menu pages use a "menu" prefix, so position 6 gives "menuSabado".
            if (activityType.equals("menuDia")) {
                if (position == 0) {
                    bundle.putString("oaActivity", "menuDomingo");
                    menuFragment.setArguments(bundle);
                    return returnFragment;
                } else if (position == 1) {
                    bundle.putString("oaActivity", "menuLunes");
                    menuFragment.setArguments(bundle);
                    return returnFragment;
                } else if (position == 2) {
                    bundle.putString("oaActivity", "menuMartes");
                    menuFragment.setArguments(bundle);
                    return returnFragment;
                } else if (position == 3) {
                    bundle.putString("oaActivity", "menuMiercoles");
                    menuFragment.setArguments(bundle);
                    return returnFragment;
                } else if (position == 4) {
                    bundle.putString("oaActivity", "menuJueves");
                    menuFragment.setArguments(bundle);
                    return returnFragment;
                } else if (position == 5) {
                    bundle.putString("oaActivity", "menuViernes");
                    menuFragment.setArguments(bundle);
                    return returnFragment;
                } else if (position == 6) {
                    bundle.putString("oaActivity", "menuSabado");
                    menuFragment.setArguments(bundle);
                    return returnFragment;
                }
            }

            // "Actividades" and "actividadesBlack" use offerActivityFragment: page 0 gets "Prox"
            // and page 1 gets "Sem".
            if (activityType.equals("Actividades") || activityType.equals("actividadesBlack")) {
                if (position == 0) {
                    bundle.putString("oaActivity", "Prox");
                    oaFragment.setArguments(bundle);
                    return oaFragment;
                } else if (position == 1) {
                    bundle.putString("oaActivity", "Sem");
                    oaFragment.setArguments(bundle);
                    return oaFragment;
                }
            }
            // Reached for a position beyond the ranges above or for an activityType that none of
            // the blocks handle.
            return null;
        }

        @Override
        public CharSequence getPageTitle (int position) {
            // The tab labels follow the same index order as getItem, with Sunday at 0 and Saturday
            // at 6.
            if (activityType.equals("ofertas") || activityType.equals("menuDia") || activityType.equals("ofertasBlack")) {
                if (position == 0) {
                    return "Domingo";
                } else if (position == 1) {
                    return "Lunes";
                } else if (position == 2) {
                    return "Martes";
                } else if (position == 3) {
                    return "Miércoles";
                } else if (position == 4) {
                    return "Jueves";
                } else if (position == 5) {
                    return "Viernes";
                } else if (position == 6) {
                    return "Sábado";
                }
            } else {
                if (position == 0) {
                    return "Próximamente";
                } else if (position == 1) {
                    return "Semanales";
                }
            }
            return null;
        }

        @Override
        public int getCount() {
            // Reads the field decided in onCreate, so the count never changes while this activity
            // lives.
            return pageNums;
        }
    }

    /**
     * Downloads the offers or daily menu JSON from urlService. The url arguments given to execute
     * are not used.
     */
    private class MenuOfferTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(String... urls) {
            try {

                // Runs off the UI thread, so the blocking request cannot freeze the screen.
                HttpGet httpget = new HttpGet(urlService);
                HttpClient httpclient = new DefaultHttpClient();
                HttpResponse response = httpclient.execute(httpget);

                // Only a 200 response is parsed. Other status codes, I/O failures and unparseable
                // bodies all return false and leave data unchanged.
                if(response.getStatusLine().getStatusCode() == 200){
                    HttpEntity entity = response.getEntity();
                    String respuesta = EntityUtils.toString(entity);
                    data = new JSONObject(respuesta);
                    return true;
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Nothing was downloaded
            if (data == null) {
                return;
            }

            // getJSONObject throws when "result" is missing or is not an object; the catch then
            // skips both the model update and the broadcast.
            try {
                // Only the model that matches activityType is filled, which is the same model
                // onCreate checked for null.
                if (activityType.equals("ofertasBlack")) {
                    offerBlack.setResult(data.getJSONObject("result"));
                }
                if (activityType.equals("ofertas")) {
                    offer.setResult(data.getJSONObject("result"));
                }
                if (activityType.equals("menuDia")) {
                    dailyMenu.setResult(data.getJSONObject("result"));
                }

                // Broadcasts ACTION_MAIN with MenuOfferDone = Ok once the model is filled, so
                // receivers can redraw from it.
                Intent i = new Intent(Intent.ACTION_MAIN)
                        .putExtra("MenuOfferDone", "Ok");
                sendBroadcast(i);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /*
    Downloads the activities listing.
     */
    private class OActivityTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Boolean doInBackground(String... urls) {
            try {
                if (activityType == "actividadesBlack") {

                }

                // This request uses a fixed address, whatever urlService or activityType hold.
                HttpGet httpget = new HttpGet("http://www.dining-app.example/api/v1/activities.json?season=sanvalentin2016");
                HttpClient httpclient = new DefaultHttpClient();
                HttpResponse response = httpclient.execute(httpget);

                // As in MenuOfferTask, only a 200 response sets data and returns true; every
                // failure returns false.
                if(response.getStatusLine().getStatusCode() == 200){
                    HttpEntity entity = response.getEntity();
                    String respuesta = EntityUtils.toString(entity);
                    data = new JSONObject(respuesta);
                    return true;
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Nothing was downloaded
            if (data == null) {
                return;
            }

            try {
                // Every listing type fills the same activity model, and onCreate's null check on
                // that model stops later downloads.
                activity.setResult(data.getJSONObject("result"));

                // The OADone = OK broadcast goes out only when the "result" object was read
                // without error.
                Intent i = new Intent(Intent.ACTION_MAIN)
                        .putExtra("OADone", "OK");
                sendBroadcast(i);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }


        }
    }
}
