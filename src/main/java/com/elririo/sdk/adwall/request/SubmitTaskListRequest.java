/*
 * Submits several task answers for one ad at once, along with the elapsed duration, as a JSON
 * body. The reply's "data" field is read as a string.
 */
package com.elririo.sdk.adwall.request;

import com.elririo.sdk.adwall.model.ApiResponse;
import com.elririo.sdk.adwall.model.TaskAnswer;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitTaskListRequest extends JsonBodyRequest<ApiResponse<String>> {
    private String adId;
    private long duration;
    private List<TaskAnswer> answers;

    public SubmitTaskListRequest(String adId, long duration, List<TaskAnswer> answers, ResultCallback<ApiResponse<String>> listener) {
        super(host + "/adwall/api/cpa/submitTaskList", listener);
        this.adId = adId;
        this.duration = duration;
        this.answers = answers;
    }

    @Override
    protected ApiResponse<String> parseResponse(JSONObject json) {
        return ApiResponse.parse(json, getStringOrNull(json, "data"));
    }

    @Override
    protected void addParams(Map<String, Object> params) throws JSONException {
        super.addParams(params);
        params.put("adid", adId);
        params.put("duration", duration);

        // "list" is sent only when there is at least one answer; a null or empty list leaves the
        // key out entirely.
        if (answers != null) {
            int count = answers.size();

            if (count > 0) {
                JSONArray list = new JSONArray();

                for (TaskAnswer answer : answers) {
                    // Each answer becomes an object holding itemId, groupId and answer, the ids
                    // the details response gives each question.
                    JSONObject item = new JSONObject();
                    item.put("itemId", answer.getItemId());
                    item.put("groupId", answer.getGroupId());
                    item.put("answer", answer.getAnswer());
                    list.put(item);
                }

                params.put("list", list);
            }
        }
    }

}
