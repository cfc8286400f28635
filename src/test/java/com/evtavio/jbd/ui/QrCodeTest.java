/*
 * Robolectric tests of the QR screens. For a generated code, the bitmap in iv_tupian is decoded
 * with ZXing to check the encoded text. A long press, if storage permission is granted, opens a
 * dialog whose first item saves a PNG under the app's external pictures directory and registers it
 * with MediaStore. The Gallery shadow replaces MediaStore.Images.Media.insertImage and records the
 * path it receives. The scan screen is checked for its permission request, the CaptureActivity
 * launch, how it takes the SCAN_RESULT extra, and copying.
 */
package com.evtavio.jbd.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtavio.jbd.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.king.zxing.CaptureActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = QrCodeTest.Gallery.class)
public class QrCodeTest {

    // 设备的相册：legacy 图形模式下 Robolectric 的 insertImage 无法解码文件
    @Implements(MediaStore.Images.Media.class)
    public static class Gallery {
        /**
         * Holds the imagePath of the most recent insertImage call, so the test can compare it with
         * the saved file.
         */
        static String inserted;

        @Implementation
        protected static String insertImage(ContentResolver cr, String imagePath, String name, String description) {
            inserted = imagePath;
            // Returns a fixed content URI without reading the file or inserting anything.
            return "content://media/external/images/media/1";
        }
    }

    /**
     * RGBLuminanceSource expects w*h ARGB ints in row-major order. If no code is found, decode
     * throws and the test fails.
     */
    private static String decode(int[] px, int w, int h) throws Exception {
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
    }

    @Test
    public void madeCodeDecodesAndLongPressSavesPng() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ErWeiMaActivity a = Robolectric.setupActivity(ErWeiMaActivity.class);
        ((TextView) a.findViewById(R.id.et_text)).setText(" 你好 QR ");
        a.findViewById(R.id.tv_sure).performClick();
        ImageView iv = a.findViewById(R.id.iv_tupian);
        Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        int w = b.getWidth(), h = b.getHeight();
        int[] px = new int[w * h];
        // A stride of w copies the whole bitmap row by row into px.
        b.getPixels(px, 0, w, 0, 0, w, h);
        assertEquals("你好 QR", decode(px, w, h));

        // performLongClick returns true here because the long press is handled once permission is
        // granted.
        assertTrue(iv.performLongClick());
        // Item 0 in the dialog is the save action.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("保存成功，请您到 相册/图库 中查看", ShadowToast.getTextOfLatestToast());
        File[] saved = a.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertEquals(saved[0].getAbsolutePath(), Gallery.inserted);
        // Bytes 1 to 3 of a PNG file's signature spell "PNG".
        assertEquals("PNG", new String(Files.readAllBytes(saved[0].toPath()), 1, 3));
        BufferedImage png = ImageIO.read(saved[0]);
        // Reads the saved PNG with the same w and h as the displayed bitmap, so the saved image
        // must be at least that large.
        assertEquals("你好 QR", decode(png.getRGB(0, 0, w, h, null, 0, w), w, h));
    }

    @Test
    public void emptyTextAndUngrantedLongPress() {
        ErWeiMaActivity a = Robolectric.setupActivity(ErWeiMaActivity.class);
        ((TextView) a.findViewById(R.id.et_text)).setText("  ");
        a.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入二维码内容!", ShadowToast.getTextOfLatestToast());
        assertNull(((ImageView) a.findViewById(R.id.iv_tupian)).getDrawable());
        // Without the permission, the long press is not handled: it requests
        // WRITE_EXTERNAL_STORAGE and shows no dialog.
        assertFalse(a.findViewById(R.id.iv_tupian).performLongClick());
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once granted, the dialog opens; but with no generated image the save reports failure.
        assertTrue(a.findViewById(R.id.iv_tupian).performLongClick());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanResultShowsAndCopies() {
        ErWeiMaSaoMiaoActivity a = Robolectric.setupActivity(ErWeiMaSaoMiaoActivity.class);
        a.findViewById(R.id.tv_copy).performClick();
        assertEquals("请扫描后再执行复制操作！", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tv_saoyisao).performClick();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        // Robolectric records the permission request as a started activity with this action, which
        // is why it is checked here.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        a.findViewById(R.id.tv_saoyisao).performClick();
        // With the camera permission granted, scanning starts CaptureActivity for a result.
        Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        String text = "https://example.com/a?b=1";
        // The scanned text is delivered under the "SCAN_RESULT" extra and shown in edtResutlt.
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
        assertEquals(text, ((TextView) a.findViewById(R.id.edtResutlt)).getText().toString());
        a.findViewById(R.id.tv_copy).performClick();
        ClipboardManager cm = a.getSystemService(ClipboardManager.class);
        // coerceToText reads the clip item whether it holds text, a URI or an intent.
        assertEquals(text, cm.getPrimaryClip().getItemAt(0).coerceToText(a).toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }
}
