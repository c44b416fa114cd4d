/*
 * Shows the name of an award notice and, when the notice carries an ad, a recommendation card for
 * it. newInstance stores the notice as a parcelable argument. onCreateView inflates the layout and
 * binds every view into the fields. onActivityCreated then sizes the window and fills the views,
 * so it relies on onCreateView having run first. Tapping the know button closes the dialog, and
 * tapping the card opens the ad's detail page.
 */
package com.elririo.sdk.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elririo.sdk.adwall.model.AdInfo;
import com.elririo.sdk.adwall.model.AdwallInfo;
import com.elririo.sdk.cpa.activity.CpaAdDetailActivity;
import com.elririo.sdk.image.ImageViewLoader;
import com.elririo.sdk.util.DisplayUtils;
import com.elririo.sdk.util.ResourceUtil;

/**
 * show new task from server display new award and new task
 */
public class AwardNoticeDialog extends DialogFragment {

    /**
     * These views are bound in bindViews during onCreateView and filled in onActivityCreated,
     * which the fragment lifecycle calls later.
     */
    private TextView taskAwardView;
    private LinearLayout recommendLayout;
    private ImageView imageView;
    private TextView titleView;
    private TextView introView;
    private TextView moneyView;
    private TextView knowButton;

    /**
     * @return a new dialog carrying the given notice.
     */
    public static AwardNoticeDialog newInstance(AdwallInfo notice) {
        Bundle args = new Bundle();
        args.putParcelable("notice", notice);
        AwardNoticeDialog fragment = new AwardNoticeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Views are found by resource name through ResourceUtil, not by generated ids.
     */
    private void bindViews(View view) {
        taskAwardView = view.findViewById(ResourceUtil.getId(view.getContext(), "ad_tv_task_award"));
        recommendLayout = view.findViewById(ResourceUtil.getId(view.getContext(), "ad_layout_recommend"));
        imageView = view.findViewById(ResourceUtil.getId(view.getContext(), "ad_iv_img"));
        titleView = view.findViewById(ResourceUtil.getId(view.getContext(), "ad_tv_title"));
        introView = view.findViewById(ResourceUtil.getId(view.getContext(), "ad_tv_intro"));
        moneyView = view.findViewById(ResourceUtil.getId(view.getContext(), "ad_tv_money"));
        knowButton = view.findViewById(ResourceUtil.getId(view.getContext(), "ad_tv_know"));

        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Translucent status is requested only from API 19 on.
                if (Build.VERSION.SDK_INT >= 19) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.gravity = Gravity.CENTER;
                window.setAttributes(attributes);
                // Width is three quarters of the screen, so a 1080 px wide screen gives 810 px.
                window.setLayout(DisplayUtils.getScreenWidth(getActivity()) * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Outside touches are ignored, but the back key still cancels.
            dialog.setCanceledOnTouchOutside(false);
            setCancelable(true);
        }
        // A missing bundle or notice leaves the views as they were inflated.
        Bundle bundle = getArguments();
        AdwallInfo notice = null;
        if (bundle != null) {
            notice = bundle.getParcelable("notice");
        }
        if (notice != null) {
            taskAwardView.setText(notice.getName());
            // final so the click listener below can capture the ad.
            final AdInfo ad = notice.getItem();
            // The recommendation card shows only when the notice carries an ad.
            recommendLayout.setVisibility(ad == null ? View.GONE : View.VISIBLE);
            if (ad != null) {
                ImageViewLoader.load(imageView, ad.getImageUrl(), 0, 0, 0, 0, 0, true, false);
                titleView.setText(ad.getTitle());
                introView.setText(ad.getDesc());
                moneyView.setText(ad.getMoney());
                // Tapping the recommendation opens the ad's detail page by its id, then closes
                // the dialog.
                recommendLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CpaAdDetailActivity.start(getActivity(), ad.getAdId());
                        dismiss();
                    }
                });
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtil.getLayoutId(inflater.getContext(), "adwall_cpa_dialog_fragment_award_notice"), container, false);
        bindViews(view);
        return view;
    }
}
