/*
 * Builds a bottom-anchored task dialog for one ad app and routes taps on it to a shouGuanListener.
 * The constructor calls init, which inflates the layout once and wires the install button to
 * downLoad. show fills the views from a ShouGuanAdBean, sets a network-state hint and displays the
 * dialog at full width. It then points the progress label and bar either at an install action or
 * at an open action, depending on whether the ad's package is installed. setProgress is called as
 * a download advances; once the label reads the 100 % text, taps on the label or bar call install.
 */
package com.drabevia.sdk.mduisdk.shouguan;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabevia.sdk.mduisdk.R;
import com.drabevia.sdk.mduisdk.shouguan.bean.ShouGuanAdBean;
import com.drabevia.sdk.mduisdk.util.AppInstallUtil;
import com.drabevia.sdk.mduisdk.util.ImageLoader;
import com.tmsdk.module.ad.StyleAdEntity;

/**
 * 任务弹窗
 */
public class ShouGuanTaskDialog {
	/**
	 * Created lazily by init and reused afterwards; the view fields below are assigned only in the
	 * same step, so they stay null until init has run with a live activity.
	 */
	private Dialog mDialog;
	private View mDialogView;

	private TextView mTitleTv,mDesTv, mNetworkTv,mProgressTv,mContentTv,mSignTv;
	private ImageView mLogoIv;

	private Button mdtec_btn_install;
	private ProgressBar mProgressBar;
	private ShouGuanAdBean mShouGuanAdBean;

	private Activity activity;
	private DownloadManager downloadManager;
	private String title;
	private String desc;

	private Handler handler;

	/**
	 * Replaced on every show call; the click listeners read this field at tap time, so a listener
	 * wired earlier reports the entity from the latest show.
	 */
	private StyleAdEntity mStyleAdEntity;
	private shouGuanListener listener;

	public interface shouGuanListener{
		void downLoad(StyleAdEntity mStyleAdEntity);
		void install(StyleAdEntity mStyleAdEntity);
		void startApp(StyleAdEntity mStyleAdEntity);
	}

	public ShouGuanTaskDialog(Activity activity,shouGuanListener listener) {
		this.activity = activity;
		this.listener = listener;
		init();
	}

	private void init() {
		// With a missing or finishing activity nothing is created and mDialog stays null, so a
		// later show can try again.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// This guard means repeated init calls from show build the views and listeners only on the
		// first successful call.
		if(mDialog == null) {
			mDialog = new Dialog(activity, R.style.mdTaskDialog);
			mDialog.setCanceledOnTouchOutside(true);
			Window window = mDialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			mDialogView = activity.getLayoutInflater().inflate(
					R.layout.mdtec_shouguan_task_dialog_ll, null);
			mTitleTv = (TextView) mDialogView.findViewById(R.id.mdtec_tv_app_name);
			mDesTv = (TextView) mDialogView.findViewById(R.id.mdtec_tv_describe);
			mNetworkTv = (TextView) mDialogView.findViewById(R.id.mdtec_tv_network);
			mContentTv = (TextView) mDialogView.findViewById(R.id.mdtec_tv_content);
			mSignTv = (TextView) mDialogView.findViewById(R.id.mdtec_tv_sign);
			mLogoIv = (ImageView) mDialogView.findViewById(R.id.mdtec_iv_app_logo);
			mProgressBar = (ProgressBar) mDialogView.findViewById(R.id.mdtec_progressbar);
			mProgressTv = (TextView) mDialogView.findViewById(R.id.mdtec_tv_progress);
			mdtec_btn_install = (Button) mDialogView.findViewById(R.id.mdtec_btn_install);
			mNetworkTv.setText("安装一周不卸载，签到赚更多金币");

			if(title != null){
				mTitleTv.setText(title);
			}
			if(desc != null){
				mDesTv.setText(desc);
			}
			// The no-title feature is requested before setContentView, the order Dialog requires.
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setContentView(mDialogView);

			mdtec_btn_install.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener != null){
						listener.downLoad(mStyleAdEntity);
					}
				}
			});

			mProgressTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Install is offered only when the label text exactly matches what setProgress
					// writes for 100; for example, setProgress(100) makes it match and
					// setProgress(99) does not.
					if("下载应用中，进度 100 %".equals(mProgressTv.getText().toString())){
						if(listener != null){
							listener.install(mStyleAdEntity);
						}
					}
				}
			});

			mProgressBar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if("下载应用中，进度 100 %".equals(mProgressTv.getText().toString())){
						if(listener != null){
							listener.install(mStyleAdEntity);
						}
					}
				}
			});

		}
	}

	/**
	 * Static, so the 800 ms window is shared by every dialog instance and every caller.
	 */
	private static long lastClickTime;

	/**
	 * Returns true when fewer than 800 ms have passed since the last accepted call, and a rejected
	 * call does not move lastClickTime; with calls at t, t+500 and t+900, the second is rejected
	 * and the third is accepted because 900 - 0 >= 800.
	 */
	public synchronized static boolean isFastClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 800) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * Does nothing if init never built the dialog.
	 */
	public void cancle() {
		if(mDialog != null) {
			mDialog.cancel();
		}
	}

	public boolean isShowing() {
		if (mDialog == null) {
			return false;
		}
		return mDialog.isShowing();
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}


	/**
	 * This replaces the install listeners on the progress label and bar with startApp; show puts
	 * the install listeners back for an ad that is not installed.
	 */
	public void setOpen(){
		mProgressTv.setText("打开");
		mProgressTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.startApp(mStyleAdEntity);
				}

			}
		});
		mProgressBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.startApp(mStyleAdEntity);
				}
			}
		});

	}


	//显示进度
	public void setProgress(int progress){
		// Showing the bar and hiding the install button keeps downLoad from being triggered again
		// while progress is reported.
		mProgressBar.setVisibility(View.VISIBLE);
		mProgressBar.setProgress(progress);
		mProgressTv.setText("下载应用中，进度 "+progress+" %");
		mdtec_btn_install.setEnabled(false);
		mdtec_btn_install.setVisibility(View.GONE);
	}


	public void show(ShouGuanAdBean mShouGuanAdBean, StyleAdEntity mStyleAdEntity) {

		// init returns early by itself for a finishing activity, so calling it before the check
		// below is harmless.
		init();
		this.mShouGuanAdBean = mShouGuanAdBean;
		this.mStyleAdEntity = mStyleAdEntity;
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// The label is re-enabled on every call, even when the fast-click guard aborts right
		// after.
		mProgressTv.setEnabled(true);
		// A repeat within 800 ms returns here after the entity fields were already replaced, so
		// the listeners use the new entity while the views keep the old text.
		if (isFastClick()) {
			return;
		}

		if(mDialog == null) {
			init();
		}

		//检查网络状态
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			NetworkInfo infoGPRS = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo infoWiFi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// Connected mobile data with Wi-Fi present but disconnected counts as metered; a
			// connected Wi-Fi is shown as fine; every other case, including null Wi-Fi info, is
			// shown as a network problem. A null manager leaves the previous hint untouched.
			if (infoGPRS != null && infoGPRS.isConnected() && infoWiFi != null && !infoWiFi.isConnected()) {
				//当前网络为非wifi环境，可能会消耗流量
				mNetworkTv.setText("(当前网络为非wifi环境，可能会消耗流量)");
				mNetworkTv.setTextColor(Color.parseColor("#eda6a6"));
			} else if (infoWiFi != null && infoWiFi.isConnected()) {
				mNetworkTv.setText("(当前网络为wifi环境，请放心使用)");
				mNetworkTv.setTextColor(Color.parseColor("#bfbfbf"));
			} else {
				//当前网络异常
				mNetworkTv.setText("(当前网络异常)");
				mNetworkTv.setTextColor(Color.parseColor("#eda6a6"));
			}
		}

		//添加数据
		mTitleTv.setText(""+mShouGuanAdBean.getMSubTitle());
		mContentTv.setText("安装+"+mShouGuanAdBean.getPrice());

		// When the sign price is empty, mSignTv keeps whatever text it had before.
		if(!TextUtils.isEmpty(mShouGuanAdBean.getSign_price_total_exdw())){
			mSignTv.setText("签到+"+mShouGuanAdBean.getSign_price_total_exdw());
		}
		String s =  "" + mShouGuanAdBean.getMMainTitle();
		mDesTv.setText(s);

		if (mShouGuanAdBean.getMIconUrl() != null) {
			ImageLoader.load(mShouGuanAdBean.getMIconUrl(), mLogoIv);
		}

		if(mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
			// Width and height are set after show so the bottom dialog spans the screen width; a
			// dialog that is already visible is just refreshed in place.
			WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			mDialog.onWindowAttributesChanged(lp);
		}

		//获取安装状态
		if (AppInstallUtil.isAppInstalled(activity,mStyleAdEntity.mPkgName)) {
			mdtec_btn_install.setEnabled(false);
			mdtec_btn_install.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.VISIBLE);
			mProgressBar.setProgress(100);
			setOpen();
		} else {
			mdtec_btn_install.setEnabled(true);
			mdtec_btn_install.setVisibility(View.VISIBLE);
			setInstallClick();
		}
	}

	private void setInstallClick() {
		// One listener is shared by the label and the bar and applies the same 100 % rule that
		// init wires.
		View.OnClickListener installClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if("下载应用中，进度 100 %".equals(mProgressTv.getText().toString())){
					if(listener != null){
						listener.install(mStyleAdEntity);
					}
				}
			}
		};
		mProgressTv.setOnClickListener(installClick);
		mProgressBar.setOnClickListener(installClick);
	}
}
