/*
 * Stores remote files in a listen folder under the app's files directory, one file per URL, named
 * by the URL's last path segment. isExistFile only checks for that file. download fetches it on a
 * new thread, and the file appears only once it is complete.
 */
package com.tormevex.listen;

import android.util.Log;

import com.tormevex.base.UserConfig;
import com.tormevex.base.http.SuperDataMan;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Keeps the file of a URL in the app's download folder, named after the URL's last segment.
 */
public class FileDownload {

    private static File getFile(String url) {
        File dir = new File(SuperDataMan.getContext().getFilesDir(), "listen");
        // Takes the text after the last '/', so "a/b/c.mp3" gives c.mp3. A URL with no slash is
        // used whole, and URLs that end in the same name share one file.
        return new File(dir, url.substring(url.lastIndexOf('/') + 1));
    }

    public static boolean isExistFile(String url) {
        return url != null && getFile(url).isFile();
    }

    /**
     * Fetches url on a background thread. The file appears under its name only once it is
     * whole.
     */
    public static void download(final String url) {
        final File file = getFile(url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File part = new File(file.getPath() + ".part");
                // The address opened is UserConfig.url(url), while the name on disk comes from url
                // itself.
                try (InputStream in = new URL(UserConfig.url(url)).openStream()) {
                    file.getParentFile().mkdirs();
                    // Written to the .part file first and then moved, so isExistFile never sees a
                    // half-written file.
                    Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (Exception e) {
                    Log.w("FileDownload", "download failed: " + url, e);
                    // Only the partial file is removed, so an earlier complete file stays. Nothing
                    // tells the caller that the download failed.
                    part.delete();
                }
            }
        }).start();
    }
}
