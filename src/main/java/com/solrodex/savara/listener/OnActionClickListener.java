package com.solrodex.savara.listener;

import android.view.View;

/**
 * Callback for a view click tagged with a string action type.
 */
public interface OnActionClickListener {

    /***
     *
     * @param v view on which clicked
     * @param type type of the action
     */
    void onActionClick(View v, String type);
}
