package com.zalralor.android.constants;

/**
 * Keys shared with the library's screens.
 */
public class LibConstants {
    /**
     * Extra that carries the subtitle of an article screen.
     */
    public static final String BLOG_SUBTITLE = "BLOG_SUBTITLE";
}
