/*
 * Gathers helper actions for the ad task flow around one Activity. The constructor picks test or
 * production endpoints for the static SgConstant URLs from AdManager.isTestEnv, so it must run
 * before other code reads those fields. getCoinInfo builds a CoinRequestInfo from the stored
 * account id. requestUsagesPermission guides the user to the usage-access settings screen, and
 * showUninstallDialog asks the user to remove a package. The sendMonitor overloads and
 * uploadErrorCode report events asynchronously through HttpUtils and only log the outcome.
 */
package com.drabevia.sdk.mduisdk.shouguan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import com.google.gson.Gson;
import com.drabevia.sdk.mduisdk.AdManager;
import com.drabevia.sdk.mduisdk.Constants;
import com.drabevia.sdk.mduisdk.ConfirmDialog;
import com.drabevia.sdk.mduisdk.HttpCallback;
import com.drabevia.sdk.mduisdk.PermissionDialog;
import com.drabevia.sdk.mduisdk.TipActivity;
import com.drabevia.sdk.mduisdk.util.AppInstallUtil;
import com.drabevia.sdk.mduisdk.util.CryptoUtil;
import com.drabevia.sdk.mduisdk.util.DeviceUtil;
import com.drabevia.sdk.mduisdk.util.HttpUtils;
import com.drabevia.sdk.mduisdk.util.Logger;
import com.drabevia.sdk.mduisdk.util.PrefsUtils;
import com.drabevia.sdk.mduisdk.util.ToastManager;
import com.tmsdk.module.ad.StyleAdEntity;
import com.tmsdk.module.coin.CoinRequestInfo;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ShougunaUtil {

	public static final String TAG = "CpaWebActivity";
	/**
	 * Kept as a field so that the delayed tip and the swapped listener inside
	 * requestUsagesPermission act on the same dialog instance.
	 */
	private PermissionDialog dialog;
    private ConfirmDialog uninstallDialog;
    private String uninstallPackageName;
    private String uninstallMsg = "请先卸载本地应用再下载";
	private Activity mActivity;

	public ShougunaUtil(Activity mActivity) {
		this.mActivity = mActivity;

		// Each construction rewrites the shared static URLs, so the environment flag seen by the
		// latest instance applies to every reader of SgConstant.
		if(AdManager.isTestEnv){
			SgConstant.USER_TASK_URL = "https://testad.sdkhost.example/api/sgtask/usertask";
			SgConstant.MONITOR_URL = "https://testad.sdkhost.example/api/sgtask/monitor";
			SgConstant.SUBMIT_TASK_URL = "https://testad.sdkhost.example/api/sgtask/submitbatchtask";
			SgConstant.ORDER_OK_URL = "https://testad.sdkhost.example/api/sgtask/orderok";
		}else {
			SgConstant.USER_TASK_URL = "https://ad.sdkhost.example/api/sgtask/usertask";
			SgConstant.MONITOR_URL = "https://ad.sdkhost.example/api/sgtask/monitor";
			SgConstant.SUBMIT_TASK_URL = "https://ad.sdkhost.example/api/sgtask/submitbatchtask";
			SgConstant.ORDER_OK_URL = "https://ad.sdkhost.example/api/sgtask/orderok";
		}
	}

	public CoinRequestInfo getCoinInfo(){
		CoinRequestInfo coinRequestInfo = new CoinRequestInfo();
		// A missing account id becomes the string "0" because of the default of 0.
		coinRequestInfo.accountId = PrefsUtils.getInt(mActivity,Constants.SP_NAME,Constants.KEY_ACCOUNT_ID,0)+"";
		coinRequestInfo.loginKey = "YOUR_LOGIN_KEY";
		if(AdManager.isTestEnv){
			coinRequestInfo.loginKey = "YOUR_TEST_LOGIN_KEY";
		}
		return coinRequestInfo;
	}

	/**
     * 适配android5.0 应用列表权限，需要弹出提示dialog，引导用户到权限开启界面
     */
	public void requestUsagesPermission() {
		// The usage-access settings screen only exists from Lollipop on, so older versions skip
		// the prompt.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		if (AppInstallUtil.isUsageStatsSupported(mActivity) && !AppInstallUtil.isUsageAccessGranted(mActivity)) {
			String app_name = AdManager.getInstance(mActivity).getValue("app_name");
			String iconUrl = AdManager.getInstance(mActivity).getValue("iconUrl");
			dialog = new PermissionDialog(mActivity, null, "请开启"+app_name+"有权查看使用情况权限",
					new PermissionDialog.PermissionDialogListener() {
						@Override
						public void onSure() {
							// Checked again at tap time because access may have been granted while
							// the dialog was open.
							if (AppInstallUtil.isUsageStatsSupported(mActivity) && !AppInstallUtil.isUsageAccessGranted(mActivity)) {
								// The settings screen is started first and the tip activity after
								// it, so the tip opens on top of settings.
								mActivity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
								Intent intent = new Intent(mActivity, TipActivity.class);
								intent.putExtra("name",app_name);
								mActivity.startActivity(intent);
								// new Handler() binds to the calling thread's Looper, which here
								// is the thread delivering the click; after 1200 ms the same
								// dialog switches to its confirm tip.
								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {//展示设置好了弹窗
										dialog.showTip("设置好了");
									}
								},1200);
								// After the swap, the next confirm checks the permission instead
								// of reopening settings; the dialog is dismissed either way, and
								// the toast appears only when access is still missing.
								dialog.setListener(new PermissionDialog.PermissionDialogListener() {
													   @Override
													   public void onSure() {
														   if (!AppInstallUtil.isUsageAccessGranted(mActivity)) {
															   ToastManager.showToast(mActivity,"还没有设置好哦");
															   dialog.dismiss();
														   }
														   dialog.dismiss();
													   }

													   @Override
													   public void onCancel() {

													   }
												   }
								);
							}
						}

						@Override
						public void onCancel() {

						}
					});

			dialog.show(app_name,iconUrl);

		}

	}

	/**
	 * 发送监控
	 */
	public void sendMonitor(String monitor_url, StyleAdEntity adInfo, int adBehaviorType, String dailyBannerType, String order_id) {
		// Gson serialises the entity to JSON, and a null adInfo becomes the text "null".
		String AdEntity = new Gson().toJson(adInfo);
		// Values are joined raw into one query-style string; the whole string is then encrypted
		// and URL-encoded as a single sign parameter, so the individual values are not escaped
		// here.
		String params = ""
				+ "cid=" + AdManager.getInstance(mActivity).getValue(Constants.KEY_CID)
				+ "&imei=" + DeviceUtil.getImei(mActivity)
				+ "&cuid=" + AdManager.getInstance(mActivity).getValue(Constants.KEY_CUID)
				+ "&reportType=" + monitor_url
				+ "&AdEntity=" + AdEntity
				+ "&taskType=" + adBehaviorType
				+ "&AdAppReportResult=" + dailyBannerType
				+ "&order_id=" + order_id
				+ "&video=1";
		// URLEncoder.encode without a charset argument uses the platform default encoding.
		String sign = "sign=" + URLEncoder.encode(CryptoUtil.encrypt(params));
		sign += "&sdkversion=" + AdManager.sdkVersion;
		// Fire-and-forget: success and failure are only logged, and nothing is retried or returned
		// to the caller.
		HttpUtils.post(SgConstant.MONITOR_URL, sign, new HttpCallback() {
			@Override
			public void onFailure() {
				Logger.error(TAG, "sendMonitor onFailure ");
			}

			@Override
			public void onFailure(String errorMsg) {
				Logger.error(TAG, "sendMonitor onFailure response:" + errorMsg);
			}

			@Override
			public void onSuccess(String object) {
				Logger.error(TAG, "sendMonitor onSuccess response:" + object);
			}

		});
	}

	/**
	 * 发送监控
	 */
	public void sendMonitor(String monitor_url, StyleAdEntity adInfo, int adBehaviorType, String dailyBannerType, String order_id, int IO, int IOReportDelay) {
		// Builds the same request as the five-argument overload, with io and io_report_delay
		// appended before encryption.
		String AdEntity = new Gson().toJson(adInfo);
		String params = ""
				+ "cid=" + AdManager.getInstance(mActivity).getValue(Constants.KEY_CID)
				+ "&imei=" + DeviceUtil.getImei(mActivity)
				+ "&cuid=" + AdManager.getInstance(mActivity).getValue(Constants.KEY_CUID)
				+ "&reportType=" + monitor_url
				+ "&AdEntity=" + AdEntity
				+ "&taskType=" + adBehaviorType
				+ "&AdAppReportResult=" + dailyBannerType
				+ "&order_id=" + order_id
				+ "&video=1"
				+ "&io=" + IO
				+ "&io_report_delay=" + IOReportDelay;
		String sign = "sign=" + URLEncoder.encode(CryptoUtil.encrypt(params));
		sign += "&sdkversion=" + AdManager.sdkVersion;
		HttpUtils.post(SgConstant.MONITOR_URL, sign, new HttpCallback() {
			@Override
			public void onFailure() {
				Logger.error(TAG, "sendMonitor onFailure ");
			}

			@Override
			public void onFailure(String errorMsg) {
				Logger.error(TAG, "sendMonitor onFailure response:" + errorMsg);
			}

			@Override
			public void onSuccess(String object) {
				Logger.error(TAG, "sendMonitor onSuccess response:" + object);
			}

		});
	}

	public void sendMonitor(String monitor_url, StyleAdEntity adInfo, int adBehaviorType, String dailyBannerType, String homeBtnClicked, String firstScreenNewScreen, String order_id) {
		// Logs the close and new-page flags before building the same signed request with fromClose
		// and toNewPage appended.
		Logger.error(TAG, "reportType:"+monitor_url +"   fromClose:"+homeBtnClicked +"   toNewPage:"+firstScreenNewScreen);
		String AdEntity = new Gson().toJson(adInfo);
		String params = ""
				+ "cid=" + AdManager.getInstance(mActivity).getValue(Constants.KEY_CID)
				+ "&imei=" + DeviceUtil.getImei(mActivity)
				+ "&cuid=" + AdManager.getInstance(mActivity).getValue(Constants.KEY_CUID)
				+ "&reportType=" + monitor_url
				+ "&AdEntity=" + AdEntity
				+ "&taskType=" + adBehaviorType
				+ "&AdAppReportResult=" + dailyBannerType
				+ "&order_id=" + order_id
				+ "&video=1"
				+ "&fromClose=" + homeBtnClicked
				+ "&toNewPage=" + firstScreenNewScreen;
		String sign = "sign=" + URLEncoder.encode(CryptoUtil.encrypt(params));
		sign += "&sdkversion=" + AdManager.sdkVersion;
		HttpUtils.post(SgConstant.MONITOR_URL, sign, new HttpCallback() {
			@Override
			public void onFailure() {
				Logger.error(TAG, "sendMonitor onFailure ");
			}

			@Override
			public void onFailure(String errorMsg) {
				Logger.error(TAG, "sendMonitor onFailure response:" + errorMsg);
			}

			@Override
			public void onSuccess(String object) {
				Logger.error(TAG, "sendMonitor onSuccess response:" + object);
			}

		});
	}

	/**
     * 打开卸载当前 app 的弹窗
     */
    public void showUninstallDialog(final String mPackageName) {
        // The dialog is built once, and the listener uses the package name from the latest call.
        uninstallPackageName = mPackageName;
        // Later calls reuse the dialog built on the first call, so the message and the button
        // texts are set only once.
        if (uninstallDialog == null) {
            uninstallDialog = new ConfirmDialog(mActivity, null, uninstallMsg,
                    new ConfirmDialog.ConfirmDialogListener() {

                        @Override
                        public void onSure() {
                            // ACTION_DELETE with a package: data URI opens the system uninstall
                            // prompt for the package name as it stands when the user taps.
                            Intent intent = new Intent(Intent.ACTION_DELETE);
                            intent.setData(Uri.parse("package:" + uninstallPackageName));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mActivity.startActivity(intent);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
            uninstallDialog.setSureText("卸载");
            uninstallDialog.setCancelText("取消");
        }
        uninstallDialog.show();
    }
    /**
     * Unlike sendMonitor, this builds a plain map and hands it to HttpUtils.postAd instead of
     * sending an encrypted sign string.
     */
    public void uploadErrorCode(int errorCode,String type, String taskType, String qdKey, int orderTime, String mUniqueKey, int openTime){
    	String cid = AdManager.getInstance(mActivity).getValue(Constants.KEY_CID);
		String imei = DeviceUtil.getImei(mActivity);
		String cuid = AdManager.getInstance(mActivity).getValue(Constants.KEY_CUID);

		Map<String, Object> map = new HashMap<>();
		map.put("type",type);
		map.put("cid",cid);
		map.put("imei",imei);
		map.put("cuid",cuid);
		map.put("url_activity", "com.drabevia.sdk.mduisdk.shouguan.CpaWebNewActivity");
		// The account id falls back to "0" the same way as in getCoinInfo.
		map.put("accountId", PrefsUtils.getInt(mActivity, Constants.SP_NAME, Constants.KEY_ACCOUNT_ID, 0)+"");
		// For submitbatchtask and orderok, qdKey is sent as order_id and orderTime as displayTime;
		// only orderok adds openTime. gettasks sends fixed login, version and product values
		// instead. Any other type carries just the common fields plus ErrorCode.
		if("sgtask.submitbatchtask".equals(type)){//提交任务
			map.put("order_id",qdKey);
			map.put("displayTime",orderTime);
			map.put("mUniqueKey",mUniqueKey);
			map.put("task_type",taskType);
		}else if("sgtask.gettasks".equals(type)){//获取任务
			map.put("loginKey","YOUR_LOGIN_KEY");
			map.put("versionCode",1);
			map.put("productId",8002);

		}else if("sgtask.orderok".equals(type)){//orderok
			map.put("order_id",qdKey);
			map.put("displayTime",orderTime);
			map.put("mUniqueKey",mUniqueKey);
			map.put("openTime",openTime);
		}
		// ErrorCode is added after the type-specific fields, so it is present for every type.
		map.put("ErrorCode",errorCode);
		Logger.verbose(TAG,"map:"+map);

		HttpUtils.postAd(map, mActivity, new HttpCallback() {
			@Override
			public void onFailure() {
				Logger.error(TAG,"uploadErrorCode onFailure:");
			}

			@Override
			public void onFailure(String errorMsg) {
				Logger.error(TAG,"uploadErrorCode onFailure:"+errorMsg);
			}

			@Override
			public void onSuccess(String object) {
				Logger.verbose(TAG,"uploadErrorCode onSuccess:"+object);
			}
		});
	}
}
