package com.zalratec.jathakam.act;

/**
 * Shows the page at the "URL" of the "URLBUNDLE" extra, with the menu of OurOtherProducts.
 */
public class SubScreen extends OurOtherProducts {

    @Override
    String pageUrl() {
        return getIntent().getBundleExtra("URLBUNDLE").getString("URL");
    }
}
