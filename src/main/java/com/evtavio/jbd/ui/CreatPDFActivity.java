/*
 * Shows a bitmap passed in as encoded image bytes and hands that same bitmap to FileShareUtils to
 * save or share as a PDF.
 */
package com.evtavio.jbd.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.evtavio.jbd.R;
import com.evtavio.jbd.utils.FileShareUtils;

public class CreatPDFActivity extends AppCompatActivity {
    private ImageView iv_photoBitmap;
    private Bitmap photoBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_creat_pdf_view);
        initView();
    }

    public void back(View view) { // 返回
        finish();
    }

    private void initView() {
        iv_photoBitmap = findViewById(R.id.iv_photoBitmap);
        // Requires the byte array extra bitmap; without it bis is null and bis.length throws, and
        // bytes that are not an image make decodeByteArray return null.
        byte[] bis = getIntent().getByteArrayExtra("bitmap");
        photoBitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
        iv_photoBitmap.setImageBitmap(photoBitmap);
    }

    public void savePDF(View view) { // 保存PDF文件
        FileShareUtils.savePdfFile(this, photoBitmap);
    }

    public void sharePDF(View view) { // 分享PDF文件
        FileShareUtils.sharePdfFile(this, photoBitmap);
    }
}
