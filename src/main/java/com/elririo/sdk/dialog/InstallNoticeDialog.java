/*
 * Shows an install notice whose message is an HTML string resource. One button closes the dialog.
 * The other also stores show_install_notice as false in PreferenceStore before closing. Any
 * dismissal then calls onInstallCheck on a host activity that implements Callback, so the host can
 * continue its install check however the dialog was closed.
 */
package com.elririo.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.elririo.sdk.util.DisplayUtils;
import com.elririo.sdk.util.PreferenceStore;
import com.elririo.sdk.util.ResourceUtil;

public class InstallNoticeDialog extends DialogFragment {

    private TextView messageView;
    private TextView knowButton;
    private TextView notTipButton;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
                // Width is four fifths of the screen, so a 1080 px wide screen gives 864 px.
                // Height follows the content.
                window.setLayout(DisplayUtils.getScreenWidth(getActivity()) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Unlike the other notice dialogs, a touch outside closes this one.
            dialog.setCanceledOnTouchOutside(true);
            setCancelable(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtil.getLayoutId(inflater.getContext(), "adwall_cpa_dialog_fragment_install_notice"), container, false);
        ImageView imageView = (ImageView) view.findViewById(ResourceUtil.getId(inflater.getContext(), "ad_iv_notice"));
        messageView = (TextView) view.findViewById(ResourceUtil.getId(inflater.getContext(), "ad_tv_message"));
        knowButton = (TextView) view.findViewById(ResourceUtil.getId(inflater.getContext(), "ad_tv_know"));
        notTipButton = (TextView) view.findViewById(ResourceUtil.getId(inflater.getContext(), "ad_tv_not_tip"));
        // The string resource is rendered as HTML, so its markup shows as formatting.
        messageView.setText(Html.fromHtml(ResourceUtil.getString(inflater.getContext(), "adwall_notice_install_message")));
        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        notTipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is written before dismiss, so it is already set when onDismiss
                // calls the host's onInstallCheck.
                PreferenceStore.getInstance(getActivity()).putBoolean("show_install_notice", false);
                dismiss();
            }
        });
        return view;
    }

    /**
     * Implemented by the host activity to continue its install check after the notice closes.
     */
    public interface Callback {
        void onInstallCheck();
    }

    /**
     * Every way of closing reaches the host activity if it implements Callback: either
     * button, an outside touch or the back key. The host is told before the fragment's own
     * handling.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        Activity activity = getActivity();
        if (activity instanceof Callback) {
            ((Callback) activity).onInstallCheck();
        }
        super.onDismiss(dialog);
    }
}
