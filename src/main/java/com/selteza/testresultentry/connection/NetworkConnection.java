package com.selteza.testresultentry.connection;

import com.selteza.testresultentry.bean.UserCredentials;
import com.selteza.testresultentry.constant.Constant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * HTTP calls to the lab's server. Each returns the answer's body, or null when the server does not
 * answer 200 OK.
 */
public class NetworkConnection {

    private static final int TIMEOUT = 15000;

    /**
     * GETs a list such as the states; a parameter name and value, when both are given, go in the
     * query string.
     */
    public String getAPIDetails(String url, String paramName, String paramValue) throws IOException {
        if (paramName != null && paramValue != null) {
            url = url + "?" + paramName + "=" + encode(paramValue);
        }
        return readResponse(open(url));
    }

    /**
     * POSTs the credentials as a form: user name, password hash, state ID, and the AES-encrypted
     * IMEI and timestamp. Null when the request fails.
     */
    public String login(String url, UserCredentials userCredentials) {
        try {
            String form = "user_name=" + encode(userCredentials.getUserName())
                    + "&password=" + encode(userCredentials.getPassword())
                    + "&state_id=" + userCredentials.getStateID()
                    + "&imei=" + encode(userCredentials.getIMEI())
                    + "&timestamp=" + encode(userCredentials.getTimestamp());
            return post(url, "application/x-www-form-urlencoded", form);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * POSTs one sample's JSON. Null when the request fails.
     */
    public String saveSample(String url, String json) {
        try {
            return post(url, "application/json", json);
        } catch (IOException e) {
            return null;
        }
    }

    private String post(String url, String contentType, String body) throws IOException {
        HttpURLConnection connection = open(url);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType + "; charset=" + Constant.ENCODING);
        OutputStream out = connection.getOutputStream();
        out.write(body.getBytes(Constant.ENCODING));
        out.close();
        return readResponse(connection);
    }

    private HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }

    private String readResponse(HttpURLConnection connection) throws IOException {
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), Constant.ENCODING));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
            return response.toString();
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(String value) throws IOException {
        return value == null ? "" : URLEncoder.encode(value, Constant.ENCODING);
    }
}
