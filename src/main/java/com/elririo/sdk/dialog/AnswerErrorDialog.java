/*
 * Shows a centered error dialog with a retry button and a close button. onCreateView inflates the
 * layout by resource name and wires both buttons. onActivityCreated then makes the window
 * transparent, unpadded and three quarters of the screen wide. Retry is forwarded to the host
 * activity only when it implements Callback, and both buttons close the dialog.
 */
package com.elririo.sdk.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elririo.sdk.util.DisplayUtils;
import com.elririo.sdk.util.ResourceUtil;

/**
 * show answering error message dialog
 */
public class AnswerErrorDialog extends DialogFragment {

    /**
     * The arguments bundle stays empty because the dialog needs no input.
     */
    public static AnswerErrorDialog newInstance() {
        Bundle args = new Bundle();
        AnswerErrorDialog fragment = new AnswerErrorDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Implemented by the host activity to be told that the user asked to retry.
     */
    public interface Callback {
        void onRetryRequest();
    }

    private void bindListeners(View view) {
        TextView button = (TextView) view.findViewById(ResourceUtil.getId(view.getContext(), "ad_tv_button"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A host that does not implement Callback gets nothing, and the tap only closes
                // the dialog.
                if (getActivity() instanceof Callback) {
                    ((Callback) getActivity()).onRetryRequest();
                }
                dismiss();
            }
        });
        view.findViewById(ResourceUtil.getId(view.getContext(), "ad_tv_close")).setOnClickListener(new View.OnClickListener() {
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
                // Height follows the content.
                window.setLayout(DisplayUtils.getScreenWidth(getActivity()) * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);

            }
            // A touch outside does not close the dialog, but the back key still cancels it.
            dialog.setCanceledOnTouchOutside(false);
            setCancelable(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtil.getLayoutId(inflater.getContext(), "adwall_cpa_dialog_fragment_answer_error"), container, false);
        bindListeners(view);
        return view;
    }
}
