// Stand-in for FlycoTabLayout's CommonTabLayout, which no registry serves: a row of tabs, one
// TextView each with its icon and title, that marks the current tab and tells the listener of
// taps. A red dot after a title stands for the tab's badge.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class CommonTabLayout extends LinearLayout {

    /**
     * Fixed colours. The library reads its selected and unselected text colours from the layout's
     * tl_ attributes, which this stub ignores.
     */
    private static final int SELECTED_COLOR = 0xFFE91E63;
    private static final int UNSELECTED_COLOR = 0xFF757575;

    private ArrayList<CustomTabEntity> tabData = new ArrayList<>();
    private final Set<Integer> dots = new HashSet<>();
    private OnTabSelectListener listener;
    private int currentTab;
    private int textBold;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabData) {
        this.tabData = tabData;
        removeAllViews();
        // No check: an empty list gives no tabs, where the library throws IllegalStateException
        // for a null or empty list.
        for (int i = 0; i < tabData.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(tabData.get(i).getTabTitle());
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == currentTab) {
                        if (listener != null) {
                            listener.onTabReselect(position);
                        }
                    } else {
                        setCurrentTab(position);
                        if (listener != null) {
                            listener.onTabSelect(position);
                        }
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the tab as current without telling the listener.
     */
    public void setCurrentTab(int position) {
        currentTab = position;
        updateTabs();
    }

    /**
     * 0: no title bold; 1: the current tab's title bold; 2: every title bold.
     */
    public void setTextBold(int textBold) {
        this.textBold = textBold;
        updateTabs();
    }

    public void showDot(int position) {
        dots.add(position);
        updateTabs();
    }

    public void hideMsg(int position) {
        dots.remove(position);
        updateTabs();
    }

    private void updateTabs() {
        int iconSize = (int) (24 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            CustomTabEntity entity = tabData.get(i);
            tab.setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            tab.setTypeface(null, textBold == 2 || (textBold == 1 && selected) ? Typeface.BOLD : Typeface.NORMAL);
            Drawable icon = ContextCompat.getDrawable(getContext(), selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            icon.setBounds(0, 0, iconSize, iconSize);
            GradientDrawable dot = null;
            if (dots.contains(i)) {
                dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                dot.setColor(Color.RED);
                dot.setBounds(0, 0, iconSize / 3, iconSize / 3);
            }
            tab.setCompoundDrawables(icon, null, dot, null);
        }
    }
}
