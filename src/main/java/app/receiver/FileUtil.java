package app.receiver;

import java.io.File;
import java.nio.file.Files;

import okhttp3.Request;
import okhttp3.Response;

public class FileUtil {
    /**
     * The bytes at an http(s) URL or in a local file; an empty array on failure.
     */
    public static byte[] readBytes(String urlOrPath) {
        try {
            if (urlOrPath.toLowerCase().startsWith("http")) {
                try (Response response = HttpClient.s_client.newCall(new Request.Builder().url(urlOrPath).build()).execute()) {
                    return response.isSuccessful() ? response.body().bytes() : new byte[]{};
                }
            }
            return Files.readAllBytes(new File(urlOrPath).toPath());
        } catch (Exception e) {
            return new byte[]{};
        }
    }
}
