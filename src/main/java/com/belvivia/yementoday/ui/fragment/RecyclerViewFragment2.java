package com.belvivia.yementoday.ui.fragment;

import com.belvivia.yementoday.shared.Constants;

/**
 * The sports tab: the home tab's list, on the sports feed.
 */
public class RecyclerViewFragment2 extends RecyclerViewFragment1 {

    public static RecyclerViewFragment2 newInstance(int position) {
        return new RecyclerViewFragment2();
    }

    @Override
    protected String getFeedUrl() {
        return Constants.SPORT_LINK_AR;
    }
}
