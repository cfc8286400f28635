/*
 * Lets the user choose how a commercial loan is specified, and its loan ratio, through two
 * single-choice dialogs. fangJiaSum stores the tapped index in checkedItem. On confirm it writes
 * the chosen label and shows only the input rows that mode uses. daiKuanBiLi does the same with
 * checkedRatioItem and the ratio label. The two choices share no state.
 */
package com.evtavio.jbd.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evtavio.jbd.R;

/**
 * @Description:商业贷款
 */
public class ShangYeDaiKuanActivity extends AppCompatActivity {
	private TextView tv_fangjiasum, tv_daikuanbili;
	private LinearLayout ll_daikuanbili, ll_fangjiazonge, ll_daikuanzonge, ll_fangwumianji, ll_pingmidanjia;
	/**
	 * These are indices into item and ratioItem. They are set on tap, before confirming, so after a
	 * cancel the next dialog preselects the tapped entry while the label and rows stay unchanged.
	 */
	private int checkedItem = 0;
	private int checkedRatioItem = 0;
	/**
	 * Index order matters here: the switch in fangJiaSum maps 0, 1 and 2 to these three modes in
	 * this order.
	 */
	private String[] item = new String[]{"按房价总额", "按贷款总额", "按房屋面积单价"};
	private String[] ratioItem = new String[]{"2成", "2.5成", "3成", "3.5成"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shangyedaikuan);
		initView();
	}

	private void initView() {
		tv_fangjiasum = findViewById(R.id.tv_fangjiasum);
		ll_daikuanbili = findViewById(R.id.ll_daikuanbili);
		tv_daikuanbili = findViewById(R.id.tv_daikuanbili);

		ll_fangjiazonge = findViewById(R.id.ll_fangjiazonge);
		ll_daikuanzonge = findViewById(R.id.ll_daikuanzonge);

		ll_fangwumianji = findViewById(R.id.ll_fangwumianji);
		ll_pingmidanjia = findViewById(R.id.ll_pingmidanjia);

	}

	/**
	 * Each tap builds a new dialog with checkedItem preselected; cancel has no listener and only
	 * dismisses it.
	 */
	public void fangJiaSum(View view) {
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.please_choose))
				.setSingleChoiceItems(item, checkedItem,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {

								checkedItem = which;
							}
						})
				.setPositiveButton(getString(R.string.sure),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {

								tv_fangjiasum.setText(item[checkedItem]);
								// Mode 0 (house total) shows the ratio and house-total rows. Mode
								// 1 (loan total) shows only the loan-total row. Mode 2 (area and
								// unit price) shows the ratio, area and unit-price rows. For
								// example, confirming index 2 sets the label to "按房屋面积单价" and
								// leaves three of the five rows visible.
								switch (checkedItem) {
									case 0:
										ll_daikuanbili.setVisibility(View.VISIBLE);

										ll_fangjiazonge.setVisibility(View.VISIBLE);
										ll_daikuanzonge.setVisibility(View.GONE);

										ll_fangwumianji.setVisibility(View.GONE);
										ll_pingmidanjia.setVisibility(View.GONE);
										break;
									case 1:

										ll_daikuanbili.setVisibility(View.GONE);

										ll_fangjiazonge.setVisibility(View.GONE);
										ll_daikuanzonge.setVisibility(View.VISIBLE);

										ll_fangwumianji.setVisibility(View.GONE);
										ll_pingmidanjia.setVisibility(View.GONE);
										break;
									case 2:
										ll_daikuanbili.setVisibility(View.VISIBLE);

										ll_fangjiazonge.setVisibility(View.GONE);
										ll_daikuanzonge.setVisibility(View.GONE);

										ll_fangwumianji.setVisibility(View.VISIBLE);
										ll_pingmidanjia.setVisibility(View.VISIBLE);
										break;
								}
							}
						}).setNegativeButton(getString(R.string.cancel), null).create().show();
	}

	public void daiKuanBiLi(View view) {
		// Follows the same dialog pattern as fangJiaSum for the four ratio entries, with
		// checkedRatioItem preselected.
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.please_choose))
				.setSingleChoiceItems(ratioItem, checkedRatioItem,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {

								checkedRatioItem = which;
							}
						})
				.setPositiveButton(getString(R.string.sure),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {

								// The chosen ratio label is shown in its own row, tv_daikuanbili.
								tv_daikuanbili.setText(ratioItem[checkedRatioItem]);
								switch (checkedRatioItem) {
									case 0:
										break;
									case 1:
										break;
									case 2:
										break;
								}
							}
						}).setNegativeButton(getString(R.string.cancel), null).create().show();
	}
}
