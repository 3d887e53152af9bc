package unico.session;

import android.content.Context;

import java.io.Serializable;

import api.error.ApiError;
import app.sdk.AcessoBioSdk;

public class ServiceController implements Serializable {
    public Context context;
    public Host view;

    /**
     * Passes the error to the token callback. The view must be an AcessoBioSdk.
     */
    public void notifyError(ApiError apiError) {
        ((AcessoBioSdk) view).tokenCallback.onError(apiError);
    }
}
