/*
 * Holds a single message code for a simple-click handler event.
 */
package com.lanvelio.headline.common.data;

/**
 * CarDefines
 */
public class CarDefines {
    public static final int Handler_SimpleClicked = 1;
}
