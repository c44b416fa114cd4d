/*
 * Renders product cards in a RecyclerView from HaodankuItemListBean.DataBean entries. Each card
 * shows an image with rounded top corners, the title, the sold count, the after-coupon price, the
 * coupon amount and a struck-through original price. setAllData replaces the list and setAddData
 * appends another batch to it, each followed by a full redraw. setAllData with a non-null list
 * therefore has to come first. Row clicks are forwarded to an optional listener, which has to be
 * registered before rows are bound.
 */
package com.calletro.card.lingqi.app.android.adapter.shop;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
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

public class GoodsRvGvAdapter extends RecyclerView.Adapter<GoodsRvGvAdapter.ViewHolder> {
    Context context;
    ArrayList<HaodankuItemListBean.DataBean> allData;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;//声明监听器

    public ArrayList<HaodankuItemListBean.DataBean> getAllData() {
        return allData;
    }

    public void setAllData(ArrayList<HaodankuItemListBean.DataBean> allData) {
        this.allData = allData;
        notifyDataSetChanged();
    }

    /**
     * Appends to the very list object given to setAllData, so the caller's own list grows too.
     * notifyDataSetChanged rebinds all rows, not only the new ones.
     */
    public void setAddData(ArrayList<HaodankuItemListBean.DataBean> list) {
        this.allData.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public GoodsRvGvAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.adapter_goods_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        HaodankuItemListBean.DataBean bean = allData.get(position);
        String imgPic = bean.getItempic();//商品主题图
        String goodsName = bean.getItemtitle();//商品名称
        // Each label is built by string concatenation, e.g. an end price of 9.9 and a coupon
        // amount of 5 show as "￥9.9" and "5元券".
        String itemsale = "已售" + bean.getItemsale();//已售数量
        String itemprice = "￥" + bean.getItemendprice();//商品卷后价格
        String couponmoney = bean.getCouponmoney() + "元券";//优惠券信息
        String originalItemprice = "￥" + bean.getItemprice();//商品原价
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.default_icon_gray).error(R.mipmap.default_icon_gray);
        // The bitmap transform rounds only the top corners, with an 8 dp radius converted to
        // pixels by ToolsUtil.dip2px. DiskCacheStrategy.ALL keeps both the source and the
        // transformed image on disk.
        RequestOptions options1 = RequestOptions.bitmapTransform(new GlideRoundCornersTransUtils(context, ToolsUtil.dip2px(context, 8), GlideRoundCornersTransUtils.CornerType.TOP)).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(imgPic).apply(options1).into(holder.imgPic);
        holder.itemName.setText(goodsName);
        holder.itemSoldOutNum.setText(itemsale);
        holder.itemPrice.setText(itemprice);
        holder.itemCoupon.setText(couponmoney);
        holder.itemOriginalPrice.setText(originalItemprice);
        // setFlags replaces the paint's flags with strike-through plus anti-aliasing. It runs on
        // every bind, so recycled rows keep the original price struck through.
        holder.itemOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//加横线

        // Installed only if a listener exists at bind time; it reports the row view and the
        // position captured when the row was bound.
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
        // A null list and an empty list both give 0 rows, so the RecyclerView can be attached
        // before setAllData.
        if (allData != null && allData.size() != 0) {
            return allData.size();
        }
        return 0;
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgPic;

        TextView itemName;

        TextView itemSoldOutNum;

        TextView itemPrice;

        TextView itemCoupon;

        TextView itemOriginalPrice;

        /**
         * Caches all six child views once per inflated card.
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
}
