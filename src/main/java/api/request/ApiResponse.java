/*
 * Holds the HTTP status, the status message and the Gson-decoded body produced by RequestTask.
 */
package api.request;

public class ApiResponse {
    public int status;
    public String message;
    public Object body;

    public ApiResponse(int status, String message, Object body) {
        this.status = status;
        this.message = message;
        this.body = body;
    }
}
