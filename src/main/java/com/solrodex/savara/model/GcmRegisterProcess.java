/*
 * Wraps one GcmRegisterCondition in registerdevice; callers should check it for null before
 * reading its flag.
 */
package com.solrodex.savara.model;

public class GcmRegisterProcess {
	GcmRegisterCondition registerdevice;

	public GcmRegisterCondition getRegisterdevice() {
		return registerdevice;
	}

	public void setRegisterdevice(GcmRegisterCondition registerdevice) {
		this.registerdevice = registerdevice;
	}
}
