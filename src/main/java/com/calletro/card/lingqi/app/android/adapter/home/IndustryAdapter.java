/*
 * Feeds an AdapterView with SlideFixIconBean entries, each showing an icon, a name, a subtitle and
 * a VIP badge. The list comes from the constructor and can be swapped with update, which redraws
 * every row. getCount and getItem read the list directly, so it must not be null. getView recycles
 * rows through a Holder kept in the view tag and uses a local default image when an entry has no
 * image URL.
 */
package com.calletro.card.lingqi.app.android.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.card.lingqi.android.lib.utils.StringUtils;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.entity.home.SlideFixIconBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class IndustryAdapter extends BaseAdapter {

    private Context context;
    private List<SlideFixIconBean> list;

    public IndustryAdapter(Context context, List<SlideFixIconBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list reference without copying, so later edits the caller makes to data appear
     * on the next redraw.
     */
    public void update(List<SlideFixIconBean> data) {
        this.list = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // The four child views are looked up and cached in a Holder only for a fresh row; recycled
        // rows reuse the Holder from getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_industry, null);
            holder = new Holder();
            holder.img = convertView.findViewById(R.id.img_item_icon);
            holder.name = convertView.findViewById(R.id.tv_title);
            holder.ivVipLabel = convertView.findViewById(R.id.iv_vip_label);
            holder.tvSubtitle = convertView.findViewById(R.id.tv_subtitle);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        SlideFixIconBean slideFixIconBean = list.get(position);
        String imgUrl = slideFixIconBean.getImgUrl();
        String name = slideFixIconBean.getName();
        String subhead = slideFixIconBean.getSubhead();
        // When StringUtils.isNullOrEmpty reports the URL missing, Picasso is skipped and the grey
        // default is set directly; otherwise the same default serves as placeholder and error
        // image.
        if (!StringUtils.isNullOrEmpty(imgUrl)) {
            Picasso.with(context).load(imgUrl).placeholder(R.mipmap.default_home_index_sf_gray).error(R.mipmap.default_home_index_sf_gray).into(holder.img);
        } else {
            holder.img.setImageResource(R.mipmap.default_home_index_sf_gray);
        }
        holder.name.setText(name);
        holder.tvSubtitle.setText(subhead);
        // The badge is visible only when isVip equals 1; any other value makes it INVISIBLE, still
        // taking its layout space.
        holder.ivVipLabel.setVisibility(1 ==slideFixIconBean.getIsVip() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    class Holder {

        ImageView img;
        TextView name;

        TextView tvSubtitle;

        ImageView ivVipLabel;
    }
}
