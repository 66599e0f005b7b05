/*
 * Exercises a lifecycle content provider through the app's ContentResolver, plus a helper that
 * starts services, under Robolectric. The provider test inserts rows keyed by hashcode, reads them
 * back through the "item", "first" and "lbmain" paths, and deletes them by pid or with the "all"
 * selection. The service test checks whether the started intent carries the foreground extra,
 * depending on the check object handed to ServiceStarter.
 */
package com.galtenor.lbsdk.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.galtenor.lbsdk.service.ServiceStarter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LifeCycleTest {
    /**
     * Every query and insert appends its path to this prefix, so "item" addresses the item table
     * of the provider.
     */
    private static final String BASE = "content://com.xg.yszsh.vivo.lebian.lifecycle/";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    private Cursor query(String path) {
        return resolver.query(Uri.parse(BASE + path), null, null, null, null);
    }

    /**
     * Each row has four columns; the reads below take hashcode at column 0, name at column 2 and
     * status at column 3.
     */
    private void insert(int hash, int pid, String name, int status) {
        ContentValues v = new ContentValues();
        v.put("hashcode", hash);
        v.put("pid", pid);
        v.put("name", name);
        v.put("status", status);
        resolver.insert(Uri.parse(BASE + "item"), v);
    }

    /**
     * Returns column 0 of the first row of the "first" path; once all rows are deleted it is
     * expected to read 0.
     */
    private int first() {
        Cursor c = query("first");
        c.moveToFirst();
        return c.getInt(0);
    }

    @Test
    public void replacesByHashCodeAndDeletesByPidOrAll() {
        insert(1, 100, "a.A", 1);
        insert(2, 200, "b.B", 1);
        insert(3, 200, "b.C", 1);
        // Re-inserting hashcode 1 with status 3 is expected to replace the first row, not add a
        // fourth, while the top row stays b.C.
        insert(1, 100, "a.A", 3);
        Cursor top = query("item");
        top.moveToFirst();
        assertEquals("b.C", top.getString(2));

        // Both adjacent entries of pid 200 go, the replaced entry of pid 100 stays with its new status.
        resolver.delete(Uri.parse(BASE + "item"), null, new String[] {"200"});
        // With pid 200's two rows gone, the only row left is hashcode 1 with its replaced status
        // 3.
        top = query("item");
        top.moveToFirst();
        assertEquals(1, top.getInt(0));
        assertEquals(3, top.getInt(3));

        // Inserting status 6 for hashcode 1 leaves the item table empty instead of adding or
        // replacing a row.
        insert(1, 100, "a.A", 6);
        assertEquals(0, query("item").getCount());

        // The lbmain path answers -1 in column 0 and this row's status, 2, in column 1.
        insert(4, 100, "com.galtenor.open.PromptActivity", 2);
        Cursor main = query("lbmain");
        main.moveToFirst();
        assertEquals(-1, main.getInt(0));
        assertEquals(2, main.getInt(1));

        // Selection "all" with no arguments clears every row, whatever its pid.
        resolver.delete(Uri.parse(BASE + "item"), "all", null);
        assertEquals(0, query("item").getCount());
        assertEquals(0, first());
    }

    @Test
    public void startsServicesInTheForegroundUnlessTheCheckSaysNo() {
        Intent intent = new Intent().setClassName(app, "com.xg.yszsh.vivo.WorkService");
        // A null check means a foreground start: the started intent carries "startForground" set
        // to true, spelled as the code spells it.
        new ServiceStarter(null).startService(app, intent);
        assertTrue(shadowOf(app).getNextStartedService().getBooleanExtra("startForground", false));

        // A check that answers true starts the intent as given, with the same component and no
        // foreground extra.
        new ServiceStarter(context -> true).startService(app, intent);
        Intent plain = shadowOf(app).getNextStartedService();
        assertEquals("com.xg.yszsh.vivo.WorkService", plain.getComponent().getClassName());
        assertTrue(!plain.hasExtra("startForground"));
    }
}
