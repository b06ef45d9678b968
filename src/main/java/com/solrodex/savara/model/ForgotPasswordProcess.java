/*
 * Wraps a single ForgotPasswordCondition in the field forgotpassword, which stays null until set.
 */
package com.solrodex.savara.model;

public class ForgotPasswordProcess {
ForgotPasswordCondition forgotpassword;

public ForgotPasswordCondition getForgotpassword() {
	return forgotpassword;
}

public void setForgotpassword(ForgotPasswordCondition forgotpassword) {
	this.forgotpassword = forgotpassword;
}
}
