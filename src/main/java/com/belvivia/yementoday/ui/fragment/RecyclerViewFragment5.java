package com.belvivia.yementoday.ui.fragment;

import com.belvivia.yementoday.shared.Constants;

/**
 * The economy tab: the home tab's list, on the economy feed.
 */
public class RecyclerViewFragment5 extends RecyclerViewFragment1 {

    public static RecyclerViewFragment5 newInstance(int position) {
        return new RecyclerViewFragment5();
    }

    @Override
    protected String getFeedUrl() {
        return Constants.ECONOMIE_LINK_AR;
    }
}
