/*
 * Performs one HTTP call in the background and uses only the first request of the array. It sends
 * that request's body as UTF-8 JSON with APIKEY and Authorization headers, then reads the status,
 * message and body text. Gson decodes the text into the request's responseType, and the result is
 * wrapped in an ApiResponse. I/O failures are printed and leave the defaults of status 0 and empty
 * message and text.
 */
package api.request;

import android.os.AsyncTask;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import lombok.SneakyThrows;

public class RequestTask extends AsyncTask {
    public String baseUrl;
    public String apiKey;
    public String authorization;

    public RequestTask(String baseUrl, String apiKey, String authorization) {
        this.baseUrl = baseUrl;
        this.apiKey = apiKey;
        this.authorization = authorization;
    }

    @Override
    public Object doInBackground(Object[] apiRequest) {
        ApiRequest[] apiRequests = (ApiRequest[]) apiRequest;
        // Returns null when the array is null or the first request lacks a method or a path, so
        // callers must set both.
        if (apiRequests == null || !(apiRequests[0].method != null && apiRequests[0].path != null)) {
            return null;
        }
        HttpURLConnection urlConnection = null;
        String responseMessage = "";
        int responseCode = 0;
        String result = "";
        URL url = null;
        try {
            // For example, base X and path P give X/services/v3/acessoservice.svc/P.
            url = new URL(String.format("%s/services/v3/acessoservice.svc/", baseUrl) + apiRequests[0].path);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        try {
            urlConnection = (HttpURLConnection) url.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
            // No connection: answer with an empty response
            return new ApiResponse(responseCode, responseMessage, new Gson().fromJson(result, apiRequests[0].responseType));
        }

        try {
            urlConnection.setRequestMethod(apiRequests[0].method);
            urlConnection.setRequestProperty("Content-type", "application/json");
            urlConnection.setRequestProperty("APIKEY", apiKey);
            urlConnection.setRequestProperty("Authorization", authorization);
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);

        } catch (ProtocolException e) {
            e.printStackTrace();
        }

        try (OutputStream os = urlConnection.getOutputStream()) {
            // Gson serializes the body, so an AppPackage becomes an object with one packageName
            // field; try-with-resources closes the stream after the write.
            byte[] input = new Gson().toJson(apiRequests[0].body).getBytes("utf-8");
            os.write(input, 0, input.length);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // Reading the status completes the exchange. If it fails, responseCode keeps 0 and
            // result stays empty, and the finally block still disconnects.
            responseCode = urlConnection.getResponseCode();
            responseMessage = urlConnection.getResponseMessage();
            result = readResponse(urlConnection);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            urlConnection.disconnect();
        }
        return new ApiResponse(responseCode, responseMessage, new Gson().fromJson(result, apiRequests[0].responseType));
    }

    // Reads the body from the error stream when the status is outside 100..399; an error with no
    // body reads as "".
    @SneakyThrows
    public final String readResponse(HttpURLConnection urlConnection) {
        InputStream stream = (urlConnection.getResponseCode() < 100 || urlConnection.getResponseCode() > 399) ? urlConnection.getErrorStream() : urlConnection.getInputStream();
        if (stream == null) {
            return "";
        }
        BufferedReader br = new BufferedReader(new InputStreamReader(stream, "utf-8"));
        StringBuilder builder = new StringBuilder();
        while (true) {
            String readLine = br.readLine();
            if (readLine != null) {
                // Each line is trimmed and joined without separators, so lines "  {" and " }"
                // become "{}".
                builder.append(readLine.trim());
            } else {
                return builder.toString();
            }
        }
    }
}
