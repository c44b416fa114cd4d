/*
 * Binds a list of credit-card entries from CreditBankListReturn into RecyclerView rows, each with
 * a Picasso-loaded circular icon and a title. The caller passes the list to setAllData, which
 * replaces the held reference and redraws every row. Until then getItemCount reports zero, so the
 * adapter can be attached before data arrives. Row clicks go to an optional listener that is
 * attached during binding, so setOnItemClickListener has to be called before setAllData for the
 * bound rows to respond.
 */
package com.calletro.card.lingqi.app.android.adapter.credit;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.entity.credit.CreditBankListReturn;
import com.calletro.card.lingqi.app.android.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BankListRvAdapter extends RecyclerView.Adapter<BankListRvAdapter.ViewHolder> {
    Context context;
    /**
     * Held by reference, not copied: getAllData returns this same list, so changes the caller
     * makes appear on the next notify.
     */
    ArrayList<CreditBankListReturn.CreditCardListBean> allData;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;//声明监听器

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public ArrayList<CreditBankListReturn.CreditCardListBean> getAllData() {
        return allData;
    }

    public void setAllData(ArrayList<CreditBankListReturn.CreditCardListBean> allData) {
        this.allData = allData;
        notifyDataSetChanged();
    }

    public BankListRvAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_bank_list, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        CreditBankListReturn.CreditCardListBean bean = allData.get(position);
        String imgUrl = bean.getImgUrl();
        String tvTitle = bean.getTitle();
        // One default icon serves as both placeholder and error image, so a recycled row shows it
        // instead of the previous row's picture while its own image loads or if the load fails.
        Picasso.with(context).load(imgUrl).placeholder(R.mipmap.default_list_icon).error(R.mipmap.default_list_icon).into(holder.imgBankIcon);
        holder.tvBankName.setText(tvTitle);
        // The click handler is installed only when a listener exists at bind time; it reports the
        // row view and the position this row was bound at.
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
        // A null list and an empty list both give 0 rows.
        if (allData != null && allData.size() != 0) {
            return allData.size();
        }
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView imgBankIcon;

        TextView tvBankName;

        /**
         * Finds the icon and name views once per inflated row, so binding does not search the
         * layout again.
         */
        ViewHolder(View view) {
            super(view);
            imgBankIcon = view.findViewById(R.id.img_bank_icon);
            tvBankName = view.findViewById(R.id.tv_bank_name);
        }
    }
}
