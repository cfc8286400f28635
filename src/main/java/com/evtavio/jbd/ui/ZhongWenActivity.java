/*
 * Pinyin conversion screen. The convert button reads the trimmed input and rejects empty text with
 * a toast. Otherwise it shows HanziToPinyinUtil's result with the syllables separated by a space.
 * The back view closes the screen.
 */
package com.evtavio.jbd.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evtavio.jbd.R;
import com.evtavio.jbd.utils.HanziToPinyinUtil;

/**
 * 中文转拼音
 */
public class ZhongWenActivity extends AppCompatActivity {
    private EditText et_text;
    private TextView tv_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhongwen);
        et_text = findViewById(R.id.et_text);
        tv_result = findViewById(R.id.tv_result);
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_zhuanhuan:
                String text = et_text.getText().toString().trim();
                // Whitespace-only input trims to empty, so it also gets the prompt, and the
                // previous result stays on screen.
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(getApplicationContext(), "请输入中文！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The second argument is the separator placed between converted syllables.
                tv_result.setText(HanziToPinyinUtil.hanziToPinyin(text, " "));
                break;
        }
    }
}
