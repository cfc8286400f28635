/*
 * Lets the user type a surname and pick a sex, then asks a naming web service for suggestions and
 * lists each returned name with its score and tag. The radio listener stores the choice in the
 * shared sex field, which doClick checks and doGetAsync copies into the query. The request runs on
 * an OkHttp worker thread, and the reply is parsed there with Gson. Only the finished list is
 * handed back to the main thread, where setData installs a fresh adapter on the ListView. Every
 * failed or unreadable reply ends in the same short toast.
 */
package com.evtavio.jbd.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.evtavio.jbd.R;
import com.evtavio.jbd.bean.BaseResult;
import com.evtavio.jbd.bean.ZhiNengBean;
import com.evtavio.jbd.bean.ZhiNengItemBean;
import com.evtavio.jbd.utils.ParameterizedTypeImpl;
import com.evtavio.jbd.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ZhiNengNameActivity extends AppCompatActivity {

    private EditText et_text;
    private ListView ll_list;
    private RadioGroup mRadioGroup;

    /**
     * One client is kept for the activity's life and reused by every search.
     */
    private OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Stays empty until a radio button is checked, so doClick refuses to search before a sex is
     * chosen.
     */
    private String sex = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhinengname);

        initView();
    }

    private void initView() {
        et_text = findViewById(R.id.et_text);
        ll_list = findViewById(R.id.ll_list);

        mRadioGroup= findViewById(R.id.mRadioGroup);//性别选择
        // Only rb1 and rb2 change sex; any other checked id leaves the previous value in place.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb1:
                        sex = "boy";
                        break;
                    case R.id.rb2:
                        sex = "girl";
                        break;
                }
            }
        });
    }

    /**
     * Handles clicks by view id and ignores any id not listed. The surname check runs first, so
     * input of only spaces shows the surname toast even when a sex is picked.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search://搜索名字
                if (TextUtils.isEmpty(et_text.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请输入姓氏！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(sex)) {
                    Toast.makeText(getApplicationContext(), "请选择性别！", Toast.LENGTH_SHORT).show();
                } else
                    doGetAsync(et_text.getText().toString().trim());
                break;
        }
    }

    /**
     * get请求，异步回调更新主线程UI
     */
    public void doGetAsync(String context) {
        // The base address comes from the stored setting, or the public default when none is
        // saved. The surname is percent-encoded, so Chinese characters travel as UTF-8 escapes;
        // sex needs no encoding because it is only ever "boy" or "girl". limit=20 asks for at most
        // twenty names.
        Request request = new Request.Builder()
                .url(SharedPreferencesUtil.apiBase(this, "https://apis.juhe.cn") + "/fapigw/naming/query?surname=" + Uri.encode(context) + "&sex=" + sex + "&limit=20" + "&key=" + "YOUR_JUHE_API_KEY")
                .build();
        // enqueue returns at once and both callbacks run off the main thread, so every view or
        // toast call below goes through runOnUiThread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The inner runOnUiThread is already on the main thread, so it runs the Toast at
                // once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ZhiNengNameActivity.this.getApplicationContext(), "服务已断开，请稍后再试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {//回调的方法执行在子线程。
                    BaseResult<ZhiNengBean> result = null;
                    // 1、内层和外层的内容 2、上边数组的类型
                    ParameterizedTypeImpl zhineng = new ParameterizedTypeImpl(ZhiNengBean.class, new Class[]{ZhiNengBean.class});
                    // Wrapping the inner type inside BaseResult gives Gson the full generic type,
                    // so the result field is built as a ZhiNengBean rather than a generic map.
                    ParameterizedTypeImpl base = new ParameterizedTypeImpl(BaseResult.class, new Type[]{zhineng});
                    try {
                        // string() reads and consumes the whole body. Only JsonParseException is
                        // caught, and it leaves result null for the check below.
                        result = new Gson().fromJson(response.body().string(), base);
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    }

                    // A null parse, any non-zero error_code or a missing result all lead to the
                    // same toast; only error_code 0 with a result reaches setData.
                    if (result == null || result.getError_code() != 0 || result.getResult() == null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ZhiNengNameActivity.this.getApplicationContext(), "服务已断开，请稍后再试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        // result is assigned twice, so the Runnable needs this extra local, which
                        // is never reassigned, to capture it.
                        BaseResult<ZhiNengBean> finalResult = result;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null data list would fail later in getCount.
                                setData(finalResult.getResult().getData());
                            }
                        });
                    }
                } else {
                    // For a non-2xx status the body is never read, so the response is closed here.
                    response.close();
                }
            }
        });
    }

    /**
     * Each successful search swaps in a new adapter that holds the given list itself, replacing
     * the old rows entirely.
     */
    private void setData(final List<ZhiNengItemBean> data) {
        ll_list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public Object getItem(int position) {
                return data.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Row ids are simply positions, as the list has no stable keys.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = LayoutInflater.from(ZhiNengNameActivity.this);
                View view = inflater.inflate(R.layout.zhineng_item, null);
                TextView tv_name = view.findViewById(R.id.tv_name);
                TextView tv_score = view.findViewById(R.id.tv_score);
                TextView tv_tag = view.findViewById(R.id.tv_tag);

                tv_name.setText(data.get(position).getName());
                // A score of 95, for example, shows as "名字评分：95分"; the tag line gets a matching
                // prefix.
                tv_score.setText("名字评分："+data.get(position).getScore()+"分");
                tv_tag.setText("名字标签："+data.get(position).getTag());
                return view;
            }
        });
    }
}
