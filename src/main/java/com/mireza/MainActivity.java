/*
 * Connects an Android activity to JavaScript. Each lifecycle override and each selfie, document
 * and camera callback packs its parameters, in declared order, into an Object array. It then hands
 * that array to com.tns.Runtime.callJSMethod under the method's own name, with a void return type.
 * Both constructors register the instance with the runtime, and the class annotation names the
 * script bundle that implements the handlers. The class keeps no fields, so what happens on start,
 * stop, back press or a camera result is decided entirely by that script.
 */
package com.mireza;

import androidx.appcompat.app.AppCompatActivity;

import com.privora.acessobio_android.AcessoBioListener;
import com.privora.acessobio_android.iAcessoBioDocument;
import com.privora.acessobio_android.iAcessoBioSelfie;
import com.privora.acessobio_android.onboarding.camera.document.DocumentCameraListener;
import com.privora.acessobio_android.onboarding.camera.selfie.SelfieCameraListener;
import com.privora.acessobio_android.services.dto.ErrorBio;
import com.privora.acessobio_android.services.dto.ResultCamera;
import com.tns.JavaScriptImplementation;

/**
 * Names the script bundle whose JavaScript object receives every call forwarded below.
 */
@JavaScriptImplementation(javaScriptFile = "./bundle.js")
public class MainActivity extends AppCompatActivity implements com.tns.NativeScriptHashCodeProvider, AcessoBioListener, iAcessoBioSelfie, iAcessoBioDocument, SelfieCameraListener, DocumentCameraListener {
	public MainActivity() {
		super();

		// Registers this instance with the runtime so that later callJSMethod calls made with this
		// can reach their JavaScript counterpart.
		com.tns.Runtime.initInstance(this);
	}

	public void onErrorAcessoBio(ErrorBio errorBio)  {
		java.lang.Object[] args = new java.lang.Object[1];
		args[0] = errorBio;
		// The array length matches the Java parameter count, here 1, so the handler receives the
		// ErrorBio object as its single argument.
		com.tns.Runtime.callJSMethod(this, "onErrorAcessoBio", void.class, args);
	}

	public void onUserClosedCameraManually()  {
		// Parameterless callbacks still pass an empty array rather than null.
		java.lang.Object[] args = new java.lang.Object[0];
		com.tns.Runtime.callJSMethod(this, "onUserClosedCameraManually", void.class, args);
	}

	public void onSystemClosedCameraTimeoutSession()  {
		java.lang.Object[] args = new java.lang.Object[0];
		com.tns.Runtime.callJSMethod(this, "onSystemClosedCameraTimeoutSession", void.class, args);
	}

	public void onSystemChangedTypeCameraTimeoutFaceInference()  {
		java.lang.Object[] args = new java.lang.Object[0];
		com.tns.Runtime.callJSMethod(this, "onSystemChangedTypeCameraTimeoutFaceInference", void.class, args);
	}

	public void onSuccessSelfie(ResultCamera result)  {
		java.lang.Object[] args = new java.lang.Object[1];
		args[0] = result;
		com.tns.Runtime.callJSMethod(this, "onSuccessSelfie", void.class, args);
	}

	public void onErrorSelfie(ErrorBio errorBio)  {
		java.lang.Object[] args = new java.lang.Object[1];
		args[0] = errorBio;
		com.tns.Runtime.callJSMethod(this, "onErrorSelfie", void.class, args);
	}

	public void onSuccessDocument(java.lang.String result)  {
		java.lang.Object[] args = new java.lang.Object[1];
		args[0] = result;
		com.tns.Runtime.callJSMethod(this, "onSuccessDocument", void.class, args);
	}

	public void onErrorDocument(java.lang.String error)  {
		java.lang.Object[] args = new java.lang.Object[1];
		args[0] = error;
		com.tns.Runtime.callJSMethod(this, "onErrorDocument", void.class, args);
	}

	/**
	 * Both onCameraReady overloads forward under the same JavaScript name. The script can tell a
	 * Selfie opener from a Document opener only by the runtime type of the argument.
	 */
	public void onCameraReady(com.privora.acessobio_android.onboarding.camera.UnicoCheckCameraOpener.Selfie cameraOpener)  {
		java.lang.Object[] args = new java.lang.Object[1];
		args[0] = cameraOpener;
		com.tns.Runtime.callJSMethod(this, "onCameraReady", void.class, args);
	}

	public void onCameraFailed(java.lang.String message)  {
		java.lang.Object[] args = new java.lang.Object[1];
		args[0] = message;
		com.tns.Runtime.callJSMethod(this, "onCameraFailed", void.class, args);
	}

	public void onCameraReady(com.privora.acessobio_android.onboarding.camera.UnicoCheckCameraOpener.Document cameraOpener)  {
		java.lang.Object[] args = new java.lang.Object[1];
		args[0] = cameraOpener;
		com.tns.Runtime.callJSMethod(this, "onCameraReady", void.class, args);
	}

	protected void onPostResume()  {
		java.lang.Object[] args = new java.lang.Object[0];
		com.tns.Runtime.callJSMethod(this, "onPostResume", void.class, args);
	}

	protected void onStart()  {
		java.lang.Object[] args = new java.lang.Object[0];
		com.tns.Runtime.callJSMethod(this, "onStart", void.class, args);
	}

	protected void onStop()  {
		java.lang.Object[] args = new java.lang.Object[0];
		com.tns.Runtime.callJSMethod(this, "onStop", void.class, args);
	}

	protected void onDestroy()  {
		java.lang.Object[] args = new java.lang.Object[0];
		com.tns.Runtime.callJSMethod(this, "onDestroy", void.class, args);
	}

	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data)  {
		java.lang.Object[] args = new java.lang.Object[3];
		// The int arguments are boxed to Integer when stored in the Object array. For example, a
		// requestCode of 5 arrives as an Integer holding 5.
		args[0] = requestCode;
		args[1] = resultCode;
		args[2] = data;
		com.tns.Runtime.callJSMethod(this, "onActivityResult", void.class, args);
	}

	protected void onCreate(android.os.Bundle savedInstanceState)  {
		java.lang.Object[] args = new java.lang.Object[1];
		args[0] = savedInstanceState;
		com.tns.Runtime.callJSMethod(this, "onCreate", void.class, args);
	}

	public void onRequestPermissionsResult(int requestCode, java.lang.String[] permissions, int[] grantResults)  {
		java.lang.Object[] args = new java.lang.Object[3];
		// The permissions and grantResults arrays are stored as single elements, not spread out,
		// so the handler always receives exactly three arguments.
		args[0] = requestCode;
		args[1] = permissions;
		args[2] = grantResults;
		com.tns.Runtime.callJSMethod(this, "onRequestPermissionsResult", void.class, args);
	}

	protected void onSaveInstanceState(android.os.Bundle outState)  {
		java.lang.Object[] args = new java.lang.Object[1];
		args[0] = outState;
		com.tns.Runtime.callJSMethod(this, "onSaveInstanceState", void.class, args);
	}

	public void onBackPressed()  {
		java.lang.Object[] args = new java.lang.Object[0];
		com.tns.Runtime.callJSMethod(this, "onBackPressed", void.class, args);
	}

	protected void onNewIntent(android.content.Intent intent)  {
		java.lang.Object[] args = new java.lang.Object[1];
		args[0] = intent;
		com.tns.Runtime.callJSMethod(this, "onNewIntent", void.class, args);
	}

	/**
	 * This overload shares the JavaScript name onCreate with the one-argument version. The handler
	 * can only tell them apart by argument count, 2 here versus 1.
	 */
	public void onCreate(android.os.Bundle savedInstanceState, android.os.PersistableBundle persistentState)  {
		java.lang.Object[] args = new java.lang.Object[2];
		args[0] = savedInstanceState;
		args[1] = persistentState;
		com.tns.Runtime.callJSMethod(this, "onCreate", void.class, args);
	}

	/**
	 * Like the two onCreate overloads, both onSaveInstanceState variants reach one JavaScript name
	 * and differ only in having 1 or 2 arguments.
	 */
	public void onSaveInstanceState(android.os.Bundle outState, android.os.PersistableBundle outPersistentState)  {
		java.lang.Object[] args = new java.lang.Object[2];
		args[0] = outState;
		args[1] = outPersistentState;
		com.tns.Runtime.callJSMethod(this, "onSaveInstanceState", void.class, args);
	}

	/**
	 * Returns the inherited hashCode result directly. Calls through this method therefore bypass
	 * any hashCode override.
	 */
	public int hashCode__super()
	{
		return super.hashCode();
	}

	/**
	 * Returns the inherited equals result for the given object in the same way, so a caller can
	 * compare with the base behaviour.
	 */
	public boolean equals__super(java.lang.Object other)
	{
		return super.equals(other);
	}

	/**
	 * Passes themeId to the base class and then registers the instance exactly as the no-argument
	 * constructor does.
	 */
	public MainActivity(int themeId) {
		super(themeId);

		com.tns.Runtime.initInstance(this);
	}

}
