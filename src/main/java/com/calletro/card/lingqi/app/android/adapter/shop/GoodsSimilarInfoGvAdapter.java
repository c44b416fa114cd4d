/*
 * Renders similar-product cards in a RecyclerView from HdkSimilarInfoBean.DataBean entries,
 * showing the image, the title and the after-coupon price. setAllData replaces the held list and
 * redraws all rows, and getItemCount returns zero while that list is null or empty. Each bind
 * loads the image through Glide with a transform that rounds every corner. Row clicks reach an
 * optional listener, which must be registered before rows are bound, because the click handler is
 * attached only during binding.
 */
package com.calletro.card.lingqi.app.android.adapter.shop;

import android.content.Context;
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
import com.calletro.card.lingqi.app.android.entity.shop.HdkSimilarInfoBean;
import com.calletro.card.lingqi.app.android.widget.GlideRoundCornersTransUtils;

import java.util.ArrayList;

public class GoodsSimilarInfoGvAdapter extends RecyclerView.Adapter<GoodsSimilarInfoGvAdapter.ViewHolder> {
    Context context;
    ArrayList<HdkSimilarInfoBean.DataBean> allData;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;//声明监听器

    /**
     * Returns the same list object held by the adapter, not a copy.
     */
    public ArrayList<HdkSimilarInfoBean.DataBean> getAllData() {
        return allData;
    }

    public void setAllData(ArrayList<HdkSimilarInfoBean.DataBean> allData) {
        this.allData = allData;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public GoodsSimilarInfoGvAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.adapter_goods_similar_info, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        HdkSimilarInfoBean.DataBean bean = allData.get(position);
        String imgPic = bean.getItempic();//商品主题图
        String goodsName = bean.getItemtitle();//商品名称
        String itemsale = "已售" + bean.getItemsale();//已售数量
        // The price label prefixes the after-coupon value with "￥", e.g. 19.9 becomes "￥19.9".
        String itemprice = "￥" + bean.getItemendprice();//商品卷后价格
        String couponmoney = bean.getCouponmoney() + "元券";//优惠券信息
        String originalItemprice = "￥" + bean.getItemprice();//商品原价
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.default_detail_icon).error(R.mipmap.default_detail_icon);
        // Rounds all four corners with an 8 dp radius converted to pixels by ToolsUtil.dip2px.
        // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk, so
        // re-shown cards need not fetch again.
        RequestOptions options1 = RequestOptions.bitmapTransform(new GlideRoundCornersTransUtils(context, ToolsUtil.dip2px(context, 8), GlideRoundCornersTransUtils.CornerType.ALL)).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(imgPic).apply(options1).into(holder.imgPic);
        holder.itemName.setText(goodsName);
        holder.itemPrice.setText(itemprice);

        // The handler is set only when a listener exists at bind time, and it reports the position
        // captured at that bind.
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
        // Null and empty both count as zero rows.
        if (allData != null && allData.size() != 0) {
            return allData.size();
        }
        return 0;
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgPic;

        TextView itemName;

        TextView itemPrice;

        /**
         * Looks up the image, name and price views once per inflated card.
         */
        ViewHolder(View view) {
            super(view);
            imgPic = view.findViewById(R.id.img_pic);
            itemName = view.findViewById(R.id.item_name);
            itemPrice = view.findViewById(R.id.item_price);
        }
    }
}
