/*
 * Robolectric checks of the home screen: the first-start consent dialog (agree, decline and the
 * policy link) and that each entry view starts its own screen. Robolectric gives every test method
 * a fresh application and fresh preferences, so each test begins as a first launch.
 */
package com.evtavio.jbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.evtavio.jbd.ui.ErWeiMaActivity;
import com.evtavio.jbd.ui.ErWeiMaSaoMiaoActivity;
import com.evtavio.jbd.ui.MainActivity;
import com.evtavio.jbd.ui.MiMaShengChengActivity;
import com.evtavio.jbd.ui.PDFActivity;
import com.evtavio.jbd.ui.PengYouQuanWenAnActivity;
import com.evtavio.jbd.ui.ShangYeDaiKuanActivity;
import com.evtavio.jbd.ui.ShouChiDanMuActivity;
import com.evtavio.jbd.ui.XingZuoChaXunActivity;
import com.evtavio.jbd.ui.ZhiNanZhenActivity;
import com.evtavio.jbd.ui.ZhiNengNameActivity;
import com.evtavio.jbd.ui.ZhongWenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void agreeingStoresConsentAndNextStartAsksNoMore() {
        // Agreeing closes the dialog and turns isFirstEnterApp true. A second setup in the same
        // test then finds the stored consent and shows no dialog.
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_agree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(home.isFirstEnterApp());

        // Without the reset, getLatestDialog would still return the first dialog, and the null
        // check below could not pass.
        ShadowDialog.reset();
        Robolectric.setupActivity(HomeActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void decliningFinishesAndPolicyLinkOpensBrowser() {
        // Declining finishes the activity and leaves isFirstEnterApp false. Before that, the first
        // clickable span in the dialog text must start a browser intent.
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.tv_content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        // The policy title is expected at characters 66 to 72 of the dialog text, so changing the
        // wording before it breaks this check.
        assertEquals("《隐私政策》", content.getText().subSequence(66, 72).toString());
        links[0].onClick(content);
        // getNextStartedActivity removes the intent it returns, so each click is checked against
        // the intent that click produced.
        assertEquals("https://www.company.example/privacy.html", shadowOf(home).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertTrue(home.isFinishing());
        assertFalse(home.isFirstEnterApp());
    }

    @Test
    public void eachEntryOpensItsScreen() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // ids and screens are parallel arrays: clicking the i-th view must start the i-th activity
        // class, so both must keep the same length and order.
        int[] ids = {R.id.tv_jizhang, R.id.ll_saomiao_pdf, R.id.tv_mimashengcheng, R.id.tv_danmu, R.id.tv_erweima,
                R.id.tv_erweimasaomiao, R.id.rl_shangyedaikuan, R.id.tv_zhongwen, R.id.tv_zhinanzhen,
                R.id.tv_pengyouquan, R.id.tv_xingzuochaxun, R.id.tv_zhinengname};
        Class<?>[] screens = {MainActivity.class, PDFActivity.class, MiMaShengChengActivity.class,
                ShouChiDanMuActivity.class, ErWeiMaActivity.class, ErWeiMaSaoMiaoActivity.class,
                ShangYeDaiKuanActivity.class, ZhongWenActivity.class, ZhiNanZhenActivity.class,
                PengYouQuanWenAnActivity.class, XingZuoChaXunActivity.class, ZhiNengNameActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // performClick returns true only when a click listener ran, so a view with no handler
            // fails here as well.
            assertTrue(home.findViewById(ids[i]).performClick());
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        // tv_yinsi and tv_beian open web pages through ACTION_VIEW intents rather than app
        // screens.
        home.findViewById(R.id.tv_yinsi).performClick();
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.company.example/privacy.html", browser.getDataString());
        home.findViewById(R.id.tv_beian).performClick();
        assertEquals("https://beian.miit.gov.cn/#/Integrated/index", shadowOf(home).getNextStartedActivity().getDataString());
    }
}
