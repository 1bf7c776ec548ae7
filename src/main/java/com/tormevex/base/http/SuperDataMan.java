/*
 * init stores the application context that getPrefs, and so every preference read and write,
 * depends on. load sends a GET on a cached thread pool and parses the body with the shared Gson
 * into the requested type. It then posts the result to the main thread's Handler, so each load's
 * callback runs exactly once, on the main thread, with null on any failure.
 */
package com.tormevex.base.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.tormevex.base.UserConfig;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the data managers: the app's preferences, and loads from the content server that run
 * on a background thread and hand their result to the main thread.
 */
public class SuperDataMan {
    /**
     * Preference keys, read and written as booleans through getPref and setPref.
     */
    public static final String SETTING_2G = "setting_2g";
    public static final String SETTING_PLAY_CLOSE = "setting_play_close";
    public static final String SETTING_PLAY_BACKGROUND = "setting_play_background";

    public static final Gson GSON = new Gson();
    /**
     * A cached pool starts a thread whenever none is idle, so loads run in parallel rather than in
     * a queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Null until init runs; getPrefs and everything built on it fail before that.
     */
    private static Context context;

    /**
     * One callback type for every load: the parsed answer, or null when the load failed.
     */
    public interface Callback<T> {
        void onResult(T result);
    }

    /**
     * Called by the Application before any screen starts.
     */
    public static void init(Context appContext) {
        // Keeps the application context rather than the one passed, so this static field holds no
        // activity.
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static SharedPreferences getPrefs() {
        return context.getSharedPreferences("bbc_settings", Context.MODE_PRIVATE);
    }

    public static boolean getPref(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    public static void setPref(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public static String encode(String value) {
        try {
            // UTF-8 is always supported, so the catch is not expected to run. Spaces become "+",
            // so "a b&c" gives "a+b%26c".
            return URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * GETs path from the content server and parses its JSON as type, off the main thread.
     */
    public static <T> void load(final String path, final Type type, final Callback<T> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                // Any failure is logged and leaves result null, whether the server is unreachable,
                // answers with an error status or sends JSON that does not fit type.
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(UserConfig.url(path)).openConnection();
                    // The connection times out after 5 seconds, and each read after 10.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(10000);
                    try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                        result = GSON.fromJson(reader, type);
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    Log.w("SuperDataMan", "load failed: " + path, e);
                }
                final T data = result;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(data);
                    }
                });
            }
        });
    }
}
