// Stand-in for the session token service (a sign-in server, not rebuilt here): a small HTTP server
// on the host and port of the app's services config, answering the token request of the SDK.
// A request with the config's key and a package name gets a new token; any other gets an error.
package tokenservice;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import unico.session.ServiceConfig;

public final class TokenService {
    private static HttpServer server;

    /**
     * Starts the service once, where the config at the app's assets points.
     */
    public static synchronized void start(Context context) throws IOException {
        if (server != null) {
            return;
        }
        ServiceConfig config = new ServiceConfig(context);
        URI host = URI.create(config.host);
        server = HttpServer.create(new InetSocketAddress(host.getHost(), host.getPort()), 0);
        server.createContext("/services/v3/acessoservice.svc/token/sdk", exchange -> answer(exchange, config.key));
        server.start();
    }

    private static void answer(HttpExchange exchange, String key) throws IOException {
        JsonObject reply = new JsonObject();
        int status;
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
            reply.add("Error", error(405, "Método não permitido"));
        } else if (!key.equals(exchange.getRequestHeaders().getFirst("APIKEY"))) {
            status = 401;
            reply.add("Error", error(401, "Chave de API inválida"));
        } else {
            JsonObject body = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            if (body == null || !body.has("packageName") || body.get("packageName").getAsString().isEmpty()) {
                status = 400;
                reply.add("Error", error(400, "packageName ausente"));
            } else {
                status = 200;
                reply.addProperty("Token", UUID.randomUUID().toString());
            }
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static JsonObject error(int code, String description) {
        JsonObject error = new JsonObject();
        error.addProperty("Code", code);
        error.addProperty("Description", description);
        return error;
    }
}
