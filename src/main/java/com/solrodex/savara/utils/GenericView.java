package com.solrodex.savara.utils;

import android.view.View;

public class GenericView {

    /**
     * findViewById typed by the caller's variable.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(View view, int id) {
        return (T) view.findViewById(id);
    }
}
