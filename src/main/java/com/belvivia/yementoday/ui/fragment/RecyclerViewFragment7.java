package com.belvivia.yementoday.ui.fragment;

import com.belvivia.yementoday.shared.Constants;

/**
 * The culture tab: the home tab's list, on the culture feed.
 */
public class RecyclerViewFragment7 extends RecyclerViewFragment1 {

    public static RecyclerViewFragment7 newInstance(int position) {
        return new RecyclerViewFragment7();
    }

    @Override
    protected String getFeedUrl() {
        return Constants.CULTURE_LINK_AR;
    }
}
