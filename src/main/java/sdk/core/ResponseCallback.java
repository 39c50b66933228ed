/*
 * Implementers must supply the success, failure and exception hooks; only the expectation-failed
 * hook has a default.
 */
package sdk.core;

public interface ResponseCallback {
    void onSuccess(String response);
    void onFailure(int errorCode, String response);
    void onException(Throwable e);
    /**
     * A no-op by default, so HTTP 417 is ignored unless an implementer overrides this.
     */
    default void onExpectationFailed(String response) {}
}
