/*
 * Plays one sound, whose file path comes from a system property, through a single lazily built
 * SoundPool. The first playSound builds the pool and starts loading, and when loading succeeds the
 * load callback calls playSound itself, so that first request still makes a sound. Later calls
 * play the loaded sample directly. releaseSound clears all state so the next call starts over, and
 * a system setting read on every play can switch the sound off.
 */
package com.vivo.minigamecenter.core.util

import android.media.AudioManager
import android.media.SoundPool
import android.provider.Settings
import com.vivo.game.util.AppUtils
import com.vivo.ic.VLog

object SoundPlayer {

    private var soundPool: SoundPool? = null
    /**
     * Holds the return value of load() at first, then the id reported by the load callback; 0
     * means there is nothing to play.
     */
    private var loadedSoundId = 0

    /**
     * Set only by a successful load callback; play is skipped until then.
     */
    private var soundLoaded = false

    private fun onSoundLoaded(soundPool: SoundPool?, sampleId: Int, status: Int) {
        // SoundPool reports status 0 for a successful load. A failed load leaves the flags unset,
        // and because the pool still exists, later plays stay silent until releaseSound resets it.
        if (status == 0) {
            loadedSoundId = sampleId
            soundLoaded = true
            playSound()
        }
    }

    fun initSoundPool() {
        // If the pool is already built, loading was started earlier and is not repeated.
        if (soundPool != null) return

        val deleteSoundPath = try {
            SystemPropertiesUtils.getWithDefault("ro.config.delete_sound", "")
        } catch (e: Exception) {
            VLog.e("SoundPlayer", "Failed to get system property ro.config.delete_sound", e)
            ""
        }

        // Without a path no pool is created, so every later playSound repeats this lookup.
        if (deleteSoundPath.isNullOrEmpty()) {
            VLog.e("SoundPlayer", "Delete sound path is empty")
            return
        }

        // The pool plays one stream at a time on the notification stream, and the load listener is
        // attached before load() is called.
        soundPool = SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0).apply {
            setOnLoadCompleteListener { pool, sampleId, status ->
                onSoundLoaded(pool, sampleId, status)
            }
        }

        try {
            // If load throws, the pool is kept but no load callback arrives, so nothing plays
            // until releaseSound.
            loadedSoundId = soundPool?.load(deleteSoundPath, 1) ?: 0
        } catch (e: Exception) {
            VLog.e("SoundPlayer", "Error loading file from path: $deleteSoundPath", e)
        }
    }

    fun playSound() {
        // The setting counts as 1 (on) when it is absent; any other value silences playback,
        // including the play started from the load callback.
        if (Settings.System.getInt(
                AppUtils.getApp().contentResolver,
                "vivo_delete_sounds_enabled", 1
            ) != 1
        ) {
            VLog.e("SoundPlayer", "Sound disabled by system settings")
            return
        }

        // On the first call this only starts loading; the sound then plays from the load callback.
        if (soundPool == null) initSoundPool()

        if (soundLoaded && loadedSoundId > 0) {
            try {
                // Plays at full volume on both channels, with priority 0, no loop and normal rate.
                soundPool?.play(loadedSoundId, 1f, 1f, 0, 0, 1f)
            } catch (e: Exception) {
                VLog.e("SoundPlayer", "play error", e)
            }
        }
    }

    fun releaseSound() {
        try {
            soundPool?.release()
            // Clearing the pool and both flags lets the next playSound rebuild the pool and reload
            // the sound from scratch.
            soundPool = null
            loadedSoundId = 0
            soundLoaded = false
        } catch (e: Exception) {
            VLog.e("SoundPlayer", "release error", e)
        }
    }
}
