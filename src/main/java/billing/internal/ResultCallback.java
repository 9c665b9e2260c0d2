/*
 * Callback given a single ResponseResult that holds a code and a debug message.
 */
package billing.internal;

public interface ResultCallback {

    public void onResult(ResponseResult responseResult);

}
