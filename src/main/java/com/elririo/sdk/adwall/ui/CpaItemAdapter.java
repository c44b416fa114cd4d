/*
 * Shows a list of AdInfo entries in a LoadMoreAdapter. createViewHolder inflates a row layout
 * looked up by resource name. bindViewHolder hands each item to its holder, which fills an image,
 * a title, an intro and a money text. Views are found once per holder, so rebinding a recycled row
 * only sets new content.
 */
package com.elririo.sdk.adwall.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elririo.sdk.adwall.model.AdInfo;
import com.elririo.sdk.image.ImageViewLoader;
import com.elririo.sdk.loadmore.LoadMoreAdapter;
import com.elririo.sdk.util.DisplayUtils;
import com.elririo.sdk.util.ResourceUtil;

public class CpaItemAdapter extends LoadMoreAdapter<AdInfo, CpaItemAdapter.CpaItemHolder> {
    @Override
    protected CpaItemHolder createViewHolder(int viewType, ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(ResourceUtil.getLayoutId(parent.getContext(), "adwall_cpa_layout_item"), parent, false);
        return new CpaItemHolder(root);
    }

    @Override
    protected void bindViewHolder(CpaItemHolder holder, int position, AdInfo item) {
        holder.bind(item, position);
    }

    static class CpaItemHolder extends LoadMoreAdapter.ViewHolder {
        ImageView thumbnail;
        TextView titleView;
        TextView introView;
        TextView moneyView;

        CpaItemHolder(View root) {
            super(root);
            Context context = root.getContext();
            thumbnail = (ImageView) root.findViewById(ResourceUtil.getId(context, "iv_img"));
            titleView = (TextView) root.findViewById(ResourceUtil.getId(context, "tv_title"));
            introView = (TextView) root.findViewById(ResourceUtil.getId(context, "tv_intro"));
            moneyView = (TextView) root.findViewById(ResourceUtil.getId(context, "tv_money"));
        }

        void bind(AdInfo info, int position) {
            // The third argument is 5 dp converted to pixels for the screen density, for example
            // 10 px at density 2.0.
            ImageViewLoader.load(thumbnail, info.getImage(), DisplayUtils.dpToPx(itemView.getContext(), 5));
            titleView.setText(info.getTitle());
            introView.setText(info.getIntro());
            moneyView.setText(info.getMoney());
        }
    }
}
