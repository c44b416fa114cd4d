/*
 * Renders string titles as grid chips with one chip highlighted. The highlighted chip gets the red
 * semi-round background and white text, and the others get the stroked white background and 222222
 * text. Data arrives only through setAllData together with a wanted selection, so nothing shows
 * before that call. setSelectedIndex later moves the highlight and rebinds all rows. Taps reach an
 * OnItemClickListener with the bound position.
 */
package com.calletro.card.lingqi.app.android.adapter.todaygoods;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calletro.card.lingqi.app.android.R;

import java.util.ArrayList;

public class AllTypeRvGvAdapter extends RecyclerView.Adapter<AllTypeRvGvAdapter.ViewHolder> {

    Context context;
    // 数据集
    ArrayList<String> allData;
    private OnItemClickListener mOnItemClickListener;
    /**
     * -1 is the no-selection value, and setAllData treats a passed -1 as a request for the default
     * first item.
     */
    int selectedIndex = -1;

    public AllTypeRvGvAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<String> getAllData() {
        return allData;
    }

    /**
     * Example: a five-item list with -1 selects 0, and the same list with 3 selects 3. An empty
     * list with -1 keeps the old value. Any other index is stored unchecked, and allData must not
     * be null since its size is read.
     */
    public void setAllData(ArrayList<String> allData, int selectedIndex) {
        this.allData = allData;
        if (selectedIndex == -1) {
            if (allData.size() > 0) {
                this.selectedIndex = 0;
            }
        } else {
            this.selectedIndex = selectedIndex;
        }
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(AllTypeRvGvAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    // 创建ViewHolder
    @Override
    public AllTypeRvGvAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_rv_gv_all_type, null);
        ViewHolder viewHolder = new ViewHolder(view);
        //主题和盒子
        viewHolder.titleTv = view.findViewById(R.id.rv_title_tv);
        viewHolder.ll_bg = view.findViewById(R.id.ll_bg);
        return viewHolder;
    }

    // 绑定ViewHolder
    @Override
    public void onBindViewHolder(final AllTypeRvGvAdapter.ViewHolder holder, final int position) {
        final String title = allData.get(position);
        holder.titleTv.setText(title);
        //设置状态值
        //textColor
        int textColorResources;
        int drawableResources;
        // Each branch sets both the background and the text color, so a recycled holder never
        // keeps the other state's look.
        if (position == selectedIndex) {
            drawableResources = R.drawable.shape_semi_round_red;
            textColorResources = R.color.white;
        } else {
            drawableResources = R.drawable.shape_semi_round_white_stroke_b2;
            textColorResources = R.color.color_222222;
        }
        holder.ll_bg.setBackgroundResource(drawableResources);
        holder.titleTv.setTextColor(context.getResources().getColor(textColorResources));

        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    // 获取数据的数量
    @Override
    public int getItemCount() {
        // Returns 0 until setAllData has run, since allData starts null.
        return allData != null && allData.size() != 0 ? allData.size() : 0;
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        LinearLayout ll_bg;

        public ViewHolder(View view) {
            super(view);
        }
    }

    //点击事件
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
