/*
 * Loads pages of the ad list and reports them to an AdListCallback view. requestPage builds a
 * CpaListRequest for the page to fetch and loads it through CacheManager. It passes the returned
 * Cancelable to an HttpExecutor, so cancel can stop every outstanding load. parseAdList turns the
 * raw JSON into AdInfo items. A zero status advances the page counter and hands the list to
 * view.onResult. Any other status goes down the same onError path as a network failure, which ends
 * loading and shows a toast with the message.
 */
package com.elririo.sdk.adwall.list;

import android.app.Application;

import com.elririo.sdk.callback.AdListCallback;
import com.elririo.sdk.exception.ApiException;
import com.elririo.sdk.adwall.model.AdInfo;
import com.elririo.sdk.adwall.model.ApiResponse;
import com.elririo.sdk.adwall.request.CpaListRequest;
import com.elririo.sdk.adwall.request.ResultCallback;
import com.elririo.sdk.ui.util.ToastHelper;
import com.elririo.sdk.image.CacheManager;
import com.elririo.sdk.core.http.Cancelable;
import com.elririo.sdk.core.http.HttpExecutor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdListController {

    private Application application;
    private AdListCallback view;
    private HttpExecutor executor = new HttpExecutor();
    /**
     * Next page to ask for when refreshing; starts at 1 and is set to one past each page that
     * loads with status 0.
     */
    private int page = 1;

    public AdListController(Application application, AdListCallback view) {
        this.application = application;
        this.view = view;
    }

    /**
     * Builds one AdInfo for each non-null object in the "data" array and skips other entries, so a
     * missing or empty array yields an empty list. Status and message come from ApiResponse.parse
     * on the same json.
     */
    private ApiResponse<List<AdInfo>> parseAdList(JSONObject json) {
        List<AdInfo> adInfoList = new ArrayList<AdInfo>();
        JSONArray data = json.optJSONArray("data");

        if (data != null && data.length() > 0) {
            int length = data.length();

            for (int i = 0; i < length; i++) {
                JSONObject item = data.optJSONObject(i);

                if (item != null) {
                    AdInfo info = new AdInfo();
                    info.setType(item.optInt("type"));
                    info.setAdId(item.optString("adid"));
                    info.setAdName(item.optString("adname"));
                    info.setIntro(item.optString("intro"));
                    info.setImgUrl(item.optString("imgurl"));
                    info.setShowMoney(item.optString("showmoney"));
                    info.setStartTime(item.optString("starttime"));
                    info.setStopTime(item.optString("stoptime"));
                    info.setAdLink(item.optString("adlink"));
                    info.setPageName(item.optString("pagename"));
                    adInfoList.add(info);
                }
            }

        }

        return ApiResponse.parse(json, adInfoList);
    }

    public void cancel() {
        executor.cancelAll();
    }

    public void loadPage(int adListType) {
        // Same as requestPage with refresh false, so it restarts from page 1 and signals
        // onLoadStarted.
        requestPage(adListType, false);
    }

    /**
     * With refresh true the request continues from the stored page. For example, after pages 1 and
     * 2 have loaded, page is 3, so a refresh call asks for page 3. A call with refresh false asks
     * for page 1 again and, on success, sets page back to 2.
     */
    public void requestPage(final int adListType, final boolean refresh) {
        // a non-refresh request always starts again from the first page
        final int requestedPage = refresh ? page : 1;

        // Only a fresh load shows the loading state, but both kinds of request call
        // onLoadCompleted when they end.
        if (!refresh) {
            view.onLoadStarted();
        }

        Cancelable canceler = CacheManager.getInstance(application)
                .load(new CpaListRequest(adListType, requestedPage, null, new ResultCallback<JSONObject>() {

                    @Override
                    public void onSuccess(JSONObject jsonv) {
                        view.onLoadCompleted();

                        ApiResponse<List<AdInfo>> response = parseAdList(jsonv);

                        if (response.getStatus() == 0) {
                            // Based on requestedPage rather than page, so a restart from 1 resets
                            // the counter to 2.
                            page = requestedPage + 1;
                            view.onResult(refresh, response.getData());
                        } else {
                            // Calls this callback's own onError, so the view gets the same
                            // onLoadCompleted, onFinish and toast as for a network failure,
                            // carrying the server's message.
                            onError(new ApiException(response.getStatus(), response.getMessage()));
                        }
                    }

                    @Override
                    public void onError(Exception ex) {
                        view.onLoadCompleted();
                        view.onFinish(refresh);
                        ToastHelper.showToast(application, ex.getMessage());
                    }

                }));

        // Registering the Cancelable here lets cancel() stop this load along with any others the
        // executor holds.
        executor.execute(canceler);
    }

}
