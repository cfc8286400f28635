/*
 * Robolectric tests of the bookkeeping flow across MainActivity, AddActivity and ListActivity.
 * Bills are seeded straight into the ListInfo table through the application's UtilDao. Screens are
 * chained by building the next activity from the intent the previous one started, and results are
 * handed back with receiveResult to trigger refreshes. The assertions cover list rows; the sum
 * text for day, week and year; the category shares in the pie chart; search, edit and delete; and
 * validation of empty fields.
 */
package com.evtavio.jbd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evtavio.jbd.MyApplication;
import com.evtavio.jbd.R;
import com.evtavio.jbd.utils.UtilDao;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class BookkeepingTest {
    /**
     * Dates are stored and compared as yyyy-MM-dd text. today is fixed when the test instance is
     * created and is reused for both seeding and assertions.
     */
    private final SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
    private final String today = fmt.format(Calendar.getInstance().getTime());

    /**
     * Returns the same UtilDao instance that the activities use, so seeded rows are visible to
     * them.
     */
    private static UtilDao dao() {
        return ((MyApplication) RuntimeEnvironment.getApplication()).getDao();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * The type column stores the category's display string, not its resource id; describe is
     * always empty.
     */
    private static void bill(String title, int type, String num, String date) {
        dao().addData("ListInfo", new String[]{"title", "type", "num", "date", "describe"},
                new String[]{title, str(type), num, date, ""});
    }

    /**
     * Returns the first view whose text contains the string, ignoring case. It throws
     * IndexOutOfBoundsException when nothing matches.
     */
    private static View byText(Activity a, String text) {
        ArrayList<View> out = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        return out.get(0);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static View row(ListView lv, int i) {
        // Builds a fresh row view from the adapter instead of reading on-screen children, so it
        // works even before layout.
        return lv.getAdapter().getView(i, null, lv);
    }

    /**
     * Clicking a row is expected to open an AlertDialog of actions, and item `which` is then
     * picked: in these tests 0 edits and 1 deletes.
     */
    private static void choose(ListView lv, int row, int which) {
        lv.performItemClick(null, row, row);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
    }

    /**
     * Idling the main looper runs the work posted by the click before the next assertion.
     */
    private static void press(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addBillRefreshesListAndTotal() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // No bills have been stored yet, so the chart has no data.
        assertNull(((PieChart) main.findViewById(R.id.pieChart)).getData());
        byText(main, "记一笔").performClick();
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();

        AddActivity add = Robolectric.buildActivity(AddActivity.class, started.intent).setup().get();
        type(add, R.id.title_text, "午饭");
        add.findViewById(R.id.type_text).performClick();
        // Picks the second category, which the row check below expects to be food.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        // button1 is the dialog's positive button.
        press(android.R.id.button1);
        add.findViewById(R.id.date_text).performClick();
        Calendar c = Calendar.getInstance();
        ((DatePickerDialog) ShadowDialog.getLatestDialog())
                .updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        press(android.R.id.button1);
        type(add, R.id.num_text, "12.5");
        type(add, R.id.describe_text, "公司楼下");
        byText(add, "保存").performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // Handing AddActivity's result code back to MainActivity is what triggers its list and
        // total refresh.
        shadowOf(main).receiveResult(started.intent, shadowOf(add).getResultCode(), null);
        ListView list = main.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        View r = row(list, 0);
        assertEquals("午饭", text(r, R.id.title_text));
        // The row keeps the typed amount "12.5" and wraps it in the 减 prefix and 元 suffix.
        assertEquals("减12.5元", text(r, R.id.num_text));
        assertEquals(str(R.string.food), text(r, R.id.type_text));
        assertEquals(today, text(r, R.id.date_text));
        assertEquals("公司楼下", text(r, R.id.describe_text));
        assertEquals("12.5元", text(main, R.id.sumText));
    }

    @Test
    public void editAndDeleteBillFromMain() {
        bill("早饭", R.string.food, "20", today);
        bill("晚饭", R.string.food, "5", today);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView list = main.findViewById(R.id.listView);
        // The test expects 早饭, inserted first, at row 1, and 晚饭 at row 0.
        choose(list, 1, 0);
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        AddActivity add = Robolectric.buildActivity(AddActivity.class, started.intent).setup().get();
        assertEquals("早饭", text(add, R.id.title_text));
        assertEquals("20", text(add, R.id.num_text));
        type(add, R.id.num_text, "30");
        byText(add, "保存").performClick();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        shadowOf(main).receiveResult(started.intent, shadowOf(add).getResultCode(), null);
        assertEquals("减30元", text(row(list, 1), R.id.num_text));
        // The row shows the typed 30 unchanged, while the total is 30 + 5 = 35 printed as a
        // decimal, hence 35.0元.
        assertEquals("35.0元", text(main, R.id.sumText));

        choose(list, 0, 1);
        press(android.R.id.button1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("早饭", text(row(list, 0), R.id.title_text));
        // Deleting row 0 (晚饭, 5) leaves only 早饭, so the total is 30.0元.
        assertEquals("30.0元", text(main, R.id.sumText));
    }

    @Test
    public void weekSharesByCategoryAndYearTotal() {
        bill("午饭", R.string.food, "30", today);
        bill("水电", R.string.live, "10", today);
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // With Sunday-first weeks this is the start of the current week, and one day back is last
        // week's Saturday. If that Saturday falls in last year, adding 8 days gives next week's
        // Sunday instead, so the 60 bill is always outside this week but inside this year.
        c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        c.add(Calendar.DAY_OF_MONTH, -1);
        if (c.get(Calendar.YEAR) != year) c.add(Calendar.DAY_OF_MONTH, 8);
        bill("电影", R.string.live, "60", fmt.format(c.getTime()));
        // Dated last year, so it must stay out of every total below.
        bill("旧账", R.string.food, "100", (year - 1) + "-12-31");

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // rbBulk is expected to switch to the week view: 30 + 10 = 40.
        main.findViewById(R.id.rbBulk).performClick();
        assertEquals("本周消费：40.0元", text(main, R.id.sumText));
        PieDataSet set = ((PieChart) main.findViewById(R.id.pieChart)).getData().getDataSet();
        // One chart entry per category, 8 here, with zero entries kept. Values are percentages of
        // the week total: 30 / 40 gives 75 and 10 / 40 gives 25.
        assertEquals(8, set.getEntryCount());
        int[] names = {R.string.clothing, R.string.food, R.string.live, R.string.behaviour, R.string.education_spending,
                R.string.medical_treatment_and_health, R.string.social_interaction, R.string.tourist_recreation};
        for (int i = 0; i < 8; i++) {
            assertEquals(i == 1 ? 75f : i == 2 ? 25f : 0f, set.getEntryForIndex(i).getValue(), 0.001);
            String amount = i == 1 ? "30.0" : i == 2 ? "10.0" : "0.0";
            // Each label is the category name, a full-width colon and the amount with one decimal,
            // followed by 元.
            assertEquals(str(names[i]) + "：" + amount + "元", set.getEntryForIndex(i).getLabel());
        }
        main.findViewById(R.id.nowYear).performClick();
        // The year total is 30 + 10 + 60 = 100; last year's 100 is excluded.
        assertEquals("本年消费：100.0元", text(main, R.id.sumText));
        main.findViewById(R.id.rbPack).performClick();
        // rbPack is expected to show today only: 30 + 10 = 40.
        assertEquals("今日消费：40.0元", text(main, R.id.sumText));
    }

    @Test
    public void weekAndSharesWithMondayFirstCommaLocale() {
        // The German locale starts weeks on Monday and uses comma decimals, yet the same 75 share
        // and dot-formatted amounts are expected.
        Locale.setDefault(Locale.GERMANY);
        bill("午饭", R.string.food, "30", today);
        bill("水电", R.string.live, "10", today);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(75f, ((PieChart) main.findViewById(R.id.pieChart)).getData().getDataSet().getEntryForIndex(1).getValue(), 0.001);
        main.findViewById(R.id.rbBulk).performClick();
        assertEquals("本周消费：40.0元", text(main, R.id.sumText));
    }

    @Test
    public void categoryListSearchEditDelete() {
        bill("午饭", R.string.food, "30", today);
        bill("晚饭", R.string.food, "20", today);
        bill("房租", R.string.live, "900", today);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Category tiles are found by a tag equal to the category's display name.
        main.getWindow().getDecorView().findViewWithTag(str(R.string.food)).performClick();
        IntentForResult toList = shadowOf(main).getNextStartedActivityForResult();
        ListActivity list = Robolectric.buildActivity(ListActivity.class, toList.intent).setup().get();
        assertEquals(str(R.string.food), text(list, R.id.title));
        ListView lv = list.findViewById(R.id.listView);
        // Only the two food bills appear; 房租 belongs to another category.
        assertEquals(2, lv.getAdapter().getCount());

        TextView search = list.findViewById(R.id.search);
        search.setText("午");
        // Search is expected to run on the Enter key; 午 matches only 午饭.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(1, lv.getAdapter().getCount());
        choose(lv, 0, 0);
        IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        // The edit intent carries the row id as a string. 午饭 was the first insert into a fresh
        // table, so its id is 1.
        assertEquals("1", started.intent.getStringExtra("id"));
        AddActivity add = Robolectric.buildActivity(AddActivity.class, started.intent).setup().get();
        type(add, R.id.num_text, "35");
        byText(add, "保存").performClick();
        shadowOf(list).receiveResult(started.intent, shadowOf(add).getResultCode(), null);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("减35元", text(row(lv, 0), R.id.num_text));
        choose(lv, 0, 1);
        press(android.R.id.button1);
        assertEquals(0, lv.getAdapter().getCount());
        // Deleting the last matching row leaves the adapter empty and shows noData.
        assertEquals(View.VISIBLE, list.findViewById(R.id.noData).getVisibility());

        list.findViewById(R.id.iv_back).performClick();
        shadowOf(main).receiveResult(toList.intent, shadowOf(list).getResultCode(), null);
        assertEquals(2, ((ListView) main.findViewById(R.id.listView)).getAdapter().getCount());
        // After 午饭 is deleted, the remaining bills are 晚饭 and 房租: 20 + 900 = 920.
        assertEquals("920.0元", text(main, R.id.sumText));

        // The 消费记录 tag opens the list with all categories, which has two rows left.
        main.getWindow().getDecorView().findViewWithTag("消费记录").performClick();
        list = Robolectric.buildActivity(ListActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        assertEquals(2, ((ListView) list.findViewById(R.id.listView)).getAdapter().getCount());
    }

    /**
     * Walks the four required fields in order, and each save click must name the first empty one;
     * a whitespace-only title counts as empty. The loop fills the last field after its fourth
     * click and never clicks a fifth time, so nothing is saved and the screen stays open.
     */
    @Test
    public void sureWithEmptyFieldSavesNothing() {
        AddActivity add = Robolectric.setupActivity(AddActivity.class);
        View save = byText(add, "保存");
        String[] toasts = {"请输入标题", "请选择消费类型", "请输入金额", "请选择消费时间"};
        int[] fields = {R.id.title_text, R.id.type_text, R.id.num_text, R.id.date_text};
        String[] values = {"午饭", str(R.string.food), "12", today};
        type(add, R.id.title_text, "  ");
        for (int i = 0; i < 4; i++) {
            save.performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            type(add, fields[i], values[i]);
        }
        // queryAllData("") is expected to return every stored row, so an empty list means no
        // insert happened.
        assertTrue(dao().queryAllData("").isEmpty());
        assertFalse(add.isFinishing());
    }
}
