/*
 * Parses a JSON string once and keeps the raw text, the parsed object and its countryCode field.
 */
package billing.internal;

import org.json.JSONException;
import org.json.JSONObject;

public final class CountryDetails {

    public final String json;
    public final JSONObject jsonObject;
    public final String countryCode;

    public CountryDetails(String json) throws JSONException {
        this.json = json;
        // Throws JSONException for malformed input, so a constructed CountryDetails always holds a
        // parsed object.
        this.jsonObject = new JSONObject(json);
        // optString returns an empty string, not null, when countryCode is absent.
        this.countryCode = this.jsonObject.optString("countryCode");
    }

    public String getCountryCode() {
        return countryCode;
    }
}
