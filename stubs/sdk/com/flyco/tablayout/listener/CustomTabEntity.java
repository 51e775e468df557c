// Stand-in for FlycoTabLayout's tab entry (com.flyco.tablayout.listener.CustomTabEntity), a
// library no registry serves: one tab's title and its two numbers as the app's entries give them
// (the tab strip shows the title).
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getName();

    int getType();

    int getCount();
}
