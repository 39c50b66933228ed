/*
 * Plain value holder: the package-private constructor fixes all nine values, and each getter
 * returns one of them unchanged.
 */
package com.google.android.gms.tapandpay.issuer;

/**
 * Stand-in for the TapAndPay (Google Pay push provisioning) SDK's TokenInfo, which is not served: one token of
 * the wallet, as listTokens reports it.
 */
public final class TokenInfo {

    final String issuerTokenId, issuerName, fpanLastFour, dpanLastFour, portfolioName;
    final int tokenServiceProvider, cardNetwork, tokenState;
    final boolean isDefaultToken;

    TokenInfo(String issuerTokenId, String issuerName, String fpanLastFour, String dpanLastFour, String portfolioName,
              int tokenServiceProvider, int cardNetwork, int tokenState, boolean isDefaultToken) {
        this.issuerTokenId = issuerTokenId;
        this.issuerName = issuerName;
        this.fpanLastFour = fpanLastFour;
        this.dpanLastFour = dpanLastFour;
        this.portfolioName = portfolioName;
        this.tokenServiceProvider = tokenServiceProvider;
        this.cardNetwork = cardNetwork;
        this.tokenState = tokenState;
        this.isDefaultToken = isDefaultToken;
    }

    public String getIssuerTokenId() {
        return issuerTokenId;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public String getFpanLastFour() {
        return fpanLastFour;
    }

    public String getDpanLastFour() {
        return dpanLastFour;
    }

    public int getTokenServiceProvider() {
        return tokenServiceProvider;
    }

    public int getNetwork() {
        return cardNetwork;
    }

    public int getTokenState() {
        return tokenState;
    }

    public boolean getIsDefaultToken() {
        return isDefaultToken;
    }

    public String getPortfolioName() {
        return portfolioName;
    }
}
