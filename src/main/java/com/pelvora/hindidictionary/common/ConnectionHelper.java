package com.pelvora.hindidictionary.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches content over HTTP for the online lookups */
public class ConnectionHelper {

    /** Thrown when a request fails: no connection, or an answer other than 200 OK */
    public static class ApiException extends Exception {
        public ApiException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * GETs the url and returns the body read as UTF-8
     * @throws ApiException if the request fails
     */
    public static String getUrlContent(String url) throws ApiException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new ApiException("Invalid response from server: " + status, null);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                content.write(buffer, 0, read);
            }
            in.close();
            return new String(content.toByteArray(), "UTF-8");
        } catch (IOException e) {
            throw new ApiException("Problem communicating with API", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
