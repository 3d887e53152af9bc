/*
 * Another NativeScript-linked BroadcastReceiver. initInstance runs after the superconstructor,
 * onReceive hands its context and intent to JavaScript, and the __super methods expose the
 * inherited hashCode and equals.
 */
package com.tns.gen.android.content;

public class BroadcastReceiver_vendor_2_76772_BroadcastReceiverImpl extends android.content.BroadcastReceiver implements com.tns.NativeScriptHashCodeProvider{

	public BroadcastReceiver_vendor_2_76772_BroadcastReceiverImpl(
	) {
		super();

		com.tns.Runtime.initInstance(this);
	}

	public void onReceive(android.content.Context param_0, android.content.Intent param_1) {
		java.lang.Object[] args;
		args = new java.lang.Object[] { param_0, param_1 };

		com.tns.Runtime.callJSMethod(this, "onReceive", void.class, args);
	}

	public int hashCode__super() {
		return super.hashCode();
	}

	public boolean equals__super(java.lang.Object other) {
		return super.equals(other);
	}

}
