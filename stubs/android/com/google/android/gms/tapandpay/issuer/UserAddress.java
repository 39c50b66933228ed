package com.google.android.gms.tapandpay.issuer;

/**
 * Stand-in for the TapAndPay (Google Pay push provisioning) SDK's UserAddress, which is not served: the address
 * a pushed card is billed to, made through the builder members the app calls.
 */
public final class UserAddress {

    final String address1, address2, countryCode, locality, administrativeArea, name, phone, postcode;

    private UserAddress(Builder b) {
        address1 = b.address1;
        address2 = b.address2;
        countryCode = b.countryCode;
        locality = b.locality;
        administrativeArea = b.administrativeArea;
        name = b.name;
        phone = b.phone;
        postcode = b.postcode;
    }

    public static Builder f() {
        return new Builder();
    }

    public static final class Builder {

        private String address1, address2, countryCode, locality, administrativeArea, name, phone, postcode;

        public Builder b(String address1) {
            this.address1 = address1;
            return this;
        }

        public Builder c(String address2) {
            this.address2 = address2;
            return this;
        }

        public Builder d(String administrativeArea) {
            this.administrativeArea = administrativeArea;
            return this;
        }

        public Builder e(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public Builder f(String locality) {
            this.locality = locality;
            return this;
        }

        public Builder g(String name) {
            this.name = name;
            return this;
        }

        public Builder h(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder i(String postcode) {
            this.postcode = postcode;
            return this;
        }

        public UserAddress a() {
            return new UserAddress(this);
        }
    }
}
