package unico.session;

import android.content.Context;

import java.io.Serializable;

import api.error.ApiError;
import app.sdk.core.SdkCore;

public class ServiceController implements Serializable {
    public Context context;
    public Host view;

    /**
     * Passes the error to the token callback. The view must be an SdkCore.
     */
    public void notifyError(ApiError apiError) {
        ((SdkCore) view).tokenCallback.onError(apiError);
    }
}
