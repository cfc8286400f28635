/*
 * Both public methods render the bitmap through writePdf, which writes a new PDF into the
 * app-specific Documents folder. savePdfFile then only reports the outcome in a toast.
 * sharePdfFile turns the file into a FileProvider content Uri and opens a share chooser. A null
 * result from writePdf stands for any failure along the way and becomes a failure toast.
 */
package com.evtavio.jbd.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 把图片生成单页PDF，保存到应用目录或分享出去
 */
public class FileShareUtils {

    public static void savePdfFile(Context context, Bitmap bitmap) {
        File file = writePdf(context, bitmap);
        Toast.makeText(context, file != null ? "PDF已保存到：" + file.getAbsolutePath() : "PDF生成失败", Toast.LENGTH_LONG).show();
    }

    public static void sharePdfFile(Context context, Bitmap bitmap) {
        File file = writePdf(context, bitmap);
        if (file == null) {
            Toast.makeText(context, "PDF生成失败", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, UriUtils.getUriForFile(context, file));
        // Read permission lets the app chosen in the chooser open the content Uri without needing
        // storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享PDF"));
    }

    // 页面大小与图片一致，图片铺满整页；失败返回null
    private static File writePdf(Context context, Bitmap bitmap) {
        // The millisecond timestamp name makes each call write a new file instead of overwriting
        // an earlier one.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), System.currentTimeMillis() + ".pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // The bitmap is encoded to JPEG at quality 90 in memory, because iText's Image is
            // built from encoded bytes; any transparency is lost here.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            Image image = Image.getInstance(jpeg.toByteArray());
            image.setAbsolutePosition(0, 0);
            // The page rectangle takes the image's own reported width and height, so the page size
            // follows the bitmap.
            Document document = new Document(new Rectangle(image.getWidth(), image.getHeight()), 0, 0, 0, 0);
            // The writer must be attached before open(). close() finishes the PDF, and the
            // try-with-resources then closes the file stream.
            PdfWriter.getInstance(document, out);
            document.open();
            document.add(image);
            document.close();
            return file;
        } catch (Exception e) {
            // Any exception, from encoding, iText or file I/O, is printed and turned into null for
            // the callers.
            e.printStackTrace();
            return null;
        }
    }
}
