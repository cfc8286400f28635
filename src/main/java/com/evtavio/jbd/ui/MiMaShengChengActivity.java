/*
 * Generates a random password from the character groups that are switched on and shows it so it
 * can be copied. doClick checks the length and the special-character field, then builds the pool
 * by prepending each enabled group. It passes the parsed length and the pool to getRandomCode,
 * which draws characters without repeating any. The copy button puts the shown result on the
 * clipboard and refuses an empty one.
 */
package com.evtavio.jbd.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evtavio.jbd.R;

import java.security.SecureRandom;

/**
 * @Description:密码生成
 */
public class MiMaShengChengActivity extends AppCompatActivity {
	private Switch s_shuzi,s_xiaoxie,s_daxie,s_teshu;
	private EditText et_mimalength,et_teshu;
	private TextView tv_result;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mimashengcheng);
		initView();
	}
	
	private void initView(){
		tv_result=findViewById(R.id.tv_result);
		et_mimalength=findViewById(R.id.et_mimalength);

		s_shuzi=findViewById(R.id.s_shuzi);
		s_xiaoxie=findViewById(R.id.s_xiaoxie);
		s_daxie=findViewById(R.id.s_daxie);

		et_teshu=findViewById(R.id.et_teshu);
		s_teshu=findViewById(R.id.s_teshu);
	}
	
	public void doClick(View v){
		switch (v.getId()){
		case R.id.iv_back:
			this.finish();
			break;
			
		case R.id.tv_copy:
			String s=tv_result.getText().toString().trim();
			if (TextUtils.isEmpty(s)){
				Toast.makeText(getApplicationContext(),"复制内容不能为空！",Toast.LENGTH_SHORT).show();
				return;
			}
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			// The displayed result is stored as a plain text clip.
			clipboard.setPrimaryClip(ClipData.newPlainText("Label",tv_result.getText().toString().trim()));
			Toast.makeText(getApplicationContext(),"已复制到剪贴板",Toast.LENGTH_SHORT).show();
			break;
			
		case R.id.tv_shengcheng:
			// Only the literal "0" is refused; an entry such as "00" passes, parses to 0, and
			// produces an empty password.
			if (TextUtils.isEmpty(et_mimalength.getText().toString().trim())
				||et_mimalength.getText().toString().trim().equals("0")){
				Toast.makeText(getApplicationContext(),"密码长度必须大于0！",Toast.LENGTH_SHORT).show();
				return;
			}
			if (s_teshu.isChecked()
				&&TextUtils.isEmpty(et_teshu.getText().toString().trim())){
				Toast.makeText(getApplicationContext(),"请输入特殊字符",Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Groups are prepended, so with every switch on the pool runs special characters,
			// upper case, lower case, digits; with nothing enabled the pool stays empty and the
			// result is an empty string.
			String ss="";
			if(s_shuzi.isChecked()){
				ss="0123456789"+ss;
			}
			if(s_xiaoxie.isChecked()){
				ss="abcdefghijklmnopqrstuvwxyz"+ss;
			}
			if(s_daxie.isChecked()){
				ss="ABCDEFGHIJKLMNOPQRSTUVWXYZ"+ss;
			}
			if(s_teshu.isChecked()){
				ss=et_teshu.getText().toString().trim()+ss;
			}
			
			int mimalength;
			try {
				mimalength = Integer.parseInt(et_mimalength.getText().toString().trim());
			} catch (NumberFormatException e) {
				// Only digits can be typed, so this is a length past the int range; getRandomCode caps it.
				mimalength = Integer.MAX_VALUE;
			}
			tv_result.setText(getRandomCode(mimalength, ss));
			break;
		}
	}

	//获取随机字符串，字符不重复
	public String getRandomCode(int mimalength, String model) {
		char[] c = model.toCharArray();
		// 长度不能超过不重复字符的个数，否则无法生成
		int distinct = 0;
		// A character is counted only at its first position: for "aab", j=0 counts 'a' (indexOf is
		// 0), j=1 is skipped (indexOf is 0, not 1), and j=2 counts 'b', so distinct is 2.
		for (int j = 0; j < c.length; j++) {
			if (model.indexOf(c[j]) == j) {
				distinct++;
			}
		}
		if (mimalength > distinct) {
			mimalength = distinct;
		}
		SecureRandom random = new SecureRandom();
		String code = "";
		// A repeated draw undoes the step with i-- and draws again; because the length is capped
		// at the distinct count, enough new characters always exist. A character listed twice in
		// the pool is drawn twice as often but kept only once.
		for (int i = 0; i < mimalength; i++) {
			char ch = c[random.nextInt(model.length())];
			if (code.contains(String.valueOf(ch))) {
				i--;
			} else {
				code += ch;
			}
		}
		return code;
	}
	
}
