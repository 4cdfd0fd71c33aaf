package com.chat.fidaa;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import standin.backend.BackendServer;

/**
 * Starts the app as Android would, under Robolectric, and drives it from standard input:
 * {@code tap ID [N]}, {@code type ID TEXT}, {@code back}, {@code result CODE [URI]}, {@code wait},
 * {@code quit}. After each command it prints the screen. Unless {@code api.base.url} is given, it
 * starts the stand-in backend on a free local port (with the users of stubs/hosts.json).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) {
        if (System.getProperty("api.base.url") == null) {
            String users = new File("stubs/hosts.json").exists() ? "stubs/hosts.json" : null;
            System.setProperty("api.base.url", BackendServer.start(0, users).baseUrl());
        }
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppDriver driver = new AppDriver().start();
        System.out.print(driver.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            String[] words = line.trim().split("\\s+", 3);
            String command = words[0];
            boolean done = true;
            if (command.equals("quit")) {
                break;
            } else if (command.equals("tap") && words.length > 1) {
                done = words.length > 2 ? driver.tapRow(words[1], Integer.parseInt(words[2])) : driver.tap(words[1]);
            } else if (command.equals("type") && words.length > 1) {
                done = driver.type(words[1], words.length > 2 ? words[2] : "");
            } else if (command.equals("back")) {
                driver.back();
            } else if (command.equals("result") && words.length > 1) {
                done = driver.result(Integer.parseInt(words[1]), words.length > 2 ? words[2] : null);
            } else if (command.equals("wait")) {
                driver.settle(3000);
            } else if (!command.isEmpty()) {
                System.out.println("commands: tap ID [N] | type ID TEXT | back | result CODE [URI] | wait | quit");
                continue;
            }
            if (!done) {
                System.out.println("(nothing to do: " + line.trim() + ")");
            }
            System.out.println("> " + line.trim());
            System.out.print(driver.screen());
        }
        driver.finishAll();
    }
}
