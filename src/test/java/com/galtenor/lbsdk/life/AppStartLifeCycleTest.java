/*
 * Checks the lifecycle tracking that runs when the Application starts. The pid file under
 * dataDir/lebian/proc, named after the process, must hold this pid. The provider's item row must
 * describe the resumed activity, and it must be gone after destroy.
 */
package com.galtenor.lbsdk.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.os.Process;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The tracking that the app's Application starts (LYPlatform.setLbTwiceLoad). A class of its own:
 * LYLb and ProcessManager keep the first Application of the JVM, as a process does.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartLifeCycleTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Queries the lifecycle provider at the given path with no projection, selection or sort.
     */
    private Cursor query(String path) {
        return app.getContentResolver().query(Uri.parse("content://com.xg.yszsh.vivo.lebian.lifecycle/" + path),
                null, null, null, null);
    }

    @Test
    public void theAppRecordsItsPidAndTracksItsActivitiesInTheProvider() throws Exception {
        File pidFile = new File(app.getApplicationInfo().dataDir + "/lebian/proc/" + Application.getProcessName());
        // readInt reads four big-endian bytes, the format DataOutputStream.writeInt writes.
        try (DataInputStream in = new DataInputStream(new FileInputStream(pidFile))) {
            assertEquals(Process.myPid(), in.readInt());
        }

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Cursor top = query("item");
        assertTrue(top.moveToFirst());
        // The item row holds the activity's hashCode, the pid, the class name and the value 3
        // after setup.
        assertEquals(controller.get().hashCode(), top.getInt(0));
        assertEquals(Process.myPid(), top.getInt(1));
        assertEquals(Activity.class.getName(), top.getString(2));
        assertEquals(3, top.getInt(3));
        Cursor first = query("first");
        first.moveToFirst();
        assertEquals(1, first.getInt(0));

        // Once the activity is paused, stopped and destroyed, the provider holds no item row.
        controller.pause().stop().destroy();
        assertEquals(0, query("item").getCount());
    }
}
