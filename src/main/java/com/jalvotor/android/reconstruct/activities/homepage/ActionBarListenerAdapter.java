/*
 * Binds a CustomListenerAdapter to the MyLeshuaFragment that created it, kept in the final owner
 * field.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class ActionBarListenerAdapter extends CustomListenerAdapter {
    final MyLeshuaFragment owner;

    ActionBarListenerAdapter(
            MyLeshuaFragment fragment
    ) {
        owner = fragment;
    }
}
