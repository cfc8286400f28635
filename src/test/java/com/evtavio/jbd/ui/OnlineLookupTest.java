/*
 * Robolectric tests of three online look-up screens (copywriting, constellation, naming) that run
 * against a local ApiStubServer. Before each test the server starts on a free port and its base
 * URL is written to the "setting" preferences under "api_base", before any activity is created;
 * after each test the server stops. Replies arrive asynchronously, so every check on server data
 * goes through await, which polls a condition while idling the main looper. Input checks that show
 * a toast before any request are asserted right away, without waiting.
 */
package com.evtavio.jbd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.evtavio.jbd.R;
import com.evtavio.jbd.bean.ZhiNengItemBean;
import com.evtavio.jbd.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import apistub.ApiStubServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineLookupTest {
    private ApiStubServer server;

    @Before
    public void pointApiAtStandIn() throws Exception {
        server = ApiStubServer.start();
        // Written before Robolectric.setupActivity runs in any test, so the base URL is already
        // stored when each activity under test is created.
        SharedPreferencesUtil.write(ApplicationProvider.getApplicationContext(), "setting", "api_base", server.baseUrl());
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    // OkHttp answers on its own thread and posts to the main looper
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Gives up after 200 rounds of 25 ms, about 5 s in total. Each round idles the main looper
        // so that callbacks posted from the network thread run. If the condition is still false at
        // the end, the assertion below fails the test.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Throws ClassCastException if the id does not refer to a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void copywritingShowsAndCopiesOrShowsNoData() throws Exception {
        PengYouQuanWenAnActivity activity = Robolectric.setupActivity(PengYouQuanWenAnActivity.class);
        // Both conditions must hold: a visible item layout with empty text would mean the reply
        // has not been bound yet.
        await(() -> activity.findViewById(R.id.ll_item).getVisibility() == View.VISIBLE && !text(activity, R.id.tv_content).isEmpty());
        assertTrue(text(activity, R.id.tv_source).length() > 0);
        activity.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold the displayed content with surrounding whitespace trimmed.
        assertEquals(text(activity, R.id.tv_content).trim(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // With the server down, the next activity's request cannot connect. The expected outcome
        // is the no-data layout shown and the item layout GONE.
        server.stop();
        PengYouQuanWenAnActivity offline = Robolectric.setupActivity(PengYouQuanWenAnActivity.class);
        await(() -> offline.findViewById(R.id.ll_noData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, offline.findViewById(R.id.ll_item).getVisibility());
    }

    @Test
    public void constellationByNameByDateAndUnknown() throws Exception {
        XingZuoChaXunActivity activity = Robolectric.setupActivity(XingZuoChaXunActivity.class);
        EditText input = activity.findViewById(R.id.et_text);
        activity.findViewById(R.id.tv_search).performClick();
        // An empty keyword is rejected locally, so the toast is already present without awaiting a
        // reply.
        assertEquals("请输入日期或者星座名称！", ShadowToast.getTextOfLatestToast());

        input.setText("白羊");
        activity.findViewById(R.id.tv_search).performClick();
        // A name fragment, here without the trailing 座, must resolve to the full constellation and
        // its date range.
        await(() -> text(activity, R.id.tv_name).equals("白羊座"));
        assertEquals("3月21日-4月19日", text(activity, R.id.tv_range));
        assertTrue(text(activity, R.id.tv_zgxx).startsWith("主管星：") && text(activity, R.id.tv_zgxx).length() > 4);
        assertEquals("总体评价：", text(activity, R.id.tv_zj1));
        assertTrue(text(activity, R.id.tv_zj).length() > 0);

        // A date written M月D日 is matched by range; late December must give 摩羯座, whose range
        // crosses the year end.
        input.setText("12月25日");
        activity.findViewById(R.id.tv_search).performClick();
        await(() -> text(activity, R.id.tv_name).equals("摩羯座"));

        input.setText("不存在");
        activity.findViewById(R.id.tv_search).performClick();
        // An unknown keyword shows the reply's reason as a toast, and the result from the previous
        // search stays on screen (checked on the next line).
        await(() -> "查询不到该星座信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("摩羯座", text(activity, R.id.tv_name));
    }

    @Test
    public void namesForSurnameAndSex() throws Exception {
        ZhiNengNameActivity activity = Robolectric.setupActivity(ZhiNengNameActivity.class);
        // Checks run in a fixed order: the surname is checked first, then the sex, each with its
        // own toast.
        activity.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入姓氏！", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_text)).setText("王");
        activity.findViewById(R.id.tv_search).performClick();
        assertEquals("请选择性别！", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.rb2).performClick();
        activity.findViewById(R.id.tv_search).performClick();
        ListView list = activity.findViewById(R.id.ll_list);
        await(() -> list.getAdapter() != null);
        // Between 1 and 20 names are accepted.
        assertTrue(list.getAdapter().getCount() > 0 && list.getAdapter().getCount() <= 20);
        ZhiNengItemBean first = (ZhiNengItemBean) list.getAdapter().getItem(0);
        assertTrue(first.getName().startsWith("王") && first.getName().length() > 1);
        // Builds a row through the adapter with no recycled view, to check how the score and tag
        // are labelled.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("名字评分：" + first.getScore() + "分", ((TextView) row.findViewById(R.id.tv_score)).getText().toString());
        assertEquals("名字标签：" + first.getTag(), ((TextView) row.findViewById(R.id.tv_tag)).getText().toString());
    }
}
