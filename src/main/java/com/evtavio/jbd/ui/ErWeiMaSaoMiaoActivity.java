/*
 * Scans a QR code through CaptureActivity and shows the decoded text, which a button can copy to
 * the clipboard. The scan button starts the capture screen with request code 1 once camera
 * permission is held, and onActivityResult writes the returned text into edtResutlt.
 */
package com.evtavio.jbd.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evtavio.jbd.R;
import com.king.zxing.CaptureActivity;

public class ErWeiMaSaoMiaoActivity extends AppCompatActivity {
    private TextView edtResutlt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erweimasaomiao);
        initView();
    }

    private void initView() {
        edtResutlt = findViewById(R.id.edtResutlt);
    }

    // 点击事件
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_saoyisao:
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Without camera permission this tap only asks for it; the user has to tap
                    // again to start scanning.
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, 1);
                } else {
                    Intent intent = new Intent(this, CaptureActivity.class);
                    // Request code 1 is the value onActivityResult checks before reading the
                    // result.
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.tv_copy:
                // Copying is refused while the result view is empty or holds only whitespace.
                if (TextUtils.isEmpty(edtResutlt.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请扫描后再执行复制操作！", Toast.LENGTH_SHORT).show();
                    return;
                }
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copied as a plain text clip, so text-only paste targets accept it.
                clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", edtResutlt.getText().toString().trim()));
                Toast.makeText(getApplicationContext(), "已复制到剪贴板", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan returns without RESULT_OK and leaves the earlier text in place.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // The decoded text is read from the SCAN_RESULT extra; if it is absent, null is
                // set and the view shows empty.
                String result = data.getStringExtra("SCAN_RESULT");
                edtResutlt.setText(result);
            }
        }
    }
}
