/*
 * Listener told which view and list position was clicked.
 */
package com.dalderen.airpodshelper.interfaces;

import android.view.View;

public interface RecyclerViewItemClickL {
    void onItemClick(View view, int position);
}
