package com.belvivia.yementoday.ui.fragment;

import com.belvivia.yementoday.shared.Constants;

/**
 * The international tab: the home tab's list, on the international feed.
 */
public class RecyclerViewFragment3 extends RecyclerViewFragment1 {

    public static RecyclerViewFragment3 newInstance(int position) {
        return new RecyclerViewFragment3();
    }

    @Override
    protected String getFeedUrl() {
        return Constants.INTERNATIONAL_LINK_AR;
    }
}
