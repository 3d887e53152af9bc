/*
 * Describes one call for RequestTask: the HTTP method, the path appended to the service URL, the
 * AppPackage sent as the JSON body, and the Gson target type.
 */
package api.request;

import unico.session.AppPackage;

public class ApiRequest<T> {
    public AppPackage body;
    public String method;
    public String path;
    public Class<T> responseType;

    public ApiRequest(String method, String path, Object obj, AppPackage appPackage, Class responseType) {
        this.method = method;
        this.body = appPackage;
        this.path = path;
        this.responseType = responseType;
    }
}
