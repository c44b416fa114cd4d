/*
 * Feeds hot search keywords to a tag view as text rows, showing at most the first ten.
 * setmDataList replaces the list and refreshes. getView writes one keyword per row.
 * isSelectedPosition tells the tag view which tags start selected.
 */
package com.calletro.card.lingqi.app.android.adapter.todaygoods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.entity.shop.HaodankuHotKeyBean;
import com.calletro.card.lingqi.app.android.widget.TagView.OnInitSelectedPosition;

import java.util.ArrayList;
import java.util.List;

public class HotKeyTagAdapter extends BaseAdapter implements OnInitSelectedPosition {
    private final Context mContext;
    private List<HaodankuHotKeyBean.DataBean> mDataList;

    public HotKeyTagAdapter(Context mContext) {
        this.mContext = mContext;
        mDataList = new ArrayList<HaodankuHotKeyBean.DataBean>();
    }

    public List<HaodankuHotKeyBean.DataBean> getmDataList() {
        return mDataList;
    }

    public void setmDataList(List<HaodankuHotKeyBean.DataBean> mDataList) {
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: 15 keywords give a count of 10, and 4 give 4. getItem still indexes the full
        // list.
        if (mDataList.size() > 10) {
            return 10;
        } else {
            return mDataList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call builds its row from the layout in place of convertView.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_key_tag_child_item, null);
        TextView childTitleTv = convertView.findViewById(R.id.child_title_tv);

        childTitleTv.setText(mDataList.get(position).getKeyword());
        return convertView;
    }

    @Override
    public boolean isSelectedPosition(int position) {
        // Even positions answer true: tags 0, 2 and 4 start selected, and 1 and 3 do not.
        return position % 2 == 0;
    }
}
