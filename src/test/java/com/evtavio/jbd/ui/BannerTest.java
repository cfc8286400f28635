/*
 * Robolectric tests of the scrolling banner screen. They check that typed text is mirrored into
 * the marquee, with a placeholder when the input is empty, and that a preset colour button and the
 * seek bar speed take effect. They also check that full-screen mode and the way back keep these
 * choices across activity recreation. Motion is measured by drawing the marquee repeatedly and
 * reading back the x of each recorded drawText call.
 */
package com.evtavio.jbd.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evtavio.jbd.R;
import com.evtavio.jbd.view.MarqueeTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    static final int YELLOW = 0xFFFFFF00, BLACK = 0xFF000000;

    // x of each of n draws
    private static float[] draws(MarqueeTextView v, int n) {
        // Each draw runs onDraw once, which paints at the current x and then subtracts the speed.
        // The shadow canvas records one text event per draw, so the array length equals n.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < n; i++) v.draw(canvas);
        ShadowCanvas sc = shadowOf(canvas);
        float[] x = new float[sc.getTextHistoryCount()];
        for (int i = 0; i < x.length; i++) x[i] = sc.getDrawnTextEvent(i).x;
        return x;
    }

    private static int bg(Activity a, int id) {
        // Expects a plain ColorDrawable background; any other drawable throws ClassCastException.
        return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void typedTextAndPresetScrollRightToLeftAgain() {
        ShouChiDanMuActivity a = Robolectric.setupActivity(ShouChiDanMuActivity.class);
        MarqueeTextView lamp = a.findViewById(R.id.tv_horse_lamp);
        EditText input = a.findViewById(R.id.et_input);
        input.setText("你好");
        assertEquals("你好", lamp.getText().toString());
        input.setText("");
        assertEquals("请输入弹幕内容", lamp.getText().toString());
        input.setText("Hi");
        ((SeekBar) a.findViewById(R.id.mSeekBar)).setProgress(20);
        // tv_danmu4 is the preset expected to give yellow text on a black background, for the
        // marquee and both colour swatches.
        a.findViewById(R.id.tv_danmu4).performClick();
        assertEquals(YELLOW, lamp.getCurrentTextColor());
        assertEquals(YELLOW, bg(a, R.id.v_text_color));
        assertEquals(BLACK, bg(a, R.id.v_bg_color));
        assertEquals(BLACK, bg(a, R.id.rl_horse_lamp));

        // Replays the marquee rule: start at the screen width, drop 20 per frame, and reset to the
        // screen width once x is below −textWidth.
        float w = a.getResources().getDisplayMetrics().widthPixels;
        float tw = lamp.getPaint().measureText("Hi");
        float[] x = draws(lamp, 60);
        assertEquals(60, x.length);
        float expect = w;
        int wraps = 0;
        for (float xi : x) {
            assertEquals(expect, xi, 0.01f);
            expect = xi - 20;
            if (expect < -tw) {
                expect = w;
                wraps++;
            }
        }
        // With width 320 and a text width of 20, one cycle lasts about 18 frames, so 60 frames
        // give three wraps. The assertion needs at least two.
        assertEquals(true, wraps >= 2);
    }

    @Test
    public void fullScreenAndBackKeepTextSpeedAndColours() {
        // The controller is kept so that the same activity can be recreated under new qualifiers,
        // which is how a rotation is emulated.
        ActivityController<ShouChiDanMuActivity> c = Robolectric.buildActivity(ShouChiDanMuActivity.class).setup();
        ShouChiDanMuActivity a = c.get();
        ((EditText) a.findViewById(R.id.et_input)).setText("加油");
        ((SeekBar) a.findViewById(R.id.mSeekBar)).setProgress(12);
        a.findViewById(R.id.tv_danmu4).performClick();
        a.findViewById(R.id.tv_quanping).performClick();
        // Robolectric does not rotate by itself after the landscape request, so the test switches
        // the qualifiers to +land and recreates the activity.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());

        RuntimeEnvironment.setQualifiers("+land");
        a = c.recreate().get();
        // In landscape the marquee is tv_horse_lamp1 inside rl_quanping, and it must carry over
        // the text, colour and speed.
        MarqueeTextView lamp1 = a.findViewById(R.id.tv_horse_lamp1);
        assertEquals("加油", lamp1.getText().toString());
        assertEquals(YELLOW, lamp1.getCurrentTextColor());
        assertEquals(BLACK, bg(a, R.id.rl_quanping));
        float[] x = draws(lamp1, 2);
        // Two consecutive draws differ by exactly the speed of 12 chosen before the rotation.
        assertEquals(12, x[0] - x[1], 0.01f);
        a.findViewById(R.id.iv_back).performClick();
        // Back from full screen requests portrait. Recreating with +port must then restore the
        // text, seek bar progress 12 and the yellow-on-black choice.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());

        RuntimeEnvironment.setQualifiers("+port");
        a = c.recreate().get();
        assertEquals("加油", ((TextView) a.findViewById(R.id.tv_horse_lamp)).getText().toString());
        assertEquals(12, ((SeekBar) a.findViewById(R.id.mSeekBar)).getProgress());
        assertEquals(YELLOW, ((TextView) a.findViewById(R.id.tv_horse_lamp)).getCurrentTextColor());
        assertEquals(YELLOW, bg(a, R.id.v_text_color));
        assertEquals(BLACK, bg(a, R.id.v_bg_color));
    }
}
