package billing.internal;

/**
 * Receives the outcome of a ClientCallTask as a ResponseResult.
 */
public interface ResponseCallback extends ResultCallback {
}
