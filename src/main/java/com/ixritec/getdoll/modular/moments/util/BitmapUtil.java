/*
 * Turns images into JPEG or PNG files under external storage and offers a few Bitmap helpers. The
 * batch entry point resets the shared filePaths list and starts a compressTask. That task feeds
 * each input path through the private path-based compressImage in order, then hands the filled
 * list to the callback on the main thread. That private method decodes the file, undoes EXIF
 * rotation, lowers JPEG quality until the output is under a size limit and writes a
 * timestamp-named file; when something fails it returns the input path instead. Other static
 * methods save, crop to a circle or scale bitmaps, and some of them recycle the bitmap they are
 * given.
 */
package com.ixritec.getdoll.modular.moments.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;

import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.config.Constans;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BitmapUtil {

    private static final String TAG = "BitmapUtil";
    /**
     * Output list for the current batch. It is replaced on every batch call, and each compressTask
     * copies the reference when it is constructed, so a running task keeps filling its own list
     * even if another batch starts on the same instance.
     */
    private List<String> filePaths;

    /**
     * Receives the output paths in input order, one per input; an entry equals the input path when
     * compressing that image failed.
     */
    public interface CompressCallBack {
        void success(List<String> filePaths);
    }

    /**
     * 循环压缩多张图片
     *
     * @param url       图片地址
     * @param callBack 回调
     */
    public void compressImage(List<String> url, CompressCallBack callBack) {
        // Must run before the task is created, because the task's paths field reads this field
        // during construction.
        filePaths = new ArrayList<>();
        // execute() runs doInBackground on a worker thread and then onPostExecute on the main
        // thread.
        new compressTask(url,callBack).execute();
    }

    /**
     * Inner, non-static class so that its field initializer can read the enclosing instance's
     * filePaths.
     */
    class compressTask extends AsyncTask<Void,Integer,Integer>{

        private List<String> urls;
        private CompressCallBack callBack;
        private List<String> paths = filePaths;

        compressTask(List<String> urls,CompressCallBack callBack){
            this.urls = urls;
            this.callBack = callBack;
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // Paths are processed one at a time, so the output list lines up index for index with
            // urls.
            for (int i = 0; i < urls.size(); i++) {
                // Resolves to the private static String overload, not the batch method of the same
                // name.
                String compressImage = BitmapUtil.compressImage(urls.get(i));
                paths.add(compressImage);
            }
            // The result is not used; onPostExecute only forwards the list.
            return null;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // The callback gets the same list instance that was filled in the background.
            callBack.success(paths);
        }
    }

    /**
     * 通过压缩质量实现图片压缩
     */
    private static String compressImage(String path) {
        // mkdirs also creates missing parent folders; its result is not checked, so a failure only
        // shows up when the file is opened below.
        File targetDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Constans.IMAGE_FILE_PATH);
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        Bitmap bm;
        try {
            // Decodes at full resolution and may throw OutOfMemoryError. A null result from an
            // unreadable file makes bm.compress throw later; that is caught below and the input
            // path is returned.
            bm = BitmapFactory.decodeFile(path);
            int degree = getRotateAngle(path);
            if (degree != 0) {
                Bitmap rotated = setRotateAngle(degree, bm);
                // The original is recycled only when createBitmap produced a separate bitmap;
                // otherwise the bitmap kept in bm would be freed.
                if (rotated != bm) recycleBitmap(bm);
                bm = rotated;
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return path;
        }
        ByteArrayOutputStream baos = null;
        FileOutputStream os = null;

        try {
            baos = new ByteArrayOutputStream();
            // Encodes once at full quality to measure the size before deciding whether to shrink.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            Log.v(TAG, "compressImage 压缩前：" + baos.toByteArray().length);
            int options = 50;
            // The limit is 100 * 8 * 1024 = 819200 bytes. Past that, quality drops to 50 and then
            // by 10 each round. For example, 1.5 MB at quality 100 is re-encoded at 50; if that
            // gives 600 KB the loop stops and 40 is never tried.
            while (baos.toByteArray().length > 100 * 8 * 1024) {
                baos.reset();//清空baos
                bm.compress(Bitmap.CompressFormat.JPEG, options, baos);
                options -= 10;
                Log.v(TAG, "compressImage 压缩后：" + baos.toByteArray().length);
            }
            File targetFile = new File(targetDir, System.currentTimeMillis() + ".jpg");
            os = new FileOutputStream(targetFile);
            os.write(baos.toByteArray());
            os.flush();
            // The bitmap is freed on success before returning; the finally block still closes both
            // streams.
            recycleBitmap(bm);
            return targetFile.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // After an out-of-memory failure during encoding the bitmap is freed, and the method
            // then returns the input path below.
            recycleBitmap(bm);
        } finally {
            try {
                if (baos != null) baos.close();
                if (os != null) os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reached after any exception or error in the encode and write block; the caller receives
        // the unchanged input path.
        return path;
    }

    /**
     * Bitmap 压缩图片  保存至本地
     */
    public static File compressImage(Bitmap bitmap) {
        File targetDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Constans.IMAGE_FILE_PATH);
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        BufferedOutputStream bos = null;
        File file = null;
        try {
            file = new File(targetDir, System.currentTimeMillis() + ".jpg");
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // compress returns false instead of throwing when encoding fails, so this throw routes
            // that case into the same cleanup as I/O errors.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos)) {
                throw new IOException("JPEG encoding failed");
            }
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // Removes the partly written file; a null return tells the caller nothing was saved.
            if (file != null) file.delete();
            file = null;
        } finally {
            try {
                if (bos != null) bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The input bitmap is recycled whether or not saving worked, so callers must not draw or
        // reuse it after this call.
        recycleBitmap(bitmap);
        return file;
    }

    /**
     * 图片压缩
     *
     * @param root   根目录
     * @param size   质量数1-100
     */
    public static String compressImage(String root, Bitmap bitmap, int size) {
        // mkdir creates only the last folder, so root's parent must already exist for the write to
        // succeed.
        File targetDir = new File(root);
        if (!targetDir.exists()) {
            targetDir.mkdir();
        }
        String filename = System.currentTimeMillis() + ".jpg";
        File target = new File(targetDir, filename);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(target));
            bitmap.compress(Bitmap.CompressFormat.PNG, size, bos);
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The path is returned even if the write threw, and the bitmap is left for the caller to
        // recycle.
        return target.getAbsolutePath();
    }

    /**
     * Bitmap回收
     */
    private static void recycleBitmap(Bitmap... bitmaps) {
        // A null array and null or already recycled entries are skipped, so calling this twice on
        // the same bitmap is harmless.
        if (bitmaps == null) return;
        for (Bitmap bm : bitmaps) {
            if (null != bm && !bm.isRecycled()) {
                bm.recycle();
            }
        }
    }

    /**
     * 通过BitmapFactory创建bitmap
     */
    private static Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass decodes only the dimensions into outWidth and outHeight, without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // The sample size is chosen for a 480 x 800 target.
        options.inSampleSize = calculateInSampleSize(options, 480,
                800);
        // The second pass decodes the pixels at the reduced size.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * 获取压缩率
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Downsamples only when either side exceeds its target. For a 3000 x 4000 (width x height)
        // photo, heightRatio = round(5.0) = 5 and widthRatio = round(6.25) = 6, so the smaller
        // value, 5, is returned. BitmapFactory rounds sample sizes down to a power of two, so that
        // decodes at 4.
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * 获取照片旋转角度
     */
    private static int getRotateAngle(String filePath) {
        // Stays 0 when the file has no orientation tag, has a flipped or other orientation, or
        // cannot be read.
        int rotateAngle = 0;
        ExifInterface exifInterface;
        try {
            exifInterface = new ExifInterface(filePath);
            int result = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            //根据图片的Orientation属性来判断旋转角度
            switch (result) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotateAngle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotateAngle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotateAngle = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotateAngle;
    }

    /**
     * 设置照片旋转角度
     */
    private static Bitmap setRotateAngle(int i, Bitmap bm) {
        // A null bitmap, as from an undecodable file, is passed straight back.
        if (null == bm) return bm;
        Matrix m = new Matrix();
        m.postRotate(i);
        // For 90 or 270 degrees the new bitmap's width and height swap; filter=true smooths the
        // resampled pixels.
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
    }

    /**
     * 生成圆形图片
     */
    public static Bitmap createCircleImage(Bitmap bitmap) {
        int width;
        // The output side is the shorter dimension, for example 1080 for a 1080 x 1920 bitmap.
        if (bitmap.getWidth() < bitmap.getHeight()) {
            width = bitmap.getWidth();
        } else {
            width = bitmap.getHeight();
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap outBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);
        int radius = width / 2;
        // Draws the opaque circle mask first; the antialiased paint softens its edge.
        canvas.drawCircle(radius, radius, radius, paint);
        // SRC_IN keeps the bitmap's pixels only where the mask was drawn and leaves the rest
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The bitmap is drawn at the origin without scaling, so a non-square bitmap keeps its
        // top-left square; the input bitmap is not recycled.
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return outBitmap;
    }

    /**
     * 保存图片
     */
    public static void saveImageToGallery(Context context, Bitmap mbitmap) {
        File appDir = new File(Environment.getExternalStorageDirectory() + Constans.IMAGE_FILE_PATH);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        BufferedOutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            mbitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // insertImage stores its own copy of the bitmap in the media store, separate from the file
        // written above.
        MediaStore.Images.Media.insertImage(context.getContentResolver(), mbitmap, fileName, "图片：" + fileName);
        // Asks the media scanner to index the file written above.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }


    /**
     * Scales the bitmap to newWidth while keeping its aspect ratio, writes it as JPEG at the given
     * quality to the file named by dirPath, then recycles both bitmaps.
     */
    public static void compressSize(Bitmap bitmap, String dirPath, int newWidth, int quality) {
        try {
            int width = bitmap.getWidth();
            // Multiplies before dividing to keep integer precision: width 1080, height 1920 and
            // newWidth 540 give 540 * 1920 / 1080 = 960.
            int newHeight = newWidth * bitmap.getHeight() / width;

            // createScaledBitmap may return the same object when the size does not change; the
            // isRecycled checks below cover that case.
            Bitmap compressBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);

            File file = new File(dirPath);
            FileOutputStream outputStream = new FileOutputStream(file);

            try {
                if (compressBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)) {
                    outputStream.flush();
                }
            } finally {
                // Closed in finally so the stream is released even when compress throws.
                outputStream.close();
            }

            // Both the caller's bitmap and the scaled copy are freed here, but not when an
            // IOException skips to the catch.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (!compressBitmap.isRecycled()) {
                compressBitmap.recycle();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //获取压缩比率
    private int getCompressRatio(int targetHeight){
        // The thresholds are strict: a height of 1001 gives 60, 1000 gives 40, 751 gives 40 and
        // 500 gives 10. Every branch assigns, so the initial 100 is never returned.
        int compressRatio = 100;
        if(targetHeight>1000){
            compressRatio = 60;
        }else if(targetHeight>750){
            compressRatio = 40;
        }else if(targetHeight>500){
            compressRatio = 20;
        }else{
            compressRatio = 10;
        }
        return compressRatio;
    }
}
