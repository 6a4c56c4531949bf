/*
 * Callback that runs once billing setup completes with OK.
 */
package com.evrorex.googleinapp.billing;

public interface BillingClientSetup {
    void onSetupCompleted();
}
