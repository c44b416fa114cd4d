/*
 * Adapter of text choices for an AdapterView: getView fills a recycled or new row. The row at
 * selectedIndex gets white text on the red shape, and the others get dark text on the stroked
 * white shape.
 */
package com.calletro.card.lingqi.app.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calletro.card.lingqi.android.lib.base.BaseCacheAdapter;
import com.calletro.card.lingqi.app.android.R;

import java.util.ArrayList;

/**
 * Grid of filter choices in which one index is drawn as selected.
 */
public class ChooseAdapter extends BaseCacheAdapter {

    private final ArrayList<String> allData;
    /**
     * A value outside 0 to size-1, such as -1, highlights no row.
     */
    private int selectedIndex;

    public ChooseAdapter(Context context, ArrayList<String> allData, int selectedIndex) {
        super(context);
        this.allData = allData;
        this.selectedIndex = selectedIndex;
    }

    /**
     * The same list the adapter shows, so changes made to it appear after notifyDataSetChanged.
     */
    public ArrayList<String> getAllData() {
        return allData;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Redraws every row, so the previous choice loses its highlight.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return allData.size();
    }

    @Override
    public Object getItem(int position) {
        return allData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : mInflater.inflate(R.layout.adapter_rv_gv_all_type, parent, false);
        TextView title = view.findViewById(R.id.rv_title_tv);
        title.setText(allData.get(position));
        boolean selected = position == selectedIndex;
        // Color and background are set on every call, because a recycled row still carries the
        // previous row's look.
        title.setTextColor(mContext.getResources().getColor(selected ? R.color.white : R.color.color_222222));
        view.findViewById(R.id.ll_bg).setBackgroundResource(selected
                ? R.drawable.shape_semi_round_red : R.drawable.shape_semi_round_white_stroke_b2);
        return view;
    }
}
