/*
 * Home screen that lists every record returned by UtilDao.queryData() and draws a pie chart of
 * spending per category over a date range. The range is held as yyyy-MM-dd strings in date and
 * endDate. It starts as today and is switched by the radio group to today, this week, this month
 * or this year; each switch sets the mText caption and calls refresh. refresh reloads mList in
 * place, shows or hides noData, notifies the adapter and rebuilds the chart. initPieChart reads
 * the range total into sum before initCount turns each category total into a percentage. Adding,
 * editing and opening ListActivity all use request code 0, and any RESULT_OK reply triggers
 * refresh.
 */
package com.evtavio.jbd.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.evtavio.jbd.MyApplication;
import com.evtavio.jbd.R;
import com.evtavio.jbd.adapter.ConsumeAdapter;
import com.evtavio.jbd.bean.ConsumeBean;
import com.evtavio.jbd.utils.MyValueFormatter;
import com.evtavio.jbd.utils.SharedPreferencesUtil;
import com.evtavio.jbd.utils.UtilDao;
import com.evtavio.jbd.view.NoScrollListView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 消费记录主页面
 */
public class MainActivity extends AppCompatActivity {

    private UtilDao dao;
    private NoScrollListView listView;
    private LinearLayout noData;
    private TextView sumText;
    private Context mContext;
    private List<ConsumeBean> mList ;
    private ConsumeAdapter mConsumeAdapter;//适配器
    /**
     * Index of the last tapped row. dialogList and dialogNormal read mList at this position, so a
     * row click must set it before either dialog opens.
     */
    private int listNum=0;

    private RadioGroup rgStorageWay;//布局视图
    private PieChart pieChart;//要实例化的饼状图

    private Calendar calendar;//存放传递时间的日历对象
    /**
     * Total spending in the current range. initCount divides by it, so initPieChart must assign it
     * before it builds any entry.
     */
    private float sum = 0;//总额
    /**
     * Start and end of the chart range as yyyy-MM-dd strings; both are passed to every
     * dao.getCount call.
     */
    private String date ="";//起始时间
    private String endDate="";//结束的时间
    /**
     * The pattern "#.00" always gives two decimals and drops a zero integer part: 0.5 becomes
     * ".50", which Float.parseFloat still reads as 0.5.
     */
    private DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
    private SimpleDateFormat dateFormater;
    /**
     * Today's date captured once in onCreate. The month is zero-based, as Calendar returns it, and
     * the "day" choice in the radio group reuses these values.
     */
    private int year=0,month=0,day=0;
    private String mText="";
    private FrameLayout mExpressContainer,mExpressContainer1;
    private long startTime = 0;
    private boolean mHasShowDownloadActive = false;
    private long startTime1 = 0;
    private boolean mHasShowDownloadActive1 = false;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private int nums = 0;
    private TextView showNum,clickNum;//展现量 点击量
    private SharedPreferences sharedPreferences,sharedPreferences1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mContext = getApplicationContext();
        dao = ((MyApplication) getApplication()).getDao();
        // At startup the range runs from today to today, so the first chart covers a single day.
        calendar = Calendar.getInstance();//得到的就是当前时间的一个日历对象
        year= calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        date = getDate(year, month, day);
        endDate = getDate(year,month,day);
        // US symbols keep the decimal point that initCount's parseFloat reads, whatever the locale.
        df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        // Used by the week, month and year choices; getDate formats through
        // android.text.format.DateFormat instead.
        dateFormater = new SimpleDateFormat("yyyy-MM-dd");//给一个时间格式化
        sharedPreferences = getSharedPreferences("data", Context.MODE_PRIVATE);//第二个参数是本地化文件操作模式
        //MODE_PRIVATE表示私有，即只能被当前应用访问

        initView();
        // Must run after initView, because it uses the listView and noData views that initView
        // looks up.
        initListView();
    }

    /**
     * Returns true only when the "isFirstEnterApp" preference holds "1", which saveFirstEnterApp
     * writes. Before that write, or for any other stored value, it returns false.
     */
    public boolean isFirstEnterApp(){
        String flag = sharedPreferences.getString("isFirstEnterApp", "");
        if (flag.equals("1")) {//应用启动字段。标志是否第一次启动
            return true;
        } else {
            return false;
        }
    }

    public void saveFirstEnterApp(){
        //将字段写入buffer
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("isFirstEnterApp", "1");
        //最后调用commit()来完成对文件的提交，数据是在commit()后才真正的保存到文件中
        editor.commit();
    }

    private void initListView() {
        mList = new ArrayList<>();
        // Lists whatever queryData() returns. The chosen date range is not passed, so the list
        // does not follow the chart's range.
        mList = dao.queryData();
        mConsumeAdapter = new ConsumeAdapter(this,mList);
        listView.setAdapter(mConsumeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               listNum = position;
               dialogList();
            }
        });
        if(mList.size()==0){
            noData.setVisibility(View.VISIBLE);
        }else {
            noData.setVisibility(View.GONE);
        }
    }
    /**
     * Builds a Calendar from the given date, with the month zero-based, and formats it as
     * yyyy-MM-dd. For example, month 0, day 5 produces a string ending in -01-05.
     */
    private String getDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        return DateFormat.format("yyyy-MM-dd", calendar).toString();
    }

    public void dialogList(){
        String[] items = new String[]{getString(R.string.edit),
                getString(R.string.delete)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               dialog.dismiss();
               // The record is read at listNum only after the menu is dismissed, so it is the row
               // that opened this menu.
               ConsumeBean bean = mList.get(listNum);
               switch (which){
                   case 0:
                       Intent intent = new Intent(MainActivity.this,AddActivity.class);
                       // Edit and add both open AddActivity with request code 0; only an edit
                       // carries the "id" extra, as the record id turned into a string.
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

    private void initView() {
        pieChart = findViewById(R.id.pieChart);
        listView = findViewById(R.id.listView);
        noData = findViewById(R.id.noData);
        sumText = findViewById(R.id.sumText);
        rgStorageWay = findViewById(R.id.rgStorageWay);

        mExpressContainer = findViewById(R.id.express_container);
        mExpressContainer1 = findViewById(R.id.express_container1);

        showNum = findViewById(R.id.showNum);
        clickNum = findViewById(R.id.clickNum);
        initTitle();
        //按天、周、月、年切换统计的时间段
        rgStorageWay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // The "day" range uses the year, month and day captured in onCreate, not a
                    // fresh Calendar.
                    case R.id.rbPack://天
                        date = getDate(year, month, day);
                        endDate = getDate(year,month,day);
                        mText=getString(R.string.consumption_today);
                        refresh();
                        break;
                    case R.id.rbBulk://周
                        calendar = Calendar.getInstance();//得到的就是当前时间的一个日历对象
                    /*
                    这里表示周日代表一周的第一天
                     */
                        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
                        // With Sunday set as the first day of the week, setting DAY_OF_WEEK to
                        // SUNDAY moves to the Sunday of the current week. The maximum DAY_OF_WEEK
                        // is Saturday, so the range runs Sunday to Saturday. On a Wednesday, for
                        // example, date is the Sunday three days earlier and endDate the Saturday
                        // three days later.
                        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                        date = dateFormater.format(calendar.getTime());
                        calendar.set(Calendar.DAY_OF_WEEK,
                                calendar.getActualMaximum(Calendar.DAY_OF_WEEK));
                        endDate = dateFormater.format(calendar.getTime());
                        mText=getString(R.string.consumption_of_the_week);
                        refresh();
                        break;
                    case R.id.rbStorageWayOther://月
                        calendar = Calendar.getInstance();//得到的就是当前时间的一个日历对象
                        // The range runs from day 1 to getActualMaximum for this month, so
                        // February ends on the 28th or 29th.
                        calendar.set(Calendar.DAY_OF_MONTH, 1);//就是说1号代表一个月的第一天
                        date = dateFormater.format(calendar.getTime());
                        calendar.set(Calendar.DAY_OF_MONTH,
                                calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                        endDate = dateFormater.format(calendar.getTime());
                        mText=getString(R.string.consumption_of_the_month);
                        refresh();
                        break;
                    case R.id.nowYear://年
                        calendar = Calendar.getInstance();//得到的就是当前时间的一个日历对象
                        // The range runs from day 1 of the year to its last day, which is 365 or
                        // 366 depending on the year.
                        calendar.set(Calendar.DAY_OF_YEAR, 1);//就是说第1天代表一年的第一天
                        date = dateFormater.format(calendar.getTime());
                        calendar.set(Calendar.DAY_OF_YEAR,
                                calendar.getActualMaximum(Calendar.DAY_OF_YEAR));
                        endDate = dateFormater.format(calendar.getTime());
                        mText=getString(R.string.consumption_of_the_year);
                        refresh();
                        break;
                    default:
                        break;
                }
            }
        });
        // The first draw happens while mText is still empty, so the total caption shows only the
        // amount and the currency string until a range is chosen.
        initPieChart();
    }

    private void initTitle() {
        showNum.setText(TextUtils.isEmpty(SharedPreferencesUtil.read(this, "showNum", "showNum")) ? "展现量：0" : "展现量：" + SharedPreferencesUtil.read(this, "showNum", "showNum"));
        clickNum.setText(TextUtils.isEmpty(SharedPreferencesUtil.read(this, "clickNum", "clickNum")) ? "点击量：0" : "点击量：" + SharedPreferencesUtil.read(this, "clickNum", "clickNum"));

    }

    private void initPieChart() {
        // This total must be set before the else branch runs, because initCount divides each
        // category total by it.
        sum = dao.getCount(date,endDate);//获取某个时间段内的总额
        sumText.setText(mText+ sum +getString(R.string.dollar));
        // With nothing spent, the data is cleared so the chart shows its no-data text. This branch
        // also keeps initCount from dividing by zero.
        if(sum==0){//如果总额为0
            pieChart.setNoDataTextColor(getResources().getColor(R.color.colorAccent));
            pieChart.setNoDataText(getString(R.string.there_is_no_pie_chart_data_for_living_expenses));
            pieChart.setData(null);
        }else{
            //八大分类，获取其数量占比
            PieEntry pe1 = new PieEntry(initCount(getString(R.string.clothing)),getString(R.string.clothing)
                    +"："+ dao.getCount(date,endDate,getString(R.string.clothing))+getString(R.string.dollar));
            PieEntry pe2 = new PieEntry(initCount(getString(R.string.food)),getString(R.string.food)
                    +"："+ dao.getCount(date,endDate,getString(R.string.food))+getString(R.string.dollar));
            PieEntry pe3 = new PieEntry(initCount(getString(R.string.live)),getString(R.string.live)
                    +"："+ dao.getCount(date,endDate,getString(R.string.live))+getString(R.string.dollar));
            PieEntry pe4 = new PieEntry(initCount(getString(R.string.behaviour)),getString(R.string.behaviour)
                    +"："+ dao.getCount(date,endDate,getString(R.string.behaviour))+getString(R.string.dollar));
            PieEntry pe5 = new PieEntry(initCount(getString(R.string.education_spending)),getString(R.string.education_spending)
                    +"："+ dao.getCount(date,endDate,getString(R.string.education_spending))+getString(R.string.dollar));
            PieEntry pe6 = new PieEntry(initCount(getString(R.string.medical_treatment_and_health)),getString(R.string.medical_treatment_and_health)
                    +"："+ dao.getCount(date,endDate,getString(R.string.medical_treatment_and_health))+getString(R.string.dollar));
            PieEntry pe7 = new PieEntry(initCount(getString(R.string.social_interaction)),getString(R.string.social_interaction)
                    +"："+ dao.getCount(date,endDate,getString(R.string.social_interaction))+getString(R.string.dollar));
            PieEntry pe8 = new PieEntry(initCount(getString(R.string.tourist_recreation)),getString(R.string.tourist_recreation)
                    +"："+ dao.getCount(date,endDate,getString(R.string.tourist_recreation))+getString(R.string.dollar));


            List<PieEntry> yVals = new ArrayList<PieEntry>();
            yVals.add(pe1);
            yVals.add(pe2);
            yVals.add(pe3);
            yVals.add(pe4);
            yVals.add(pe5);
            yVals.add(pe6);
            yVals.add(pe7);
            yVals.add(pe8);
            // The label is left empty; each slice is named by its own entry label, which the
            // legend shows.
            PieDataSet dataSet = new PieDataSet(yVals, "");
            //设置饼状图表各个部分的颜色
            dataSet.setColors(
                    Color.parseColor("#feb64d"),
                    Color.parseColor("#ff7c7c"),
                    Color.parseColor("#9287e7"),
                    Color.parseColor("#60acfc"),
                    Color.parseColor("#009ad6"),
                    Color.parseColor("#0061b2"),
                    Color.parseColor("#a4579d"),
                    Color.parseColor("#7cba59"));
            PieData pieData = new PieData(dataSet);
            pieChart.setData(pieData);
            pieData.setValueFormatter(new MyValueFormatter());
            pieData.setValueTextColor(Color.parseColor("#FFFFFF"));
            pieData.setValueTextSize(10);
        }
        Description description = new Description();
        description.setText(getString(R.string.pie_chart_of_living_expenses));
        pieChart.setDescription(description);//圆周外显示的内容
        //通过pieChart.setExtraXXXXX()来修改图表的边框,即饼图外侧边框
        pieChart.setExtraOffsets(0.f, 0.f, 65.f, 0.f);
        //Extra(额外),Offests(抵消)
        pieChart.setTransparentCircleAlpha(0);//透明圆形
        // Slice labels are turned off, so category names and amounts appear only in the legend.
        pieChart.setDrawEntryLabels(false);//禁用实体标签


        Legend legend = pieChart.getLegend();
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setXEntrySpace(7f);
        legend.setYEntrySpace(10f);
        legend.setYOffset(10f);
        legend.setXOffset(10f);
        legend.setTextColor(Color.parseColor("#999999"));//图标字体颜色
        legend.setTextSize(10);
        // Redraws the chart in both branches, so a refresh that finds no spending replaces the old
        // slices with the no-data text.
        pieChart.invalidate();// 刷新！

    }

    public void doClick(View v){
        if (v.getId()==R.id.iv_back){
            finish();//销毁自己
        }
    }

    /**
     * Turns a category's share of sum into a percentage rounded through df. For example, 25 out of
     * 75 gives 33.333…, which is formatted as "33.33" and parsed back to 33.33. It must only run
     * while sum is non-zero.
     */
    private float initCount(String type) {//通过分类型获取占比
        return Float.parseFloat(df.format(((dao.getCount(date,endDate,type)) / sum) * 100));
    }
    public void add(View v)
    {
        // Uses the same request code 0 as edit and toList, so onActivityResult cannot tell these
        // flows apart and refreshes for any of them.
        startActivityForResult(new Intent(this, AddActivity.class), 0);
    }
    //添加或修改完成后返回的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK combined with request code 0 reloads the screen; any other result leaves
        // the list and chart as they are.
        if (resultCode==RESULT_OK){//返回结果码
            switch (requestCode) {//请求码
                case 0://添加了新数据，刷新
                    refresh();
                    break;
            }
        }
    }
    public void dialogNormal()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The bean is fetched for both buttons, but only the confirm button deletes it.
                ConsumeBean bean = mList.get(listNum);
                switch (which) {
                    case AlertDialog.BUTTON_POSITIVE:// "确定"按钮删除该条记录
                        // Deletes with the where clause "id=?" and binds the record's id, then
                        // refreshes so both the list and the chart totals reflect the removal.
                        dao.delData("id=?",new String[]{bean.getId()+""});
                        refresh();
                        break;
                    case AlertDialog.BUTTON_NEGATIVE:// "取消"第二个按钮取消对话框

                        break;
                    default:
                        break;
                }
            }
        };
        builder.setTitle(getString(R.string.delete_the_consumption_record));
        builder.setMessage(getString(R.string.are_you_sure_you_want_to_delete_it));
        builder.setPositiveButton(getString(R.string.sure), listener);
        builder.setNegativeButton(getString(R.string.cancel), listener);
        builder.create().show();
    }
    /**
     * Reloads the list in place, because the adapter holds mList, and then redraws the chart for
     * the current date range.
     */
    private void refresh() {
        List<ConsumeBean> newList = dao.queryData();
        mList.clear();
        mList.addAll(newList);
        if(mList.size()==0){
            noData.setVisibility(View.VISIBLE);
        }else {
            noData.setVisibility(View.GONE);
        }
        mConsumeAdapter.notifyDataSetChanged();
        initPieChart();
    }
    public void toList(View view){
            Intent intent = new Intent(this,ListActivity.class);
            // The tapped view must carry a tag. Its text becomes ListActivity's title, where 消费记录
            // selects all records and any other text is passed to queryData.
            intent.putExtra("title",view.getTag().toString());
            startActivityForResult(intent,0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //用完记得清空message
        mHandler.removeCallbacksAndMessages(null);
    }
}
