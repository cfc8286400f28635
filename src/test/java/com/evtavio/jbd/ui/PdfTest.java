/*
 * Robolectric tests of the photo-to-PDF flow. PDFActivity obtains an image from the camera or the
 * gallery, starts a crop request, and shows the cropped image in iv_img; CreatPDFActivity then
 * saves the image as a PDF or shares it. Each test plays the outside apps by taking the
 * started-for-result intents in order with answer() and writing JPEG files where those intents
 * point. Image widths serve as markers that show which file ended up displayed. Before each test,
 * FileProvider's static cache is emptied.
 */
package com.evtavio.jbd.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.evtavio.jbd.R;
import com.evtavio.jbd.utils.PathManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PdfTest {
    /**
     * start() grants these before the activity is created. refusalsShowTheirToasts does not, so it
     * can exercise the denial paths.
     */
    private static final String[] PERMS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * The authority expected on every content URI the app hands to the camera, crop and share
     * intents.
     */
    private static final String AUTH = "com.evtavio.jbd.fileprovider";

    @Before
    public void clearPaths() throws Exception { // FileProvider 缓存了旧目录
        // sCache is FileProvider's private static map of path strategies. Entries built in an
        // earlier test would resolve paths against that test's directories.
        Field f = FileProvider.class.getDeclaredField("sCache");
        f.setAccessible(true);
        ((Map<?, ?>) f.get(null)).clear();
    }

    /**
     * Produces an all-black JPEG, w pixels wide and 30 high. Only the width is later checked, to
     * tell files apart: 40 for the original, 20 for the crop output.
     */
    private static byte[] jpeg(int w) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, 30, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    private static void write(File f, int w) throws Exception {
        // Creates the parent directories first, because targets such as the crop output path may
        // not exist yet.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), jpeg(w));
    }

    // 按钮无id：图片下一行的第i个
    private static void click(Activity a, int image, int i) {
        ((ViewGroup) ((ViewGroup) a.findViewById(image).getParent()).getChildAt(2)).getChildAt(i).performClick();
    }

    private static PDFActivity start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        return Robolectric.setupActivity(PDFActivity.class);
    }

    /**
     * Takes (removes) the next started-for-result intent, delivers RESULT_OK with data for it, and
     * returns it so the caller can inspect what was asked.
     */
    private static Intent answer(Activity a, Intent data) {
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, data);
        return asked;
    }

    /**
     * Assumes iv_img holds a BitmapDrawable; any other drawable throws ClassCastException.
     */
    private static int shownWidth(Activity a) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_img)).getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void galleryPickCroppedShownSavedAsPdf() throws Exception {
        PDFActivity a = start();
        // Index 1 in the button row opens the gallery, as the ACTION_PICK check below shows. Index
        // 0 opens the camera and index 2 generates the PDF.
        click(a, R.id.iv_img, 1);
        File picked = new File(a.getCacheDir(), "p.jpg");
        write(picked, 40);
        assertEquals(Intent.ACTION_PICK, answer(a, new Intent().setData(Uri.fromFile(picked))).getAction());
        // peek leaves the crop intent queued, so answer(a, null) below still consumes it.
        Intent crop = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertEquals(Uri.fromFile(picked), crop.getData());
        // Writes a 20-wide image at the crop intent's EXTRA_OUTPUT path, as the crop app would.
        write(new File(crop.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()), 20);
        answer(a, null);
        // A width of 20, not 40, proves the displayed image is the crop output rather than the
        // picked file.
        assertEquals(20, shownWidth(a));

        click(a, R.id.iv_img, 2);
        // The activity is built from the intent PDFActivity started, so it receives whatever
        // extras that intent carries.
        CreatPDFActivity c = Robolectric.buildActivity(CreatPDFActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        click(c, R.id.iv_photoBitmap, 0);
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast text is the saved path after the "PDF已保存到：" prefix. The file must begin with
        // the %PDF header.
        assertTrue(toast, new String(Files.readAllBytes(new File(toast.replace("PDF已保存到：", "")).toPath())).startsWith("%PDF"));
    }

    @Test
    public void cameraShotCroppedOverItsContentUri() throws Exception {
        PDFActivity a = start();
        // Marks storage as mounted; without it the camera path ends in the SD card toast, as
        // refusalsShowTheirToasts shows.
        ShadowEnvironment.setExternalStorageState("mounted");
        click(a, R.id.iv_img, 0);
        // The camera's photo must already exist at PathManager.getThumbImageFile before the camera
        // result is delivered.
        write(PathManager.getThumbImageFile(a), 40);
        // The camera is given a FileProvider content URI to write to, not a file URI.
        Uri out = answer(a, null).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(AUTH, out.getAuthority());
        // The crop request reads from and writes back to the same content URI, so the displayed
        // image keeps the camera photo's width of 40.
        Intent crop = answer(a, null);
        assertEquals(out, crop.getData());
        assertEquals(out, crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        assertEquals(40, shownWidth(a));
    }

    @Test
    public void shareOffersPdfByFileProvider() throws Exception {
        // Passes JPEG bytes directly in the "bitmap" extra, skipping PDFActivity.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CreatPDFActivity.class).putExtra("bitmap", jpeg(40));
        CreatPDFActivity c = Robolectric.buildActivity(CreatPDFActivity.class, i).setup().get();
        click(c, R.id.iv_photoBitmap, 1);
        // The started intent is a chooser; the actual ACTION_SEND intent is carried in its
        // EXTRA_INTENT.
        Intent send = shadowOf(c).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri pdf = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(AUTH, pdf.getAuthority());
        // Opening the URI through the content resolver checks that it resolves through
        // FileProvider to a real PDF.
        assertTrue(new String(c.getContentResolver().openInputStream(pdf).readAllBytes()).startsWith("%PDF"));
    }

    @Test
    public void refusalsShowTheirToasts() {
        // No permissions are granted here.
        PDFActivity a = Robolectric.setupActivity(PDFActivity.class);
        // Generating before any photo is chosen is refused with a toast.
        click(a, R.id.iv_img, 2);
        assertEquals("请选择照片后再生成PDF!", ShadowToast.getTextOfLatestToast());

        click(a, R.id.iv_img, 0);
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        // A grant result of -1 is PERMISSION_DENIED and 0 is GRANTED. A denied first entry
        // produces the camera-permission toast.
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{-1, 0});
        assertEquals("请手动打开相机权限后再执行操作哦~", ShadowToast.getTextOfLatestToast());
        // With both results granted but storage not set to mounted, the flow stops at the SD card
        // check.
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{0, 0});
        assertEquals("请确认已经插入SD卡", ShadowToast.getTextOfLatestToast());
    }
}
