/*
 * Wraps one Android MediaPlayer per streamed sound so the game runtime can load a path
 * asynchronously, control playback and hear about its progress. createAudioEngineStream builds the
 * player, registers the instance as all four listeners and starts asynchronous preparation. Each
 * listener callback is posted to the JS thread, where it updates mPlayerState and reports through
 * JNI. A play call made before preparation only sets mShouldPlay, and onPrepared then starts
 * playback. A seek requested while not playing is held in mTimeToSeek until play applies it, and
 * control methods catch exceptions and record PLAYER_ERROR instead of throwing.
 */
package com.cocos.game;

import android.media.MediaPlayer;
import android.util.Log;

import com.vivo.hybrid.game.jsruntime.GameRuntime;

public class AudioEngineStream implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener {
    public String TAG = "AudioEngineStream";
    public int audioID = -1;
    /**
     * Identifies this stream in the prepared and error JNI callbacks, alongside audioID.
     */
    public int mPreloadIndex;

    public MediaPlayer mediaPlayer;
    /**
     * mPrepared becomes true in onPrepared, and play checks it to decide between starting now and
     * deferring. mShouldPlay is the deferred-play flag: play before preparation and resume set it,
     * while pause, stop and the end of onPrepared clear it.
     */
    public boolean mPrepared;
    public boolean mShouldPlay;
    /**
     * Pending seek in seconds. A value of -1 means none.
     */
    public int mTimeToSeek = -1;

    /**
     * Codes sent through onExecuteAudioEngineStreamCallback: OVER on completion, WAITING on a
     * buffering update while not playing, and CANPLAY once prepared.
     */
    public final static int STATE_OVER = 1;
    public final static int STATE_WAITING = 2;
    public final static int STATE_CANPLAY = 3;

    /**
     * Last buffering percentage reported by MediaPlayer, in the range 0 to 100.
     */
    public int buffered = 0;

    public final static int PLAYER_ERROR = -1;

    public final static int PLAYER_IDLE = 0;
    public final static int PLAYER_PREPARING = 1;
    public final static int PLAYER_PREPARED = 2;
    public final static int PLAYER_PLAYING = 3;
    public final static int PLAYER_PAUSED = 4;
    public final static int PLAYER_COMPLETED = 5;
    /**
     * pause, stop and play set the new state before calling MediaPlayer, so an exception from that
     * call overwrites it with PLAYER_ERROR.
     */
    public int mPlayerState = PLAYER_IDLE;

    /**
     * Always returns a stream, even when setDataSource or prepareAsync throws. In that case
     * mPlayerState is PLAYER_ERROR and no prepared callback will follow, so callers must check the
     * state.
     */
    public static AudioEngineStream createAudioEngineStream(final String path, int preloadIndex) {
        AudioEngineStream stream = new AudioEngineStream();
        stream.mPreloadIndex = preloadIndex;
        try {
            stream.mediaPlayer = new MediaPlayer();
            stream.mediaPlayer.setOnErrorListener(stream);
            stream.mediaPlayer.setOnPreparedListener(stream);
            stream.mediaPlayer.setOnCompletionListener(stream);
            stream.mediaPlayer.setOnBufferingUpdateListener(stream);
            stream.mediaPlayer.setDataSource(path);
            stream.mediaPlayer.prepareAsync();
            stream.mPlayerState = PLAYER_PREPARING;
        } catch (Exception e) {
            Log.w(stream.TAG, "Unable to open content: ", e);
            stream.mPlayerState = PLAYER_ERROR;
        }
        return stream;
    }

    public void setAudioID(int ID) {
        this.audioID = ID;
    }

    public int getAudioID() {
        return this.audioID;
    }

    public float getBuffered() {
        // Converts the percentage to a fraction, so 45 becomes 0.45.
        return buffered / 100.0f;
    }

    public void onBufferingUpdate(MediaPlayer player, final int percent) {
        // Work is moved onto the JS thread so that field updates and JNI calls happen on the
        // thread the game scripts run on.
        GameRuntime.getInstance().runOnJsThread(new Runnable() {
            @Override
            public void run() {
                buffered = percent;
                try {
                    if (mPlayerState != PLAYER_PLAYING) {
                        JNI.onExecuteAudioEngineStreamCallback(audioID, STATE_WAITING);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public float getCurrentTime() {
        int position = 0;
        try {
            // Position is in milliseconds, so 1500 becomes 1.5 seconds. On an exception the method
            // returns 0 and marks the stream as errored.
            position = this.mediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
            mPlayerState = PLAYER_ERROR;
        }
        return position / 1000.0f;
    }

    public float getDuration() {
        int duration = 0;
        try {
            duration = this.mediaPlayer.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
            mPlayerState = PLAYER_ERROR;
        }
        return duration / 1000.0f;
    }

    public int getPreloadIndex() {
        return this.mPreloadIndex;
    }

    public int getPrepared() {
        return mPrepared ? 1 : 0;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        GameRuntime.getInstance().runOnJsThread(new Runnable() {
            @Override
            public void run() {
                mPlayerState = PLAYER_COMPLETED;
                JNI.onExecuteAudioEngineStreamCallback(audioID, STATE_OVER);
            }
        });
    }

    @Override
    public boolean onError(MediaPlayer player, final int what, final int extra) {
        GameRuntime.getInstance().runOnJsThread(new Runnable() {
            @Override
            public void run() {
                mPlayerState = PLAYER_ERROR;
                // Checks run in order and test extra before what. For example, a server-died error
                // whose extra is the timeout code is reported as timeout 10001. An extra of -1005
                // falls into the 10002 group, and anything unmatched keeps reason -1.
                int reason = -1;
                String detail = "unknown error occurred";
                if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                    reason = 10001;
                    detail = "system error: timeout";
                } else if (extra == MediaPlayer.MEDIA_ERROR_SYSTEM) {
                    reason = 10001;
                    detail = "system error: not exit resource or format error";
                } else if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                    reason = 10002;
                    detail = "network error: server died";
                } else if (extra == -1005) {
                    reason = 10002;
                    detail = "network error: connect server error";
                } else if (extra == MediaPlayer.MEDIA_ERROR_IO) {
                    reason = 10003;
                    detail = "file error: read file error";
                } else if (extra == MediaPlayer.MEDIA_ERROR_MALFORMED) {
                    reason = 10004;
                    detail = "file format error";
                }
                JNI.onExecuteAudioEngineStreamErrorCallback(audioID, mPreloadIndex, reason, detail);
            }
        });
        // Returning false lets MediaPlayer go on to call onCompletion, so an error is also
        // followed by a STATE_OVER report.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        GameRuntime.getInstance().runOnJsThread(new Runnable() {
            @Override
            public void run() {
                try {
                    mPlayerState = PLAYER_PREPARED;
                    mPrepared = true;
                    // Starts playback that was requested before preparation finished.
                    if (mShouldPlay) {
                        play();
                    }
                    JNI.onExecuteAudioEngineStreamCallback(audioID, STATE_CANPLAY);
                    // Reports the duration in seconds and mShouldPlay before it is cleared, which
                    // tells the script side whether playback auto-started.
                    JNI.onExecuteAudioEngineStreamPraparedCallback(mPreloadIndex, mPrepared, mShouldPlay, getDuration(), 0, "");
                    mShouldPlay = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void pause() {
        mShouldPlay = false;
        try {
            mPlayerState = PLAYER_PAUSED;
            mediaPlayer.pause();
        } catch (Exception e) {
            e.printStackTrace();
            mPlayerState = PLAYER_ERROR;
        }
    }

    public void play() {
        // When not yet prepared, only the flag is recorded and onPrepared calls play again later.
        if (!mPrepared) {
            mShouldPlay = true;
        } else {
            try {
                mPlayerState = PLAYER_PLAYING;
                mediaPlayer.start();
                // A pending seek is stored in seconds and applied after start, so 3 becomes 3000
                // ms. A value of -1 means no pending seek.
                if (mTimeToSeek >= 0) {
                    mediaPlayer.seekTo(mTimeToSeek * 1000);
                    mTimeToSeek = -1;
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                mPlayerState = PLAYER_ERROR;
            } catch (Exception e) {
                e.printStackTrace();
                mPlayerState = PLAYER_ERROR;
            }
        }
    }

    public void removeAudioEngineStream() {
        try {
            // The player is set to null even when release throws, so the stream cannot be used
            // again afterwards.
            mediaPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mediaPlayer = null;
        }
    }

    public void resume() {
        mShouldPlay = true;
        try {
            // Skips start when the stream is already playing. Unlike play, this path does not
            // check mPrepared and does not apply a pending seek.
            if (mPlayerState != PLAYER_PLAYING) {
                mediaPlayer.start();
                mPlayerState = PLAYER_PLAYING;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mPlayerState = PLAYER_ERROR;
        } catch (Exception e) {
            e.printStackTrace();
            mPlayerState = PLAYER_ERROR;
        }
    }

    public void setCurrentTime(int time) {
        try {
            // The time is in seconds. When the stream is not playing, 3 is stored until play, and
            // when it is playing, the player seeks to 3000 ms at once.
            if (mPlayerState != PLAYER_PLAYING) {
                mTimeToSeek = time;
            } else {
                mediaPlayer.seekTo(time * 1000);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mPlayerState = PLAYER_ERROR;
        } catch (Exception e) {
            e.printStackTrace();
            mPlayerState = PLAYER_ERROR;
        }
    }

    public void setLoop(boolean loop) {
        try {
            mediaPlayer.setLooping(loop);
        } catch (Exception e) {
            e.printStackTrace();
            mPlayerState = PLAYER_ERROR;
        }
    }

    public void setVolume(float audioVolume) {
        try {
            // Applies the same volume to the left and right channels.
            this.mediaPlayer.setVolume(audioVolume, audioVolume);
        } catch (Exception e) {
            e.printStackTrace();
            mPlayerState = PLAYER_ERROR;
        }
    }

    public void stop() {
        // Clearing the flag stops a later onPrepared from starting playback.
        mShouldPlay = false;
        try {
            mPlayerState = PLAYER_IDLE;
            mediaPlayer.stop();
        } catch (Exception e) {
            e.printStackTrace();
            mPlayerState = PLAYER_ERROR;
        }
    }
}
