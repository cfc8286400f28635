/*
 * Shows a list of consumption records from the app's UtilDao, chosen by the "title" intent extra:
 * the title 消费记录 selects queryAllData, and any other title is passed to queryData. Pressing Enter
 * in the search box re-runs the same query with the trimmed text through refresh, which refills
 * mList in place so the adapter built on it sees the change. Tapping a row stores its position in
 * listNum and opens an edit/delete menu. Edit starts AddActivity with the record id; delete asks
 * for confirmation and then removes the record by id. Either change sets RESULT_OK for the calling
 * screen and reloads the list with the current search text.
 */
package com.evtavio.jbd.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.evtavio.jbd.MyApplication;
import com.evtavio.jbd.R;
import com.evtavio.jbd.adapter.ConsumeAdapter;
import com.evtavio.jbd.bean.ConsumeBean;
import com.evtavio.jbd.utils.SharedPreferencesUtil;
import com.evtavio.jbd.utils.UtilDao;

import java.util.ArrayList;
import java.util.List;

public class ListActivity extends AppCompatActivity {
    private UtilDao dao;
    private ListView listView;
    private LinearLayout noData;
    private EditText search;
    private Context mContext;
    private List<ConsumeBean> mList ;
    private ConsumeAdapter mConsumeAdapter;//适配器
    private TextView title;
    /**
     * Position of the last tapped row. dialogList and dialogNormal read mList at this index only
     * when an option is chosen, so it must be set before either dialog opens.
     */
    private int listNum=0;
    /**
     * Initialised so that mTitle.equals in initListView and refresh has a receiver when the intent
     * carries no extras.
     */
    private String mTitle="";
    private FrameLayout mExpressContainer;
    private long startTime = 0;
    private boolean mHasShowDownloadActive = false;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView showNum,clickNum;//展现量 点击量
    private int nums = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        // The DAO comes from the application object and must be set before initView, because
        // initListView queries it straight away.
        dao = ((MyApplication) getApplication()).getDao();

        initView();
    }

    private void initView() {
        listView = findViewById(R.id.listView);
        title = findViewById(R.id.title);
        noData = findViewById(R.id.noData);
        search = findViewById(R.id.search);

        mExpressContainer = findViewById(R.id.express_container);

        showNum = findViewById(R.id.showNum);
        clickNum = findViewById(R.id.clickNum);
        initTitle();

        // The title has to be read before initListView runs, because mTitle decides which DAO
        // query fills the list.
        if(getIntent().getExtras()!=null){
            mTitle = getIntent().getStringExtra("title");
            title.setText(mTitle);
        }
        initListView();

        search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN counts, so one Enter press runs one query rather than one on
                // down and one on up. Returning false leaves the key to the EditText as
                // well.
                if(keyCode==KeyEvent.KEYCODE_ENTER&&event.getAction()==KeyEvent.ACTION_DOWN){
                    refresh(search.getText().toString().trim());
                }
                return false;
            }
        });
    }

    private void initTitle() {
        // Each counter shows the value read from SharedPreferencesUtil, or 0 when that value is
        // empty. The value is read twice: once for the test and once for the text.
        showNum.setText(TextUtils.isEmpty(SharedPreferencesUtil.read(this, "showNum", "showNum")) ? "展现量：0" : "展现量：" + SharedPreferencesUtil.read(this, "showNum", "showNum"));
        clickNum.setText(TextUtils.isEmpty(SharedPreferencesUtil.read(this, "clickNum", "clickNum")) ? "点击量：0" : "点击量：" + SharedPreferencesUtil.read(this, "clickNum", "clickNum"));

    }
    private void initListView() {
        mList = new ArrayList<>();
        // The title 消费记录 loads through queryAllData; any other title goes to queryData together
        // with the search text. refresh makes the same choice, so both load paths stay in step.
        if(mTitle.equals("消费记录")){
            mList = dao.queryAllData("");
        }else {
            mList = dao.queryData(mTitle,"");
        }
        // The adapter holds mList itself, so refresh changes this list in place instead of
        // replacing it.
        mConsumeAdapter = new ConsumeAdapter(this,mList);
        listView.setAdapter(mConsumeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listNum = position;
                dialogList();
            }
        });
        // Once set, the ListView shows noData by itself whenever the adapter is empty, including
        // after later refreshes.
        if(mList.size()==0){
            listView.setEmptyView(noData);
        }
    }

    public void dialogList(){
        String[] items = new String[]{"编辑","删除"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The record is looked up at listNum after the menu closes, so it is the row that
                // was tapped to open this menu.
                ConsumeBean bean = mList.get(listNum);
                switch (which){
                    case 0:
                        Intent intent = new Intent(ListActivity.this,AddActivity.class);
                        // The numeric id is sent as a string, with request code 0; a RESULT_OK
                        // reply is handled in onActivityResult.
                        intent.putExtra("id",bean.getId()+"");
                        startActivityForResult(intent,0);
                        break;
                    case 1:
                        dialogNormal();
                        break;
                }
            }
        });
        builder.create().show();
    }

    public void dialogNormal()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The bean is fetched for both buttons, but only the confirm button uses it.
                ConsumeBean bean = mList.get(listNum);
                switch (which) {
                    case AlertDialog.BUTTON_POSITIVE:// "确定"按钮删除该条记录
                        // Deletes with the where clause "id=?" and binds the record's id as its
                        // single argument.
                        dao.delData("id=?",new String[]{bean.getId()+""});
                        // The result is set before reloading, so the screen that opened this one
                        // gets RESULT_OK when this one finishes.
                        setResult(RESULT_OK);
                        refresh(search.getText().toString().trim());
                    break;
                case AlertDialog.BUTTON_NEGATIVE:// "取消"第二个按钮取消对话框

                    break;
                default:
                    break;
            }
            }
        };
        builder.setTitle("删除该条消费记录");
        builder.setMessage("确定要删除吗？");
        builder.setPositiveButton("确定", listener);
        builder.setNegativeButton("取消", listener);
        builder.create().show();
    }

    /**
     * Re-runs the title-dependent query with the given search text, then swaps the contents of
     * mList and notifies the adapter.
     */
    private void refresh(String search) {
        List<ConsumeBean> newList = new ArrayList<>();
        if(mTitle.equals("消费记录")){
            newList = dao.queryAllData(search);
        }else {
            newList = dao.queryData(mTitle,search);
        }
        // Clearing and refilling keeps the same list object that the adapter was built on;
        // assigning a new list would leave the adapter showing the old rows.
        mList.clear();
        mList.addAll(newList);
        if(mList.size()==0){
            listView.setEmptyView(noData);
        }
        mConsumeAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A saved edit reloads the list and tells the screen that started this one to reload too.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            refresh(search.getText().toString().trim());
        }
    }

    public void back(View view){
        // Returns to the caller. The caller receives whatever setResult last stored: RESULT_OK
        // after an edit or delete here, otherwise the platform default RESULT_CANCELED.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //用完记得清空message
        mHandler.removeCallbacksAndMessages(null);
    }
}
