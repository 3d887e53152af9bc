package unico.session;

import java.io.Serializable;

/**
 * Marker for a controller's view. ApiClient and ServiceController cast it to AcessoBioSdk.
 */
public interface Host extends Serializable {
}
