/*
 * Handles the system DownloadManager completion broadcast, acting only on download IDs that
 * AdManager's download-name map holds. A successful download submits a success record to
 * SubmitQueue, marks the ad's download finished in AdManager, and starts the installer on the APK
 * in the public Downloads "external_files" folder. Any other status only marks the ad finished.
 */
package com.drabevia.sdk.mduisdk;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.widget.Toast;

import com.drabevia.sdk.mduisdk.util.Logger;
import com.elririo.sdk.download.DownloadUtils;

import java.io.File;
import java.util.Map;

public class CompleteReceiver extends BroadcastReceiver {

	/**
	 * Fetched on the first matching broadcast and reused after that by this receiver instance.
	 */
	private DownloadManager downloadManager;

	/**
	 * Returns the COLUMN_STATUS of the download with this ID, or -1 when the query gives no row.
	 * The cursor is closed on every path.
	 */
	private int queryDownloadStatus(long id) {
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
		Cursor c = null;
		int status = -1;
		try {
			c = downloadManager.query(query);
			if (c != null && c.moveToFirst()) {
				status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			}
		}finally {

			if ( c!=null){
				c.close();
			}
		}
		return status;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Defaults to -1 when the extra is missing; that ID matches no stored entry, so the
		// broadcast is ignored.
		long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		Logger.verbose("DownloadReceiver", "completeDownloadId:" + completeDownloadId);
		Map<Long, String> downloadInfos = AdManager.getInstance(context)
				.getDownloadNames();
		if (downloadInfos.get(completeDownloadId) != null) {

			if (downloadManager == null) {

				downloadManager = (DownloadManager) context
						.getSystemService(Context.DOWNLOAD_SERVICE);

			}
			Map<Long, Integer> mapIds = AdManager.getInstance(context).getDownloadAdIds();

			// 0 means no ad is known for this download; finishDownload is called only for IDs
			// above 0.
			int adId = mapIds.containsKey(completeDownloadId) ? mapIds.get(completeDownloadId) : 0;
			int state =  queryDownloadStatus(completeDownloadId);
			if (state == DownloadManager.STATUS_SUCCESSFUL) {

				Map<Long, Map<String, String>> areaInfoMap = AdManager.getInstance(context).getDownloadExtras();

				// These stay empty when no extras are stored; a null "from" or "packageName" is
				// replaced by AdManager's defaults in the record.
				String areaInfo = "", packageName = "";
				if (areaInfoMap.get(completeDownloadId) != null) {
					Map<String, String> areaInfoSubMap = areaInfoMap.get(completeDownloadId);
					areaInfo = areaInfoSubMap.get("from");
					packageName = areaInfoSubMap.get("packageName");
				}

				SubmitRecord submitRecord;
				submitRecord = new SubmitRecord(context,
						adId + "", Constants.downloadSuccessCode, areaInfo == null ? AdManager.defaultFrom : areaInfo, packageName == null ? AdManager.defaultPackageName : packageName);
				SubmitQueue.submit(
						submitRecord);
				Logger.verbose("mdsdk", "submit code " +"下载成功"+ Constants.downloadSuccessCode);
				if (adId > 0) {
					AdManager.getInstance(context).finishDownload(adId);
				}
				String filePath = "";
				String name = downloadInfos.get(completeDownloadId);
				if (name != null) {
					// The path is rebuilt from the stored name, so it must match where the
					// download was written: name "game.apk" gives
					// <Downloads>/external_files/game.apk.
					filePath = new StringBuilder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath())
							.append(File.separator).append("external_files")
							.append(File.separator).append(name).toString();
					Toast.makeText(context, "下载成功，开始安装", Toast.LENGTH_SHORT).show();
					DownloadUtils.installApk(context, new File(filePath));
				}
			} else {
				if (adId > 0) {
					AdManager.getInstance(context).finishDownload(adId);
				}
			}
		}

	}

}
