/*
 * Google API client for the comment service. Builder fixes the root URL and service path, and
 * build() creates the client. listComment() returns a prepared request, and the caller executes it
 * to receive every comment.
 */
package com.lanvotec.menuapi_backend.commentendpoint;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.lanvotec.menuapi_backend.commentendpoint.model.CollectionResponseComment;

import java.io.IOException;

/**
 * Client of the comment endpoint.
 */
public class Commentendpoint extends AbstractGoogleJsonClient {

  public static final String DEFAULT_ROOT_URL = "https://www.dining-guide.example/_ah/api/";

  public static final String DEFAULT_SERVICE_PATH = "commentendpoint/v1/";

  /**
   * Package-private, so a client is made only through Builder.build().
   */
  Commentendpoint(Builder builder) {
    super(builder);
  }

  /**
   * GET comment: every comment, as a CollectionResponseComment.
   */
  public ListComment listComment() throws IOException {
    ListComment result = new ListComment();
    // initialize applies the client's request settings to the new request; nothing is sent until
    // the caller executes it.
    initialize(result);
    return result;
  }

  public class ListComment extends AbstractGoogleJsonClientRequest<CollectionResponseComment> {

    protected ListComment() {
      // A GET on the path "comment" under the root URL and service path, with no body; the JSON
      // answer is parsed into CollectionResponseComment.
      super(Commentendpoint.this, "GET", "comment", null, CollectionResponseComment.class);
    }
  }

  public static final class Builder extends AbstractGoogleJsonClient.Builder {

    public Builder(HttpTransport transport, JsonFactory jsonFactory,
        HttpRequestInitializer httpRequestInitializer) {
      // The final false is the library's legacy data wrapper flag, so answers are read without an
      // outer data object.
      super(transport, jsonFactory, DEFAULT_ROOT_URL, DEFAULT_SERVICE_PATH, httpRequestInitializer, false);
    }

    @Override
    public Commentendpoint build() {
      return new Commentendpoint(this);
    }
  }
}
