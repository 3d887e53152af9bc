/*
 * Dialog subclass tied to the NativeScript runtime. Each constructor first runs the matching
 * Dialog constructor and then Runtime.initInstance, so the runtime links an already built object.
 * onBackPressed and onDetachedFromWindow are forwarded to JavaScript methods of the same name. The
 * __super methods expose the inherited hashCode and equals for NativeScriptHashCodeProvider.
 */
package com.tns.gen.android.app;

public class Dialog_vendor_2_434466_DialogImpl extends android.app.Dialog implements com.tns.NativeScriptHashCodeProvider{

	public Dialog_vendor_2_434466_DialogImpl(android.content.Context param_0) {
		super(param_0);

		com.tns.Runtime.initInstance(this);
	}

	public Dialog_vendor_2_434466_DialogImpl(android.content.Context param_0, int param_1) {
		super(param_0, param_1);

		com.tns.Runtime.initInstance(this);
	}

	protected Dialog_vendor_2_434466_DialogImpl(android.content.Context param_0, boolean param_1, android.content.DialogInterface.OnCancelListener param_2) {
		super(param_0, param_1, param_2);

		com.tns.Runtime.initInstance(this);
	}

	public void onBackPressed() {
		java.lang.Object[] args;
		// The argument array is empty because neither callback takes parameters; Dialog's own
		// implementation is not invoked here.
		args = new java.lang.Object[] { };

		com.tns.Runtime.callJSMethod(this, "onBackPressed", void.class, args);
	}


	public void onDetachedFromWindow() {
		java.lang.Object[] args;
		args = new java.lang.Object[] { };

		com.tns.Runtime.callJSMethod(this, "onDetachedFromWindow", void.class, args);
	}

	public int hashCode__super() {
		return super.hashCode();
	}

	public boolean equals__super(java.lang.Object other) {
		return super.equals(other);
	}

}
