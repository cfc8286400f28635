/*
 * Compass screen. The listener is registered in onResume and removed in onPause, so readings only
 * arrive while the screen is in front. Each reading's first value, the azimuth, drives both the
 * direction label and the dial rotation. The back view in the layout calls doClick to close.
 */
package com.evtavio.jbd.ui;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evtavio.jbd.R;

/**
 * 指南针：界面显示时监听方向传感器，显示方位角并转动表盘
 */
public class ZhiNanZhenActivity extends AppCompatActivity implements SensorEventListener {
    private static final String[] DIRECTIONS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};
    private ImageView iv_zhinanzhen;
    private TextView tv_fangxiang;
    private SensorManager sensorManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhinanzhen);
        iv_zhinanzhen = findViewById(R.id.iv_zhinanzhen);
        tv_fangxiang = findViewById(R.id.tv_fangxiang);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Devices without this sensor return null; then nothing is registered and the label keeps
        // its layout text.
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float degree = event.values[0]; // 0为正北，顺时针增加
        // 每个方向占45度，以正方向为中心
        String direction = DIRECTIONS[(int) (((degree + 22.5f) % 360) / 45)];
        // Math.round(360.0 - tiny) can give 360, so % 360 shows it as 0°.
        tv_fangxiang.setText(direction + " " + Math.round(degree) % 360 + "°");
        // The dial turns opposite to the heading, so its north mark keeps pointing north.
        iv_zhinanzhen.setRotation(-degree);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void doClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }
}
