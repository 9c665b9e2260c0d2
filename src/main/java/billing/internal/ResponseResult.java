/*
 * Immutable response code paired with a debug message; only the code has a getter, so the message
 * is read through its public field.
 */
package billing.internal;

public final class ResponseResult {

    public final int responseCode;

    public final String debugMessage;

    public ResponseResult(
            int responseCode,
            String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
