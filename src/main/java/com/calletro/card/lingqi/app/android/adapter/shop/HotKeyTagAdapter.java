/*
 * Provides keyword tag views from HaodankuHotKeyBean.DataBean entries and shows at most ten of
 * them. It also implements OnInitSelectedPosition from the TagView package to report which
 * positions start out selected. The list starts empty, so nothing shows until setmDataList
 * replaces it and triggers a redraw.
 */
package com.calletro.card.lingqi.app.android.adapter.shop;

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

    public HotKeyTagAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList<>();
    }

    public List<HaodankuHotKeyBean.DataBean> getmDataList() {
        return mDataList;
    }

    public void setmDataList(List<HaodankuHotKeyBean.DataBean> mDataList) {
        this.mDataList = mDataList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Caps the tags shown at ten: 15 keywords give 10 tags, 4 give 4.
        if(mDataList.size()>10){
            return 10;
        }
        return mDataList.size();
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
        // A new view is inflated on every call; convertView is not reused.
        View tagView = LayoutInflater.from(mContext).inflate(R.layout.adapter_key_tag_child_item, null);
        TextView childTv = tagView.findViewById(R.id.child_title_tv);
        String t = mDataList.get(position).getKeyword();
        childTv.setText(t);
        return tagView;
    }

    @Override
    public boolean isSelectedPosition(int position) {
        // Even positions report as initially selected, so with ten tags positions 0, 2, 4, 6 and 8
        // start selected.
        return position%2 == 0;
    }
}
