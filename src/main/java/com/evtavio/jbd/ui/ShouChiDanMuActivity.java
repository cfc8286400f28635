/*
 * Shows a scrolling text banner whose content, speed setting and text and background colors are
 * kept in four fields: etInput, mProgress, text_color and bg_color. In portrait, initView wires a
 * text box and a SeekBar whose listeners update those fields and the portrait marquee. In
 * landscape, a full-screen layout only displays the stored values. doClick switches orientation
 * with setRequestedOrientation and applies color presets. If the activity is recreated,
 * onSaveInstanceState writes the four fields to the Bundle and onCreate reads them back under the
 * same keys, so both layouts show the same banner.
 */
package com.evtavio.jbd.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.evtavio.jbd.R;
import com.evtavio.jbd.view.MarqueeTextView;
import com.jaeger.library.StatusBarUtil;

public class ShouChiDanMuActivity extends AppCompatActivity {

    /**
     * Portrait marquee, found only by initView, so it stays null while the landscape layout is
     * shown.
     */
    private MarqueeTextView tv_horse_lamp;
    /**
     * Landscape marquee, found only by initLandscapeView, so it stays null in portrait.
     */
    private MarqueeTextView tv_horse_lamp1;
    private EditText et_input;
    private SeekBar mSeekBar;
    private View v_text_color;
    private View v_bg_color;
    private RelativeLayout rl_horse_lamp;
    private RelativeLayout rl_quanping;
    /**
     * Text shown on the marquee; it holds the placeholder prompt whenever the input box is empty,
     * and is saved under the "et_input" key.
     */
    private String etInput="请输入弹幕内容";
    /**
     * Last SeekBar value, shared by both layouts through the saved state and passed to the
     * marquee's setProgress; it is 5 until a value is restored or the SeekBar moves.
     */
    private int mProgress=5;
    /**
     * ARGB ints for the marquee text and the layout background; 0 until onCreate sets defaults or
     * restores saved values.
     */
    private int text_color=0;
    private int bg_color=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the configuration reports neither landscape nor portrait, neither branch runs and no
        // content view is set.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏处理
            if(savedInstanceState !=null){
               // Fields are restored before StatusBarUtil and setContentView because the status
               // bar call below reads bg_color.
               etInput = savedInstanceState.getString("et_input");
               mProgress = savedInstanceState.getInt("progress");
               text_color = savedInstanceState.getInt("text_color");
               bg_color = savedInstanceState.getInt("bg_color");
            }else {
                // Fresh start: the same pair the tv_danmu1 preset in doClick applies.
                text_color = Color.parseColor("#dd0000");
                bg_color = Color.parseColor("#000000");
            }
            //设置状态栏与布局背景颜色一致
            StatusBarUtil.setColor(this, bg_color);
            setContentView(R.layout.activity_shouchidanmu_hengping);
            // Must run before the tv_horse_lamp1 and rl_quanping calls below, which would
            // otherwise act on null fields.
            initLandscapeView();
            tv_horse_lamp1.setText(etInput);
            rl_quanping.setBackgroundColor(bg_color);
            // The landscape layout has no SeekBar, so mProgress is only applied here and can
            // change only in portrait.
            tv_horse_lamp1.init(((WindowManager) getSystemService(Context.WINDOW_SERVICE)),text_color);
            tv_horse_lamp1.setProgress(mProgress);

        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            //竖屏处理
            setContentView(R.layout.activity_shouchidanmu);
            // Runs before the restore so that the views exist and the TextWatcher is registered
            // when et_input.setText fires it.
            initView();
            if(savedInstanceState !=null){
                etInput = savedInstanceState.getString("et_input");
                mProgress = savedInstanceState.getInt("progress");
                text_color = savedInstanceState.getInt("text_color");
                bg_color = savedInstanceState.getInt("bg_color");
                v_text_color.setBackgroundColor(text_color);
                v_bg_color.setBackgroundColor(bg_color);
                tv_horse_lamp.setText(etInput);
                // Setting the input text fires afterTextChanged, which redraws the marquee with
                // text_color and bg_color; the colors are restored just above so that redraw uses
                // them. The placeholder stands for an empty box, so it is not typed back in.
                et_input.setText("请输入弹幕内容".equals(etInput) ? "" : etInput);
            }else {
                text_color = Color.parseColor("#dd0000");
                bg_color = Color.parseColor("#000000");
            }
            //设置布局背景颜色
            rl_horse_lamp.setBackgroundColor(bg_color);
            tv_horse_lamp.init(((WindowManager) getSystemService(Context.WINDOW_SERVICE)),text_color);
            tv_horse_lamp.setProgress(mProgress);
            // SeekBar.setProgress calls the listener set in initView when the value changes, and
            // that listener stores the same value back into mProgress and the marquee, so the
            // result is unchanged.
            mSeekBar.setProgress(mProgress);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match the getString and getInt keys in onCreate, or the restore reads defaults
        // (0 or null) instead.
        outState.putString("et_input",etInput);
        outState.putInt("progress",mProgress);
        outState.putInt("text_color",text_color);
        outState.putInt("bg_color",bg_color);
    }

    /**
     * Binds the portrait views and registers listeners; it needs the portrait layout already set,
     * since findViewById returns null for ids that are not in it.
     */
    private void initView() {

        tv_horse_lamp = findViewById(R.id.tv_horse_lamp);
        et_input = findViewById(R.id.et_input);
        mSeekBar = findViewById(R.id.mSeekBar);
        v_text_color = findViewById(R.id.v_text_color);
        v_bg_color = findViewById(R.id.v_bg_color);
        rl_horse_lamp = findViewById(R.id.rl_horse_lamp);

        //监听输入框
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box sets etInput to the placeholder, so the marquee never shows
                // empty text; the restore in onCreate maps that placeholder back to an empty box.
                if(TextUtils.isEmpty(s.toString())){
                    etInput = "请输入弹幕内容";
                }else{
                    etInput = s.toString();
                }
                tv_horse_lamp.setText(etInput);
                // Each edit re-applies the current bg_color and text_color, so the redraw keeps
                // the colors last chosen in doClick.
                rl_horse_lamp.setBackgroundColor(bg_color);
                tv_horse_lamp.init(((WindowManager) getSystemService(Context.WINDOW_SERVICE)),text_color);
                tv_horse_lamp.startScroll();
            }
        });
        //监听seekbar
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
               // fromUser is ignored, so both drags and the programmatic setProgress in onCreate
               // update mProgress.
               mProgress = progress;
               tv_horse_lamp.setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }



    /**
     * Binds only the two views the landscape layout uses.
     */
    private void initLandscapeView() {
        tv_horse_lamp1 = findViewById(R.id.tv_horse_lamp1);
        rl_quanping = findViewById(R.id.rl_quanping);
    }

    //返回
    public void back(View v){
        finish();
    }

    public void doClick(View view){
        switch(view.getId()){
            // From landscape this requests portrait; in portrait this case does nothing.
            case R.id.iv_back:
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    //横屏处理 强制竖屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            // Each preset updates the marquee, the two color swatches and the fields together. The
            // fields matter because later text edits and the saved state read text_color and
            // bg_color. The four presets differ only in text color; the background is the same in
            // all of them.
            case R.id.tv_danmu1:
                rl_horse_lamp.setBackgroundColor(Color.parseColor("#000000"));
                tv_horse_lamp.init(((WindowManager) getSystemService(Context.WINDOW_SERVICE)),Color.parseColor("#dd0000"));
                tv_horse_lamp.setProgress(mProgress);
                v_text_color.setBackgroundColor(Color.parseColor("#dd0000"));
                v_bg_color.setBackgroundColor(Color.parseColor("#000000"));
                text_color = Color.parseColor("#dd0000");
                bg_color = Color.parseColor("#000000");
                break;
            case R.id.tv_danmu2:
                rl_horse_lamp.setBackgroundColor(Color.parseColor("#000000"));
                tv_horse_lamp.init(((WindowManager) getSystemService(Context.WINDOW_SERVICE)),Color.parseColor("#00FF00"));
                tv_horse_lamp.setProgress(mProgress);
                v_text_color.setBackgroundColor(Color.parseColor("#00FF00"));
                v_bg_color.setBackgroundColor(Color.parseColor("#000000"));
                text_color = Color.parseColor("#00FF00");
                bg_color = Color.parseColor("#000000");
                break;
            case R.id.tv_danmu3:
                rl_horse_lamp.setBackgroundColor(Color.parseColor("#000000"));
                tv_horse_lamp.init(((WindowManager) getSystemService(Context.WINDOW_SERVICE)),Color.parseColor("#ffffff"));
                tv_horse_lamp.setProgress(mProgress);
                v_text_color.setBackgroundColor(Color.parseColor("#ffffff"));
                v_bg_color.setBackgroundColor(Color.parseColor("#000000"));
                text_color = Color.parseColor("#ffffff");
                bg_color = Color.parseColor("#000000");
                break;
            case R.id.tv_danmu4:
                rl_horse_lamp.setBackgroundColor(Color.parseColor("#000000"));
                tv_horse_lamp.init(((WindowManager) getSystemService(Context.WINDOW_SERVICE)),Color.parseColor("#ffff00"));
                tv_horse_lamp.setProgress(mProgress);
                v_text_color.setBackgroundColor(Color.parseColor("#ffff00"));
                v_bg_color.setBackgroundColor(Color.parseColor("#000000"));
                text_color = Color.parseColor("#ffff00");
                bg_color = Color.parseColor("#000000");
                break;
            // Requests landscape only from portrait, so the full-screen layout is shown once the
            // configuration changes.
            case R.id.tv_quanping:
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                    //竖屏处理 强制横屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
        }
    }
}
