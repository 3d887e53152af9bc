/*
 * Empty marker type for request callbacks; ApiClient.execute casts it to ControllerCallback.
 */
package api.callback;

public interface ResultListener {

}
