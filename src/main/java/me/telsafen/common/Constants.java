/*
 * Fixed list sizes, shared across the app as compile-time integer constants.
 */
package me.telsafen.common;

public class Constants {
    public static final int PAGE_LIST_SIZE = 100;
    public static final int FEED_LIST_SIZE = 45;
    public static final int PAGE_FEED_LIST_SIZE = 105;
}
