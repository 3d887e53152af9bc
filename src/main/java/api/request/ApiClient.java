/*
 * Runs a token request and routes the decoded TokenResponse to the controller. A usable token is
 * stored on the AcessoBioSdk view and its token callback's onSuccess fires; other outcomes become
 * an ApiError passed to notifyError. The HTTP status picks the branch. A status from 100 to 399
 * counts as a reply, and anything else counts as a failure, including the 0 left by a failed
 * connection. The statics baseUrl and apiKey must be set before execute is called.
 */
package api.request;

import app.sdk.AcessoBioSdk;

import api.callback.ResultListener;
import api.error.ApiError;

import com.privora.acessobio_android.R;

import unico.session.ControllerCallback;
import unico.session.TokenResponse;

import lombok.SneakyThrows;

public class ApiClient {
    public static String apiKey;
    public static String baseUrl;
    public static ApiClient instance;

    /**
     * Blocks on get() until the background task finishes. The listener must be a
     * ControllerCallback whose controller view is an AcessoBioSdk.
     */
    @SneakyThrows
    public static ApiClient execute(ApiRequest apiRequest, ResultListener resultListener) {
        // The body was decoded into whatever responseType the request named, and the casts below
        // expect that type to be TokenResponse.
        ApiResponse apiResponse = (ApiResponse) new RequestTask(baseUrl, apiKey, null).execute(new ApiRequest[]{apiRequest}).get();
        int status = apiResponse.status;
        if (status >= 100 && status <= 399) {
            ControllerCallback controllerCallback = (ControllerCallback) resultListener;
            TokenResponse tokenResponse = (TokenResponse) apiResponse.body;

            // A reply carrying an error object is reported before the token is looked at, even
            // when a token is also present.
            if (tokenResponse.getError() != null) {
                controllerCallback.controller.notifyError(tokenResponse.getError());
            } else if (tokenResponse.getToken() != null) {
                if (!tokenResponse.getToken().isEmpty()) {
                    AcessoBioSdk sdkCore = (AcessoBioSdk) controllerCallback.controller.view;
                    sdkCore.token = tokenResponse.getToken();
                    sdkCore.tokenCallback.onSuccess();
                } else {
                    // A present but empty token yields 4003 and a missing one yields 4004, with
                    // the same token_vazio message for both.
                    ApiError apiError = new ApiError(4003, controllerCallback.context.getResources().getString(R.string.token_vazio));
                    controllerCallback.controller.notifyError(apiError);
                }
            } else {
                ApiError apiError = new ApiError(4004, controllerCallback.context.getResources().getString(R.string.token_vazio));
                controllerCallback.controller.notifyError(apiError);
            }

        } else {
            ControllerCallback controllerCallback = (ControllerCallback) resultListener;
            TokenResponse tokenResponse = (TokenResponse) apiResponse.body;

            // A status of 0 from a failed connection, or an error reply with no body, decodes to
            // null here and is reported as 4001.
            if (tokenResponse == null) {
                ApiError apiError = new ApiError(4001, controllerCallback.context.getResources().getString(R.string.erro_desconhecido));
                controllerCallback.controller.notifyError(apiError);
                return instance;
            }

            // Code 10506 is not reported as an error. It signals success with the token cleared to
            // null. A reply with no error object is reported as 4001 below.
            if (tokenResponse.getError() != null && tokenResponse.getError().getCode() == 10506) {
                AcessoBioSdk sdkCore = (AcessoBioSdk) controllerCallback.controller.view;
                sdkCore.token = null;
                sdkCore.tokenCallback.onSuccess();
                return instance;
            }

            ApiError apiError = new ApiError(4001, controllerCallback.context.getResources().getString(R.string.erro_desconhecido));
            controllerCallback.controller.notifyError(apiError);
        }
        return instance;
    }
}
