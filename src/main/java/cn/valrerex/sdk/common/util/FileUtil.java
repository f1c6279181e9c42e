/*
 * Reads, writes, checks, dates and deletes files in the app's private files directory by name.
 * read and write go through Context file streams, while the other methods build a File from the
 * directory path joined to the name.
 */
package cn.valrerex.sdk.common.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtil {
    public static String read(Context context, String fileName) {
        try {
            // Any failure, including a missing file, is printed and the method returns null.
            FileInputStream inStream = context.openFileInput(fileName);
            byte[] buffer = new byte[1024];
            int hasRead = 0;
            // Bytes are decoded once at the end, so a character split between reads stays whole.
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            while ((hasRead = inStream.read(buffer)) != -1) {
                content.write(buffer, 0, hasRead);
            }
            inStream.close();
            // The collected bytes are decoded with the platform default charset, matching
            // getBytes() in write.
            return content.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void write(Context context, String fileName, String content) {
        // Null content leaves any existing file untouched.
        if (content == null)
            return;
        try {
            // MODE_PRIVATE replaces the file's previous contents.
            FileOutputStream outStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            outStream.write(content.getBytes());
            outStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static boolean isExist(Context context, String fileName) {
        String path = context.getFilesDir().getAbsolutePath();
        // The name is concatenated to the path with no separator added, e.g. directory ".../files"
        // and name "/a.txt" give ".../files/a.txt".
        return new File(path + fileName).exists();
    }

    public static long lastModified(Context context, String fileName) {
        String path = context.getFilesDir().getAbsolutePath();
        File file = new File(path + fileName);
        if (file.exists()) {
            return file.lastModified();
        }
        // -1 marks a missing file.
        return -1;
    }

    public static boolean delete(Context context, String fileName) {
        String path = context.getFilesDir().getAbsolutePath();
        File file = new File(path + fileName);
        if (file.exists()) {
            file.delete();
        }
        // Returns true whether or not a file existed or was removed.
        return true;
    }
}
