/*
 * Stand-in for the material view pager library (not served by any registry): a small working
 * view with a toolbar, a header image whose colour setColor sets, a title strip and a ViewPager.
 */
package com.github.florent37.materialviewpager;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.squareup.picasso.Picasso;

public class MaterialViewPager extends LinearLayout {

    private final Toolbar mToolbar;
    private final ImageView mHeaderImage;
    private final PagerSlidingTabStrip mTitleStrip;
    private final ViewPager mViewPager;

    public MaterialViewPager(Context context) {
        this(context, null);
    }

    public MaterialViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mToolbar = new Toolbar(context);
        addView(mToolbar, LayoutParams.MATCH_PARENT, dp(56));
        mHeaderImage = new ImageView(context);
        mHeaderImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mHeaderImage, LayoutParams.MATCH_PARENT, dp(96));
        mTitleStrip = new PagerSlidingTabStrip(context);
        mTitleStrip.setTextColor(Color.WHITE);
        mTitleStrip.setIndicatorColor(Color.WHITE);
        addView(mTitleStrip, LayoutParams.MATCH_PARENT, dp(48));
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public PagerSlidingTabStrip getPagerTitleStrip() {
        return mTitleStrip;
    }

    /** Sets the header's colour at once; the stand-in does not animate. */
    public void setColor(int color, int fadeDuration) {
        mToolbar.setBackgroundColor(color);
        mHeaderImage.setBackgroundColor(color);
        mTitleStrip.setBackgroundColor(color);
    }

    /** Loads the header image with Picasso; a null url leaves the colour alone. */
    public void setImageUrl(String imageUrl, int fadeDuration) {
        Picasso.with(getContext()).load(imageUrl).into(mHeaderImage);
    }
}
