/*
 * An error code and description, read by Gson from the JSON keys Code and Description or built by
 * ApiClient with local codes such as 4001, 4003 and 4004.
 */
package api.error;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApiError implements Serializable {
    @SerializedName("Code")
    private int code;
    @SerializedName("Description")
    private String description;

    public ApiError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
