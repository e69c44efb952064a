/*
 * Holds the custom JPush message permission name for this package.
 */
package com.lanvelio.headline;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.lanvelio.headline.permission.JPUSH_MESSAGE";
  }
}
