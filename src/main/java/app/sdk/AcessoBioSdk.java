/*
 * Holds one capture session's settings and the objects shared with the selfie and document
 * activities, and reports failures to the host app through the AcessoBioListener. init fills in
 * the default face and timeout limits and installs Sentry with a filter that keeps only errors
 * raised from this package. requestToken reads the service config, points the shared ApiClient at
 * it and posts a token request whose reply goes to a ServiceController that has this object as its
 * view; failures go to the SessionCallback instead. checkCameraPermission, sendError and
 * parseColor report problems to the listener, and sendError also sets hasError, which later
 * permission checks then return.
 */
package app.sdk;

import app.sdk.core.api.CredentialUtils;
import api.error.ApiError;
import api.request.ApiClient;
import api.request.ApiRequest;
import unico.session.AppPackage;
import unico.session.ControllerCallback;
import unico.session.Host;
import unico.session.ServiceConfig;
import unico.session.ServiceController;
import unico.session.SessionCallback;
import unico.session.TokenResponse;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.privora.acessobio_android.AcessoBioListener;
import com.privora.acessobio_android.R;
import com.privora.acessobio_android.activities.DocumentXActivity;
import com.privora.acessobio_android.activities.SelfieXActivity;
import com.privora.acessobio_android.iAcessoBioDocument;
import com.privora.acessobio_android.iAcessoBioSelfie;
import com.privora.acessobio_android.onboarding.types.OriginType;
import com.privora.acessobio_android.services.dto.ErrorBio;

import io.sentry.SentryEvent;
import io.sentry.SentryLevel;
import io.sentry.android.core.SentryAndroid;
import io.sentry.protocol.SentryException;
import io.sentry.protocol.SentryStackFrame;
import io.sentry.protocol.SentryStackTrace;

import java.util.List;

public class AcessoBioSdk implements Host {
    public SelfieXActivity selfieActivity;
    public DocumentXActivity documentActivity;
    public iAcessoBioSelfie selfieCallback;
    public iAcessoBioDocument documentCallback;
    public SessionCallback tokenCallback;
    public AcessoBioListener listener;
    public Context context;
    public OriginType originType;

    public String sdkVersion;
    public String token;

    //Configuração
    public boolean initialized = true;

    public boolean validationEnabled = true;
    /**
     * init sets these to 40, 40, 15 and 5 in declaration order.
     */
    public double minFaceHeight, minFaceWidth, topTolerance, sideTolerance;
    public int frameCount = 0, faceFrameCount = 0, faceWidthPx = 0, maxFaceTop = 0,
            scaleFactor = 0, minLeftX = 0, maxRightX = 0, retryCount = 0, baseTop = 0;

    /**
     * Nothing in this class ever sets it back to false, so once set, checkCameraPermission keeps
     * returning true.
     */
    public boolean hasError;

    // Builder settings. A colour of 0 means "not configured".
    public int colorBackground, colorBoxMessage, colorTextMessage, colorBackgroundTakePictureButton,
            colorIconTakePictureButton, colorBackgroundBottomDocument, colorTextBottomDocument,
            colorSilhouetteSuccess, colorSilhouetteError;
    public boolean smartFrame = true, autoCapture = true;
    /**
     * init sets these to 40 and 15 and overwrites any earlier value.
     */
    public double timeoutSession, timeoutToFaceInference;
    public double minTimeoutSession = 40, minTimeoutToFaceInference = 5;

    /**
     * All setup is done by init, so a new object and one re-initialised through init start from
     * the same state.
     */
    public AcessoBioSdk(Context context, AcessoBioListener listener) {
        init(context, listener);
    }

    public void init(Context context, AcessoBioListener listener) {
        this.listener = listener;
        this.context = context;
        this.originType = OriginType.NATIVE;
        this.sdkVersion = "2.0.0.beta.5";

        minFaceHeight = 40;
        minFaceWidth = 40;
        sideTolerance = 5;
        topTolerance = 15;
        timeoutSession = 40;
        timeoutToFaceInference = 15;

        // initSentry reads this.context, so it must run after the context field is assigned above.
        initSentry();
    }

    /**
     * Returns hasError, or true while the camera permission is missing. The permission is checked
     * afresh on each call, so granting it clears that failure; the other failures set hasError,
     * which keeps the result true. Both checks can fire, so the listener may get two errors.
     */
    public boolean checkCameraPermission() {
        boolean cameraDenied = false;
        if (!(ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)) {
            cameraDenied = true;

            ErrorBio errorBio = new ErrorBio(
                    400,
                    "Sem permissões para abrir a câmera",
                    "Permissões de câmera não concedidas. É necessário a implementação para prosseguir."
            );

            this.listener.onErrorAcessoBio(errorBio);
        }

        if (context == null) {
            hasError = true;

            ErrorBio errorBio = new ErrorBio(
                    400,
                    "Implementação incorreta",
                    "O método chamado depende da implementação da classe iAcessoBioSelfie ou/e iAcessoBioDocument em seu contexto"
            );

            this.listener.onErrorAcessoBio(errorBio);
        }

        return hasError || cameraDenied;
    }

    /**
     * Each call initialises Sentry again with the current context, and beforeSend runs
     * filterSentryEvent on every event before it is sent.
     */
    public final void initSentry() {
        SentryAndroid.init(context, options -> {
            options.setBeforeSend(this::filterSentryEvent);
        });
    }

    // Only errors whose stack trace passes through this SDK's package are reported
    private SentryEvent filterSentryEvent(SentryEvent event, Object hint) {
        // Events below ERROR, such as warnings, pass through unchanged; only ERROR and FATAL
        // events are tested.
        if (event.getLevel() == SentryLevel.ERROR || event.getLevel() == SentryLevel.FATAL) {
            boolean hasSdkStackTrace = false;
            List<SentryException> exceptions = event.getExceptions();

            if (exceptions != null) {
                for (SentryException exception : exceptions) {
                    SentryStackTrace stacktrace = exception.getStacktrace();
                    if (stacktrace != null) {
                        for (int i = 0; i < stacktrace.getFrames().size(); i++) {
                            SentryStackFrame frame = stacktrace.getFrames().get(i);
                            // This is a substring test of the frame's module against this class's
                            // package name, app.sdk, so a module such as
                            // app.sdk.camera.CameraActivity counts as a match.
                            if (frame.getModule().contains(AcessoBioSdk.class.getPackage().getName())) {
                                hasSdkStackTrace = true;
                                break;
                            }
                        }
                    }
                    // The outer loop stops at the first exception that holds a matching frame.
                    if (hasSdkStackTrace) {
                        break;
                    }
                }
            }

            // Returning null from beforeSend tells Sentry to drop the event.
            return hasSdkStackTrace ? event : null;
        }

        return event;
    }

    public void requestToken(SessionCallback tokenCallback) {
        // Stored first, so every error path below, including the catch block, reports through this
        // callback.
        this.tokenCallback = tokenCallback;
        ServiceController controller = new ServiceController();
        Context context = this.context;
        controller.context = context;
        // The controller is given this Host as its view before the request is built, because the
        // ControllerCallback below is constructed around that controller.
        controller.view = this;
        try {
            AppPackage appPackage = new AppPackage();
            // The request body carries only the app's package name.
            appPackage.setPackageName(context.getPackageName());

            ServiceConfig config = new ServiceConfig(context);
            ServiceConfig validConfig = null;
            if (config.key == null || config.host == null) {
                ApiError error = new ApiError(500, context.getResources().getString(R.string.file_not_found));
                this.tokenCallback.onError(error);
                config = null;
            }

            // Config is read a second time, and only this read decides whether the request is
            // sent. Missing credentials are reported once, by the first check that finds them.
            ServiceConfig reloadedConfig = new ServiceConfig(context);
            if (reloadedConfig.key != null && reloadedConfig.host != null) {
                validConfig = reloadedConfig;
            } else if (config != null) {
                ApiError error = new ApiError(500, context.getResources().getString(R.string.file_not_found));
                this.tokenCallback.onError(error);
            }

            if (validConfig != null) {
                // ApiClient is shared and created lazily. Its static key and base URL are
                // overwritten on every call.
                if (ApiClient.instance == null) {
                    ApiClient.instance = new ApiClient();
                }
                // Both config values are stored encoded and pass through CredentialUtils.decode
                // before use.
                ApiClient.apiKey = CredentialUtils.decode(validConfig.key);
                ApiClient.baseUrl = CredentialUtils.decode(validConfig.host);
                // The reply is read as TokenResponse and delivered to ControllerCallback, not
                // directly to tokenCallback.
                ApiClient.execute(new ApiRequest<>("POST", "token/sdk", null, appPackage, TokenResponse.class),
                        new ControllerCallback(controller, context));
            }
        } catch (Exception e) {
            // Any exception thrown above is reported as internal_server_error and is not rethrown.
            ApiError error = new ApiError(500, context.getResources().getString(R.string.internal_server_error));
            this.tokenCallback.onError(error);
        }
    }

    /**
     * A String is parsed as a colour literal, so "#FF0000" gives 0xFFFF0000, which is negative as
     * an int. Any other value is cast to Integer. Positive numbers are treated as resource ids and
     * resolved, while zero and negative values, such as an already packed opaque colour, are
     * returned unchanged. A null or non-Integer argument, a bad colour string or a missing
     * resource throws; the catch then reports "Cor inválida" and returns 0, the not-configured
     * value.
     */
    public int parseColor(Object object) {
        try {
            int color;
            if (object instanceof String) {
                color = Color.parseColor((String) object);
            } else {
                color = (Integer) object;
                if (color > 0) {
                    color = context.getResources().getColor(color);
                }
            }
            return color;
        } catch (Exception e) {
            listener.onErrorAcessoBio(new ErrorBio(0, "custom layout", "Cor inválida"));
            return 0;
        }
    }

    /**
     * Unlike sendMissingImplementationError, this sets hasError, and it does so after the listener
     * has been called.
     */
    public final void sendError(String e, String message) {
        ErrorBio errorBio = new ErrorBio(400, e, message);
        listener.onErrorAcessoBio(errorBio);
        hasError = true;
    }

    /**
     * This only reports. hasError is left unchanged, so checkCameraPermission is not affected.
     */
    public final void sendMissingImplementationError(String className) {
        ErrorBio errorBio = new ErrorBio(
                400,
                "Implementação incorreta",
                "O método chamado depende da implementação da classe ".concat(className).concat(" em sua context/fragment")
        );
        listener.onErrorAcessoBio(errorBio);
    }

}
