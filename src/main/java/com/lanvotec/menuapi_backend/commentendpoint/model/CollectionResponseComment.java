package com.lanvotec.menuapi_backend.commentendpoint.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Data;

import java.util.List;

/**
 * This is the model of the collection response type for the Comment type
 *
 * <p> This is the Java data model class that specifies how to parse/serialize into JSON. </p>
 *
 */
@SuppressWarnings("javadoc")
public final class CollectionResponseComment extends GenericJson {

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private List<Comment> items;

  static {
    // keeps the Comment class referenced
    Data.nullOf(Comment.class);
  }

  /**
   * The value may be {@code null}.
   */
  @com.google.api.client.util.Key
  private String nextPageToken;

  /**
   * @return value or {@code null} for none
   */
  public List<Comment> getItems() {
    return items;
  }

  /**
   * @param items items or {@code null} for none
   */
  public CollectionResponseComment setItems(List<Comment> items) {
    // Returns this so setters can be chained; null leaves the list out of the JSON.
    this.items = items;
    return this;
  }

  /**
   * @return value or {@code null} for none
   */
  public String getNextPageToken() {
    return nextPageToken;
  }

  /**
   * @param nextPageToken nextPageToken or {@code null} for none
   */
  public CollectionResponseComment setNextPageToken(String nextPageToken) {
    this.nextPageToken = nextPageToken;
    return this;
  }

  /**
   * Narrows the return type so chained calls keep CollectionResponseComment; a name that is not a
   * declared key is stored as an extra JSON entry.
   */
  @Override
  public CollectionResponseComment set(String fieldName, Object value) {
    return (CollectionResponseComment) super.set(fieldName, value);
  }

  @Override
  public CollectionResponseComment clone() {
    // The cast holds because the superclass clones the runtime type, so the copy is also a
    // CollectionResponseComment.
    return (CollectionResponseComment) super.clone();
  }
}
