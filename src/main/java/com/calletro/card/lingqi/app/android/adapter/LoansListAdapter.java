/*
 * Feeds a ListView of loan products, turning each product's numbers and type codes into display
 * strings such as approval rate, amount range, payout time, interest rate and loan term. Callers
 * replace or extend the held list, and each change triggers a full refresh. Rows reuse their
 * inflated view through a holder kept in the view's tag.
 */
package com.calletro.card.lingqi.app.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calletro.card.lingqi.android.lib.base.BaseCacheAdapter;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.entity.ProductListBean;
import com.calletro.card.lingqi.app.android.utils.CommonUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LoansListAdapter extends BaseCacheAdapter {
    private ArrayList<ProductListBean> allData;

    public LoansListAdapter(Context context) {
        super(context);
    }

    public ArrayList<ProductListBean> getAllData() {
        return allData;
    }

    public void setAllData(ArrayList<ProductListBean> allData) {
        this.allData = allData;
        notifyDataSetChanged();
    }

    /**
     * Appends to the list already held, so setAllData must have supplied a non-null list first.
     */
    public void addAllData(ArrayList<ProductListBean> allData) {
        this.allData.addAll(allData);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 for a null or empty list, so the ListView can be attached before data arrives.
        if (allData == null || allData.size() == 0) {
            return 0;
        }
        return allData.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated and its holder stored in the tag only once. Recycled views fetch
        // the holder back, and every field below is set again, so no value from the previous
        // product remains.
        if (view == null) {
            view = mInflater.inflate(R.layout.adapter_main_list, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ProductListBean productListBean = allData.get(position);
        String platformName = productListBean.getPlatformName();
        String logo = productListBean.getLogo();
        // For example, an approval rate of 85 with 1200 requests reads "85%通过率/1200人申请".
        String approvalRate = productListBean.getApprovalRate() + "%通过率" + "/" + productListBean.getTotalLoanRequestNum() + "人申请";
        String limitRange = CommonUtils.getChangeLoan(productListBean.getMinLoan()) + "-" + CommonUtils.getChangeLoan(productListBean.getMaxLoan());
        String loanDuration;
        String loanTimeType = productListBean.getLoanTimeType();
        // Type "1" appends a minutes unit and "2" an hours unit; any other code shows the bare
        // number. Each type string has equals called on it, so it must be non-null.
        if (loanTimeType.equals("1")) {
            loanDuration = productListBean.getLoanTime() + "分钟";
        } else if (loanTimeType.equals("2")) {
            loanDuration = productListBean.getLoanTime() + "小时";
        } else loanDuration = productListBean.getLoanTime() + "";
        String rate;
        String interestType = productListBean.getInterestType();
        // Type "1" marks the interest as percent and "2" as per mille, and the period unit chosen
        // next is joined after a slash. For example, 0.05 with codes "2" and "1" gives "0.05‰/天".
        // An unmatched period code leaves the rate ending in "/".
        if (interestType.equals("1")) {
            rate = productListBean.getInterest() + "%";
        } else if (interestType.equals("2")) {
            rate = productListBean.getInterest() + "‰";
        } else rate = productListBean.getInterest() + "";
        String rateTime = "";
        String interestDateType = productListBean.getInterestDateType();
        if (interestDateType.equals("1")) {
            rateTime = "天";
        } else if (interestDateType.equals("2")) {
            rateTime = "月";
        } else if (interestDateType.equals("3")) {
            rateTime = "年";
        }
        rate = rate + "/" + rateTime;

        String loanTimeRange = "";
        String minLoanLengthType = productListBean.getMinLoanLengthType();
        if (minLoanLengthType.equals("1")) {
            loanTimeRange = "天";
        } else if (minLoanLengthType.equals("2")) {
            loanTimeRange = "月";
        } else if (minLoanLengthType.equals("3")) {
            loanTimeRange = "年";
        }
        // Each end of the term carries its own unit code, so a minimum of 3 with type "1" and a
        // maximum of 12 with type "2" gives "3天—12月".
        loanTimeRange = productListBean.getMinLoanLength() + loanTimeRange + "—" + productListBean.getMaxLoanLength();
        String maxLoanLengthType = productListBean.getMaxLoanLengthType();
        if (maxLoanLengthType.equals("1")) {
            loanTimeRange = loanTimeRange + "天";
        } else if (maxLoanLengthType.equals("2")) {
            loanTimeRange = loanTimeRange + "月";
        } else if (maxLoanLengthType.equals("3")) {
            loanTimeRange = loanTimeRange + "年";
        }
        String adTitle = productListBean.getAdTitle();
        holder.tvTitle.setText(platformName);
        // Picasso shows the default list icon while loading and when the logo fails to load.
        Picasso.with(mContext).load(logo)
                .placeholder(R.mipmap.default_list_icon)
                .error(R.mipmap.default_list_icon).into(holder.imgItemIcon);
        holder.tvSubtitle.setText(approvalRate);
        holder.tvItemAmount.setText(limitRange);
        holder.tvItemLoanTime.setText("放款时长：" + loanDuration);
        holder.tvItemInterestRate.setText("利率：" + rate);
        holder.tvItemLengthMaturity.setText("贷款期限：" + loanTimeRange);
        holder.tvItemDescription.setText(adTitle);
        // The footer appears only on the last row and only when the count is not a multiple of 10:
        // 23 items show it under position 22, while 20 items leave it hidden. Setting GONE in the
        // else branch clears it from recycled rows.
        if (position == getCount() - 1&&getCount()%10!=0) {
            holder.ll_no_more.setVisibility(View.VISIBLE);
        }else {
            holder.ll_no_more.setVisibility(View.GONE);

        }
        return view;
    }

    /**
     * Caches the row's child views, found once per inflation, so getView avoids repeated
     * findViewById lookups.
     */
    static class ViewHolder {
        ImageView imgItemIcon;
        TextView tvTitle;
        TextView tvSubtitle;
        TextView tvItemAmount;
        TextView tvItemAmountHint;
        LinearLayout llItemAmount;
        TextView tvItemLoanTime;
        TextView tvItemInterestRate;
        TextView tvItemLengthMaturity;
        TextView tvItemApply;
        TextView tvItemDescription;
        LinearLayout ll_no_more;

        ViewHolder(View itemView) {
            imgItemIcon = (ImageView) itemView.findViewById(R.id.img_item_icon);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvSubtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
            tvItemAmount = (TextView) itemView.findViewById(R.id.tv_item_amount);
            tvItemAmountHint = (TextView) itemView.findViewById(R.id.tv_item_amount_hint);
            llItemAmount = (LinearLayout) itemView.findViewById(R.id.ll_item_amount);
            tvItemLoanTime = (TextView) itemView.findViewById(R.id.tv_item_loan_time);
            tvItemInterestRate = (TextView) itemView.findViewById(R.id.tv_item_interest_rate);
            tvItemLengthMaturity = (TextView) itemView.findViewById(R.id.tv_item_length_maturity);
            tvItemApply = (TextView) itemView.findViewById(R.id.tv_item_apply);
            tvItemDescription = (TextView) itemView.findViewById(R.id.tv_item_description);
            ll_no_more = (LinearLayout) itemView.findViewById(R.id.ll_no_more);
        }
    }
}
