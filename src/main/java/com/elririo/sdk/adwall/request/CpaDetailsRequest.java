/*
 * Fetches the details of one ad task by its id and maps the JSON "data" object into a CpaTaskInfo.
 * Parsing builds, in turn, the top-level step strings and a TaskInfo from "adInfo". It then builds
 * a TaskGroup from "taskStrategy", the TaskDetail steps from "rewardInfo" with their nested
 * AnswerItem questions and options, and the key file list, and stores them all on the CpaTaskInfo.
 * Reads use opt methods or the null-returning helpers, so missing keys give defaults rather than
 * exceptions. If "data" itself is absent, the CpaTaskInfo is left empty.
 */
package com.elririo.sdk.adwall.request;

import com.elririo.sdk.adwall.model.AnswerItem;
import com.elririo.sdk.adwall.model.ApiResponse;
import com.elririo.sdk.adwall.model.CpaTaskInfo;
import com.elririo.sdk.adwall.model.TaskDetail;
import com.elririo.sdk.adwall.model.TaskGroup;
import com.elririo.sdk.adwall.model.TaskInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CpaDetailsRequest extends FormApiRequest<ApiResponse<CpaTaskInfo>> {
    /**
     * Sent as "adid" by addParams, and therefore also part of the keycode, since
     * ApiRequest.signParams includes adid.
     */
    private String adId;

    public CpaDetailsRequest(String adId, ResultCallback<ApiResponse<CpaTaskInfo>> listener) {
        // Form-style request; the path is appended to the shared host.
        super(host + "/adwall/api/cpa/details", listener);
        this.adId = adId;
    }

    @Override
    protected ApiResponse<CpaTaskInfo> parseResponse(JSONObject json) {
        // Null when the key is missing or not an object, and then the whole mapping block below is
        // skipped.
        JSONObject data = json.optJSONObject("data");
        CpaTaskInfo taskInfo = new CpaTaskInfo();

        if (data != null) {
            JSONArray stepListJson = data.optJSONArray("stepList");
            List<String> stepList = new ArrayList<>();

            if (stepListJson != null) {
                int count = stepListJson.length();
                for (int i = 0; i < count; i++) {
                    // optString gives the text form of each element, so a number in the array is
                    // kept as its string.
                    String optString = stepListJson.optString(i);
                    stepList.add(optString);
                }
            }

            // Each adInfo key is stored by the setter on its own line.
            JSONObject infoJson = data.optJSONObject("adInfo") != null ? data.optJSONObject("adInfo") : new JSONObject();
            // A missing "adInfo" was replaced by an empty object above, so every read below falls
            // back to its default: 0 for ints, false for booleans and whatever getStringOrNull
            // returns for text.
            TaskInfo info = new TaskInfo();
            info.setIgnoredAdId(getStringOrNull(infoJson, "adid"));
            info.setTaskType(infoJson.optInt("adType"));
            info.setDownloadUrl(getStringOrNull(infoJson, "linkUrl"));
            info.setBlurImage(infoJson.optBoolean("shouldBlurImage"));
            info.setName(getStringOrNull(infoJson, "adName"));
            info.setDescription(getStringOrNull(infoJson, "describe"));

            List<String> imageList = new ArrayList<>();
            // The "gameTag" strings become the labels; an absent array leaves an empty list rather
            // than null.
            JSONArray imagesJson = infoJson.optJSONArray("gameTag");

            if (imagesJson != null) {
                int count = imagesJson.length();

                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        String optString = imagesJson.optString(i);
                        imageList.add(optString);
                    }
                }
            }

            info.setLabels(imageList);
            info.setTotalMoney(getStringOrNull(infoJson, "showMoney"));
            info.setIconUrl(getStringOrNull(infoJson, "imgUrl"));
            info.setPackageName(getStringOrNull(infoJson, "packageName"));
            info.setIgnoredPackageSize(getStringOrNull(infoJson, "packageSize"));
            info.setIgnoredStartTime(getStringOrNull(infoJson, "startTime"));
            info.setIgnoredEndTime(getStringOrNull(infoJson, "endTime"));
            info.setLimit(infoJson.optInt("limit"));
            info.setCurrentDay(infoJson.optInt("dayNum"));
            info.setTotalDays(infoJson.optInt("totalDayNum"));
            info.setLevel(infoJson.optInt("level"));
            // Read with optString, so a missing userId gives an empty string instead of going
            // through getStringOrNull like the other text fields.
            info.setVipId(infoJson.optString("userId"));
            // Created even without "taskStrategy", in which case no title or items are set on it.
            TaskGroup group = new TaskGroup();
            JSONObject taskStrategyJson = data.optJSONObject("taskStrategy");

            if (taskStrategyJson != null) {
                group.setTitle(getStringOrNull(taskStrategyJson, "strategy"));
                List<TaskGroup.Choice> items = new ArrayList<>();
                JSONArray flowListJson = taskStrategyJson.optJSONArray("flowList");

                if (flowListJson != null) {
                    int count = flowListJson.length();

                    if (count > 0) {
                        for (int i = 0; i < count; i++) {
                            // Entries that are not objects are skipped, so items can end up
                            // shorter than count.
                            JSONObject flowListObjJson = flowListJson.optJSONObject(i);

                            if (flowListObjJson != null) {
                                TaskGroup.Choice item = new TaskGroup.Choice();
                                item.setText(flowListObjJson.optString("name"));
                                // The "code" value is stored as the choice's index.
                                item.setIgnoredIndex(flowListObjJson.optInt("code"));
                                items.add(item);
                            }
                        }
                    }
                }

                group.setItems(items);
            }

            // Each object in "rewardInfo" becomes one TaskDetail; this list is stored as the
            // task's steps below.
            List<TaskDetail> rewardInfoList = new ArrayList<>();
            JSONArray rewardInfoJson = data.optJSONArray("rewardInfo");

            if (rewardInfoJson != null) {
                int count = rewardInfoJson.length();

                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        JSONObject rewardInfoObjJson = rewardInfoJson.optJSONObject(i);

                        if (rewardInfoObjJson != null) {
                            TaskDetail rewardInfoItem = new TaskDetail();
                            rewardInfoItem.setName(rewardInfoObjJson.optString("describe"));
                            rewardInfoItem.setAward(rewardInfoObjJson.optString("rewardMoney"));
                            rewardInfoItem.setStatus(rewardInfoObjJson.optInt("status"));
                            // optLong gives 0 when useDuration is missing.
                            rewardInfoItem.setDuration(rewardInfoObjJson.optLong("useDuration"));
                            rewardInfoItem.setReached(rewardInfoObjJson.optBoolean("timeTaskStatus"));
                            rewardInfoItem.setToday(rewardInfoObjJson.optBoolean("today"));
                            rewardInfoItem.setShowStart(rewardInfoObjJson.optInt("sort"));
                            // isNull is true both for a missing key and for JSON null, so timeout
                            // stays null unless a value is present.
                            rewardInfoItem.setTimeout(rewardInfoObjJson.isNull("timeout") ? null : rewardInfoObjJson.optLong("timeout"));
                            rewardInfoItem.setMode(rewardInfoObjJson.optInt("layoutType"));
                            rewardInfoItem.setRemark(getStringOrNull(rewardInfoObjJson, "remark"));
                            rewardInfoItem.setLevel(rewardInfoObjJson.optInt("level"));
                            rewardInfoItem.setIgnoredUpperLimit(rewardInfoObjJson.optInt("upperLimit"));
                            rewardInfoItem.setErrorCount(rewardInfoObjJson.optInt("errCnt"));
                            List<AnswerItem> questions = new ArrayList<>();
                            // Inside a reward entry, "stepList" holds question objects, unlike the
                            // top-level "stepList" of plain strings.
                            JSONArray questionsJson = rewardInfoObjJson.optJSONArray("stepList");

                            if (questionsJson != null) {
                                int questionCount = questionsJson.length();

                                if (questionCount > 0) {
                                    for (int j = 0; j < questionCount; j++) {
                                        JSONObject questionsObjJson = questionsJson.optJSONObject(j);

                                        if (questionsObjJson != null) {
                                            AnswerItem question = new AnswerItem();
                                            // Each question is identified by itemId and groupId,
                                            // the same two keys the submit requests send back with
                                            // an answer.
                                            question.setId(getStringOrNull(questionsObjJson, "itemId"));
                                            question.setGroup(getStringOrNull(questionsObjJson, "groupId"));
                                            question.setType(questionsObjJson.optInt("type"));
                                            question.setTitle(getStringOrNull(questionsObjJson, "intro"));
                                            question.setImageUrl(getStringOrNull(questionsObjJson, "img"));
                                            question.setSort(questionsObjJson.optInt("sort"));
                                            question.setCopyText(getStringOrNull(questionsObjJson, "inviteCode"));
                                            List<String> options = new ArrayList<>();
                                            // The "choiceQuestionList" strings become the options;
                                            // an empty list is used when it is absent.
                                            JSONArray optionsJson = questionsObjJson.optJSONArray("choiceQuestionList");

                                            if (optionsJson != null) {
                                                int optionCount = optionsJson.length();
                                                if (optionCount > 0) {
                                                    for (int k = 0; k < optionCount; k++) {
                                                        String optString = optionsJson.optString(k);
                                                        options.add(optString);
                                                    }
                                                }
                                            }

                                            question.setOptions(options);
                                            question.setCompleted(questionsObjJson.optBoolean("stepStatus"));
                                            question.setHint(getStringOrNull(questionsObjJson, "fillHint"));
                                            questions.add(question);
                                        }
                                    }
                                }
                            }

                            rewardInfoItem.setItems(questions);
                            rewardInfoList.add(rewardInfoItem);
                        }
                    }
                }
            }

            List<String> keyFileList = new ArrayList<>();
            // Key file entries are kept as strings in array order.
            JSONArray keyFileListJson = data.optJSONArray("keyFileList");

            if (keyFileListJson != null) {
                int count = keyFileListJson.length();

                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        String optString = keyFileListJson.optString(i);
                        keyFileList.add(optString);
                    }
                }
            }

            // The top-level "stepList" strings are stored as cache data, and the rewardInfo steps
            // are stored as steps.
            taskInfo.setCacheData(stepList);
            taskInfo.setTaskInfo(info);
            taskInfo.setStrategy(group);
            taskInfo.setSteps(rewardInfoList);
            taskInfo.setSupportUrl(getStringOrNull(data, "supportUrl"));
            taskInfo.setKeyFiles(keyFileList);
            // As with timeout, a missing or null limitDays or limitMinutes becomes null rather
            // than 0.
            taskInfo.setLimitDays(data.isNull("limitDays") ? null : data.optLong("limitDays"));
            taskInfo.setLimitMinutes(data.isNull("limitMinutes") ? null : data.optLong("limitMinutes"));
            taskInfo.setRewardNoticeUrl(getStringOrNull(data, "rewardNoticeUrl"));
        }

        // The CpaTaskInfo, empty when data was absent, is passed to ApiResponse.parse together
        // with the json.
        return ApiResponse.parse(json, taskInfo);
    }

    @Override
    protected void addParams(Map<String, Object> params) throws JSONException {
        super.addParams(params);
        // Called from commonParams before keycode is computed, so adid is signed.
        params.put("adid", adId);
    }
}
