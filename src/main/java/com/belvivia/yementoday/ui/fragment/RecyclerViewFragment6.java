package com.belvivia.yementoday.ui.fragment;

import com.belvivia.yementoday.shared.Constants;

/**
 * The society tab: the home tab's list, on the society feed.
 */
public class RecyclerViewFragment6 extends RecyclerViewFragment1 {

    public static RecyclerViewFragment6 newInstance(int position) {
        return new RecyclerViewFragment6();
    }

    @Override
    protected String getFeedUrl() {
        return Constants.SOCIETE_LINK_AR;
    }
}
