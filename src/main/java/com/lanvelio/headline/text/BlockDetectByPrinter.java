/*
 * Watches main-thread message handling by installing a Printer as the main Looper's message
 * logger, replacing any logger set before. The Looper prints a dispatching line before each
 * message and a finished line after it, which start and remove LogMonitor's monitor.
 */
package com.lanvelio.headline.text;

import android.os.Looper;
import android.util.Printer;

public class BlockDetectByPrinter {

    public static void start() {

        Looper.getMainLooper().setMessageLogging(new Printer() {

            private static final String START = ">>>>> Dispatching";
            private static final String END = "<<<<< Finished";

            @Override
            public void println(String log) {

                // 按照主线程运行时间分配，设置消息开始和结束的标志
                if (log.startsWith(START)) {
                    LogMonitor.getInstance().startMonitor();
                }

                if (log.startsWith(END)) {
                    LogMonitor.getInstance().removeMonitor();
                }

            }
        });

    }

}
