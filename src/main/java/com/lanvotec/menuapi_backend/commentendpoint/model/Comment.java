/*
 * Read-only view of one comment from the comment endpoint: GenericJson fills the @Key fields from
 * JSON keys of the same names, and a getter returns null where its key was absent.
 */
package com.lanvotec.menuapi_backend.commentendpoint.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * A comment as the comment endpoint sends it.
 */
public final class Comment extends GenericJson {

  @Key
  private String nameUser;

  @Key
  private String datePosted;

  @Key
  private String text;

  public String getNameUser() {
    return nameUser;
  }

  public String getDatePosted() {
    return datePosted;
  }

  public String getText() {
    return text;
  }
}
