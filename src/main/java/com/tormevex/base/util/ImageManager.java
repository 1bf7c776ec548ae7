/*
 * Binds a possibly relative image URL to an ImageView. The view is tagged with the URL, and a
 * two-thread pool downloads and decodes the image, cropping it when a ratio is given. The main
 * thread then sets it with rounded corners, but only if the tag still matches. Plain bindImage
 * uses radius 0 and no crop.
 */
package com.tormevex.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.widget.ImageView;

import com.tormevex.base.UserConfig;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image URL into a view: fetched and decoded off the main thread, set on it.
 */
public class ImageManager {
    /**
     * With two threads, at most two downloads run at once and the rest wait their turn.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void bindImage(ImageView view, String url) {
        load(view, url, 0, 0f);
    }

    /**
     * Rounds the corners by radius pixels; a radius past half the side gives a circle.
     */
    public static void bindCircleImage(ImageView view, String url, int radius) {
        load(view, url, radius, 0f);
    }

    /**
     * Crops the middle of the image to height = width * ratio, then rounds its corners.
     */
    public static void bindCircleImageCenterCrop(ImageView view, String url, int radius, float ratio) {
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        load(view, url, radius, ratio);
    }

    private static void load(final ImageView view, final String url, final int radius, final float ratio) {
        // A null or empty URL returns before the tag is set, leaving the view untouched.
        if (url == null || url.length() == 0) {
            return;
        }
        view.setTag(url);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(UserConfig.url(url)).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    Log.w("ImageManager", "no image at " + url, e);
                }
                // A failed download or undecodable data leaves the view as it was.
                if (bitmap == null) {
                    return;
                }
                if (ratio > 0) {
                    // Example: a 200 x 300 image with ratio 0.5 keeps a height of 100 starting at
                    // y = 100. A ratio asking for more than the full height keeps the whole image.
                    int height = Math.min(bitmap.getHeight(), Math.round(bitmap.getWidth() * ratio));
                    bitmap = Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight() - height) / 2, bitmap.getWidth(), height);
                }
                final Bitmap image = bitmap;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // A recycled row may have been given another URL meanwhile.
                        if (!url.equals(view.getTag())) {
                            return;
                        }
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getResources(), image);
                        // The radius is capped at half the shorter side: a 100 x 60 image with
                        // radius 40 gets 30, fully rounded ends.
                        drawable.setCornerRadius(Math.min(radius, Math.min(image.getWidth(), image.getHeight()) / 2f));
                        view.setImageDrawable(drawable);
                    }
                });
            }
        });
    }
}
