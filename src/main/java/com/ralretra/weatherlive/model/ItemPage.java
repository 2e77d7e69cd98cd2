/*
 * Holds the fragment shown on one pager page.
 */
package com.ralretra.weatherlive.model;

import android.support.v4.app.Fragment;

public class ItemPage {
    private Fragment page;

    public ItemPage(Fragment page) {
        this.page = page;
    }

    public Fragment getPage() {
        return page;
    }
}
