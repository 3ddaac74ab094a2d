/*
 * Turns a numeric result into startup work: 0 starts the SdkStarter singleton, 1 refreshes
 * AppConfig and then starts it, and every result then runs the subclass hook and, if enabled,
 * analytics initialization.
 */
package app.privacy;

import X1.SdkStarter;
import config.AppConfig;
import app.analytics.AnalyticsTracker;
import app.util.Logger;

public abstract class BasePrivacyHandler implements PrivacyHandler {

    @Override
    public void handleResult(int result) {
        if (result == 0) {
            SdkStarter.getInstance().start();
        } else if (result == 1) {
            AppConfig.getInstance().refresh();
            SdkStarter.getInstance().start();
        }
        afterHandle();
        if (isAnalysisEnabled()) {
            Logger.log(BasePrivacyHandler.class.getSimpleName(), "initAnalysisSdk()");
            AnalyticsTracker.getInstance().initialize();
        }
    }

    // 处理结果后，一些后续操作
    public abstract void afterHandle();

}
