/*
 * Drives a horizontal strip of string titles in which one position is emphasized. Titles enter
 * through the constructor via setAllData, which selects the first one whenever the list is
 * non-empty. Callers move the emphasis with setSelectedIndex, usually from their
 * OnItemClickListener. Each bind compares the row's position with selectedIndex to choose font
 * size, weight and underline color.
 */
package com.calletro.card.lingqi.app.android.adapter.todaygoods;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calletro.card.lingqi.app.android.R;

import java.util.ArrayList;

public class ShopAllTypeRvAdapter extends RecyclerView.Adapter<ShopAllTypeRvAdapter.ViewHolder> {

    Context context;
    // 数据集
    ArrayList<String> allData;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Starts at -1, meaning no row is emphasized. The value is never compared with the list size.
     */
    int selectedIndex = -1;

    /**
     * The passed list must be non-null, since setAllData reads its size at once.
     */
    public ShopAllTypeRvAdapter(Context context, ArrayList<String> mData) {
        this.context = context;
        setAllData(mData);
    }

    public ArrayList<String> getAllData() {
        return allData;
    }

    public void setAllData(ArrayList<String> allData) {
        this.allData = allData;
        // With an empty list the old index survives, so a new adapter stays at -1.
        if (allData.size() > 0) {
            selectedIndex = 0;
        }
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        // Every row is rebound so that the old emphasized row loses its underline and the new one
        // gains it.
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ShopAllTypeRvAdapter.OnItemClickListener mOnItemClickListener) {
        // Rows bound before this call keep no handler, because the listener is attached while
        // binding.
        this.mOnItemClickListener = mOnItemClickListener;
    }

    // 创建ViewHolder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_type_horizontal, null);
        ViewHolder viewHolder = new ViewHolder(view);
        //主题和盒子
        viewHolder.titleTv = view.findViewById(R.id.rv_title_tv);
        viewHolder.ll_bg = view.findViewById(R.id.ll_bg);
        viewHolder.viewLine = view.findViewById(R.id.view_line);
        return viewHolder;
    }

    // 绑定ViewHolder
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final String title = allData.get(position);
        holder.titleTv.setText(title);
        //设置状态值
        //textColor
        int textColorResources;
        float textSize;
        int lineColorResources;
        // Example: if selectedIndex is 0, row 0 shows 18sp bold text over a white line, and rows 1
        // and up show 16sp normal text with a transparent line. Text stays white in both cases.
        if (position == selectedIndex) {
            textSize = 18;
            textColorResources = R.color.white;
            lineColorResources = R.color.white;
            holder.titleTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            textSize = 16;
            textColorResources = R.color.white;
            lineColorResources = R.color.transparent;
            holder.titleTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        holder.titleTv.setTextColor(context.getResources().getColor(textColorResources));
        holder.titleTv.setTextSize(textSize);
        holder.viewLine.setBackgroundColor(context.getResources().getColor(lineColorResources));

        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the position captured at bind time.
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    // 获取数据的数量
    @Override
    public int getItemCount() {
        // A null list and an empty list both count as 0.
        return allData != null && allData.size() != 0 ? allData.size() : 0;
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        LinearLayout ll_bg;
        View viewLine;

        public ViewHolder(View view) {
            super(view);
        }
    }

    //点击事件
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
