package com.galtenor.lbsdk.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.util.zip.ZipException;

public class ApkDigest {
  protected static final char[] hexDigits = "0123456789ABCDEF".toCharArray();

  static class EocdRecord {
    long offset;
    long size;
  }

  /**
   * Find the Central Directory size and offset in a APK file.
   *
   * @param raf the APK file open for reading.
   * @return the offset and size.
   * @throws IOException
   */
  static EocdRecord findEocd(RandomAccessFile raf) throws IOException {
    // Find the EOCD (End of Central Directory)

    long fileSize = raf.length();

    // 22 bytes is the minimum EOCD record size with an empty comment.
    long startPos = fileSize - 22;
    if (startPos < 0) {
      throw new ZipException("File too short to be a zip file: " + raf.length());
    }

    // The EOCD comment is at most 65535 bytes, so the signature cannot start earlier than this.
    long stopPos = Math.max(0, startPos - 65536);

    // RandomAccessFile reads big-endian while ZIP fields are little-endian, hence the byte swap
    // here and on each read below.
    int EndOfCentralDirectorySignature = Integer.reverseBytes(0x06054b50);

    while (true) {
      raf.seek(startPos);

      if (raf.readInt() == EndOfCentralDirectorySignature) {
        break;
      }

      startPos -= 1;
      if (startPos < stopPos) {
        throw new ZipException("End Of Central Directory signature not found");
      }
    }

    // Read the EOCD

    raf.skipBytes(2); // Number of this disk
    raf.skipBytes(2); // Disk where Central Directory starts
    raf.skipBytes(2); // Number of Central Directory records on this disk
    raf.skipBytes(2); // Total number of Central Directory records

    EocdRecord info = new EocdRecord();
    // Masked to read the 32-bit fields as unsigned; values above 2^31 would otherwise go negative.
    info.size = 0xffffffffL & Integer.reverseBytes(raf.readInt());
    info.offset = 0xffffffffL & Integer.reverseBytes(raf.readInt());

    return info;
  }

  /**
   * Any failure, including a non-zip file, yields an empty string rather than an exception; the
   * file is closed in all cases.
   */
  public static String computeApkHash(File file) throws IOException {
    RandomAccessFile raf = new RandomAccessFile(file, "r");

    try {
      EocdRecord eocd = findEocd(raf);
      return toHex(digestContents(raf, eocd));
    } catch (Exception e) {
      return "";
    } finally {
      raf.close();
    }
  }

  public static String toHex(byte[] data) {
    if(data == null){
      return "";
    }
    char[] chars = new char[2 * data.length];
    for (int i = 0; i < data.length; ++i) {
      int b = data[i] & 0xff;
      chars[2 * i] = hexDigits[b >>> 4];
      chars[2 * i + 1] = hexDigits[b & 0xf];
    }
    return new String(chars);
  }

  /**
   * Get the SHA-1 digest of the Central Directory.
   *
   * @param raf the APK file open for reading.
   * @param eocd the Central Directory size and offset.
   * @return the digest, or null if SHA-1 is unavailable.
   * @throws IOException
   */
  static byte[] digestContents(RandomAccessFile raf, EocdRecord eocd) throws IOException {
    MessageDigest sha1 = null;
    try {
      sha1 = MessageDigest.getInstance("SHA-1");
    } catch (Exception e) {
      return null;
    }


    long size = eocd.size;

    raf.seek(eocd.offset);

    // Reads at most the remaining Central Directory size, so the digest never covers the EOCD
    // itself; a size of 0 reads zero bytes.
    int readSize = (int) Math.min(1024 * 16, size);
    byte[] bytes = new byte[1024 * 16];
    while (true) {
      int read = raf.read(bytes, 0, readSize);
      // A truncated file ends the loop early, digesting only what was there.
      if (read == -1) {
        break;
      }
      sha1.update(bytes, 0, read);
      size -= read;
      if (size == 0) {
        break;
      }
      readSize = (int) Math.min(1024 * 16, size);
    }

    return sha1.digest();
  }
}
