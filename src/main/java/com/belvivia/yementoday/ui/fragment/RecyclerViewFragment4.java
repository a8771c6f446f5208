package com.belvivia.yementoday.ui.fragment;

import com.belvivia.yementoday.shared.Constants;

/**
 * The politics tab: the home tab's list, on the politics feed.
 */
public class RecyclerViewFragment4 extends RecyclerViewFragment1 {

    public static RecyclerViewFragment4 newInstance(int position) {
        return new RecyclerViewFragment4();
    }

    @Override
    protected String getFeedUrl() {
        return Constants.POLITIQUE_LINK_AR;
    }
}
