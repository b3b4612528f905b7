/*
 * Stand-in for the lab's server, which can't be had here: a small HTTP server on 127.0.0.1 that
 * answers the app's three requests (state list, login, sample submission) from the states and
 * users in lab-data.txt. Run from the project folder: java stubs/server/LabServer.java [port] [data file]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class LabServer {

    // The secret that the app's Constant holds and the lab's server shares, with the same key
    // derivation and IV fitting as the app's AESBase64Wrapper.
    private static final String SALT = "SALT_PLACEHOLDER";
    private static final String IV = "IV_PLACEHOLDER";
    private static final String SECRET_KEY = "SECRET_KEY_PLACEHOLDER";

    private final Map<String, String> states = new LinkedHashMap<>();
    private final Map<String, String[]> users = new HashMap<>();
    /** User ID to the {token, device token} of its last login. */
    private final Map<Integer, String[]> logins = new HashMap<>();
    /** Sample key to the sample number it was recorded under. */
    private final Map<String, String> sampleNumbers = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        LabServer lab = new LabServer(args.length > 1 ? args[1] : "stubs/server/lab-data.txt");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/states", exchange -> lab.answer(exchange, lab.states()));
        server.createContext("/api/login", exchange -> lab.answer(exchange, lab.login(form(body(exchange)))));
        server.createContext("/api/samples", exchange -> lab.answer(exchange, lab.saveSample(body(exchange))));
        server.start();
        System.out.println("Lab server stand-in listening on 127.0.0.1:" + port);
    }

    LabServer(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|");
            if (f[0].equals("state")) {
                states.put(f[1], f[2]);
            } else if (f[0].equals("user")) {
                users.put(f[1], f);
            }
        }
    }

    /** Element 0 is the list's own "select" entry, as the app expects. */
    String states() {
        StringBuilder json = new StringBuilder("[{\"Value\":\"0\",\"Text\":\"--Select State--\"}");
        states.forEach((id, name) -> json.append(",{\"Value\":").append(quote(id))
                .append(",\"Text\":").append(quote(name)).append('}'));
        return json.append(']').toString();
    }

    synchronized String login(Map<String, String> form) {
        String[] user = users.get(form.getOrDefault("user_name", ""));
        if (user == null) {
            return failure("Unknown user ID");
        }
        if (!user[3].equals(form.get("state_id"))) {
            return failure("User is not registered in the chosen state");
        }
        String timestamp = decrypt(form.get("timestamp"));
        String imei = decrypt(form.get("imei"));
        if (timestamp == null || imei == null) {
            return failure("Device details could not be read");
        }
        if (!md5(timestamp + md5(user[2])).equals(form.get("password"))) {
            return failure("Wrong password");
        }
        String token = md5(Long.toHexString(random.nextLong()) + timestamp);
        String deviceToken = md5(encrypt(timestamp + imei));
        logins.put(Integer.parseInt(user[5]), new String[]{token, deviceToken});
        return "{\"success\":true,\"message\":\"Login successful\",\"result\":{\"token\":" + quote(token)
                + ",\"device_token\":" + quote(deviceToken) + ",\"source_type\":" + user[6]
                + ",\"source_name\":" + user[7] + ",\"user_id\":" + user[5] + ",\"state_id\":" + user[3]
                + ",\"district_id\":" + user[4] + "}}";
    }

    synchronized String saveSample(String body) {
        Map<?, ?> sample = (Map<?, ?>) new Json(body).value();
        String[] login = logins.get(((Number) sample.get("user_id")).intValue());
        if (login == null || !md5(sample.get("device_id") + login[0]).equals(sample.get("token"))) {
            return sampleAnswer(false, "Invalid token", "");
        }
        if (!(sample.get("result_entry") instanceof Map)) {
            return sampleAnswer(false, "The sample has no result entry", "");
        }
        String key = (String) sample.get("sample_key");
        String sampleNo = sampleNumbers.computeIfAbsent(key,
                k -> String.format("STL/%s/%05d", sample.get("state_id"), sampleNumbers.size() + 1));
        System.out.println("Sample " + key + " recorded as " + sampleNo + ": " + sample.get("result_entry"));
        return sampleAnswer(true, "Sample saved", sampleNo);
    }

    private static String sampleAnswer(boolean success, String message, String sampleNo) {
        return "{\"success\":" + success + ",\"message\":" + quote(message) + ",\"sample_no\":" + quote(sampleNo) + "}";
    }

    private static String failure(String message) {
        return "{\"success\":false,\"message\":" + quote(message) + "}";
    }

    private void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < ' ') {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }

    static String md5(String value) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(
                SECRET_KEY.toCharArray(), SALT.getBytes(StandardCharsets.UTF_8), 1000, 128)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"),
                new IvParameterSpec(Arrays.copyOf(IV.getBytes(StandardCharsets.UTF_8), 16)));
        return cipher;
    }

    static String encrypt(String value) {
        try {
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(value.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Null when the text is not this secret's AES. */
    static String decrypt(String base64) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** A small JSON reader: objects, arrays, strings, numbers, true, false and null. */
    static class Json {
        private final String text;
        private int at;

        Json(String text) {
            this.text = text;
        }

        Object value() {
            skipSpace();
            char c = text.charAt(at);
            if (c == '{') {
                Map<String, Object> object = new LinkedHashMap<>();
                at++;
                while (next() != '}') {
                    String key = (String) value();
                    expect(':');
                    object.put(key, value());
                    if (next() == ',') {
                        at++;
                    }
                }
                at++;
                return object;
            }
            if (c == '[') {
                List<Object> array = new ArrayList<>();
                at++;
                while (next() != ']') {
                    array.add(value());
                    if (next() == ',') {
                        at++;
                    }
                }
                at++;
                return array;
            }
            if (c == '"') {
                StringBuilder string = new StringBuilder();
                for (at++; text.charAt(at) != '"'; at++) {
                    char s = text.charAt(at);
                    if (s == '\\') {
                        s = text.charAt(++at);
                        if (s == 'u') {
                            s = (char) Integer.parseInt(text.substring(at + 1, at + 5), 16);
                            at += 4;
                        } else {
                            s = "\"\\/\b\f\n\r\t".charAt("\"\\/bfnrt".indexOf(s));
                        }
                    }
                    string.append(s);
                }
                at++;
                return string.toString();
            }
            int start = at;
            while (at < text.length() && ",}] \t\r\n".indexOf(text.charAt(at)) < 0) {
                at++;
            }
            String word = text.substring(start, at);
            switch (word) {
                case "true": return Boolean.TRUE;
                case "false": return Boolean.FALSE;
                case "null": return null;
                default: return word.matches("-?\\d+") ? (Object) Long.parseLong(word) : Double.parseDouble(word);
            }
        }

        private char next() {
            skipSpace();
            return text.charAt(at);
        }

        private void expect(char c) {
            if (next() != c) {
                throw new IllegalArgumentException("Expected " + c + " at " + at);
            }
            at++;
        }

        private void skipSpace() {
            while (at < text.length() && Character.isWhitespace(text.charAt(at))) {
                at++;
            }
        }
    }
}
