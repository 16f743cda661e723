/*
 * Static helper holding one blocking GET that reads the response body as UTF-8 text.
 */
package requests;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain HTTP calls to the game's backend.
 */
public final class Http {
    private Http() {}

    /** The body of a GET; throws on IO errors and non-2xx answers. */
    public static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            StringBuilder text = new StringBuilder();
            // Each line read is appended without its line break, so a multi-line body comes back
            // as a single line.
            for (String line; (line = reader.readLine()) != null; ) text.append(line);
            return text.toString();
        } finally {
            // The connection is released in finally, after the reader has closed, whether reading
            // succeeded or threw.
            connection.disconnect();
        }
    }
}
