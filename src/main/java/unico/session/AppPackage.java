/*
 * Request body sent to the service, serialized by Gson as a single packageName field.
 */
package unico.session;

import com.google.gson.annotations.SerializedName;

public class AppPackage {
    @SerializedName("packageName")
    private String packageName;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
