/*
 * Binds goods records to grid cards showing a top-rounded picture, title, sold count, final price,
 * coupon amount and a struck-through original price. setAllData replaces the list by reference,
 * and setAddData appends another batch into it; each is followed by a full refresh.
 * onBindViewHolder builds label strings from one DataBean and sets them on views the ViewHolder
 * found once. Taps are forwarded to the OnItemClickListener with the bound position.
 */
package com.calletro.card.lingqi.app.android.adapter.todaygoods;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calletro.card.lingqi.android.lib.utils.ToolsUtil;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.entity.shop.HaodankuItemListBean;
import com.calletro.card.lingqi.app.android.widget.GlideRoundCornersTransUtils;

import java.util.ArrayList;

public class TodayGoodsRvGvAdapter extends RecyclerView.Adapter<TodayGoodsRvGvAdapter.ViewHolder> {
    Context context;
    // 数据集
    ArrayList<HaodankuItemListBean.DataBean> allData;
    private OnItemClickListener mOnItemClickListener;

    public TodayGoodsRvGvAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<HaodankuItemListBean.DataBean> getAllData() {
        return allData;
    }

    public void setAllData(ArrayList<HaodankuItemListBean.DataBean> allData) {
        this.allData = allData;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list last given to setAllData, so setAllData must run first. The caller's
     * own list object grows as well.
     */
    public void setAddData(ArrayList<HaodankuItemListBean.DataBean> allData) {
        this.allData.addAll(allData);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(TodayGoodsRvGvAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    // 创建ViewHolder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewRoot = LayoutInflater.from(context).inflate(R.layout.adapter_today_goods_item, null);
        return new ViewHolder(viewRoot);
    }

    // 绑定ViewHolder
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        HaodankuItemListBean.DataBean itemBean = allData.get(position);
        String imgUrl = itemBean.getItempic();
        String itemName = itemBean.getItemtitle();
        // Labels are built by concatenation. A sale of 120 gives 已售120, a coupon of 5 gives 5元券,
        // and both the end and original prices get a ￥ prefix.
        String soldOutNum = "已售" + itemBean.getItemsale();
        String itemPrice = "￥" + itemBean.getItemendprice();
        String coupon = itemBean.getCouponmoney() + "元券";
        String originalPrice = "￥" + itemBean.getItemprice();

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.default_icon_gray)
                .error(R.mipmap.default_icon_gray);
        // Only the top corners are rounded, with radius ToolsUtil.dip2px(context, 8f).
        // DiskCacheStrategy.ALL stores source and transformed images, so recycled cards can reload
        // the rounded bitmap from disk.
        RequestOptions imageOptions = RequestOptions.bitmapTransform(new GlideRoundCornersTransUtils(context, ToolsUtil.dip2px(context, 8f), GlideRoundCornersTransUtils.CornerType.TOP)).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(imgUrl).apply(imageOptions).into(holder.imgPic);
        holder.itemName.setText(itemName);
        holder.itemSoldOutNum.setText(soldOutNum);
        holder.itemPrice.setText(itemPrice);
        holder.itemCoupon.setText(coupon);
        holder.itemOriginalPrice.setText(originalPrice);
        //添加中划线
        holder.itemOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);


        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position fixed when this card was bound.
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    // 获取数据的数量
    @Override
    public int getItemCount() {
        // 0 for a null or empty list.
        return allData != null && allData.size() != 0 ? allData.size() : 0;
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgPic;
        TextView itemName;
        TextView itemSoldOutNum;
        TextView itemPrice;
        TextView itemCoupon;
        TextView itemOriginalPrice;

        /**
         * All six views are looked up once per holder, so binding only sets content.
         */
        ViewHolder(View view) {
            super(view);
            imgPic = view.findViewById(R.id.img_pic);
            itemName = view.findViewById(R.id.item_name);
            itemSoldOutNum = view.findViewById(R.id.item_sold_out_num);
            itemPrice = view.findViewById(R.id.item_price);
            itemCoupon = view.findViewById(R.id.item_coupon);
            itemOriginalPrice = view.findViewById(R.id.item_original_price);
        }
    }

    //点击事件
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
