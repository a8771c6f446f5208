/*
 * Sends every touch event that lands on a row through a GestureDetector: a completed tap makes the
 * detector report true, which fires onClick, and a long press fires onLongClick from the
 * detector's callback. Both pass the row under the finger and its adapter position. Events are
 * only watched and never claimed, so the list still scrolls.
 */
package com.belvivia.yementoday.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a tap or a long press on a row of the RecyclerView into a ClickListner call with that row
 * and its adapter position.
 */
public class RecyclerTouchListner implements RecyclerView.OnItemTouchListener {

    private GestureDetector mGestureDetector;
    private ClickListner mClickListner;

    public RecyclerTouchListner(Context context, final RecyclerView recyclerView, final ClickListner clickListner) {
        mClickListner = clickListner;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes mGestureDetector.onTouchEvent report true at the finger-up
                // of a tap, which is what triggers onClick below.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The row is found at the point where the finger rested, which may differ from
                // where onClick would look.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    mClickListner.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // Thanks to the short-circuit, events over empty space never reach the detector, so a
        // gesture that starts outside a row is only partly seen by it.
        if (child != null && mGestureDetector.onTouchEvent(e)) {
            mClickListner.onClick(child, recyclerView.getChildAdapterPosition(child));
        }
        // false keeps the RecyclerView and its rows handling the same events.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
