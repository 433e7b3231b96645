/*
 * Process-wide wrapper around one lazily built SoundPool. loadSound returns an id, playIfEnabled
 * plays that id only when LockPrefs allows sound, and unloadSound frees it. The pool is created by
 * whichever of the three runs first.
 */
package com.beltetec.lock.control;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.beltetec.lock.util.LockPrefs;

/**
 * 解锁音效
 */
public class SoundPlayer {

    private static SoundPlayer instance;

    private SoundPool soundPool;

    public static synchronized SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    private synchronized SoundPool getSoundPool() {
        if (soundPool == null) {
            // At most two sounds play at once, and the sonification attributes mark them as short
            // UI feedback sounds.
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(2)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build())
                    .build();
        }
        return soundPool;
    }

    /**
     * 加载 raw 资源中的音效
     *
     * @return soundId，失败时 -1
     */
    public int loadSound(Context context, int rawId) {
        try {
            return getSoundPool().load(context, rawId, 1);
        } catch (Exception e) {
            // -1 marks a failed load, and playIfEnabled skips that id.
            return -1;
        }
    }

    public void unloadSound(int soundId) {
        getSoundPool().unload(soundId);
    }

    /**
     * 锁屏音效打开时播放
     */
    public void playIfEnabled(Context context, int soundId) {
        if (soundId != -1 && LockPrefs.isMusicEnabled(context)) {
            // Full volume on both channels, priority 1, no loop (0) and normal rate (1f).
            getSoundPool().play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }
}
