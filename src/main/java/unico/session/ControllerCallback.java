/*
 * Listener handed to ApiClient.execute, carrying the controller whose view receives the token and
 * the context used for error messages.
 */
package unico.session;

import android.content.Context;

import api.callback.ResultListener;

public class ControllerCallback implements ResultListener {
    public ServiceController controller;
    public Context context;

    public ControllerCallback(ServiceController controller, Context context) {
        this.controller = controller;
        this.context = context;
    }
}
