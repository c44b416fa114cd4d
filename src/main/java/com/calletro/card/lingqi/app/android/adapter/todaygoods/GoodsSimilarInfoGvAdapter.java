/*
 * Binds similar-item records to grid cells that show a rounded picture, a title and a final price.
 * setAllData swaps in the list by reference and redraws everything. onBindViewHolder reads one
 * DataBean per position, loads its picture through Glide with all corners rounded, and fills the
 * text views that the ViewHolder looked up once at creation. Taps are forwarded to the
 * OnItemClickListener with the bound position.
 */
package com.calletro.card.lingqi.app.android.adapter.todaygoods;

import android.content.Context;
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
    // 数据集
    ArrayList<HdkSimilarInfoBean.DataBean> allData;
    private OnItemClickListener mOnItemClickListener;

    public GoodsSimilarInfoGvAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<HdkSimilarInfoBean.DataBean> getAllData() {
        return allData;
    }

    /**
     * The list is kept by reference, so later edits by the caller appear only after another notify
     * call.
     */
    public void setAllData(ArrayList<HdkSimilarInfoBean.DataBean> allData) {
        this.allData = allData;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(GoodsSimilarInfoGvAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    // 创建ViewHolder
    @Override
    public GoodsSimilarInfoGvAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewRoot = LayoutInflater.from(context).inflate(R.layout.adapter_goods_similar_info, null);
        return new ViewHolder(viewRoot);
    }

    // 绑定ViewHolder
    @Override
    public void onBindViewHolder(final GoodsSimilarInfoGvAdapter.ViewHolder holder, final int position) {
        HdkSimilarInfoBean.DataBean itemBean = allData.get(position);
        String imgUrl = itemBean.getItempic();
        String itemName = itemBean.getItemtitle();
        String soldOutNum = "已售" + itemBean.getItemsale();
        // The shown price is the end price with a ￥ prefix; for example, 9.9 becomes ￥9.9.
        String itemPrice = "￥" + itemBean.getItemendprice();
        String coupon = itemBean.getCouponmoney() + "元券";
        String originalPrice = "￥" + itemBean.getItemprice();

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.default_detail_icon)
                .error(R.mipmap.default_detail_icon);
        // The corner radius is ToolsUtil.dip2px(context, 8f) on every corner.
        // DiskCacheStrategy.ALL keeps both the source and the transformed image on disk, so a
        // rebound cell can reuse the rounded bitmap.
        RequestOptions imageOptions = RequestOptions.bitmapTransform(new GlideRoundCornersTransUtils(context, ToolsUtil.dip2px(context, 8f), GlideRoundCornersTransUtils.CornerType.ALL)).diskCacheStrategy(DiskCacheStrategy.ALL);
        // into(holder.imgPic) replaces any earlier Glide request on the same recycled ImageView,
        // so a fast scroll does not show a stale picture.
        Glide.with(context).load(imgUrl).apply(imageOptions).into(holder.imgPic);
        holder.itemName.setText(itemName);
        holder.itemPrice.setText(itemPrice);


        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one fixed when this row was bound.
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    // 获取数据的数量
    @Override
    public int getItemCount() {
        // Null or empty data yields 0, so the grid stays empty until setAllData.
        return allData != null && allData.size() != 0 ? allData.size() : 0;
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgPic;
        TextView itemName;
        TextView itemPrice;

        ViewHolder(View view) {
            super(view);
            // Views are found once per holder here instead of on every bind.
            imgPic = view.findViewById(R.id.img_pic);
            itemName = view.findViewById(R.id.item_name);
            itemPrice = view.findViewById(R.id.item_price);

        }
    }

    //点击事件
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
