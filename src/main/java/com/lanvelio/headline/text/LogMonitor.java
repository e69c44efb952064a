/*
 * Detects stalls on the main thread. startMonitor schedules a stack dump on a background
 * HandlerThread to run after BLOCK_TIME ms, and removeMonitor cancels it. If start runs before a
 * main-thread message and remove runs after it, the dump fires only when that message takes longer
 * than 1000 ms.
 */
package com.lanvelio.headline.text;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

/**
 * Main-thread block detector: logs the main thread's stack if a message runs longer than BLOCK_TIME
 */
public class LogMonitor {

    public static final long BLOCK_TIME = 1000;
    private static final String TAG = "LogMonitor";
    /**
     * The singleton is created eagerly, so its HandlerThread starts when the class loads and keeps
     * running.
     */
    private static final LogMonitor instance = new LogMonitor();

    private final Handler handler;
    private final Runnable logRunnable = new Runnable() {
        @Override
        public void run() {
            StringBuilder sb = new StringBuilder();
            // The stack is read from the background thread, so it shows where the main thread is
            // at the moment of the dump, for example 1000 ms after start.
            for (StackTraceElement e : Looper.getMainLooper().getThread().getStackTrace()) {
                sb.append(e.toString()).append('\n');
            }
            Log.e(TAG, sb.toString());
        }
    };

    private LogMonitor() {
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static LogMonitor getInstance() {
        return instance;
    }

    public void startMonitor() {
        handler.postDelayed(logRunnable, BLOCK_TIME);
    }

    public void removeMonitor() {
        handler.removeCallbacks(logRunnable);
    }
}
