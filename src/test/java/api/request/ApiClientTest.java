/*
 * Checks how the token service's HTTP answers become token callback outcomes. A local server
 * answers with a chosen status and body, the client is pointed at it through its static base URL,
 * and the single callback invocation is returned as a string.
 */
package api.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import app.sdk.AcessoBioSdk;
import api.error.ApiError;

import com.privora.acessobio_android.Recorder;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import unico.session.AppPackage;
import unico.session.ControllerCallback;
import unico.session.ServiceController;
import unico.session.SessionCallback;
import unico.session.TokenResponse;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    /** What the token callback hears when the service answers with this status and body. */
    private String tokenOutcome(AcessoBioSdk sdk, int status, String body) throws Exception {
        // Port 0 lets the system choose a free port, read back later through getAddress.
        HttpServer responder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        responder.createContext("/", exchange -> {
            // A null body sends no body at all.
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body, whereas 0 would mean a chunked
            // body of any length.
            exchange.sendResponseHeaders(status, body == null ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        responder.start();
        try {
            return request(sdk, "http://127.0.0.1:" + responder.getAddress().getPort());
        } finally {
            // Stopping in finally frees the port even when the request or an assertion throws.
            responder.stop(0);
        }
    }

    private String request(AcessoBioSdk sdk, String baseUrl) {
        List<String> outcome = new ArrayList<>();
        sdk.tokenCallback = new SessionCallback() {
            @Override
            public void onSuccess() {
                outcome.add("success " + sdk.token);
            }

            @Override
            public void onError(ApiError apiError) {
                outcome.add(apiError.getCode() + " " + apiError.getDescription());
            }
        };
        ServiceController controller = new ServiceController();
        controller.view = sdk;
        // These are static, so anything else using ApiClient sees the values set here.
        ApiClient.baseUrl = baseUrl;
        ApiClient.apiKey = "key";
        ApiClient.execute(new ApiRequest<>("POST", "token/sdk", null, new AppPackage(), TokenResponse.class),
                new ControllerCallback(controller, sdk.context));
        // The callback must have fired exactly once before execute returned, so the request is
        // expected to complete synchronously.
        assertEquals(1, outcome.size());
        return outcome.get(0);
    }

    @Test
    public void theTokenServicesAnswersBecomeTokenOutcomes() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        AcessoBioSdk sdk = new AcessoBioSdk(context, Recorder.launch(true));
        String noToken = "O serviço não retornou um token";
        String unknown = "Erro desconhecido ao solicitar o token";

        assertEquals("success abc", tokenOutcome(sdk, 200, "{\"Token\": \"abc\"}"));
        // A blank token and a missing token give distinct codes, 4003 and 4004, with the same
        // message.
        assertEquals("4003 " + noToken, tokenOutcome(sdk, 200, "{\"Token\": \"\"}"));
        assertEquals("4004 " + noToken, tokenOutcome(sdk, 200, "{}"));
        assertEquals("77 Recusado", tokenOutcome(sdk, 200, "{\"Error\": {\"Code\": 77, \"Description\": \"Recusado\"}}"));
        // A 400 carrying error code 10506 counts as success without a token, and the earlier token
        // abc is not kept.
        assertEquals("success null", tokenOutcome(sdk, 400, "{\"Error\": {\"Code\": 10506, \"Description\": \"x\"}}"));
        assertNull(sdk.token);
        // Any other non-200 status, with an empty or absent body included, falls back to code
        // 4001.
        assertEquals("4001 " + unknown, tokenOutcome(sdk, 401, "{\"Error\": {\"Code\": 401, \"Description\": \"x\"}}"));
        assertEquals("4001 " + unknown, tokenOutcome(sdk, 500, ""));
        assertEquals("4001 " + unknown, tokenOutcome(sdk, 403, "{}"));
        assertEquals("4001 " + unknown, tokenOutcome(sdk, 500, null));

        int freePort;
        // Binding and closing an ephemeral socket yields a port most likely unused, so the
        // connection fails and should also give 4001.
        try (ServerSocket closed = new ServerSocket(0)) {
            freePort = closed.getLocalPort();
        }
        assertEquals("4001 " + unknown, request(sdk, "http://127.0.0.1:" + freePort));
    }
}
