/*
 * Screen for entering one spending record, used both to add a new row and to edit an existing one.
 * onCreate fills the category labels and the dao before initView, which switches to edit mode when
 * the starting intent has extras, loads the row by id and copies it into the fields. The category
 * and date are picked through dialogs that write into type_text and date_text, and sure reads all
 * fields, validates them, inserts or updates through the dao depending on id, then returns
 * RESULT_OK.
 */
package com.evtavio.jbd.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evtavio.jbd.MyApplication;
import com.evtavio.jbd.R;
import com.evtavio.jbd.bean.ConsumeBean;
import com.evtavio.jbd.utils.SharedPreferencesUtil;
import com.evtavio.jbd.utils.UtilDao;

import java.util.Calendar;
import java.util.List;

public class AddActivity extends AppCompatActivity {
    private EditText title_text, describe_text, num_text;
    private TextView type_text, date_text;
    /**
     * Position in item that the category dialog marks as selected; each tap in the dialog updates
     * it at once, and only the positive button copies item[checkedItem] into type_text.
     */
    private int checkedItem = 0;
    private String[] item = new String[]{}; // 选择消费类型
    /**
     * An empty id means a new record; sure takes the update branch only when initView has put an
     * id here from the intent.
     */
    private String titleText, typeText, numText, dateText, describeText, id = ""; // 记录标题、类型、数量、日期、描述等文本以及对应id
    private UtilDao dao;
    private Context mContext;
    private FrameLayout mExpressContainer, mExpressContainer1;

    private TextView showNum, clickNum;
    private long startTime = 0, startTime1 = 0;
    private boolean mHasShowDownloadActive = false, mHasShowDownloadActive1 = false;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private int nums = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add);
        mContext = getApplicationContext();

        // The order fixes the indices that checkedItem refers to, and the chosen label text itself
        // is what gets stored as the type.
        item = new String[]{getString(R.string.clothing), getString(R.string.food), getString(R.string.live), getString(R.string.behaviour), getString(R.string.education_spending), getString(R.string.medical_treatment_and_health), getString(R.string.social_interaction), getString(R.string.tourist_recreation)};
        // dao must be set before initView, which queries it in edit mode.
        dao = ((MyApplication) getApplication()).getDao();
        initView();
    }

    private void initView() {
        title_text = findViewById(R.id.title_text);
        type_text = findViewById(R.id.type_text);
        date_text = findViewById(R.id.date_text);
        describe_text = findViewById(R.id.describe_text);
        num_text = findViewById(R.id.num_text);
        mExpressContainer1 = findViewById(R.id.express_container1);
        mExpressContainer = findViewById(R.id.express_container);

        showNum = findViewById(R.id.showNum);
        clickNum = findViewById(R.id.clickNum);

        initTitle();

        // Any extras at all switch to edit mode; the query must return at least one row, because
        // get(0) throws on an empty list.
        if (getIntent().getExtras() != null) { // 编辑时的数据
            id = getIntent().getStringExtra("id");
            List<ConsumeBean> listInfo = dao.queryDataById(id);
            ConsumeBean consumeBean = listInfo.get(0);
            title_text.setText(consumeBean.getTitle());
            type_text.setText(consumeBean.getType());
            date_text.setText(consumeBean.getDate());
            num_text.setText(consumeBean.getNum());
            describe_text.setText(consumeBean.getDescribe());

            // Matching is by exact label text, so a stored type that equals no current label, for
            // example one saved under another app language, leaves checkedItem at 0.
            for (int i = 0; i < item.length; i++) {
                if (item[i].equals(consumeBean.getType())) {
                    checkedItem = i;
                }
            }

        }
    }

    private void initTitle() {
        // TextUtils.isEmpty treats null and empty the same, so a missing counter is shown as 0.
        showNum.setText(TextUtils.isEmpty(SharedPreferencesUtil.read(this, "showNum", "showNum")) ? "展现量：0" : "展现量：" + SharedPreferencesUtil.read(this, "showNum", "showNum"));
        clickNum.setText(TextUtils.isEmpty(SharedPreferencesUtil.read(this, "clickNum", "clickNum")) ? "点击量：0" : "点击量：" + SharedPreferencesUtil.read(this, "clickNum", "clickNum"));
    }

    public void back(View view) { // 返回
        finish();
    }

    /**
     * Checks title, type, num and date in that order and stops at the first empty one with its own
     * message; the description may be empty.
     */
    public void sure(View view) { // 保存
        getEditText();
        if (TextUtils.isEmpty(titleText)) {
            Toast.makeText(this, getString(R.string.please_enter_title), Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(typeText)) {
            Toast.makeText(this, getString(R.string.please_select_consumption_type), Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(numText)) {
            Toast.makeText(this, getString(R.string.please_enter_the_amount), Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(dateText)) {
            Toast.makeText(this, getString(R.string.please_select_consumption_time), Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(id)) { // 新建账单
            // The column names match the ListInfo table created in DatabaseUtil, and each name
            // pairs with the value at the same index in value.
            String[] param = new String[]{"title", "type", "num", "date", "describe"};
            String[] value = new String[]{titleText, typeText, numText, dateText, describeText};
            dao.addData("ListInfo", param, value);
            Toast.makeText(this, getString(R.string.save_successfully), Toast.LENGTH_LONG).show();
        } else { // 编辑账单
            // The five column values keep the insert order, with the record id appended as the
            // last element.
            String[] value = new String[]{titleText, typeText, numText, dateText, describeText, id};
            dao.update(value);
            Toast.makeText(this, getString(R.string.update_successfully), Toast.LENGTH_LONG).show();
        }

        Intent intent = new Intent();
        // Only a successful save reports RESULT_OK; leaving through back finishes with the default
        // RESULT_CANCELED, so the caller can tell whether anything changed.
        setResult(RESULT_OK, intent);
        finish();

    }

    private void getEditText() { // 获取各个文件的文本信息
        // Trimming makes whitespace-only input count as empty for the checks in sure.
        titleText = title_text.getText().toString().trim();
        typeText = type_text.getText().toString().trim();
        numText = num_text.getText().toString().trim();
        dateText = date_text.getText().toString().trim();
        describeText = describe_text.getText().toString().trim();
    }

    public void selectType(View view) { // 选择消费类型
        new AlertDialog.Builder(this).setTitle(getString(R.string.please_choose)).setSingleChoiceItems(item, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                checkedItem = which;
            }
        }).setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                type_text.setText(item[checkedItem]);
            }
        }).setNegativeButton(getString(R.string.cancel), null).create().show();
    }

    public void selectDate(View view) { // 选择消费日期
        // The picker opens on today's date, not on the date already shown in date_text.
        final Calendar calendar = Calendar.getInstance();
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String date = getDate(year, month, dayOfMonth);
                date_text.setText(date);

            }
        }, y, m, d);
        dialog.show();
    }

    private String getDate(int year, int month, int day) { // 获取消费日期
        // month arrives zero-based from the picker, the same convention Calendar.set uses, and the
        // pattern prints it one-based: month 0 and day 5 give the year followed by -01-05.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        return DateFormat.format("yyyy-MM-dd", calendar).toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any runnables or messages still queued on mHandler so none run against the
        // finished activity.
        mHandler.removeCallbacksAndMessages(null);

    }

}
