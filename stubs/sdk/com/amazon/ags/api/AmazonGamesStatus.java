// Stand-in for Amazon GameCircle's reasons the service is not ready.
package com.amazon.ags.api;

public enum AmazonGamesStatus {
    CANNOT_INITIALIZE
}
