/*
 * Sends HTTP GET and form-encoded POST requests with HttpURLConnection and reports each result
 * through an HttpCallback: onSuccess gets the whole body when the status is 200, and onFailure
 * covers every other status and any exception. Each request runs inside a Runnable handed to
 * SubmitQueue, so get and post return before any network work starts. postAd and postCrash choose
 * the test or live server from AdManager.useTestServer, build their query or body, and then go
 * through get and post respectively. A connectivity check based on ConnectivityManager sits
 * alongside them.
 */
package com.drabevia.sdk.mduisdk.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drabevia.sdk.mduisdk.AdManager;
import com.drabevia.sdk.mduisdk.HttpCallback;
import com.drabevia.sdk.mduisdk.SubmitQueue;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

	/**
	 * The url must already hold a query string, because "&sdkversion=" plus AdManager.sdkVersion
	 * is appended as is: "base?x=1" becomes "base?x=1&sdkversion=V".
	 */
	public static void get(final String url, final HttpCallback httpCallback)
	{

	    final String send_url = url+"&sdkversion="+ AdManager.sdkVersion;
		// The connection work and every callback invocation happen inside this Runnable, never in
		// the caller's frame.
		SubmitQueue.submit(new Runnable() {

			/**
			 * Starts executing the active part of the class' code. This method is
			 * called when a thread is started that has been created with a class which
			 * implements {@code Runnable}.
			 */
			@Override
			public void run() {
				HttpURLConnection httpConn = null;
				InputStream    uplodeInputStream = null;
				BufferedReader in = null;

				try {
					URL url = new URL(send_url);
					httpConn = (HttpURLConnection) url.openConnection();
					//允许文件输入(即从服务器以下载方式)
					httpConn.setDoInput(true);
					//设置连接超时和读取超时时间

					httpConn.setReadTimeout(15000);
					// Both timeouts are 15000 ms, so a stalled connect or read ends in the catch
					// block and then onFailure().
					httpConn.setConnectTimeout(15000);

					//设置请求方法为get
					httpConn.setRequestMethod("GET");
					httpConn.setUseCaches(false);
					httpConn.setRequestProperty("Connection", "Keep-Alive");
					// 建立连接
					int responseCode = httpConn.getResponseCode();
					// A 200 response reads the body, a 401 response reports onFailure("401"), and
					// any other status reports onFailure() with no message.
					if (responseCode == HttpURLConnection.HTTP_OK) {
						uplodeInputStream = httpConn.getInputStream();
					}else if (responseCode == 401){
						if(httpCallback!=null)
							httpCallback.onFailure("401");
						return;
					}
					else{
						if(httpCallback!=null)
							httpCallback.onFailure();
						return;
					}
					if(uplodeInputStream == null){
						if(httpCallback!=null)
							httpCallback.onFailure();
					}else{
                        // Lines are read with the platform default charset, and each line gets
                        // "\r\n" appended, so the body always ends with CRLF and its original line
                        // endings are normalized.
                        StringBuffer stringBuffer = new StringBuffer();
                        in = new BufferedReader(new InputStreamReader(uplodeInputStream));
                        String line = null;
                        while ((line = in.readLine()) != null) {
                            stringBuffer.append(line);
                            stringBuffer.append("\r\n");
                        }
                        if(httpCallback!=null)
                            httpCallback.onSuccess(stringBuffer.toString());
					}
				} catch (Exception e) {
					// Here any exception, from a malformed URL to a read error, becomes
					// onFailure() without a message.
					e.printStackTrace();
					if(httpCallback!=null)
						httpCallback.onFailure();

				}
				finally {
					// The finally block also runs after the early returns above, so the connection
					// is disconnected on every path.
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (httpConn != null) {
						httpConn.disconnect();
					}
					if(uplodeInputStream != null){

						try {
							uplodeInputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}

					}
				}

			}
		});
	}

	/**
	 * writeBytes keeps only the low byte of each char, so postData should be ASCII or already
	 * URL-encoded. "&sdkversion=..." is appended to the body rather than to the URL.
	 */
	public static void post(final String urlString, final String postData, final HttpCallback httpCallback)
	{
		Logger.info("HttpsUtils","urlString:"+urlString);
		SubmitQueue.submit(new Runnable() {

			/**
			 * Starts executing the active part of the class' code. This method is
			 * called when a thread is started that has been created with a class which
			 * implements {@code Runnable}.
			 */
			@Override
			public void run() {
				HttpURLConnection httpConn = null;
				InputStream    input = null;
				BufferedReader in = null;

				try {
					URL url = new URL(urlString);
					httpConn = (HttpURLConnection) url.openConnection();
					//允许输入/输出
					httpConn.setDoOutput(true);
					httpConn.setDoInput(true);
					//设置连接超时和读取超时时间

					httpConn.setReadTimeout(15000);
					httpConn.setConnectTimeout(15000);

					//设置请求方法为post
					httpConn.setRequestMethod("POST");
					httpConn.setUseCaches(false);
					httpConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					httpConn.setRequestProperty("Connection", "Keep-Alive");
					httpConn.setRequestProperty("Charset", "UTF-8");
					//封装请求参数
					DataOutputStream out = new DataOutputStream(httpConn.getOutputStream());
					// With an empty postData the body is just "&sdkversion=V".
					out.writeBytes(postData+"&sdkversion="+ AdManager.sdkVersion);
					out.flush();
					out.close();
					// 建立连接
					int responseCode = httpConn.getResponseCode();
					Logger.info("HttpsUtils","responseCode:"+responseCode);
					// Unlike get, a 401 here is not told apart from other non-200 codes.
					if (responseCode == HttpURLConnection.HTTP_OK) {
                        input = httpConn.getInputStream();
					}
					else{
						if(httpCallback!=null)
							httpCallback.onFailure();
						return;
					}
					if(input == null){
						if(httpCallback!=null)
							httpCallback.onFailure();
					}else{
						StringBuffer stringBuffer = new StringBuffer();
						in = new BufferedReader(new InputStreamReader(input));
						String line = null;
						while ((line = in.readLine()) != null) {
							stringBuffer.append(line);
							stringBuffer.append("\r\n");
						}
						if(httpCallback!=null)
							httpCallback.onSuccess(stringBuffer.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(httpCallback!=null)
						httpCallback.onFailure(e.getMessage());
				}
				finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (httpConn != null) {
						httpConn.disconnect();
					}
					if(input != null){

						try {
							input.close();
						} catch (IOException e) {
							e.printStackTrace();
						}

					}

				}

			}
		});
	}
	///////////////////////////////////POST奔溃日志////////////////////////////////////////////
	public static void postCrash(final HashMap<String,String> params) {
		// Posts the params as a form body to the crash endpoint. The response is only logged and
		// inspected here and is never passed back to the caller.
		final String urlString;
		if(AdManager.useTestServer)
			urlString = "http://test.adserver.example/api/dd/crash/";
		else
			urlString = "http://adserver.example/api/dd/crash/";
		StringBuilder sb = new StringBuilder();
		// Pairs follow the HashMap's iteration order and values are appended without encoding, so
		// {a=1, b=2} gives something like "&a=1&b=2", and a value containing '&' or '=' splits
		// into extra fields.
		Iterator<String> keys = params.keySet().iterator();
		while (keys.hasNext()) {
			String key = keys.next();
			sb.append("&" + key + "=");
			sb.append(params.get(key));
		}
		HttpUtils.post(urlString, sb.toString(), new HttpCallback() {
			@Override
			public void onSuccess(final String resp) {
				Logger.info("HttpsUtils","postCrash onSuccess:"+resp);
				try {
					JSONObject jb = new JSONObject(resp);
					int code = jb.optInt("code");
					// The "data" object is read only when "code" is 1. optInt yields 0 when "code"
					// is missing, so this branch is skipped.
					if(code == 1){
						jb = jb.optJSONObject("data");
						if(jb==null)
							return;

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String msg) {
				Logger.info("HttpsUtils","posAntiSafeToken onFailure:"+msg);
			}

			@Override
			public void onFailure() {
				Logger.info("HttpsUtils","posAntiSafeToken onFailure");
			}
		});

	}
	/////////////////////GET ad接口 ////////////////////////////////////////////////
	public static void postAd(Map<String, Object> params, Context context,
			final HttpCallback callback) {
		// Despite the method name, this issues a GET through get(). It maps a JSON reply's "code"
		// onto the caller's callback.
		final String urlString;
		if(AdManager.useTestServer)
			urlString = "http://test.adserver.example/api/dd?";
		else
			urlString = "http://adserver.example/api/dd?";

		// For {slot=3} the URL becomes base + "product=sdk&sdkversion=V&slot=3". Values are
		// appended through string concatenation, so null becomes "null", and get() then appends
		// its own sdkversion pair.
		StringBuilder sb = new StringBuilder(urlString);
		sb.append("product=" + "sdk");
		sb.append("&sdkversion="+AdManager.sdkVersion);
		Iterator<String> keys = params.keySet().iterator();
		while (keys.hasNext()) {
			String key = keys.next();
			sb.append("&" + key + "=");
			sb.append(params.get(key));
		}
		HttpUtils.get(sb.toString(), new HttpCallback() {
			@Override
			public void onSuccess(final String resp) {
				if(resp!=null){
					JSONObject jb;
					try {
						jb = new JSONObject(resp);
						// A missing "code" defaults to -1. Only code 1 counts as success, and it
						// is delivered as the string "1".
						int code = jb.optInt("code",-1);
						String msg = jb.optString("msg");
						if (code == 1) {
							if (callback!=null)
								callback.onSuccess(""+code);
						}else{
							// optString returns "" when "msg" is absent, so the failure message
							// may be empty.
							if (callback!=null)
								callback.onFailure(""+msg);
						}

					} catch (JSONException e) {
						e.printStackTrace();
						if(callback!=null)
							callback.onFailure();
					}
				}
			}


			@Override
			public void onFailure(String msg) {
				// Both failure kinds collapse to onFailure() with no message, so a "401" from
				// get() does not reach the caller.
				if(callback!=null)
					callback.onFailure();
			}

			@Override
			public void onFailure() {
				if(callback!=null)
					callback.onFailure();
			}

		});

	}
	/**
	 * 检测网络可用状态
	 */
	public static boolean isNetworkConnected(Activity mActivity) {
		// mActivity must be non-null. Only its application context is used.
		Context context = mActivity.getApplicationContext();
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivityManager == null) {
			return false;
		}else{
			// Returns true as soon as any reported network is in the CONNECTED state. A null or
			// empty array, like a null manager, gives false.
			NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
			if (networkInfo != null && networkInfo.length > 0) {
				for (int i = 0; i < networkInfo.length; i++) {
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

}
