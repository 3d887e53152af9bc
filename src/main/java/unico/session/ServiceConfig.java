/*
 * Loads the service host and key from the asset unico-check-mobile-services.json, taking the
 * host_info and host_key strings inside its host_info object. Every failure is printed and
 * swallowed, so host or key can stay null.
 */
package unico.session;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class ServiceConfig  {

    public String host;
    public String key;

    public ServiceConfig(Context context) {

        JSONObject serviceConfig = null;
        JSONObject jsonObject;

        try {
            String json;

            try {
                InputStream inputStream = context.getAssets().open("unico-check-mobile-services.json");

                // The buffer is sized by available(), and the text is whatever that single read
                // returns.
                int size = inputStream.available();
                byte[] buffer = new byte[size];
                inputStream.read(buffer);
                inputStream.close();

                json = new String(buffer, StandardCharsets.UTF_8);
            } catch (IOException e) {
                e.printStackTrace();
                json = null;
            }

            // A null json makes this throw, and the outer catch turns that into a null jsonObject;
            // the later lookups then fail and are caught as well.
            jsonObject = new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
            jsonObject = null;
        }

        try {
            serviceConfig = jsonObject.getJSONObject("host_info");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.setHost(serviceConfig.getString("host_info"));
            this.setKey(serviceConfig.getString("host_key"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setKey(String key) {
        this.key = key;
    }

}
