/*
 * Supplies list views for the discount-privilege entries of GetHomePageIndexReturn, using the
 * mInflater and mContext inherited from BaseCacheAdapter. setAllData swaps in a new list and
 * triggers a redraw, and getCount treats a null or empty list as zero rows. getView reuses a
 * recycled row when one is passed in, reading its ViewHolder from the view tag. It then fills in
 * the name, the introduction, a Glide-loaded image and a VIP badge.
 */
package com.calletro.card.lingqi.app.android.adapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calletro.card.lingqi.android.lib.base.BaseCacheAdapter;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.entity.home.GetHomePageIndexReturn;

import java.util.ArrayList;

public class DiscountPrivilegeAdapter extends BaseCacheAdapter {

    ArrayList<GetHomePageIndexReturn.DiscountPrivilegeListBean> allData;

    public ArrayList<GetHomePageIndexReturn.DiscountPrivilegeListBean> getAllData() {
        return allData;
    }

    public void setAllData(ArrayList<GetHomePageIndexReturn.DiscountPrivilegeListBean> allData) {
        this.allData = allData;
        notifyDataSetChanged();
    }

    public DiscountPrivilegeAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // Null and empty both yield 0, so the list can be shown before setAllData is called.
        if (allData != null && allData.size() != 0) {
            return allData.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return allData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated and its holder stored as the tag only when nothing is recycled;
        // later calls get the holder through getTag instead of repeating findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_discount_privilege,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvDiscountName.setText(allData.get(position).getName());
        holder.tvDiscountSubtitle.setText(allData.get(position).getIntroduce());
        // Placeholder and error share one grey default image, and DiskCacheStrategy.ALL keeps both
        // the source and the decoded image on disk, so scrolling back does not fetch again.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.default_home_index_discount_gray).error(R.mipmap.default_home_index_discount_gray).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(allData.get(position).getImgUrl()).apply(options).into(holder.imgDiscountIcon);
        // Only an isVip value of exactly 1 shows the badge; 0 or any other value hides it with
        // INVISIBLE, which still keeps its layout space.
        holder.ivVipLabel.setVisibility(1 ==allData.get(position).getIsVip() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    static class ViewHolder {

        TextView tvDiscountName;

        TextView tvDiscountSubtitle;

        ImageView imgDiscountIcon;

        ImageView ivVipLabel;

        ViewHolder(View view) {
            tvDiscountName = view.findViewById(R.id.tv_discount_name);
            tvDiscountSubtitle = view.findViewById(R.id.tv_discount_subtitle);
            imgDiscountIcon = view.findViewById(R.id.img_discount_icon);
            ivVipLabel = view.findViewById(R.id.iv_discount_label);
        }
    }
}
