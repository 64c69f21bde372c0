/*
 * Splash actions: billing, initialization, timer and routing decision.
 */
package app.splash;

public interface SplashContract {
    void queryPurchases();

    void onStartupDecision(boolean routeHome);

    void startSplashTimer();

    void stopBilling();

    void startInitialization();
}
