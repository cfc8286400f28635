/*
 * Produces a QR code image and lets the user save it to the gallery. doClick renders the typed
 * text locally, while doGetAsync fetches a base64 image from a remote QR service; both paths store
 * the result in qrCodeBitmap and show it in iv_tupian. A long press on the image checks storage
 * permission first and then offers saveBitmap, which writes a PNG into the app's external pictures
 * directory and registers it with MediaStore and the media scanner.
 */
package com.evtavio.jbd.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.evtavio.jbd.R;
import com.evtavio.jbd.bean.Base64Bean;
import com.evtavio.jbd.bean.BaseResult;
import com.evtavio.jbd.utils.ParameterizedTypeImpl;
import com.king.zxing.util.CodeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ErWeiMaActivity extends AppCompatActivity {
    private TextView et_text;
    private ImageView iv_tupian;
    /**
     * One client is kept per activity and reused for every request, so its connection pool and
     * threads are shared.
     */
    private OkHttpClient okHttpClient = new OkHttpClient(); // 请求数据
    private Bitmap qrCodeBitmap; // 二维码图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erweima);
        initView();
    }

    private void initView() {
        et_text = findViewById(R.id.et_text);
        iv_tupian = findViewById(R.id.iv_tupian);
        iv_tupian.setOnLongClickListener(v -> {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1); // 申请存储权限
                // Returning false leaves the press unconsumed while permission is being requested;
                // the save menu appears only on a later long press once permission is granted.
                return false;
            } else {
                // Saves qrCodeBitmap, the bitmap currently shown, which is set either by doClick or
                // by the network response.
                new AlertDialog.Builder(this).setItems(new String[]{"保存图片"}, (dialog, which) -> saveBitmap(this, qrCodeBitmap)).show();
            }
            return true;
        });
    }

    // 将「bitmap」保存到「/Android/data/包名/picture」目录下,并且在「/相册/」目录下显示
    public  void saveBitmap(Context context, Bitmap bitmap) {
        // Nothing has been generated yet, so there is no image to save.
        if (bitmap == null) {
            Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The current time in milliseconds as a prefix gives each save a new file name instead of
        // overwriting an earlier one.
        String name = System.currentTimeMillis() + "code.png";
        // getExternalFilesDir returns null when shared storage is unavailable, and getPath would
        // then throw.
        File fileDirByCustomType = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(fileDirByCustomType.getPath() + "/" + name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // A failed write leaves a broken file, which is not handed to the gallery.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // Copies the saved file into the system image store under name, which is what makes it
            // show in the gallery app.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), name, null);
            Toast.makeText(getApplicationContext(), "保存成功，请您到 相册/图库 中查看", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            Toast.makeText(getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        // Also asks the media scanner to index the file in the app directory; this runs even when
        // insertImage failed.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
    }

    // okhttp异步请求；Get请求
    public void doGetAsync(String s) {
        // Uri.encode escapes characters such as spaces, & and = in the text so they cannot break
        // the query string.
        Request request = new Request.Builder()
                .url("https://apis.juhe.cn/qrcode/api?text=" + Uri.encode(s) + "&el=&bgcolor=&fgcolor=&logo=&w=380&m=&lw=&type=&key=YOUR_JUHE_API_KEY")
                .build();
        // OkHttp runs these callbacks on a background thread, so every Toast and view change below
        // is posted through runOnUiThread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) { // 失败
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "服务已断开，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException { // 成功回调
                if (response.isSuccessful()) {
                    // 解析复杂泛型
                    // BaseResult.class alone carries no generic argument, so the Type is assembled
                    // explicitly for Gson to build the nested result.
                    Type base64Result = new ParameterizedTypeImpl(Base64Bean.class, new Class[]{Base64Bean.class});
                    Type baseType = new ParameterizedTypeImpl(BaseResult.class, new Type[]{base64Result});
                    BaseResult<Base64Bean> result = null;
                    try {
                        // string() reads the whole body and closes it; only JsonParseException is
                        // caught, so a read IOException propagates out of onResponse.
                        result = new Gson().fromJson(response.body().string(), baseType);
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    }
                    // A nonzero error_code, a failed parse or a missing result all end in the same
                    // message with no change to the image.
                    if (result == null || result.getError_code() != 0 || result.getResult() == null){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "服务已断开，请稍后再试", Toast.LENGTH_SHORT).show();
                            }
                        });
                        return;
                    }
                    // A final copy is needed for the anonymous Runnable to capture.
                    final BaseResult<Base64Bean> finalResult = result;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Decoding and assigning qrCodeBitmap on the UI thread keeps it in step
                            // with what the long-press save uses.
                            byte[] src = Base64.decode(finalResult.getResult().getBase64_image(), Base64.DEFAULT);
                            // decodeByteArray returns null for bytes that are not an image,
                            // leaving qrCodeBitmap null so a later save shows the failure toast.
                            qrCodeBitmap = BitmapFactory.decodeByteArray(src, 0, src.length);
                            iv_tupian.setImageBitmap(qrCodeBitmap);
                        }
                    });


                } else {
                    // Non-success status codes close the response without telling the user.
                    response.close();
                }
            }
        });
    }

    // 点击事件
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sure:
                // Trimmed input means text of only spaces is rejected as empty.
                if (TextUtils.isEmpty(et_text.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请输入二维码内容!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Renders the trimmed text at 600 pixels with no logo bitmap.
                Bitmap bitmap = CodeUtils.createQRCode(et_text.getText().toString().trim(), 600, null);
                qrCodeBitmap = bitmap; // 长按保存时使用当前显示的二维码
                iv_tupian.setImageBitmap(bitmap);
                break;
        }
    }
}
