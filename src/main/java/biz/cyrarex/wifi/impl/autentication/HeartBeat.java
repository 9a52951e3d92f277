/*
 * Keeps a single background thread that wakes once a minute and calls LogonCenter.heartBeat
 * whenever fifteen minutes or more have passed since the last recorded server access. Both
 * synchronized static entry points create the singleton lazily, so the first refresh or start
 * launches the thread, while stop only clears the flag the thread polls.
 */
package biz.cyrarex.wifi.impl.autentication;

import biz.cyrarex.wifi.web.LogonCenter;

import java.util.Date;

public class HeartBeat {

    private static HeartBeat instance = null;
    long lastAccessTime = 0;
    /**
     * 15 * 60 * 1000 = 900000 ms; after a refresh at time t, the first minute check at or after t
     * + 900000 sends a heartbeat, and so does each later check until the next refresh.
     */
    int period = 15 * 60 * 1000;
    /**
     * Volatile so the worker thread sees a false written by stop from another thread; the loop
     * still finishes its current one-minute sleep before exiting.
     */
    volatile boolean isRunning = true;

    private HeartBeat() {
        // 每分钟检查一次，超过period未访问服务器时发送心跳
        Thread t = new Thread() {
            public void run() {
                while (isRunning) {
                    try {
                        sleep(1 * 60 * 1000);
                        long current = new Date().getTime();
                        if (current - lastAccessTime >= period) {
                            LogonCenter.heartBeat();
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        };
        t.start();
    }

    public static synchronized void refreshLastAccessTime() {
        if (instance == null) {
            instance = new HeartBeat();
        }
        instance.lastAccessTime = new Date().getTime();
    }

    public static synchronized void start() {
        if (instance == null) {
            instance = new HeartBeat();
        }
    }

    public static void stop() {
        instance.isRunning = false;
    }
}
