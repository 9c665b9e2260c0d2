/*
 * Checks a commitment JSON object on construction: getInt throws JSONException if
 * commitmentPaymentsCount is missing or cannot be read as an int, while optInt accepts an absent
 * subsequentCommitmentPaymentsCount.
 */
package billing.internal;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommitmentInfo {

    public CommitmentInfo(JSONObject commitmentInfoJson) throws JSONException {
        commitmentInfoJson.getInt("commitmentPaymentsCount");

        commitmentInfoJson.optInt("subsequentCommitmentPaymentsCount");
    }
}
