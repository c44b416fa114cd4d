/*
 * Feeds a RecyclerView of loan products with the same row layout and display formatting as
 * LoansListAdapter, turning amounts, rates and type codes into text such as "3天—12月" for the loan
 * term. Callers replace or extend the held list, and each change triggers a full refresh. They may
 * also register one click listener that receives the row view and its position. A constructor flag
 * decides whether the last row may show a no-more footer.
 */
package com.calletro.card.lingqi.app.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.entity.ProductListBean;
import com.calletro.card.lingqi.app.android.utils.CommonUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProductListRvAdapter extends RecyclerView.Adapter<ProductListRvAdapter.ViewHolder> {

    Context context;
    ArrayList<ProductListBean> allData;
    /**
     * Fixed at construction; when false, the no-more footer stays hidden on every row.
     */
    boolean isShowNoMore = false;
    private OnItemClickListener mOnItemClickListener;

    /**
     * The context is used both to inflate rows and to hand to Picasso for logo loading.
     */
    public ProductListRvAdapter(Context context, boolean isShowNoMore) {
        this.context = context;
        this.isShowNoMore = isShowNoMore;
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

    /**
     * The listener is read at bind time, so rows bound before it is set get no click handler until
     * they are rebound.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    @Override
    public ProductListRvAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_main_list, null);
        ProductListRvAdapter.ViewHolder holder = new ProductListRvAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ProductListRvAdapter.ViewHolder holder, final int position) {
        // Every field is rebuilt on each bind. Each type code below has equals called on it, so it
        // must be non-null.
        ProductListBean productListBean = allData.get(position);
        String platformName = productListBean.getPlatformName();
        String logo = productListBean.getLogo();
        String approvalRate = productListBean.getApprovalRate() + "%通过率" + "/" + productListBean.getTotalLoanRequestNum() + "人申请";
        String limitRange = CommonUtils.getChangeLoan(productListBean.getMinLoan()) + "-" + CommonUtils.getChangeLoan(productListBean.getMaxLoan());
        String loanDuration;
        String loanTimeType = productListBean.getLoanTimeType();
        // "1" appends a minutes unit and "2" an hours unit; anything else leaves the bare number.
        if (loanTimeType.equals("1")) {
            loanDuration = productListBean.getLoanTime() + "分钟";
        } else if (loanTimeType.equals("2")) {
            loanDuration = productListBean.getLoanTime() + "小时";
        } else loanDuration = productListBean.getLoanTime() + "";
        String rate;
        String interestType = productListBean.getInterestType();
        // The rate becomes value, unit sign and period joined by a slash: interest 1.5 with type
        // "1" and period "2" gives "1.5%/月". An unknown period code leaves a trailing "/".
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
        // Min and max each take their own unit, so 7 with type "1" and 3 with type "2" reads
        // "7天—3月".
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
        Picasso.with(context).load(logo)
                .placeholder(R.mipmap.default_list_icon)
                .error(R.mipmap.default_list_icon).into(holder.imgItemIcon);
        holder.tvSubtitle.setText(approvalRate);
        holder.tvItemAmount.setText(limitRange);
        holder.tvItemLoanTime.setText("放款时长：" + loanDuration);
        holder.tvItemInterestRate.setText("利率：" + rate);
        holder.tvItemLengthMaturity.setText("贷款期限：" + loanTimeRange);
        holder.tvItemDescription.setText(adTitle);
        // The footer is shown only on the last row, when the flag is on and the count is not a
        // multiple of 10: 15 items show it under position 14, and 30 items never do. The else
        // branch resets recycled rows.
        if (position == getItemCount() - 1 && getItemCount() % 10 != 0 && isShowNoMore) {
            holder.ll_no_more.setVisibility(View.VISIBLE);
        } else {
            holder.ll_no_more.setVisibility(View.GONE);
        }
        // The position is captured when the row is bound, so the listener receives the position as
        // it was at that bind.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows, so the adapter can be attached before data
        // arrives.
        if (allData == null || allData.size() == 0) {
            return 0;
        }
        return allData.size();
    }

    /**
     * Looks up each child view once when the row is created, so onBindViewHolder only sets values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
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

        public ViewHolder(View itemView) {
            super(itemView);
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

    /**
     * Implemented by callers to react to a row tap; it receives the tapped row's root view and its
     * bound position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
