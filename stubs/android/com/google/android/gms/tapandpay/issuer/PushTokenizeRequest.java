package com.google.android.gms.tapandpay.issuer;

/**
 * Stand-in for the TapAndPay (Google Pay push provisioning) SDK's PushTokenizeRequest, which is not served: the
 * card that the push screen adds to the wallet, made through the builder members the app calls.
 */
public final class PushTokenizeRequest {

    final byte[] opaqueCard;
    final int lastFourDigits;
    final int cardNetwork;
    final String displayName;
    final int tokenServiceProvider;
    final UserAddress userAddress;

    private PushTokenizeRequest(Builder b) {
        opaqueCard = b.opaqueCard;
        lastFourDigits = b.lastFourDigits;
        cardNetwork = b.cardNetwork;
        displayName = b.displayName;
        tokenServiceProvider = b.tokenServiceProvider;
        userAddress = b.userAddress;
    }

    public static final class Builder {

        private byte[] opaqueCard;
        private int lastFourDigits;
        private int cardNetwork;
        private String displayName;
        private int tokenServiceProvider;
        private UserAddress userAddress;

        public Builder opaqueCard(byte[] opaqueCard) {
            this.opaqueCard = opaqueCard;
            return this;
        }

        /**
         * An int here, so 0042 is held as 42 until padded with %04d; the SDK's setLastDigits takes
         * a String.
         */
        public Builder lastFourDigits(int lastFourDigits) {
            this.lastFourDigits = lastFourDigits;
            return this;
        }

        public Builder cardNetwork(int cardNetwork) {
            this.cardNetwork = cardNetwork;
            return this;
        }

        public Builder displayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        /** The provider's code, as its decimal text. */
        public Builder tokenServiceProvider(String tokenServiceProvider) {
            // Non-decimal text throws NumberFormatException; the SDK's setTokenServiceProvider
            // takes an int.
            this.tokenServiceProvider = Integer.parseInt(tokenServiceProvider);
            return this;
        }

        public Builder userAddress(UserAddress userAddress) {
            this.userAddress = userAddress;
            return this;
        }

        public PushTokenizeRequest build() {
            return new PushTokenizeRequest(this);
        }
    }
}
