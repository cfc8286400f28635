/*
 * Robolectric tests of the offline tools, none of which use the network. They cover the password
 * generator (length, character sets, no repeated characters, length cap, toasts), the loan
 * calculator's mode and ratio dialogs, conversion of Chinese text to pinyin, and the compass. Each
 * test sets up its activity, drives clicks, dialogs or sensor events, and checks displayed text
 * and the latest toast.
 */
package com.evtavio.jbd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.evtavio.jbd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void passwordHasLengthSetsNoRepeatsAndCopies() {
        // Length 12, uppercase off, special characters on with "!@#"; the lowercase and digit
        // switches keep their layout defaults.
        MiMaShengChengActivity a = Robolectric.setupActivity(MiMaShengChengActivity.class);
        ((EditText) a.findViewById(R.id.et_mimalength)).setText("12");
        ((Switch) a.findViewById(R.id.s_daxie)).setChecked(false);
        ((Switch) a.findViewById(R.id.s_teshu)).setChecked(true);
        ((EditText) a.findViewById(R.id.et_teshu)).setText("!@#");
        a.findViewById(R.id.tv_shengcheng).performClick();
        String pw = text(a, R.id.tv_result);
        assertEquals(12, pw.length());
        // The number of distinct characters equals the length, so no character repeats.
        assertEquals(12, pw.chars().distinct().count());
        // Uppercase letters must not appear.
        assertTrue(pw, pw.matches("[0-9a-z!@#]+"));

        a.findViewById(R.id.tv_copy).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(pw, cm.getPrimaryClip().getItemAt(0).coerceToText(a).toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordCapAndToasts() {
        MiMaShengChengActivity a = Robolectric.setupActivity(MiMaShengChengActivity.class);
        // Copying before anything is generated is refused.
        a.findViewById(R.id.tv_copy).performClick();
        assertEquals("复制内容不能为空！", ShadowToast.getTextOfLatestToast());
        // An empty length field gets the same toast as 0.
        a.findViewById(R.id.tv_shengcheng).performClick();
        assertEquals("密码长度必须大于0！", ShadowToast.getTextOfLatestToast());
        EditText len = a.findViewById(R.id.et_mimalength);
        len.setText("0");
        a.findViewById(R.id.tv_shengcheng).performClick();
        assertEquals("密码长度必须大于0！", ShadowToast.getTextOfLatestToast());

        len.setText("15");
        ((Switch) a.findViewById(R.id.s_teshu)).setChecked(true);
        // Special characters switched on with an empty set is refused, and no result is written.
        a.findViewById(R.id.tv_shengcheng).performClick();
        assertEquals("请输入特殊字符", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(a, R.id.tv_result));

        ((Switch) a.findViewById(R.id.s_teshu)).setChecked(false);
        ((Switch) a.findViewById(R.id.s_xiaoxie)).setChecked(false);
        ((Switch) a.findViewById(R.id.s_daxie)).setChecked(false);
        // With only digits left and 15 requested, the result has 10 characters, because only 10
        // distinct digits exist and characters never repeat.
        a.findViewById(R.id.tv_shengcheng).performClick();
        String pw = text(a, R.id.tv_result);
        assertEquals(10, pw.length());
        assertEquals(10, pw.chars().distinct().count());
        assertTrue(pw, pw.matches("[0-9]+"));
    }

    /**
     * Clicks list item `item` in the latest AlertDialog, presses OK, then idles the main looper so
     * that work posted by the handlers runs before the checks.
     */
    private static void choose(int item) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getListView().performItemClick(null, item, item);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loanModePicksRowsAndRatioHasItsOwnRow() {
        ShangYeDaiKuanActivity a = Robolectric.setupActivity(ShangYeDaiKuanActivity.class);
        ((View) a.findViewById(R.id.tv_fangjiasum).getParent()).performClick();
        // Item 2 is "按房屋面积单价". It shows the area and unit-price rows, hides both total rows, and
        // leaves the ratio row visible.
        choose(2);
        assertEquals("按房屋面积单价", text(a, R.id.tv_fangjiasum));
        int[] rows = {R.id.ll_daikuanbili, R.id.ll_fangjiazonge, R.id.ll_daikuanzonge,
                R.id.ll_fangwumianji, R.id.ll_pingmidanjia};
        int[] vis = {View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(vis[i], a.findViewById(rows[i]).getVisibility());
        }

        a.findViewById(R.id.ll_daikuanbili).performClick();
        // In the ratio dialog, item 2 gives "3成". Changing the ratio must not change the mode
        // label.
        choose(2);
        assertEquals("3成", text(a, R.id.tv_daikuanbili));
        assertEquals("按房屋面积单价", text(a, R.id.tv_fangjiasum));
    }

    @Test
    public void chineseToPinyin() {
        ZhongWenActivity a = Robolectric.setupActivity(ZhongWenActivity.class);
        a.findViewById(R.id.tv_zhuanhuan).performClick();
        assertEquals("请输入中文！", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(a, R.id.tv_result));
        ((EditText) a.findViewById(R.id.et_text)).setText("中文a");
        a.findViewById(R.id.tv_zhuanhuan).performClick();
        // Each syllable gets tone marks and a trailing space, and a non-Chinese character such as
        // "a" is passed through unchanged.
        assertEquals("zhōng wén a ", text(a, R.id.tv_result));
    }

    @Test
    public void compassShowsHeadingAndStopsWhenPaused() {
        // Only create() runs at first, so the orientation sensor can be added to the shadow
        // SensorManager before start and resume. The listener check follows resume.
        ActivityController<ZhiNanZhenActivity> c = Robolectric.buildActivity(ZhiNanZhenActivity.class).create();
        ZhiNanZhenActivity a = c.get();
        SensorManager sm = (SensorManager) a.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sm).addSensor(sensor);
        c.start().resume().visible();
        assertTrue(shadowOf(sm).hasListener(a, sensor));

        // 90 maps to 东 and 350 to 北, but 337 maps to 西北, so the boundary between 北 and 西北 lies
        // between 337 and 350. The image's rotation must be the negated heading.
        float[] deg = {90, 350, 337};
        String[] shown = {"东 90°", "北 350°", "西北 337°"};
        for (int i = 0; i < deg.length; i++) {
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensor).setValues(new float[]{deg[i], 0, 0}).build());
            assertEquals(shown[i], text(a, R.id.tv_fangxiang));
            assertEquals(-deg[i], a.findViewById(R.id.iv_zhinanzhen).getRotation(), 0.01f);
        }

        // Pausing must unregister the activity from every sensor, not only this one.
        c.pause();
        assertFalse(shadowOf(sm).hasListener(a));
    }
}
