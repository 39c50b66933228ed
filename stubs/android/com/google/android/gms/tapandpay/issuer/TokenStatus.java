/*
 * Holds a token state and selected flag fixed at construction.
 */
package com.google.android.gms.tapandpay.issuer;

/**
 * Stand-in for the TapAndPay (Google Pay push provisioning) SDK's TokenStatus, which is not served: the state of
 * one token and whether it is the wallet's selected one.
 */
public final class TokenStatus {

    private final int tokenState;
    private final boolean selected;

    TokenStatus(int tokenState, boolean selected) {
        this.tokenState = tokenState;
        this.selected = selected;
    }

    public int getTokenState() {
        return tokenState;
    }

    public boolean isSelected() {
        return selected;
    }
}
