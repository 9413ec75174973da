package com.lanvotec.menuapi_backend.userendpoint;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.util.Key;

/**
 * Base class for all Userendpoint requests.
 */
public abstract class UserendpointRequest<T> extends AbstractGoogleJsonClientRequest<T> {

  /**
   * @param client Google client
   * @param method HTTP Method
   * @param uriTemplate URI template for the path relative to the base URL
   * @param content A POJO that can be serialized into JSON or {@code null} for none
   * @param responseClass response class to parse into
   */
  public UserendpointRequest(
      Userendpoint client, String method, String uriTemplate, Object content,
      Class<T> responseClass) {
    // content is serialized as the JSON body; null sends none. The response is parsed into
    // responseClass.
    super(client, method, uriTemplate, content, responseClass);
  }

  /** Data format for the response. */
  @Key
  private String alt;

  /** Selector specifying which fields to include in a partial response. */
  @Key
  private String fields;

  /** API key. */
  @Key
  private String key;

  /** OAuth 2.0 token for the current user. */
  @Key("oauth_token")
  private String oauthToken;

  /** Returns response with indentations and line breaks. */
  @Key
  private Boolean prettyPrint;

  /** Available to use for quota purposes. */
  @Key
  private String quotaUser;

  /** IP address of the site where the request originates. */
  @Key
  private String userIp;

  /** Data format for the response.
   * @return value or {@code null} for none
   */
  public String getAlt() {
    return alt;
  }

  /** Data format for the response. */
  public UserendpointRequest<T> setAlt(String alt) {
    // Each setter returns this for chaining; a null value leaves that parameter unset.
    this.alt = alt;
    return this;
  }

  /** Selector specifying which fields to include in a partial response.
   * @return value or {@code null} for none
   */
  public String getFields() {
    return fields;
  }

  /** Selector specifying which fields to include in a partial response. */
  public UserendpointRequest<T> setFields(String fields) {
    this.fields = fields;
    return this;
  }

  /** API key.
   * @return value or {@code null} for none
   */
  public String getKey() {
    return key;
  }

  /** API key. */
  public UserendpointRequest<T> setKey(String key) {
    this.key = key;
    return this;
  }

  /** OAuth 2.0 token for the current user.
   * @return value or {@code null} for none
   */
  public String getOauthToken() {
    return oauthToken;
  }

  /** OAuth 2.0 token for the current user. */
  public UserendpointRequest<T> setOauthToken(String oauthToken) {
    // Sent under the query name oauth_token, as the key annotation on the field gives.
    this.oauthToken = oauthToken;
    return this;
  }

  /** Returns response with indentations and line breaks.
   * @return value or {@code null} for none
   */
  public Boolean getPrettyPrint() {
    return prettyPrint;
  }

  /** Returns response with indentations and line breaks. */
  public UserendpointRequest<T> setPrettyPrint(Boolean prettyPrint) {
    this.prettyPrint = prettyPrint;
    return this;
  }

  /** Available to use for quota purposes.
   * @return value or {@code null} for none
   */
  public String getQuotaUser() {
    return quotaUser;
  }

  /** Available to use for quota purposes. */
  public UserendpointRequest<T> setQuotaUser(String quotaUser) {
    this.quotaUser = quotaUser;
    return this;
  }

  /** IP address of the site where the request originates.
   * @return value or {@code null} for none
   */
  public String getUserIp() {
    return userIp;
  }

  /** IP address of the site where the request originates. */
  public UserendpointRequest<T> setUserIp(String userIp) {
    this.userIp = userIp;
    return this;
  }

  /**
   * The cast holds because the constructor accepts only a Userendpoint client; final keeps
   * subclasses from returning another client type.
   */
  @Override
  public final Userendpoint getAbstractGoogleClient() {
    return (Userendpoint) super.getAbstractGoogleClient();
  }

  /**
   * Overrides only narrow the return type so a chain of calls stays typed as
   * UserendpointRequest<T>.
   */
  @Override
  public UserendpointRequest<T> setDisableGZipContent(boolean disableGZipContent) {
    return (UserendpointRequest<T>) super.setDisableGZipContent(disableGZipContent);
  }

  @Override
  public UserendpointRequest<T> setRequestHeaders(HttpHeaders headers) {
    return (UserendpointRequest<T>) super.setRequestHeaders(headers);
  }

  @Override
  public UserendpointRequest<T> set(String parameterName, Object value) {
    return (UserendpointRequest<T>) super.set(parameterName, value);
  }
}
