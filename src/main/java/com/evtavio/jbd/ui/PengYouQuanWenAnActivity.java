/*
 * Fetches one social-post caption and its source from a remote API when the screen opens, then
 * shows it, or shows a no-data panel if the call or its payload fails. OkHttp runs the request on
 * a background thread, so each callback hands its view changes to runOnUiThread. The copy button
 * puts the displayed caption on the clipboard.
 */
package com.evtavio.jbd.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.evtavio.jbd.R;
import com.evtavio.jbd.bean.BaseResult;
import com.evtavio.jbd.bean.PengYouQuanBean;
import com.evtavio.jbd.utils.ParameterizedTypeImpl;
import com.evtavio.jbd.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @Description:朋友圈文案
 */
public class PengYouQuanWenAnActivity extends AppCompatActivity {
	private TextView tv_content,tv_source;
	private LinearLayout ll_item,ll_noData;
	/**
	 * Created with the Activity, so each screen instance has its own client.
	 */
	private OkHttpClient okHttpClient = new OkHttpClient();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pengyouquan);
		initView();
	}
	
	private void initView(){
		tv_content=findViewById(R.id.tv_content);
		tv_source=findViewById(R.id.tv_source);
		ll_item=findViewById(R.id.ll_item);
		ll_noData=findViewById(R.id.ll_noData);

		doGetAsync();

	}

	public void doGetAsync() {
		final Request request = new Request.Builder()
				.url(SharedPreferencesUtil.apiBase(this, "https://apis.juhe.cn") + "/fapigx/pyqwenan/query?key=YOUR_API_KEY")
				.build();
		okHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ll_noData.setVisibility(View.VISIBLE);
						ll_item.setVisibility(View.GONE);
					}
				});
			}
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response.isSuccessful()) {

					BaseResult<PengYouQuanBean> result = null;
					// The parameterized Type is built by hand so that Gson can fill BaseResult's
					// generic result field as a PengYouQuanBean.
					Type type = new ParameterizedTypeImpl(BaseResult.class, new Type[]{
							new ParameterizedTypeImpl(PengYouQuanBean.class, new Type[]{PengYouQuanBean.class})});

					try {
						// Only JsonParseException is caught here; body().string() reads the whole
						// body and closes it.
						result = new Gson().fromJson(response.body().string(), type);
					} catch (JsonParseException e) {
						e.printStackTrace();
					}

					// An error_code of 0 counts as success; any other code, a failed parse or a
					// missing result shows the no-data panel.
					if (result == null || result.getError_code() != 0 || result.getResult() == null) {

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ll_noData.setVisibility(View.VISIBLE);
								ll_item.setVisibility(View.GONE);
							}
						});
						return;
					}

					final BaseResult<PengYouQuanBean> finalResult = result;

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ll_noData.setVisibility(View.GONE);
							ll_item.setVisibility(View.VISIBLE);
							// Four leading spaces indent the first line; the copy handler's trim
							// strips them again.
							tv_content.setText("    "+finalResult.getResult().getContent());
							tv_source.setText(finalResult.getResult().getSource());

						}
					});


				} else {
					// A non-2xx status only closes the response and leaves the views as they were.
					response.close();
				}
			}
		});
	}
	
	public void doClick(View v){
		switch (v.getId()){
		case R.id.iv_back:
			this.finish();
			break;
			
		case R.id.tv_copy:
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setPrimaryClip(ClipData.newPlainText("Label",tv_content.getText().toString().trim()));
			Toast.makeText(getApplicationContext(),"已复制到剪贴板",Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
}
