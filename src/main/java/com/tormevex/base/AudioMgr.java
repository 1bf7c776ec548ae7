/*
 * Keeps one static MediaPlayer. Starting a new URL releases the previous player first, and only
 * stop or the next start frees the current one.
 */
package com.tormevex.base;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * The app's one player: it plays one voice or article at a time.
 */
public class AudioMgr {

    public interface VoiceCallback {
        void onComplete();
    }

    private static MediaPlayer player;

    public static void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public static boolean isPlaying() {
        // Also false while a new URL is still preparing, since playback begins only in onPrepared.
        return player != null && player.isPlaying();
    }

    /**
     * Stops what plays, then prepares url in the background and starts it once ready.
     */
    public static void startPlayVoice(String url, final VoiceCallback callback) {
        stop();
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(UserConfig.url(url));
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The player is not released on completion; it stays in player until stop or
                    // the next start.
                    callback.onComplete();
                }
            });
            mediaPlayer.prepareAsync();
            player = mediaPlayer;
        } catch (Exception e) {
            Log.w("AudioMgr", "cannot play " + url, e);
            mediaPlayer.release();
        }
    }
}
