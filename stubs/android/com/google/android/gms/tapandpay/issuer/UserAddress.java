/*
 * Each setter stores its value unchanged and returns the builder, and build() copies the values
 * without checking them, so any part never set stays null.
 */
package com.google.android.gms.tapandpay.issuer;

/**
 * Stand-in for the TapAndPay (Google Pay push provisioning) SDK's UserAddress, which is not served: the address
 * a pushed card is billed to, made through its builder.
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

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private String address1, address2, countryCode, locality, administrativeArea, name, phone, postcode;

        public Builder setAddress1(String address1) {
            this.address1 = address1;
            return this;
        }

        public Builder setAddress2(String address2) {
            this.address2 = address2;
            return this;
        }

        public Builder setAdministrativeArea(String administrativeArea) {
            this.administrativeArea = administrativeArea;
            return this;
        }

        public Builder setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public Builder setLocality(String locality) {
            this.locality = locality;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setPhoneNumber(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder setPostalCode(String postcode) {
            this.postcode = postcode;
            return this;
        }

        public UserAddress build() {
            return new UserAddress(this);
        }
    }
}
