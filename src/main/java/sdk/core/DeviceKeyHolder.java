package sdk.core;

import java.security.KeyPair;

/**
 * The DeviceKeyHolder interface is responsible for providing access to the device's cryptographic keys.
 */
public interface DeviceKeyHolder {
    void deleteKeyPair();

/**
 * Returns the key-store alias of the device key pair.
 *
 * @return the key alias used by the device key holder.
 */
    String getKeyAlias();

/**
 * Returns the alias of the device key.
 *
 * @return the alias of the device key.
 */
    String getAlias();

/**
 * Returns the key pair associated with the device key holder.
 *
 * @return The key pair.
 */
    KeyPair getKeyPair();

/**
 * Retrieves the encoded public key associated with the device key holder.
 *
 * @return the encoded public key.
 */
    String getEncodedPublicKey();


    void generateKeyPair();
}
