/*
 * Gson target for the token reply, read from the JSON keys Error and Token; either one is null
 * when absent.
 */
package unico.session;

import com.google.gson.annotations.SerializedName;

import api.error.ApiError;

public class TokenResponse {
    @SerializedName("Error")
    private ApiError error;
    @SerializedName("Token")
    private String token;

    public ApiError getError() {
        return error;
    }

    public String getToken() {
        return token;
    }
}
