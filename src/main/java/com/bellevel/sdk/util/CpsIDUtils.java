/*
 * Reads and writes short identifier strings across several stores: an encrypted asset, manifest
 * meta-data, a plain file in the app's private files directory, encrypted files on external
 * storage, and a preferences file holding encrypted, Base64-encoded values. getProjectId ties the
 * project-id sources together and caches what it resolves in the private file. The encrypted file
 * and preference helpers rely on the SE singleton, while decrypt builds its own cipher on each
 * call. Errors inside the read and write steps are caught and turned into empty, null or false
 * results.
 */
package com.bellevel.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.tormerel.jtlyanalyticsV2.Point;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CpsIDUtils {

    private static final String PROJECT_ID = "projectID";

    /**
     * Name of the private-storage file where getProjectId caches the resolved id.
     */
    private static final String CPS_FILE_NAME = "cpid.txt";
    /**
     * Preferences file used by getContentFromXML and saveContentToXML; its values are
     * SE-encrypted, then Base64-encoded.
     */
    public static final String XML_NAME_NEW = "ndq";

    public static final String SORT_ID_FILE_NAME = "sortid.txt";

    /**
     * Decrypts length bytes of data from offset with AES under a fixed key and decodes the result
     * as UTF-8, building a new Cipher on each call. Null or empty data, any failure and an empty
     * plaintext all give "" instead of null.
     */
    public static String decrypt(byte[] data, int offset, int length) {
        String decrypted;
        String result = "";
        if ((data != null) && (data.length > 0)) {
            try {
                SecretKeySpec keySpec = new SecretKeySpec("AES_KEY_PLACEHOLDER".getBytes("ASCII"), "AES");
                Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.DECRYPT_MODE, keySpec);
                decrypted = new String(cipher.doFinal(data, offset, length), "utf-8");
                if (!"".equals(decrypted)) {
                    result = decrypted;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = "";
            }
        }
        return result;
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns null unless write-external-storage is granted, storage is mounted, the file exists
     * and one read returns bytes; only that single read of up to 2048 bytes is decrypted. A null
     * from SE.decrypt makes the String constructor throw, which the catch also turns into null.
     */
    public static String getContentFromFile(Context context, String path) {
        if ((checkPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) && (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))) {
            File file = new File(path);
            if (!file.exists()) {
                return null;
            }
            byte[] buffer = new byte[2048];
            String content = null;
            try (FileInputStream inputStream = new FileInputStream(file)) {
                int length = inputStream.read(buffer, 0, buffer.length);
                if ((length != -1) && (length > 0)) {
                    content = new String(SE.getInstance().decrypt(buffer, 0, length), "utf-8");
                }
                return content;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * A missing key gives null. A stored value is Base64-decoded, decrypted and read as UTF-8, and
     * if any step throws, the empty catch leaves the stored encoded text as the result.
     */
    public static String getContentFromXML(Context context, String key) {
        String value = context.getSharedPreferences(XML_NAME_NEW, Context.MODE_PRIVATE).getString(key, null);
        if (value != null) {
            try {
                value = new String(SE.getInstance().decrypt(Base64.decode(value, Base64.DEFAULT), 0, Base64.decode(value, Base64.DEFAULT).length), "utf-8");
            } catch (Exception e) {
            }
        }
        return value;
    }

    /**
     * Reads the whole private file in 1024-byte chunks using the platform charset and returns it
     * trimmed; a null context, missing file or read error gives "".
     */
    public static String getIdFromFileDir(Context ctx, String fileName) {
        String id = "";
        if (ctx == null) {
            Log.e("EDF", "getIdFromFileDir ctx is null");
        } else {
            try (FileInputStream inputStream = ctx.openFileInput(fileName)) {
                byte[] buf = new byte[1024];
                int len = -1;
                StringBuilder result = new StringBuilder();
                while ((len = inputStream.read(buf)) != -1) {
                    result.append(new String(buf, 0, len));
                }
                Log.e("EDF", "getIdFromFileDir读取到到数据为：" + result.toString());
                id = result.toString().trim();
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    /**
     * Point.getProjectId wins when it is non-empty and not the text "null"; otherwise the asset,
     * then the manifest, supply a candidate, but a non-empty cpid.txt overrides it. Example: Point
     * and the asset give "", the manifest gives "305" and the file is empty, so "305" is saved and
     * returned, and the next call reads it from the file. With every source empty nothing is
     * saved, since saveContentToFileDir skips empty content, and "1" is returned.
     */
    public static String getProjectId(Context context) {
        String cpid = "";
        try {
            cpid = Point.getProjectId(context);
            Log.i("EDF", "Point.getProjectId = " + cpid);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        if (!TextUtils.isEmpty(cpid) && !"null".equals(cpid)) {
            return cpid;
        }
        String assetsCpid = CpsIDUtils.getProjectIdFromAssetsFile(context);
        Log.i("EDF", "cpid = " + cpid);

        if (!TextUtils.isEmpty(assetsCpid)) {
            cpid = assetsCpid;
        } else {
            String manifestCpid = CpsIDUtils.getProjectIdFromManifestFile(context);
            if (!TextUtils.isEmpty(manifestCpid)) {
                cpid = manifestCpid;
            }
        }
        Log.i("EDF", "2 project_id = " + cpid);

        String fileCpid = getIdFromFileDir(context, CPS_FILE_NAME);
        Log.i("EDF", "fileCpid = " + cpid);

        if (!TextUtils.isEmpty(fileCpid)) {
            Log.i("EDF", "cpid from fileDir==" + fileCpid);
            return fileCpid;
        }

        Log.i("EDF", "3 project_id = " + cpid);

        // 如果从存储和配置文件中找到的项目id，不是"1"，则将新的项目id保存到文件中以便下次使用
        if (!"1".equals(cpid)) {
            saveContentToFileDir(context, cpid, CPS_FILE_NAME);
        }

        // The default is applied after the save step, so this method never writes "1" to the file.
        if (TextUtils.isEmpty(cpid)) {
            cpid = "1";
        }
        return cpid;
    }

    /**
     * Makes one read of up to 2048 bytes from the asset cpid.t and passes them to decrypt; a
     * missing asset, an empty read or a failed decryption gives "".
     */
    public static String getProjectIdFromAssetsFile(Context context) {
        String pidFromFile = "";
        try (InputStream inputStream = context.getAssets().open("cpid.t")) {
            if (inputStream == null) {
                return "";
            } else {
                byte[] buffer = new byte[2048];
                int length = inputStream.read(buffer);
                if (length <= 0) {
                    return "";
                } else {
                    pidFromFile = CpsIDUtils.decrypt(buffer, 0, length);
                    if ((pidFromFile == null) || ("".equals(pidFromFile))) {
                        pidFromFile = "";
                    }
                }
            }
        } catch (Exception e) {
            pidFromFile = "";
            e.printStackTrace();
            return pidFromFile;
        }
        return pidFromFile;
    }

    /**
     * A string PROJECT_ID meta-data value is returned as is. A numeric one makes getString return
     * null and is then read with getInt, so 305 becomes "305". Absent meta-data throws inside the
     * try and gives "".
     */
    public static String getProjectIdFromManifestFile(Context context) {
        String projectIdmeta;
        PackageManager packageManager = context.getPackageManager();
        try {
            Bundle metaData = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            projectIdmeta = metaData.getString("PROJECT_ID");
            if(projectIdmeta == null || "".equals(projectIdmeta)){
                projectIdmeta = metaData.containsKey("PROJECT_ID") ? "" + metaData.getInt("PROJECT_ID") : "";
            }
        } catch (Exception e){
            projectIdmeta = "";
        }
        return projectIdmeta;
    }

    /**
     * trim() drops every character with a code up to and including space, so null or any string
     * made only of such characters counts as empty. Otherwise the loop finds a character other
     * than space, tab, CR or LF and returns false.
     */
    public static boolean isEmpty(String text) {
        int index;
        boolean empty = true;
        int space = 32;
        if ((text != null) && (!"".equals(text.trim()))) {
            index = 0;
            while (index < text.length()) {
                if ((text.charAt(index) != space) && (text.charAt(index) != 9) && (text.charAt(index) != 13) && (text.charAt(index) != 10)) {
                    empty = false;
                    break;
                }

                ++index;
            }
        }
        return empty;
    }

    /**
     * Encrypts content with SE and writes it to filePath on external storage, creating parent
     * directories and replacing any existing file. Returns true only after the write finishes.
     * Blank content, a missing permission or unmounted storage give false, and an exception,
     * including writing a null result from SE.encrypt, deletes the file and gives false.
     */
    public static boolean saveContentToFile(Context context, String content, String filePath) {
        boolean saved = false;
        if (!CpsIDUtils.isEmpty(content)) {
            File file = new File(filePath);
            try {
                byte[] encrypted = SE.getInstance().encrypt(content.getBytes("utf-8"));
                if (checkPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")
                        && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    File parentFile = file.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }

                    if (file.exists()) {
                        file.delete();
                    }

                    file.createNewFile();

                    FileOutputStream outputStream = new FileOutputStream(file);
                    outputStream.write(encrypted);
                    outputStream.flush();
                    outputStream.close();
                    saved = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (file.exists()) {
                    file.delete();
                }
            }
        }

        return saved;
    }

    /**
     * Writes content as plain platform-charset bytes, replacing the file's previous contents;
     * getIdFromFileDir reads it back. A null context or empty content skips the write, and errors
     * are only logged, so callers cannot tell whether it succeeded.
     */
    public static void saveContentToFileDir(Context context, String content, String fileName) {
        if (context == null) {
            Log.e("EDF", "context is null");
        } else {
            if (TextUtils.isEmpty(content)) {
                Log.e("EDF", "存储的内容为空");
            } else {
                Log.i("EDF", "id content==" + content);
                try (FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
                    fos.write(content.getBytes());
                    fos.flush();
                } catch(FileNotFoundException e) {
                    e.printStackTrace();
                } catch(IOException e) {
                    e.printStackTrace();
                } catch(Exception e) {
                    e.printStackTrace();
                } finally {
                    Log.d("EDF", "存储文件完成:"+fileName);
                }
            }

        }
    }

    /**
     * Blank content, as judged by isEmpty, leaves any earlier value in place. Otherwise the
     * SE-encrypted Base64 text is committed synchronously, and failures are dropped without a
     * trace.
     */
    public static void saveContentToXML(Context context, String key, String content) {
        if (isEmpty(content)) {
            return;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(XML_NAME_NEW, Context.MODE_PRIVATE);
        try {
            content = Base64.encodeToString(SE.getInstance().encrypt(content.getBytes("utf-8")), Base64.DEFAULT);
            sharedPreferences.edit().putString(key, content).commit();
        } catch(Exception e) {
        }
    }
}
