/*
 * Wraps one LoginCondition in the field userlogin, null until set.
 */
package com.solrodex.savara.model;

public class LoginProcess {
	LoginCondition userlogin;

	public LoginCondition getUserlogin() {
		return userlogin;
	}

	public void setUserlogin(LoginCondition userlogin) {
		this.userlogin = userlogin;
	}
}
