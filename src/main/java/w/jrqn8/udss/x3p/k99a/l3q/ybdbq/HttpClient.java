/*
 * Plain HttpURLConnection GET helper that reads the whole body into memory before returning it.
 */
package w.jrqn8.udss.x3p.k99a.l3q.ybdbq;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpClient {
    /**
     * One GET; returns the body as UTF-8 text. An answer other than 2xx throws IOException. An
     * empty userAgent keeps the platform's default.
     */
    public static String getText(String url, String userAgent) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Allows 15 seconds for connecting and 15 for each read wait; a timeout surfaces as an
            // IOException.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (!TextUtils.isEmpty(userAgent)) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            int code = connection.getResponseCode();
            // Integer division keeps only the hundreds digit: 204 gives 2 and passes, 301 gives 3
            // and throws.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // Bytes are gathered first and decoded once, so a multi-byte character split
                // across two reads stays whole.
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            // Runs both on success and on a throw, releasing the connection.
            connection.disconnect();
        }
    }
}
