/*
 * Supplies rows for an adapter view from a list of ConsumeBean items, one consume_item row per
 * item. The position serves as both the item lookup and the item id. The list is kept by reference
 * as passed, so the adapter reports whatever the list holds when asked.
 */
package com.evtavio.jbd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtavio.jbd.R;
import com.evtavio.jbd.bean.ConsumeBean;

import java.util.List;

public class ConsumeAdapter extends BaseAdapter {

    private Context context;
    private List<ConsumeBean> mList;

    public ConsumeAdapter(Context context, List<ConsumeBean> list) {
        this.context = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list makes this throw, so the constructor needs a non-null list.
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call; the view passed in is not reused.
        view = LayoutInflater.from(context).inflate(R.layout.consume_item, null);
        TextView title_text = view.findViewById(R.id.title_text);
        TextView num_text = view.findViewById(R.id.num_text);
        TextView type_text = view.findViewById(R.id.type_text);
        TextView date_text = view.findViewById(R.id.date_text);
        TextView describe_text = view.findViewById(R.id.describe_text);
        ConsumeBean consumeBean = mList.get(i);
        title_text.setText(consumeBean.getTitle());
        // The amount is wrapped in fixed text, so a num of 25 shows as "减25元".
        num_text.setText("减" + consumeBean.getNum() + "元");
        type_text.setText(consumeBean.getType());
        date_text.setText(consumeBean.getDate());
        describe_text.setText(consumeBean.getDescribe());
        return view;
    }
}
