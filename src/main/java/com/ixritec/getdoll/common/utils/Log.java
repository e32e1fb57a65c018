/*
 * Wraps android.util.Log behind the static isLog switch and packs per-user, per-day log folders
 * under the app's cache directory for upload. Each folder is named "<userId>_<yyyyMMdd>" inside
 * getLogFileDir. checkUploadCmdLog and uploadCmdFile zip such a folder into
 * "<userId>_<yyyyMMdd>.zip" beside it and pass the zip to OSSUploadUtils on a new thread.
 * checkUploadCmdLog handles yesterday's folder, or prunes the log directory when yesterday's text
 * file is absent, and uploadCmdFile handles today's. Separate private helpers zip a single text
 * file on an Rx computation thread.
 */
package com.ixritec.getdoll.common.utils;

import android.text.TextUtils;

import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

import i.CF;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class Log {
    public final static String TAG = "Log";
    public static final int LEAVEL = 6;

    /**
     * Every wrapper below checks this flag on each call, so changing it at runtime silences or
     * restores all logging through this class.
     */
    public static boolean isLog = true;

    public static void v(String tag, String msg) {
        if (isLog)
            android.util.Log.v(tag, msg);
    }

    public static void v(String tag, String msg, Throwable throwable) {
        if (isLog)
            android.util.Log.v(tag, msg, throwable);
    }

    public static void d(String tag, String msg) {
        if (isLog)
            android.util.Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable throwable) {
        if (isLog)
            android.util.Log.d(tag, msg, throwable);
    }

    public static void e(Object obj, String msg) {
        // The tag is the runtime class name of obj, so a null obj throws even when logging is
        // off... only when isLog is true, since the check comes first.
        if (isLog)
            android.util.Log.e(obj.getClass().getName(), msg);
    }

    public static void e(String tag, String msg) {
        if (isLog)
            android.util.Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        if (isLog)
            android.util.Log.e(tag, msg, throwable);
    }

    public static void i(String tag, String msg) {
        if (isLog)
            android.util.Log.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable throwable) {
        if (isLog)
            android.util.Log.i(tag, msg, throwable);
    }

    public static void w(String tag, String msg) {
        if (isLog)
            android.util.Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable throwable) {
        if (isLog)
            android.util.Log.w(tag, msg, throwable);
    }

    /**
     * 检查是否需要上传的日志
     */
    public static void checkUploadCmdLog() {
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, so the date string is yesterday's; it names the
        // folder, the zip and the remote upload directory.
        String dateStr = DateUtils.getDateToString(System.currentTimeMillis() - 24 * 60 * 60 * 1000, "yyyyMMdd");
        String nameStr = UserUtils.getUserId(CF.getInstance()) + "_" + dateStr;
        String fileName = nameStr + ".txt";
        // The trigger is the text file "<userId>_<yyyyMMdd>.txt" inside that day's folder, not the
        // folder itself.
        File file = new File(getLogDirDay(nameStr) + fileName);
        if (file.exists() && file.isFile()) {
            new Thread() {
                @Override
                public void run() {
                    String uploadDir = Constans.UPLOAD_LOG_DIR + dateStr + "/";
                    OSSUploadUtils ossUploadUtils = new OSSUploadUtils(CF.getInstance(), uploadDir);
                    try {
                        String logFileDir = getLogFileDir();
                        String zipName = getZipName(getLogFileName(false, false, dateStr));
                        long zipLength = FileUtil.zipFolder(logFileDir + nameStr + File.separator, logFileDir + zipName);
                        // Integer division in whole megabytes: 10.9 MB gives 10 and passes, so a
                        // re-zip needs at least 11 MB (11,534,336 bytes).
                        long fileSize = zipLength / (1024 * 1024);
                        if (fileSize > 10) {
                            String dayDeletePath = getLogDirDay(nameStr);
                            // The cleanup passes yesterday's folder path, then the same folder is
                            // zipped again under the same name before uploading.
                            FileUtil.deleteFolderFile(new File(logFileDir), true, dayDeletePath);
                            FileUtil.zipFolder(logFileDir + nameStr + File.separator, logFileDir + zipName);
                        }
                        // Both flags are true here, while uploadCmdFile passes false for the last
                        // one.
                        ossUploadUtils.upload(logFileDir + zipName, zipName, true, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } else {
            final File fileLogDir = new File(getLogFileDir());
            if (fileLogDir.exists() && fileLogDir.isDirectory()) {
                // Only when the log directory has more than 5 entries is a background cleanup
                // started, passing today's folder name to deleteFolderFile.
                if (fileLogDir.listFiles() != null && fileLogDir.listFiles().length > 5) {
                    new Thread() {
                        @Override
                        public void run() {
                            String todayDirName = UserUtils.getUserId(CF.getInstance()) + "_" +
                                    DateUtils.getDateToString(System.currentTimeMillis(), "yyyyMMdd");
                            FileUtil.deleteFolderFile(fileLogDir, true, todayDirName);
                        }
                    }.start();
                }
            }
        }
    }

    /**
     * 上传当天日志
     */
    public static void uploadCmdFile() {
        new Thread() {
            @Override
            public void run() {
                String dateToString = DateUtils.getDateToString(System.currentTimeMillis(), "yyyyMMdd");
                // Today's folder name; getLogDirDay(null) below resolves to the same folder.
                String dirName = UserUtils.getUserId(CF.getInstance()) + "_" + dateToString;
                String uploadDir = Constans.UPLOAD_LOG_DIR + dateToString + "/";
                OSSUploadUtils ossUploadUtils = new OSSUploadUtils(CF.getInstance(), uploadDir);
                try {
                    String logFileDir = getLogFileDir();
                    String zipName = getZipName(getLogFileName(false, false, null));
                    long zipLength = FileUtil.zipFolder(logFileDir + dirName + File.separator, logFileDir + zipName);
                    long fileSize = zipLength / (1024 * 1024);
                    if (fileSize > 10) {
                        String logDirDay = getLogDirDay(null);
                        FileUtil.deleteFolderFile(new File(logFileDir), true, logDirDay);
                        FileUtil.zipFolder(logFileDir + dirName + File.separator, logFileDir + zipName);
                    }
                    ossUploadUtils.upload(logFileDir + zipName, zipName, true , false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Zips the single file dir+name on the computation scheduler, logs how long that took, turns
     * the zip path into an absolute path and uploads it in onNext; onError is empty, so any
     * failure ends the chain silently.
     */
    private static void zipAndUploadFile(final OSSUploadUtils ossUploadUtils, final String dir,
                                         final String name, final boolean isDelete,
                                         final boolean isDeleteDir) {
        Observable.just(dir)
                .subscribeOn(Schedulers.computation())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        long i = System.currentTimeMillis();
                        compressFile(dir, name);
                        Log.e(TAG, "压缩时长   " + (System.currentTimeMillis() - i));
                        return dir + getZipName(name);
                    }
                })
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        File file = new File(s);
                        return file.getAbsolutePath();
                    }
                })
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(String path) {
                        if (!TextUtils.isEmpty(path))
                            ossUploadUtils.upload(path, getZipName(name), isDelete, isDeleteDir);
                    }
                });
    }

    private static String getZipName(String name) {
        // Replaces every ".txt" in the name, e.g. "<userId>_<date>.txt" becomes
        // "<userId>_<date>.zip".
        return name.replace(".txt", ".zip");
    }

    /**
     * Writes dir plus the zip name, creating dir if needed and deleting any older zip first, with
     * one entry named name holding the contents of dir+name.
     */
    private static void compressFile(String dir, String name) {
        File zip = new File(dir + getZipName(name));
        File directory = new File(dir);
        if (!directory.exists())
            directory.mkdirs();
        if (zip.exists())
            zip.delete();

        try {
            ZipOutputStream rzos = new ZipOutputStream(
                    new CheckedOutputStream(new FileOutputStream(zip), new CRC32()));
            zip(rzos, name, new File(dir + name));
            rzos.flush();
            rzos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the file into the current entry in 1 KB chunks until read returns -1.
     */
    private static void zip(ZipOutputStream out, String f, File file) throws IOException {
        out.putNextEntry(new ZipEntry(f));
        FileInputStream in = new FileInputStream(file);
        byte[] b = new byte[1024];
        int count;
        while ((count = in.read(b)) != -1) {
            out.write(b, 0, count);
        }
        out.flush();
        in.close();
    }

    /**
     * Prefers the cache directory and falls back to the files directory; returns an empty string
     * when neither is available, which makes every path built from it relative.
     */
    public static String getLogFileDir() {
        File cacheDir = CF.getInstance().getCacheDir();
        if (cacheDir == null) {
            cacheDir = CF.getInstance().getFilesDir();
        }
        if (cacheDir != null) {
            return cacheDir.getAbsolutePath() + File.separator + Constans.LOG_FILE_PATH;
        }
        return "";
    }

    /**
     * A non-empty argument is treated as a full folder name, not just a date, giving
     * "<dir><arg>/"; empty or null gives today's "<userId>_<yyyyMMdd>/".
     */
    public static String getLogDirDay(String dateStr) {
        if (StringUtil.isEmpty(dateStr)) {
            return getLogFileDir() + getLogFileName(true, false, null);
        }
        return getLogFileDir() + dateStr + File.separator;
    }

    /**
     * 获取日志文件名，日期为空时取当天
     */
    public static String getLogFileName(boolean isName, boolean isConn , String date) {
        // isName takes precedence over isConn: "<userId>_<date>/", then
        // "<userId>_<date>_conn.txt", else "<userId>_<date>.txt".
        if (StringUtil.isEmpty(date))
            date = DateUtils.getDateToString(System.currentTimeMillis(), "yyyyMMdd");
        String name;

        name = UserUtils.getUserId(CF.getInstance()) + "_" + date;
        if (isName) return name + File.separator;
        else if (isConn) return name +"_conn"+ ".txt";
        return name + ".txt";
    }
}
