/*
 * Holds the language codes, the per-language page addresses, the feed and push server addresses
 * and the preference file name. The language codes 0 to 3 double as indexes into the locale table
 * in AppUtils, and the many alias names resolve to the same strings. A few fields are mutable
 * statics shared across the whole process.
 */
package com.zalratec.jathakam.utils;

/**
 * Constants shared by the screens and services of the app.
 */
public class AppConstants {

    // Language codes, in the order of the language dialog.
    public static final int ENGLISH = 0;
    /**
     * Each code is the position of its locale in AppUtils.LOCALES, so Hindi (1) maps to "hi";
     * changing a value here changes which locale a stored code selects.
     */
    public static final int HINDI = 1;
    public static final int TAMIL = 2;
    public static final int BANGLA = 3;
    /**
     * The ordinal names are aliases of the codes above and hold equal values.
     */
    public static final int FIRST_LANGUAGE = ENGLISH;
    public static final int SECOND_LANGUAGE = HINDI;
    public static final int THIRD_LANGUAGE = TAMIL;
    public static final int FOURTH_LANGUAGE = BANGLA;
    public static final int HINDI_LANGUAGE_CODE = HINDI;
    /**
     * Matches none of the codes above, so no language is stored until the user picks one.
     */
    public static final int DEFAULT_LANGUAGE = -1;
    /**
     * Language type values; they equal the English and Hindi codes numerically but form a separate
     * set.
     */
    public static final int LANGUAGE_TYPE_DEFAULT = 0;
    public static final int LANGUAGE_TYPE_HINDI = 1;

    /**
     * Being mutable statics, these are shared by every class in the process and not saved; a
     * restart resets them to the values here.
     */
    public static int LANGUAGE_CODE = ENGLISH;
    public static int languageCode = ENGLISH;
    public static int LANGUAGE_TYPE = LANGUAGE_TYPE_DEFAULT;
    public static int LANGUAGE_PROMPT_STATE = -1;

    /**
     * One page per language; the plain and code-named aliases below point at these same strings.
     */
    public static final String KUNDLI_URL_EN = "http://b.stars-portal.example/?lang=en";
    public static final String KUNDLI_URL_HI = "http://b.stars-portal.example/?lang=hi";
    public static final String KUNDLI_URL_TA = "http://b.stars-portal.example/?lang=ta";
    public static final String KUNDLI_URL_BN = "http://b.stars-portal.example/?lang=bn";
    public static final String KUNDLI_URL = KUNDLI_URL_EN;
    public static final String KUNDLI_URL_SECOND_LANGUAGE = KUNDLI_URL_HI;
    public static final String NOTIFICATION_ENGLISH_URL = KUNDLI_URL_EN;
    public static final String NOTIFICATION_HINDI_URL = KUNDLI_URL_HI;
    public static final String NOTIFICATION_TAMIL_URL = KUNDLI_URL_TA;
    public static final String NOTIFICATION_BANGALI_URL = KUNDLI_URL_BN;

    public static final String MATCHING_URL_EN = "http://m.stars-portal.example/horoscopematching/?lang=en";
    public static final String MATCHING_URL_HI = "http://m.stars-portal.example/horoscopematching/?lang=hi";
    public static final String MATCHING_URL_TA = "http://m.stars-portal.example/horoscopematching/?lang=ta";
    public static final String MATCHING_URL_BN = "http://m.stars-portal.example/horoscopematching/?lang=bn";
    public static final String MATCHING_URL = MATCHING_URL_EN;
    public static final String MATCHING_URL_SECOND_LANGUAGE = MATCHING_URL_HI;
    public static final String MATCHING_ENGLISH_URL = MATCHING_URL_EN;
    public static final String MATCHING_HINDI_URL = MATCHING_URL_HI;
    public static final String MATCHING_TAMIL_URL = MATCHING_URL_TA;
    public static final String MATCHING_BANGALA_URL = MATCHING_URL_BN;

    public static final String HOROSCOPE_URL_EN = "http://www.stars-portal.example/horoscope/?lang=en";
    /**
     * Unlike the other three languages, the Hindi horoscope page sits under a different path.
     */
    public static final String HOROSCOPE_URL_HI = "http://www.stars-portal.example/rashifal/?lang=hi";
    public static final String HOROSCOPE_URL_TA = "http://www.stars-portal.example/horoscope/?lang=ta";
    public static final String HOROSCOPE_URL_BN = "http://www.stars-portal.example/horoscope/?lang=bn";
    public static final String HOROSCOPE_ENGLISH_URL = HOROSCOPE_URL_EN;
    public static final String HOROSCOPE_HINDI_URL = HOROSCOPE_URL_HI;
    public static final String HOROSCOPE_TAMIL_URL = HOROSCOPE_URL_TA;
    public static final String HOROSCOPE_BANGALI_URL = HOROSCOPE_URL_BN;

    public static final String MATRIMONY_URL_EN = "http://www.stars-portal.example/matrimony/?lang=en";
    public static final String MATRIMONY_URL_HI = "http://www.stars-portal.example/matrimony/?lang=hi";
    /**
     * Carries campaign query parameters naming the app's home icons as the source.
     */
    public static final String OTHER_PRODUCTS_URL = "http://www.stars-portal.example/apps/?utm_source=app&utm_medium=icon&utm_campaign=ks-home-icons";

    // Fetched over HTTP by the app itself: not final, so a run can point them at this machine.
    public static String LEARN_ASTROLOGY_FEED_URL = "http://astrology.stars-portal.example/feed/";
    /**
     * LanguageSaver posts registrations and language changes to this address.
     */
    public static String GCM_SERVER_URL = "http://gcm.stars-portal.example/GCM/GCMServices.aspx";

    public static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    public static final String DEFAULT_SUBTITLE = "Learn Astrology";
    public static final String FEEDBACK_EMAIL = "app@zalratec.example";
    /**
     * Name of the SharedPreferences file AppUtils keeps its settings in.
     */
    public static final String PREFERENCES = "jathakam";
    public static final String REGISTRATION_TYPE_KEY = "REGISTRATION_TYPE";
}
