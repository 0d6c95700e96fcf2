package com.torteren.secondmoveliveproject.utils.video;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Preloads the videos a list is about to show into the app's cache, one download at a time; a
 * video whose download has finished plays from there, others from their URL.
 */
public final class AppHelper {

    private static AppHelper instance;

    private final File dir;
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService downloads = Executors.newSingleThreadExecutor();
    /** URLs whose download is queued, running or done. */
    private final Set<String> preloading = ConcurrentHashMap.newKeySet();

    private AppHelper(Context context) {
        dir = new File(context.getCacheDir(), "video-preload");
    }

    public static synchronized AppHelper getInstance(Context context) {
        if (instance == null) instance = new AppHelper(context.getApplicationContext());
        return instance;
    }

    /** Queues the download of url (once per URL); position is the list row that shows it. */
    public void preloadVideo(String url, int position) {
        if (!preloading.add(url)) return;
        downloads.execute(() -> {
            if (!download(url)) preloading.remove(url);
        });
    }

    /** The cached file when url has been preloaded in full, else url itself. */
    public String getPlayUrl(String url) {
        File file = fileOf(url);
        return file.isFile() ? file.getAbsolutePath() : url;
    }

    private File fileOf(String url) {
        return new File(dir, UUID.nameUUIDFromBytes(url.getBytes(StandardCharsets.UTF_8)) + ".mp4");
    }

    /** Writes the whole answer to a temporary file, then renames it, so only complete videos are seen. */
    private boolean download(String url) {
        File file = fileOf(url);
        File part = new File(dir, file.getName() + ".part");
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) return false;
            dir.mkdirs();
            try (InputStream in = response.body().byteStream()) {
                Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException | IllegalArgumentException e) {
            part.delete();
            return false;
        }
    }
}
