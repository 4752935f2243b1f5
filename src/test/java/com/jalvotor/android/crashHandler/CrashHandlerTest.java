package com.jalvotor.android.crashHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.Process;

import com.jalvotor.android.reconstruct.util.AppConstants;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

/** S05 crash capture: the application's crash handler writes an uncaught exception to the crash log, then ends the process. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    @Test
    public void anUncaughtExceptionIsWrittenToTheCrashLog() throws Exception {
        assertSame("the application installs it", CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // the handler ends with System.exit: refused here, so that the test's JVM lives on
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission p) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("boom in a worker");
            });
            worker.start();
            worker.join();
        } finally {
            System.setSecurityManager(null);
        }
        File[] logs = new File(Environment.getExternalStorageDirectory(), AppConstants.tempLogDirectory).listFiles((d, n) -> n.startsWith("crash-"));
        assertEquals(1, logs.length);
        assertTrue(new String(Files.readAllBytes(logs[0].toPath()), "UTF-8").contains("IllegalStateException: boom in a worker"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
