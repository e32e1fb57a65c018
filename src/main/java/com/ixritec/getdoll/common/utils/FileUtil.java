package com.ixritec.getdoll.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File helpers for the caches: saving downloads and bitmaps, appending to the text logs,
 * deleting and zipping folders.
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    /**
     * Deletes one file. False when it does not exist or cannot be deleted.
     */
    public static boolean deleteFile(String path) {
        if (StringUtil.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * Deletes the folder with everything in it.
     */
    public static void deleteFolderFile(File file) {
        deleteFolderFile(file, true, null);
    }

    /**
     * Deletes everything inside the folder, and the folder itself when deleteThisPath is true.
     * A plain file is deleted when deleteThisPath is true.
     */
    public static void deleteFolderFile(File file, boolean deleteThisPath) {
        deleteFolderFile(file, deleteThisPath, null);
    }

    /**
     * Like {@link #deleteFolderFile(File, boolean)}, but keeps keepPath: an entry whose name or
     * absolute path equals keepPath is left alone, and so are the folders that lead to it.
     */
    public static void deleteFolderFile(File file, boolean deleteThisPath, String keepPath) {
        if (file == null || !file.exists()) {
            return;
        }
        if (isKept(file, keepPath)) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFolderFile(child, true, keepPath);
                }
            }
        }
        if (deleteThisPath && !leadsTo(file, keepPath)) {
            file.delete();
        }
    }

    private static boolean isKept(File file, String keepPath) {
        if (StringUtil.isEmpty(keepPath)) {
            return false;
        }
        return file.getName().equals(keepPath)
                || file.getAbsolutePath().equals(new File(keepPath).getAbsolutePath());
    }

    private static boolean leadsTo(File dir, String keepPath) {
        if (StringUtil.isEmpty(keepPath) || !dir.isDirectory()) {
            return false;
        }
        String keep = new File(keepPath).getAbsolutePath();
        return keep.startsWith(dir.getAbsolutePath() + File.separator);
    }

    /**
     * Deletes the files in the folder that do not end with keepSuffix, so that only files of
     * that type (".jpg" frames) stay. Sub-folders are left alone.
     */
    public static void deleteFolderSpFile(File dir, String keepSuffix) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isFile() && !child.getName().endsWith(keepSuffix)) {
                child.delete();
            }
        }
    }

    /**
     * The folder "type" under the app's files folder, created when missing, with a trailing
     * separator.
     */
    public static String getTypeFileParentStr(Context context, String type) {
        File dir = new File(context.getFilesDir(), type);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * Appends content to dirPath/fileName, creating both when missing. Failures are only logged.
     */
    public static void input2File(String content, String dirPath, String fileName) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(dir, fileName), true);
            writer.write(content);
            writer.flush();
        } catch (IOException e) {
            Log.e(TAG, "input2File", e);
        } finally {
            closeQuietly(writer);
        }
    }

    public static boolean renameFile(String oldPath, String newPath) {
        File oldFile = new File(oldPath);
        if (!oldFile.exists()) {
            return false;
        }
        File newFile = new File(newPath);
        if (newFile.exists()) {
            newFile.delete();
        }
        return oldFile.renameTo(newFile);
    }

    /**
     * Writes the bitmap as JPEG to the cache folder as "name.jpg" and returns its path, or ""
     * when writing fails.
     */
    public static String saveBitmapInCache(Context context, String name, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), name + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "saveBitmapInCache", e);
            return "";
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Copies the stream to dirPath/fileName (the folder is created when missing) and closes it.
     * A partly written file is deleted on failure.
     */
    public static boolean saveFile(InputStream inputStream, String dirPath, String fileName) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            Log.e(TAG, "saveFile", e);
            closeQuietly(out);
            out = null;
            file.delete();
            return false;
        } finally {
            closeQuietly(out);
            closeQuietly(inputStream);
        }
    }

    /**
     * Grabs the video's first frame, saves it in the cache and returns the picture's path; ""
     * when no frame can be read.
     */
    public static String saveVideoThumbnail(Activity activity, String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame == null) {
                return "";
            }
            String name = "video_thumb_" + System.currentTimeMillis();
            return saveBitmapInCache(activity, name, frame);
        } catch (RuntimeException e) {
            Log.e(TAG, "saveVideoThumbnail", e);
            return "";
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                Log.e(TAG, "saveVideoThumbnail release", e);
            }
        }
    }

    /**
     * Zips the content of the folder srcPath (entries relative to it) into zipPath, replacing an
     * older zip, and returns the zip's size in bytes.
     */
    public static long zipFolder(String srcPath, String zipPath) throws IOException {
        File src = new File(srcPath);
        File zipFile = new File(zipPath);
        if (zipFile.exists()) {
            zipFile.delete();
        }
        File parent = zipFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            if (src.isDirectory()) {
                File[] children = src.listFiles();
                if (children != null) {
                    for (File child : children) {
                        zipEntry(out, child, child.getName());
                    }
                }
            } else {
                zipEntry(out, src, src.getName());
            }
        } finally {
            out.close();
        }
        return zipFile.length();
    }

    private static void zipEntry(ZipOutputStream out, File file, String entryName) throws IOException {
        if (file.isDirectory()) {
            out.putNextEntry(new ZipEntry(entryName + "/"));
            out.closeEntry();
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    zipEntry(out, child, entryName + "/" + child.getName());
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(entryName));
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        out.closeEntry();
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
