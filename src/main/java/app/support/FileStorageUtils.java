/*
 * Builds storage paths and writes text, PDF and JPEG files. getAppDirectory picks a storage root
 * once, caches it in storageRootPath and returns an acmeFiles folder under it. getHistoryFile does
 * the same with a history folder in the app's internal files directory. printToPdf lays a measured
 * TextView out on PDF pages, and saveDocumentAsync writes either that document or plain text to
 * the app directory on an IO thread, delivering the path on the main thread.
 */
package app.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.print.PrintAttributes;
import android.print.pdf.PrintedPdfDocument;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import app.config.AppConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FileStorageUtils {

    /**
     * Kept for the life of the process once getAppDirectory sets it, so later calls skip the
     * volume scan.
     */
    public static String storageRootPath;
    /**
     * Set by the first getHistoryFile call, and only that call creates the folder.
     */
    public static String historyDirPath;


    public static String getAppDirectory() {
        StringBuilder strBuilder = new StringBuilder();
        if (TextUtils.isEmpty(storageRootPath)) {
            List<File> mounts = new ArrayList<File>();
            Context context = AppConfig.appContext;
            List<String> mountedPaths = new ArrayList<String>();
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            // If either reflected method is missing or throws, the list stays empty and the
            // fallback below is used.
            try {
                // 通过反射读取已挂载的存储卷路径
                Method getVolumePaths = storageManager.getClass().getMethod("getVolumePaths");
                Method getVolumeState = storageManager.getClass().getMethod("getVolumeState", String.class);
                for (String path : (String[]) getVolumePaths.invoke(storageManager)) {
                    // Only volumes whose state is exactly mounted are kept, in the order the
                    // storage service returns them.
                    if (((String) getVolumeState.invoke(storageManager, path)).equals("mounted")) {
                        mountedPaths.add(path);
                    }
                }
            } catch (Exception volumeError) {
                Log.e("filemanager", "getVolumePathsFor14 >>> " + volumeError.toString());
            }
            String[] mountPaths;
            if (mountedPaths.size() > 0) {
                mountPaths = new String[mountedPaths.size()];
                mountedPaths.toArray(mountPaths);
            } else {
                mountPaths = null;
            }
            if (mountPaths != null && mountPaths.length > 0) {
                for (String path : mountPaths) {
                    mounts.add(new File(path));
                }
            }
            File sdCardFile;
            // With no mounted volume found, the root is the external storage directory; otherwise
            // it is the first mounted volume.
            if (mounts.size() == 0) {
                sdCardFile = Environment.getExternalStorageDirectory();
            } else {
                sdCardFile = mounts.get(0);
            }
            storageRootPath = sdCardFile.getAbsolutePath();
        }
        strBuilder.append(storageRootPath)
                .append(File.separator).append("acmeFiles");

        File rootFile = new File(strBuilder.toString());
        // The folder is checked on every call, not just the first, so it is recreated if it was
        // deleted.
        if (rootFile.exists() == false) {
            rootFile.mkdirs();
        }
        return rootFile.getAbsolutePath();
    }






    /**
     * The TextView must already be measured and laid out, because the width, line count and layout
     * all come from it. The caller owns the returned document; saveDocumentAsync closes it after
     * writing a name ending in .pdf.
     */
    public static PdfDocument printToPdf(TextView textView) {
        PrintAttributes printAttributes = new PrintAttributes.Builder()
                //设置纸张大小
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                //设置分辨率
                .setResolution(new PrintAttributes.Resolution("1", "print", 1200, 1200))
                //设置PDF文件边框
                .setMinMargins(new PrintAttributes.Margins(0, 0, 0, 0))
                //设置颜色模式为彩色
                .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                .build();
        //初始化打印类
        PrintedPdfDocument pdfDocument = new PrintedPdfDocument(AppConfig.appContext, printAttributes);
        int pageHeight = textView.getLineHeight() * 30;
        // Each page is the text width plus 60 wide and the line height times 30 plus 120 tall,
        // with the content rect starting 60 from the left and top.
        int pageWidth = textView.getMeasuredWidth() + 60;
        int maxLines = textView.getLineCount();
        Layout layout = textView.getLayout();
        // Rounds up: 65 lines gives 65 % 30 = 5, so 65 / 30 + 1 = 3 pages. 0 lines gives 0 pages
        // and an empty document.
        int pages = maxLines % 30 == 0 ? (maxLines / 30) : (maxLines / 30 + 1);
        for(int i = 0; i < pages; i ++) {
            //定义页面信息
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight + 60 * 2, i + 1)
                    //设置内容区域矩形
                    .setContentRect(new Rect(60, 60, textView.getMeasuredWidth() + 60, pageHeight + 60))
                    .create();
            //开始新的一页
            PdfDocument.Page page = pdfDocument.startPage(pageInfo);
            // The whole layout is drawn on every page, shifted up by pageHeight times i, so the
            // second page (i = 1) begins 30 lines into the text.
            Canvas canvas = page.getCanvas();
            //平移画布
            canvas.translate(0, -pageHeight * i);
            //绘制布局
            layout.draw(canvas);
            pdfDocument.finishPage(page);
        }
        return pdfDocument;
    }


    /**
     * The lambda runs on an IO thread when subscribed and delivers the saved path or the error on
     * the main thread. A name ending in .pdf writes document and ignores content; any other name
     * writes content as UTF-8 and ignores document.
     */
    public static Observable<String> saveDocumentAsync(final String fileName, final String content, final PdfDocument document) {
        return Observable.<String>create(e -> {
            String path = FileStorageUtils.getAppDirectory() + File.separator + fileName;
            File file = new File(path);
            try {
                // An existing file with the same name is deleted first, so each save replaces it.
                if(file.exists()) {
                    file.delete();
                }
                boolean isPdf = fileName.endsWith(".pdf");
                FileOutputStream os = new FileOutputStream(file);
                if(isPdf) {
                    // A failed write reaches the catch below as an error, not as a saved path.
                    try {
                        document.writeTo(os);
                    } finally {
                        document.close();
                        os.close();
                    }
                } else {
                    try {
                        // 去除多余的制表符与空行
                        String result = content.replaceAll("\t\t\t\t", "");
                        // Tabs are removed only in exact groups of four. This replace is a single
                        // pass, so three newlines become two and four newlines become two.
                        result = result.replaceAll("\n\n", "\n");
                        OutputStreamWriter writer = new OutputStreamWriter(os, StandardCharsets.UTF_8);
                        writer.write(result);
                        writer.flush();
                        writer.close();
                    } finally {
                        os.close();
                    }
                }
                // Emission is skipped if the subscriber has already disposed, but the file has
                // still been written.
                if (e != null && !e.isDisposed()) {
                    e.onNext(path);
                    e.onComplete();
                }

            } catch (Exception saveError) {
                if (e != null && !e.isDisposed()) {
                    e.onError(saveError);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }





    /**
     * Runs on the caller's thread and reports through the given emitter: onNext with the path then
     * onComplete, or onError. Any existing file with that name in the app directory is replaced.
     */
    public static void saveBitmapAsync(final String fileName, final Bitmap bitmap, final ObservableEmitter e) throws Exception {
        String path = FileStorageUtils.getAppDirectory() + File.separator + fileName;
        File file = new File(path);
        try {
            if(file.exists()) {
                file.delete();
            }
            // 用 bitmap 方式保存图片
            FileOutputStream os = new FileOutputStream(file);
            try {
                // A false result from compress becomes an IOException, so a failed encode reaches
                // onError instead of emitting a path.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)) {
                    throw new IOException("bitmap not compressed");
                }
                os.flush();
            } finally {
                os.close();
            }

            if (e != null && !e.isDisposed()) {
                e.onNext(path);
                e.onComplete();
            }

        } catch (Exception saveError) {
            if (e != null && !e.isDisposed()) {
                e.onError(saveError);
            }
        }
    }



    /**
     * Returns the path for fileName in the history folder and deletes any file already there. For
     * example, 1700.jpg gives the files directory, then history, then 1700.jpg.
     */
    public static String getHistoryFile(String fileName) {
        StringBuilder strBuilder = new StringBuilder();
        if(historyDirPath == null) {
            File dirFile = AppConfig.appContext.getFilesDir();
            strBuilder.append(dirFile.getAbsolutePath()).append(File.separator).append("history");
            historyDirPath = strBuilder.toString();
            File historyDirFile = new File(historyDirPath);
            if(historyDirFile.exists() == false) {
                historyDirFile.mkdirs();
            }
        }
        strBuilder = new StringBuilder();
        strBuilder.append(historyDirPath)
                .append(File.separator)
                .append(fileName);
        String path = strBuilder.toString();
        File deleteFile = new File(path);
        if(deleteFile.exists()) {
            deleteFile.delete();
        }
        return path;
    }


    /**
     * Writes only when no file exists at path. It returns false if a file is already there,
     * opening the stream throws or the bitmap is not compressed.
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
        boolean result = false;
        try {
            File file = new File(path);
            if(file.exists() == false) {
                FileOutputStream os = new FileOutputStream(file);
                try {
                    // The compress result becomes the return value; flush and close run either
                    // way.
                    result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    os.flush();
                } finally {
                    os.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
