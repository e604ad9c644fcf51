/*
 * Plays queued audio file paths one after another on a single background HandlerThread. startPlay
 * creates the thread and a handler on its looper on first use, then posts each batch of paths to
 * the singleton's play method, so all queue work runs on that thread in order. play appends the
 * paths to the shared list and, when no queue is running, calls playNextAudio. playNextAudio
 * prepares the file at currentIndex and moves on to the next file from the completion listener.
 * When the index passes the end of the list, reset empties the queue; any error releases the
 * player, swaps in a new one and empties the queue.
 */
package com.brinomex.privates.push.oth.sound.util;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.brinomex.privates.common.log.MTCommonLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SoundPlayUtil {

    /**
     * Created by getInstance under the class lock; getInstance is called only from the runnable
     * posted by startPlay.
     */
    private static volatile SoundPlayUtil instance = null;
    /**
     * Collects paths across calls to play and is emptied only by reset. Paths added while a queue
     * plays are appended behind the current position and played in turn: with two files playing at
     * index 0, adding one more gives three files played.
     */
    private List<String> audioFiles = new CopyOnWriteArrayList<>();
    /**
     * Index into audioFiles of the file being played; only the completion listener advances it,
     * and reset sets it back to 0.
     */
    private int currentIndex = 0;
    /**
     * Id of the thread that owns mediaPlayer; play compares it with the calling thread to decide
     * whether to rebuild the player.
     */
    private long threadId;

    /**
     * True from the moment a queue starts until reset, so a later play call only appends paths and
     * does not restart playback.
     */
    private boolean isPlay = false;

    private MediaPlayer mediaPlayer;

    /**
     * Static and null until the first startPlay; set back to null on failure so the next call
     * builds a new thread and handler.
     */
    private static Handler handler;

    private static final String TAG = "SoundPlayUtil";

    private SoundPlayUtil() {
        mediaPlayer = new MediaPlayer();
        // The first getInstance call comes from the posted runnable, so this normally records the
        // handler thread's id.
        threadId = Thread.currentThread().getId();
    }

    private static synchronized SoundPlayUtil getInstance() {
        if (instance == null) {
            instance = new SoundPlayUtil();
        }
        return instance;
    }

    public static synchronized void startPlay(final List<String> soundFiles) {
        try {
            if (handler == null) {
                HandlerThread handlerThread = new HandlerThread("player_handler");
                handlerThread.start();
                handler = new PlayerHandler(handlerThread.getLooper());
            }
            // Posting instead of calling play directly keeps MediaPlayer setup and the blocking
            // prepare off the caller's thread.
            handler.post(new Runnable() {
                public void run() {
                    getInstance().play(soundFiles);
                }
            });
        } catch (Throwable e) {
            MTCommonLog.e(TAG, "startPlay fail:" + e);
            handler = null;
        }
    }

    /**
     * Adds no message handling of its own; it is only used to post runnables onto the player
     * thread's looper.
     */
    private static class PlayerHandler extends Handler {

        PlayerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    public synchronized void play(List<String> soundFiles) {
        try {
            MTCommonLog.d(TAG, "play soundFiles size:" + soundFiles.size());
            MTCommonLog.d(TAG, "play soundFiles:" + soundFiles);
            audioFiles.addAll(soundFiles);

            long currentId = Thread.currentThread().getId();
            MTCommonLog.d(TAG, "play Thread id:" + currentId);
            MTCommonLog.d(TAG, "play Thread threadId:" + threadId);

            // 播放线程变化时重建MediaPlayer
            if (currentId != threadId) {
                MTCommonLog.d(TAG, "play new MediaPlayer:" + threadId);
                // currentIndex is not reset here, so the new player continues from the same queue
                // position.
                mediaPlayer.release();
                isPlay = false;
                mediaPlayer = new MediaPlayer();
                threadId = currentId;
            }

            // Only logged; whether to start playback depends on isPlay alone.
            boolean playerPlaying = mediaPlayer.isPlaying();
            MTCommonLog.d(TAG, "play isPlay:" + isPlay);
            MTCommonLog.d(TAG, "play playerPlaying:" + playerPlaying);

            if (!isPlay) {
                isPlay = true;
                playNextAudio();
            }

        } catch (Throwable e) {
            MTCommonLog.e(TAG, "play fail:" + e);
            release();
        }
    }

    private synchronized void playNextAudio() {
        try {
            MTCommonLog.d(TAG, "playNextAudio start");
            // With three paths, indexes 0 to 2 are played; when completion raises currentIndex to
            // 3, the else branch resets the queue.
            if (currentIndex < audioFiles.size()) {

                try {
                    final String path = audioFiles.get(currentIndex);
                    MTCommonLog.d(TAG, "playNextAudio start path:" + path);
                    // reset returns the player to its idle state so setDataSource is accepted
                    // after the previous file; prepare is synchronous and blocks this thread until
                    // the file is ready.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(path);
                    mediaPlayer.prepare();

                    // A new listener is set for each file; on completion it advances the index and
                    // calls playNextAudio again, which chains the whole queue.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            currentIndex++;
                            playNextAudio();
                        }
                    });
                    mediaPlayer.start();
                } catch (Throwable e) {
                    MTCommonLog.e(TAG, "playNextAudio e:" + e);
                    // One unplayable path drops the whole queue, not just that file, and replaces
                    // the player.
                    release();
                }


            } else {
                //队列播放完毕，需要重置
                reset();
            }
        } catch (Throwable e) {
            MTCommonLog.e(TAG, "playNextAudio fail:" + e);
            release();
        }
    }

    /**
     * Clears only the queue state and leaves the player untouched; release calls this after
     * replacing the player.
     */
    private synchronized void reset() {
        currentIndex = 0;
        audioFiles.clear();
        isPlay = false;
    }

    /** Releases the player and puts a fresh one in its place, so the next play() can use it. */
    public synchronized void release() {
        mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        reset();
    }
}
