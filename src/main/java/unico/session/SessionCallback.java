/*
 * Token request outcome: onSuccess after the token is set, onError otherwise.
 */
package unico.session;

import java.io.Serializable;

import api.error.ApiError;

public interface SessionCallback extends Serializable {
    void onSuccess();
    void onError(ApiError apiError);
}
