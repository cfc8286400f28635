/*
 * Shows the home screen, asks for agreement to a privacy notice until the user accepts it, and
 * routes taps on the home menu to other screens or to web pages. On creation it opens the "data"
 * preferences. Unless the stored flag is "1", it shows a modal dialog: the agree button writes
 * that flag, and the cancel button closes the activity. The dialog text carries one clickable span
 * that opens the privacy page in a browser. doClick maps each clicked view id to one startActivity
 * call, either an explicit screen or an ACTION_VIEW link.
 */
package com.evtavio.jbd;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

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

public class HomeActivity extends AppCompatActivity {

    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // The preferences must be opened before isFirstEnterApp runs, since both it and
        // saveFirstEnterApp read this field.
        sharedPreferences = getSharedPreferences("data", MODE_PRIVATE);
        //弹出隐私声明
        if (!isFirstEnterApp()) {
            startDialog();
        }
    }

    //是否已同意过隐私声明
    public boolean isFirstEnterApp() {
        // Returns true only when the stored value is exactly "1", which saveFirstEnterApp writes
        // on agreement; a missing key yields the "" default and so false, which makes onCreate
        // show the dialog.
        if (sharedPreferences.getString("isFirstEnterApp", "").equals("1")) {
            return true;
        } else {
            return false;
        }
    }


    //第一次进入app已保存
    public void saveFirstEnterApp() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("isFirstEnterApp", "1");
        // commit writes synchronously, so the flag is stored before the dialog closes and a
        // restart right after agreeing will not ask again.
        editor.commit();
    }

    private void startDialog() {
        final AlertDialog mDialog = new AlertDialog.Builder(HomeActivity.this).create();
        mDialog.show();
        // With cancelling turned off, back or an outside tap cannot dismiss the dialog; only the
        // two text buttons close it.
        mDialog.setCancelable(false);
        Window window = mDialog.getWindow();
        // With no window, none of the content, span or listeners below are set.
        if (window != null) {
            // The layout is set on the window after show(), so it replaces the content the dialog
            // built while showing.
            window.setContentView(R.layout.dialog_initmate);
            window.setGravity(Gravity.CENTER);
            //为确认和取消按钮设置事件

            final TextView contentText = window.findViewById(R.id.tv_content);
            final TextView cancelText = window.findViewById(R.id.tv_cancel);
            TextView agreeText = window.findViewById(R.id.tv_agree);

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

            spannableStringBuilder.append("    感谢您对本公司的支持!本公司非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用我们的产品前，请务必审慎阅读《隐私政策》内的所有条款，如您对以上协议有任何疑问，可通过人工客服或发邮件至privacy@company.example与我们联系。您点击“同意并继续”的行为即表示您已阅读完毕并同意以上协议的全部内容。如您同意以上协议内容，请点击“同意”，开始使用我们的产品和服务!");
            //设置部分文字点击事件（《隐私政策》）
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Uri uri2 = Uri.parse("https://www.company.example/privacy.html");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri2);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // super applies the default link styling first, then the colour and underline
                    // are overridden, so the link shows blue without an underline.
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.blue));
                    ds.setUnderlineText(false);
                }
            };
            // Characters 66 up to but not including 72, six characters in all, become clickable.
            // These offsets are tied to the text appended above, so editing that text means
            // recomputing them, and an end past the text length makes setSpan throw.
            spannableStringBuilder.setSpan(clickableSpan, 66, 72, 0);

            //配置给TextView
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
            // Without the LinkMovementMethod set just above, taps on the span would not reach its
            // onClick; SPANNABLE keeps the span attached inside the TextView.
            contentText.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);

            cancelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining closes the dialog and finishes the activity without saving the
                    // flag, so the next launch shows the dialog again.
                    mDialog.cancel();
                    HomeActivity.this.finish();
                }
            });
            agreeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is saved before the dialog closes, and the activity stays open.
                    saveFirstEnterApp();
                    mDialog.cancel();
                }
            });
        }
    }


    public void doClick(View view) {
        // Ids not listed match no case and do nothing. Each case starts one activity, either a
        // screen of this app named by class or a view of a fixed URL through ACTION_VIEW.
        switch (view.getId()) {
            case R.id.tv_zhongwen:
                // 创建Intent, 从当前的Activity跳转到新的Activity
                Intent intent_zhongwen = new Intent(this, ZhongWenActivity.class);
                startActivity(intent_zhongwen);
                break;

            case R.id.tv_yinsi:
                // Opens the same privacy page as the span in the dialog.
                Uri uri2 = Uri.parse("https://www.company.example/privacy.html");
                Intent intent2 = new Intent(Intent.ACTION_VIEW, uri2);
                startActivity(intent2);
                break;

            case R.id.tv_beian:
                Uri uri = Uri.parse("https://beian.miit.gov.cn/#/Integrated/index");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;

            case R.id.tv_jizhang:
                // 创建Intent, 从当前的Activity跳转到新的Activity
                Intent intent_jizhang = new Intent(this, MainActivity.class);
                startActivity(intent_jizhang);
                break;
            case R.id.ll_saomiao_pdf:
                // 创建Intent, 从当前的Activity跳转到新的Activity
                Intent intent_saomiao_pdf = new Intent(this, PDFActivity.class);
                startActivity(intent_saomiao_pdf);
                break;

            case R.id.tv_mimashengcheng:
                // 创建Intent, 从当前的Activity跳转到新的Activity
                Intent intent_mimashengcheng = new Intent(this, MiMaShengChengActivity.class);
                startActivity(intent_mimashengcheng);
                break;
            case R.id.tv_danmu:
                // 创建Intent, 从当前的Activity跳转到新的Activity
                Intent intent_danmu = new Intent(this, ShouChiDanMuActivity.class);
                startActivity(intent_danmu);
                break;

            case R.id.tv_erweima:
                // 创建Intent, 从当前的Activity跳转到新的Activity
                Intent intent_erweima = new Intent(this, ErWeiMaActivity.class);
                startActivity(intent_erweima);
                break;
            case R.id.tv_erweimasaomiao:
                // 创建Intent, 从当前的Activity跳转到新的Activity
                Intent intent_erweimasaomiao = new Intent(this, ErWeiMaSaoMiaoActivity.class);
                startActivity(intent_erweimasaomiao);
                break;
            case R.id.rl_shangyedaikuan:
                // 创建Intent, 从当前的Activity跳转到新的Activity
                Intent intent_shangyedaikuan = new Intent(this, ShangYeDaiKuanActivity.class);
                startActivity(intent_shangyedaikuan);
                break;

            case R.id.tv_zhinanzhen:
                // 创建Intent, 从当前的Activity跳转到新的Activity
                Intent intent_zhinanzhen = new Intent(this, ZhiNanZhenActivity.class);
                startActivity(intent_zhinanzhen);
                break;

            case R.id.tv_pengyouquan:
                // 创建Intent, 从当前的Activity跳转到新的Activity
                Intent intent_pengyouquan = new Intent(this, PengYouQuanWenAnActivity.class);
                startActivity(intent_pengyouquan);
                break;
            case R.id.tv_xingzuochaxun:
                // 创建Intent, 从当前的Activity跳转到新的Activity
                Intent intent_xingzuochaxun = new Intent(this, XingZuoChaXunActivity.class);
                startActivity(intent_xingzuochaxun);
                break;
            case R.id.tv_zhinengname:
                // 创建Intent, 从当前的Activity跳转到新的Activity
                Intent intent_zhinengname = new Intent(this, ZhiNengNameActivity.class);
                startActivity(intent_zhinengname);
                break;
        }
    }
}
