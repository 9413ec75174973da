/*
 * Checks two things: that the comments screen, once started, lists each comment as author, date
 * and text after its loader hides, and that a request subclassed the way the user endpoint builds
 * its own turns its fields and quotaUser settings into query parameters on the URL.
 */
package lanvotec.com.menucomdo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.json.gson.GsonFactory;
import com.lanvotec.menuapi_backend.userendpoint.Userendpoint;
import com.lanvotec.menuapi_backend.userendpoint.UserendpointRequest;

import java.util.Arrays;

import org.junit.Test;

public class CommentsTest extends AppTest {

    @Test
    public void commentsListTheEndpointsComments() {
        Activity comments = start(new Intent().setClassName("lanvotec.com.menucomdo", CommentsActivity.class.getName()));
        // The loader turning INVISIBLE is the only sign that the answer has arrived, and reading
        // the list before that would find no rows.
        waitFor(() -> comments.findViewById(R.id.loaderComments).getVisibility() == View.INVISIBLE);
        assertEquals(Arrays.asList("María | 2016-02-10 | Excelente servicio", "José | 2016-02-12 | La bandera estaba muy buena"),
                rows((ListView) comments.findViewById(R.id.commentsLsit)));
    }

    /** A request as the user endpoint's generated ones are built. */
    static class GetUser extends UserendpointRequest<Object> {
        GetUser(Userendpoint client) {
            // Builds a GET on the "user" path with no body; Object.class is the parsed type, but
            // it goes unused because the request is never executed.
            super(client, "GET", "user", null, Object.class);
        }
    }

    @Test
    public void userEndpointRequestsCarryTheirKeysAsQueryParameters() {
        Userendpoint client = new Userendpoint.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), null).build();
        GetUser request = new GetUser(client);
        // Only the URL is built here, so no network call happens, and the assertion fixes the
        // parameter order as fields, then quotaUser.
        request.setFields("nameUser").setQuotaUser("guest");
        assertEquals("https://www.dining-guide.example/_ah/api/userendpoint/v1/user?fields=nameUser&quotaUser=guest",
                request.buildHttpRequestUrl().build());
    }
}
