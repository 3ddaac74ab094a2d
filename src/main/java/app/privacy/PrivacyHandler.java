/*
 * Contract for acting on a privacy result and deciding whether analytics start.
 */
package app.privacy;

public interface PrivacyHandler {

    /**
     * 统一处理的
     */
    void handleResult(int result);

    boolean isAnalysisEnabled();


}
