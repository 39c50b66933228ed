package sdk.core;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import org.slf4j.Logger;

/**************************************************************************************************
 * The KeyStoreEntryDeleter abstract class is responsible for deleting keys from the Android KeyStore.
 */
public abstract class KeyStoreEntryDeleter {
    /**
     * Deletes the key pair stored under the alias of the given holder from the Android KeyStore.
     * Errors are logged and not rethrown.
     *
     * @param deviceKeyHolder this object is responsible for holding the keys
     */
    public static void deleteKeyPair(DeviceKeyHolder deviceKeyHolder) {
        String keyAlias = deviceKeyHolder.getKeyAlias();
        Logger logger = KeyStoreManager.logger;
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            keyStore.deleteEntry(keyAlias);

            logger.info("flow=[KEYSTORE] message=\"keyPair with alias " + keyAlias + " deleted from keystore\"");
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {
            logger.error("flow=[CONVERGENCE] message=\"error clearing keystore entry: " + e.getMessage() + "\"");
        }
    }
}
