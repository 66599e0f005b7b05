/*
 * Builds a one-entry zip archive and computes, by hand, the SHA-1 of its central directory,
 * located through the end-of-central-directory record. It then checks that
 * ApkDigest.computeApkHash returns the same digest as hex. It also checks that a plain text file
 * yields an empty string rather than an error.
 */
package com.galtenor.lbsdk.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApkDigestTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void hashesTheCentralDirectoryAndGivesEmptyForANonZip() throws Exception {
        File apk = tmp.newFile("app.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write("dex".getBytes());
            zip.closeEntry();
        }
        byte[] bytes = Files.readAllBytes(apk.toPath());
        // The end record is the last 22 bytes (no comment); it names the central directory's size and offset.
        int end = bytes.length - 22;
        // Size sits at offset 12 and the directory offset at offset 16, little-endian; reading
        // only the low two bytes is enough for an archive this small.
        int size = (bytes[end + 12] & 0xff) | (bytes[end + 13] & 0xff) << 8;
        int offset = (bytes[end + 16] & 0xff) | (bytes[end + 17] & 0xff) << 8;
        // Only the bytes from offset up to offset plus size are hashed, so local headers and file
        // data do not affect the result.
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(Arrays.copyOfRange(bytes, offset, offset + size));
        assertEquals(ApkDigest.toHex(sha1), ApkDigest.computeApkHash(apk));

        File text = tmp.newFile("notes.txt");
        Files.write(text.toPath(), "this is not a zip archive at all".getBytes());
        // Input that is not a zip archive gives "" instead of an exception.
        assertEquals("", ApkDigest.computeApkHash(text));
    }
}
