/*
 * Reads the reply nested under "submitimages", exposing its int success flag and its message.
 */
package com.solrodex.savara.model;

import com.google.gson.annotations.SerializedName;

public class AddEventPhotos {

@SerializedName("submitimages")
public Success response;

    private class Success {
        @SerializedName("success_flag")
        public int success;
        public String msg;
    }

    /**
     * Throws NullPointerException if the reply had no "submitimages" entry and response stayed
     * null.
     */
    public int getSuccess() {
        return response.success;
    }



    public String getMsg() {
        return response.msg;
    }

}
