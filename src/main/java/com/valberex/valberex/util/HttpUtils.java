/*
 * Sends a form-encoded POST over HttpURLConnection and reads the whole reply as a UTF-8 string.
 * The URL is passed through RequestManager.resolveUrl first, so it goes to the same configured
 * host as the app's other requests. Every failure collapses to null.
 */
package com.valberex.valberex.util;

import com.valberex.valberex.net.RequestManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    /**
     * Posts the form-encoded body to url (redirected like every other request when a base URL is
     * set) and returns the reply body, or null when the request fails.
     */
    public static String postData(String url, byte[] body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(RequestManager.resolveUrl(url)).openConnection();
            // Waits up to 8 seconds to connect and 45 seconds for reply data. Either timeout
            // throws, and the catch turns that into null.
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(45000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            // Only 200 counts as success. Any other status, including other 2xx codes, returns
            // null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            // Copies the reply in 4096-byte chunks until read returns -1, so a reply of any length
            // ends up whole in memory before it is decoded.
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                reply.write(buffer, 0, count);
            }
            in.close();
            return reply.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            // The finally block also runs after the early returns, so the connection is released
            // on every path.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
