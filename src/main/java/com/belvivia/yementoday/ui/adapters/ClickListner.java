/*
 * Callback for tap and long-press events, given the view and its position.
 */
package com.belvivia.yementoday.ui.adapters;

import android.view.View;

public interface ClickListner {
    public void onClick(View view, int position);
    public void onLongClick(View view, int position);
}
