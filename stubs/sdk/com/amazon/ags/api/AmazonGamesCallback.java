// Stand-in for Amazon GameCircle's callback of the service's readiness.
package com.amazon.ags.api;

public interface AmazonGamesCallback {
    void onServiceNotReady(AmazonGamesStatus reason);

    void onServiceReady(AmazonGamesClient client);
}
