/*
 * Shared constants; MESSAGE_KEY names the extra or data entry that holds the message text.
 */
package com.solrodex.savara.gcm;

public interface Config {

	public static final String GOOGLE_PROJECT_ID = "YOUR_GOOGLE_PROJECT_ID";
    public static final String MESSAGE_KEY = "message";

}
