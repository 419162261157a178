/*
 * Both default methods route into onPostComplete, so a lambda can implement the interface; the
 * code and msg arguments are dropped on the way.
 */
package io.ixvabex.shield.handler;

/**
 * Result of a Requests call. Screens implement onPostComplete and parse the string themselves.
 * Callers that report in the (code, msg, data) form hand data on unchanged; a failure is handed
 * on as "-1", the failure mark the screens already test for.
 */
public interface PostCallback {
    void onPostComplete(String result);

    default void onSuccess(int code, String msg, String data) {
        onPostComplete(data);
    }

    default void onError(Exception error) {
        onPostComplete("-1");
    }
}
