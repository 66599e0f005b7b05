/*
 * Returns an install id kept in a file named INSTALLATION in the app's files directory. The first
 * call writes a random UUID if the file is absent, then reads the file and caches its text for the
 * rest of the process. Clearing the app's data removes the file, so a new id is made.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

/** A random id made on first use and kept in the app's files for the life of the install. */
public class Installation {
    private static final String INSTALLATION = "INSTALLATION";
    private static String sID = null;

    public static synchronized String id(Context context) {
        if (sID == null) {
            File file = new File(context.getFilesDir(), INSTALLATION);
            try {
                if (!file.exists()) {
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
                // The id is always read back from the file, so an existing file's content wins; an
                // I/O error returns "" without caching, and the next call tries again.
                sID = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            } catch (IOException e) {
                return "";
            }
        }
        return sID;
    }
}
