package com.solrodex.savara.error;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;

/**
 * Shows the user what went wrong with a request, and returns that message.
 */
public class VolleyErrorHelper {

    public static String getMessage(Object error, Context context) {
        String message;
        if (error instanceof NoConnectionError || error instanceof TimeoutError) {
            message = "Cannot reach the server. Check the connection and try again.";
        } else {
            message = "Please try again";
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        return message;
    }
}
