/*
 * Google API client for the user service, built only through Builder, which fixes the default root
 * URL and the "userendpoint/v1/" service path under it; it declares no requests of its own.
 */
package com.lanvotec.menuapi_backend.userendpoint;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;

/**
 * Client of the user endpoint, on which UserendpointRequest builds its requests.
 */
public class Userendpoint extends AbstractGoogleJsonClient {

  public static final String DEFAULT_ROOT_URL = "https://www.dining-guide.example/_ah/api/";

  public static final String DEFAULT_SERVICE_PATH = "userendpoint/v1/";

  /**
   * Package-private: Builder.build() is the only way in, so every client carries the Builder's
   * transport, JSON factory and initializer.
   */
  Userendpoint(Builder builder) {
    super(builder);
  }

  public static final class Builder extends AbstractGoogleJsonClient.Builder {

    public Builder(HttpTransport transport, JsonFactory jsonFactory,
        HttpRequestInitializer httpRequestInitializer) {
      super(transport, jsonFactory, DEFAULT_ROOT_URL, DEFAULT_SERVICE_PATH, httpRequestInitializer, false);
    }

    @Override
    public Userendpoint build() {
      return new Userendpoint(this);
    }
  }
}
