/*
 * Shows a set of selectable text labels in a RecyclerView and highlights one position. setAllData
 * installs the strings together with an initial selection, setSelectedIndex moves the highlight,
 * and both redraw every row. onBindViewHolder compares each position with selectedIndex to pick
 * the text colour and background. Clicks go to an optional listener, which must be set before
 * binding. The adapter never changes the selection on a click, so the caller has to call
 * setSelectedIndex in response.
 */
package com.calletro.card.lingqi.app.android.adapter.shop;

import android.content.Context;
import android.support.annotation.NonNull;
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
    ArrayList<String> allData;
    /**
     * -1 means nothing is selected: no position matches it, so every row draws unselected.
     */
    int selectedIndex = -1;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;//声明监听器

    public ArrayList<String> getAllData() {
        return allData;
    }

    /**
     * A selectedIndex of -1 picks the first item when the list is non-empty, e.g. four labels with
     * -1 select position 0. With an empty list the earlier selection is left as it was. Any other
     * value is stored without a range check, so 7 on a four-item list highlights nothing.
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

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public AllTypeRvGvAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder's views are filled in here rather than in the ViewHolder constructor, so
        // holders only work when created through this method.
        final View view = LayoutInflater.from(context).inflate(R.layout.adapter_rv_gv_all_type, null);
        ViewHolder holder = new ViewHolder(view);
        holder.titleTv = view.findViewById(R.id.rv_title_tv);
        holder.ll_bg = view.findViewById(R.id.ll_bg);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        String str = allData.get(position);
        holder.titleTv.setText(str);
        int color = 0;
        int bg = 0;
        // Selected rows get white text on the red semi-round shape, the others color_222222 text
        // on the white stroked shape. Both branches set both values, so a recycled row never keeps
        // its previous state.
        if (position == selectedIndex) {
            color = R.color.white;
            bg = R.drawable.shape_semi_round_red;
        } else {
            color = R.color.color_222222;
            bg = R.drawable.shape_semi_round_white_stroke_b2;
        }

        holder.titleTv.setTextColor(context.getResources().getColor(color));
        holder.ll_bg.setBackgroundResource(bg);

        // Reports the position captured at bind time; highlighting the clicked label is left to
        // the listener.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (allData != null && allData.size() != 0) {
            return allData.size();
        }
        return 0;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        LinearLayout ll_bg;

        public ViewHolder(View view) {
            super(view);

        }
    }
}
