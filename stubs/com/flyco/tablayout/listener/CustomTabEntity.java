// Stand-in for FlycoTabLayout's tab entry, which no registry serves: a tab's title and the icons
// of its selected and unselected states.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
