/*
 * Looks up a keyword typed by the user with an HTTP GET and fills a set of TextViews from the JSON
 * reply. doClick checks the input and calls doGetAsync. That method builds the URL from
 * SharedPreferencesUtil.apiBase plus the encoded keyword and enqueues the call on OkHttp. The
 * callbacks run off the main thread, so every view and Toast update is posted through
 * runOnUiThread. Gson parses the body into BaseResult<XingZuoBean>; a zero error code with a
 * non-null result fills the views, and any other parsed outcome shows a Toast. A non-2xx response
 * is closed with no message.
 */
package com.evtavio.jbd.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.evtavio.jbd.R;
import com.evtavio.jbd.bean.BaseResult;
import com.evtavio.jbd.bean.XingZuoBean;
import com.evtavio.jbd.utils.ParameterizedTypeImpl;
import com.evtavio.jbd.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class XingZuoChaXunActivity extends AppCompatActivity {

    /**
     * One client per activity, reused by every search.
     */
    private OkHttpClient okHttpClient = new OkHttpClient();
    private EditText et_text;
    /**
     * Views ending in 1 are caption labels that receive text only after a successful search.
     */
    private TextView tv_name,tv_range,tv_zxtd,tv_sssx,tv_xyys,tv_jssw,tv_kyjs,tv_zggw,tv_yysx,tv_zdtz,
            tv_zgxx,tv_xyhm,tv_bx,tv_yd,tv_qd,tv_jbtz,tv_jttz,tv_xsfg,tv_gxmd,tv_zj,tv_jbtz1,tv_jttz1,tv_xsfg1,tv_gxmd1,tv_zj1;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xingzuochaxun);
        //初始化view
        initView();
    }

    private void initView() {
        et_text = findViewById(R.id.et_text);
        tv_name = findViewById(R.id.tv_name);
        tv_range = findViewById(R.id.tv_range);
        tv_zxtd = findViewById(R.id.tv_zxtd);
        tv_sssx = findViewById(R.id.tv_sssx);
        tv_xyys = findViewById(R.id.tv_xyys);
        tv_jssw = findViewById(R.id.tv_jssw);
        tv_kyjs = findViewById(R.id.tv_kyjs);
        tv_zggw = findViewById(R.id.tv_zggw);
        tv_yysx = findViewById(R.id.tv_yysx);
        tv_zdtz = findViewById(R.id.tv_zdtz);
        tv_zgxx = findViewById(R.id.tv_zgxx);
        tv_xyhm = findViewById(R.id.tv_xyhm);
        tv_bx = findViewById(R.id.tv_bx);
        tv_yd = findViewById(R.id.tv_yd);
        tv_qd = findViewById(R.id.tv_qd);
        tv_jbtz = findViewById(R.id.tv_jbtz);
        tv_jttz = findViewById(R.id.tv_jttz);
        tv_xsfg = findViewById(R.id.tv_xsfg);
        tv_gxmd = findViewById(R.id.tv_gxmd);
        tv_zj = findViewById(R.id.tv_zj);

        tv_jbtz1 = findViewById(R.id.tv_jbtz1);
        tv_jttz1 = findViewById(R.id.tv_jttz1);
        tv_xsfg1 = findViewById(R.id.tv_xsfg1);
        tv_gxmd1 = findViewById(R.id.tv_gxmd1);
        tv_zj1 = findViewById(R.id.tv_zj1);
    }


    public void doClick(View view){
        switch (view.getId()){
            case R.id.iv_back: //返回
                finish();
                break;
            case R.id.tv_search:
                // Whitespace-only input counts as empty, and the same trimmed text is what gets
                // sent.
                if(TextUtils.isEmpty(et_text.getText().toString().trim())){
                    Toast.makeText(getApplicationContext(),"请输入日期或者星座名称！",Toast.LENGTH_SHORT).show();
                }else{
                    doGetAsync(et_text.getText().toString().trim());
                }


                break;
        }
    }

    /**
     * The keyword is URL-encoded, so &, # or = in it cannot break the query.
     */
    public void doGetAsync(String text) {
        //步骤1：创建一个Request
        Request request = new Request.Builder()
                .url(SharedPreferencesUtil.apiBase(this, "http://apis.juhe.cn") + "/fapig/constellation/query?keyword=" + Uri.encode(text)
                        + "&key=YOUR_API_KEY")
                .build();
        //步骤2：创建一个call
        Call call = okHttpClient.newCall(request);
        //步骤3：加入队列 异步操作
        call.enqueue(new Callback() {
            // Runs on an OkHttp thread, so the Toast is posted to the main thread. The inner
            // runOnUiThread is then called on the main thread, where Activity.runOnUiThread runs
            // its Runnable at once.
            @Override
            public void onFailure(Call call, IOException e) {
                /*主线程显示*/
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(),"服务已断开，请稍后再试",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isSuccessful is true only for status codes 200 to 299; any other status goes to
                // the close branch below.
                if (response.isSuccessful()) {
                    BaseResult<XingZuoBean> result = null;
                    //要构建的泛型类型
                    Type inner = new ParameterizedTypeImpl(XingZuoBean.class, new Class[]{XingZuoBean.class});
                    // Gson receives outer, whose raw type is BaseResult and whose type argument is
                    // inner, so the nested result object is built as a XingZuoBean rather than a
                    // generic map.
                    Type outer = new ParameterizedTypeImpl(BaseResult.class,new Type[]{inner});
                    try {
                        // Only JsonParseException is caught here; result then stays null and the
                        // error branch shows the service message.
                        result = new Gson().fromJson(response.body().string(),outer); //转换泛型
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    }

                    // All three checks must pass. For example, a reply with a non-zero error_code,
                    // or a null result, goes to the Toast branch and shows its reason text.
                    if(result !=null && result.getError_code() ==0 && result.getResult() !=null){
                        final BaseResult<XingZuoBean> finalResult = result; //内部类只能使用final变量
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the main thread, where TextView updates are allowed;
                                // each field of the parsed bean goes to its own view.
                                tv_name.setText(finalResult.getResult().getName());
                                tv_range.setText(finalResult.getResult().getRange());
                                tv_zxtd.setText("特点："+finalResult.getResult().getZxtd());
                                tv_sssx.setText("属性："+finalResult.getResult().getSssx());
                                tv_xyys.setText("颜色："+finalResult.getResult().getXyys());
                                tv_jssw.setText("珠宝："+finalResult.getResult().getJssw());
                                tv_kyjs.setText("金属："+finalResult.getResult().getKyjs());
                                tv_zggw.setText("掌管宫位："+finalResult.getResult().getZggw());
                                tv_yysx.setText("阴阳性："+finalResult.getResult().getYysx());
                                tv_zdtz.setText("最大特征："+finalResult.getResult().getZdtz());
                                tv_zgxx.setText("主管星："+finalResult.getResult().getZgxx());
                                tv_xyhm.setText("幸运号码："+finalResult.getResult().getXyhm());
                                tv_bx.setText("基本表现："+finalResult.getResult().getBx());
                                tv_yd.setText("优点："+finalResult.getResult().getYd());
                                tv_qd.setText("缺点："+finalResult.getResult().getQd());

                                // These five values are set without a prefix; the caption views
                                // below supply their headings.
                                tv_jbtz.setText(finalResult.getResult().getJbtz());
                                tv_jttz.setText(finalResult.getResult().getJttz());
                                tv_xsfg.setText(finalResult.getResult().getXsfg());
                                tv_gxmd.setText(finalResult.getResult().getGxmd());
                                tv_zj.setText(finalResult.getResult().getZj());

                                // Captions are written only on success, so before the first
                                // successful search these views show only what the layout gives
                                // them.
                                tv_jbtz1.setText("基本特质：");
                                tv_jttz1.setText("具体特质：");
                                tv_xsfg1.setText("行事风格：");
                                tv_gxmd1.setText("个性缺点：");
                                tv_zj1.setText("总体评价：");


                            }
                        });
                    }else {
                        // result can be null here after a parse failure, or non-null with a
                        // non-zero code or a missing result.
                        final BaseResult<XingZuoBean> finalResult = result; //内部类只能使用final变量
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Null means parsing failed, so there is no reason text and
                                        // the service message is shown instead.
                                        if (finalResult != null) {
                                            Toast.makeText(getApplicationContext(), finalResult.getReason(),Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(getApplicationContext(), "服务已断开，请稍后再试",Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        });
                    }
                } else {
                    // ResponseBody.string() closes the body on the success path; here nothing
                    // reads the body, so it is closed explicitly and the user sees no message.
                    response.close();
                }
            }
        });
    }

}
