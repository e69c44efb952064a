/*
 * Checks LogMonitor's block detection. The printer installed on the main looper gets a line at the
 * start and end of each message. A message left open longer than LogMonitor.BLOCK_TIME must make
 * it log the main thread's stack under the tag "LogMonitor".
 */
package com.lanvelio.headline.text;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BlockDetectTest {

    /**
     * Polls every 20 ms until waitMs runs out for any LogMonitor log entry, then checks once more
     * after the deadline.
     */
    private static boolean logged(long waitMs) throws InterruptedException {
        for (long end = System.currentTimeMillis() + waitMs; System.currentTimeMillis() < end; Thread.sleep(20)) {
            if (!ShadowLog.getLogsForTag("LogMonitor").isEmpty()) return true;
        }
        return !ShadowLog.getLogsForTag("LogMonitor").isEmpty();
    }

    /**
     * Robolectric's paused main looper does not call its message-logging printer, so the test
     * calls the printer that the app's start installed with the lines Looper.loop() prints around a message.
     */
    @Test
    public void longMainThreadMessageLogsTheMainStack() throws InterruptedException {
        // Reads Looper's private mLogging field, where the installed printer is held.
        Printer printer = ReflectionHelpers.getField(Looper.getMainLooper(), "mLogging");

        printer.println(">>>>> Dispatching to Handler (android.os.Handler) {1} quick: 0");
        // Half of BLOCK_TIME stays under the threshold; sleeping twice BLOCK_TIME after the end
        // line checks that a finished message is not reported later.
        SystemClock.sleep(LogMonitor.BLOCK_TIME / 2);
        printer.println("<<<<< Finished to Handler (android.os.Handler) {1} quick");
        SystemClock.sleep(LogMonitor.BLOCK_TIME * 2);
        assertTrue(!logged(500));

        printer.println(">>>>> Dispatching to Handler (android.os.Handler) {1} slow: 0");
        // No end line has been printed, so after BLOCK_TIME plus 500 ms the monitor must log
        // within 5 s while the message is still open.
        SystemClock.sleep(LogMonitor.BLOCK_TIME + 500);
        assertTrue(logged(5000));
        printer.println("<<<<< Finished to Handler (android.os.Handler) {1} slow");
        String stack = ShadowLog.getLogsForTag("LogMonitor").get(0).msg;
        // The stack names this test method because the test itself runs on Robolectric's main
        // thread.
        assertTrue(stack, stack.contains("longMainThreadMessageLogsTheMainStack"));
    }
}
