/*
 * Lists the numbered steps of a task in a centered dialog. newInstance stores the step strings as
 * arguments. onCreateView inflates the layout and binds the container and the close button.
 * onActivityCreated then builds one row per step, or closes the dialog when there are no steps.
 */
package com.elririo.sdk.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elririo.sdk.util.DisplayUtils;
import com.elririo.sdk.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the numbered steps of a task.
 */
public class StepNoticeDialog extends DialogFragment {

    private LinearLayout stepLayout;

    /**
     * The list is kept in the arguments so it survives the fragment being recreated.
     */
    public static StepNoticeDialog newInstance(ArrayList<String> steps) {
        Bundle args = new Bundle();
        args.putStringArrayList("steps", steps);
        StepNoticeDialog fragment = new StepNoticeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private void bindViews(View view) {
        stepLayout = view.findViewById(ResourceUtil.getId(view.getContext(), "ad_layout_step"));
        TextView button = (TextView) view.findViewById(ResourceUtil.getId(view.getContext(), "ad_tv_button"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog ignores any cancel, dismiss and show listeners set on it.
        return new Dialog(getActivity(), getTheme()) {

            @Override
            public void setOnCancelListener(OnCancelListener listener) {
            }

            @Override
            public void setOnDismissListener(OnDismissListener listener) {
            }

            @Override
            public void setOnShowListener(OnShowListener listener) {
            }
        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle argument = getArguments();
        List<String> steps = null;
        if (argument != null) {
            steps = argument.getStringArrayList("steps");
        }
        // A missing or empty list closes the dialog at once and skips the window setup.
        if (steps != null && steps.size() > 0) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    if (Build.VERSION.SDK_INT >= 19) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    window.getDecorView().setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.gravity = Gravity.CENTER;
                    window.setAttributes(attributes);
                    window.setLayout(DisplayUtils.getScreenWidth(getActivity()) * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                dialog.setCanceledOnTouchOutside(false);
                // Outside touches are ignored, but the back key still cancels.
                setCancelable(true);
            }
            // Clearing first keeps a second onActivityCreated from adding the rows twice.
            stepLayout.removeAllViews();
            for (int i = 0; i < steps.size(); i++) {
                String step = steps.get(i);
                // Rows are numbered from 1, so three steps read 1, 2, 3. Each step's text is
                // rendered as HTML.
                View itemView = LayoutInflater.from(getActivity())
                        .inflate(ResourceUtil.getLayoutId(getActivity(), "adwall_cpa_layout_step_notice_item"), null, false);
                ((TextView) itemView.findViewById(ResourceUtil.getId(getActivity(), "ad_tv_num"))).setText(String.valueOf(i + 1));
                ((TextView) itemView.findViewById(ResourceUtil.getId(getActivity(), "ad_tv_step"))).setText(Html.fromHtml(step));
                stepLayout.addView(itemView);
            }

        } else {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtil.getLayoutId(inflater.getContext(), "adwall_dialog_fragment_step_notice"), container, false);
        bindViews(view);
        return view;
    }
}
