package lanvotec.com.menucomdo;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvotec.menuapi_backend.commentendpoint.Commentendpoint;
import com.lanvotec.menuapi_backend.commentendpoint.model.CollectionResponseComment;
import com.lanvotec.menuapi_backend.commentendpoint.model.Comment;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.json.gson.GsonFactory;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Shows every comment returned by the comment endpoint in a list, with a loading animation until
 * the request finishes.
 */
public class CommentsActivity extends Activity {

    private Commentendpoint commentService;
    private ListView listComments;
    private CommentsAdapter commentsAdapter;
    private ArrayList<Comment> comments = new ArrayList<>();

    private ImageView rocketImage;
    AnimationDrawable rocketAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_comments);

        //Opciones del actionbar
        int titleId = 0;
        // The action bar title view id is looked up only on API 11 and later; below that titleId
        // stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            titleId = getResources().getIdentifier("action_bar_title", "id", "android");
        }
        TextView titleTextView = (TextView) findViewById(titleId);
        if (titleTextView != null) titleTextView.setTextColor(Color.WHITE);

        rocketImage = (ImageView) findViewById(R.id.loaderComments);
        rocketImage.setVisibility(View.VISIBLE);
        rocketImage.setBackgroundResource(R.drawable.loading);
        // The cast needs R.drawable.loading to be an animation-list drawable.
        rocketAnimation = (AnimationDrawable) rocketImage.getBackground();
        rocketAnimation.start();

        // Mostrar boton para back
        setTitle("Comentarios");
        getActionBar().setDisplayUseLogoEnabled(false);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        //Definimos y creamos el servicio de comentarios
        Commentendpoint.Builder builderC = new Commentendpoint.Builder(
                AndroidHttp.newCompatibleTransport(), new GsonFactory(), null);
        // Built with a null request initializer, so no extra setup is applied to requests.
        commentService = builderC.build();

        //Inicializamos el adaptador que llenará de información la lista
        listComments = (ListView) findViewById(R.id.commentsLsit);
        // The adapter wraps this same comments list, so rows added in onPostExecute appear after
        // notifyDataSetChanged.
        commentsAdapter = new CommentsAdapter(this, R.id.commentsLsit, comments);
        listComments.setAdapter(commentsAdapter);

        // Started only after the adapter is attached, so the results have a list to fill.
        new CommentsTask().execute();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_comments, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * AsyncTask encargada de hacer la llamada al endpoint que regresa los
     * comentarios para ser mostrados en el listview correspondiente
     */

    private class CommentsTask extends
            AsyncTask<Void, Void, CollectionResponseComment> {
        /**
         * Stays null if the request throws.
         */
        CollectionResponseComment comentarios;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected CollectionResponseComment doInBackground(Void... unused) {
            try {
                // Runs off the UI thread. An IOException leaves the result null, and onPostExecute
                // treats that as no comments.
                comentarios = commentService.listComment().execute();
            } catch (IOException e) {
            }
            return (comentarios);
        }

        @Override
        protected void onPostExecute(CollectionResponseComment comentarios) {

            //Si la llamada falló o no hay comentarios no se agrega nada
            if (comentarios != null && comentarios.getItems() != null) {
                // Runs on the UI thread, so the list behind the adapter can be changed here.
                for (int i = 0; i < comentarios.getItems().size(); i++) {
                    comments.add(comentarios.getItems().get(i));
                }
            }
            // The loader is hidden on both success and failure.
            rocketImage.setVisibility(View.INVISIBLE);
            rocketAnimation.stop();

            commentsAdapter.notifyDataSetChanged();

        }
    }

}
