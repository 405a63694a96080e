/*
 * Runs the app once from the command line. main starts a FeedServer on a store file, sends the
 * JVM's HTTP through it with the proxy properties, and passes the taps to a JUnit run of Run
 * through a system property. When the run ends it stops the server, prints the failures and exits
 * with 0 or 1 by the result.
 */
package com.quaralio.allcricketinfo.start;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import feedstub.FeedServer;

/**
 * The start (README): brings up the feed stand-in on the sample store, or on the store file that
 * -Dstore names, points the app's HTTP at it as a proxy, and launches the app's launcher activity
 * under Robolectric. Each argument is a tap; each screen reached is printed. -Doffline=true starts
 * it with no connection.
 */
public class Start {

    public static void main(String[] args) throws Exception {
        String store = System.getProperty("store", "");
        FeedServer server = FeedServer.start(store.isEmpty() ? FeedServer.sampleStore() : new File(store));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // JUnitCore creates Run itself and passes it no arguments, so the taps travel in a
        // property; with no arguments it holds an empty string.
        System.setProperty("start.taps", String.join(" ", args).trim());
        // RobolectricTestRunner sets up the Android environment only inside a JUnit run, so the
        // app is driven from a test.
        Result result = new JUnitCore().run(Run.class);
        server.stop();
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {

        @Test
        public void run() {
            Phone phone = new Phone();
            phone.setOnline(!Boolean.getBoolean("offline"));
            phone.start();
            // Five seconds of looper time let any timers the launcher posted within that span fire
            // before the first screen is printed.
            phone.pass(Duration.ofSeconds(5));
            System.out.print(phone.screen());
            // Splitting an empty string gives one empty token, which is skipped, so with no taps
            // only the first screen is printed.
            for (String tap : System.getProperty("start.taps").split("\\s+")) {
                if (!tap.isEmpty()) {
                    System.out.println("> " + tap);
                    phone.tap(tap);
                    phone.pass(Duration.ofSeconds(5));
                    System.out.print(phone.screen());
                }
            }
        }
    }
}
