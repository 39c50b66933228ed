/*
 * Runs one biometric or device-credential prompt for the vault named by the "key" intent extra and
 * returns the outcome as the activity result. onCreate resolves the vault and builds the prompt
 * and its callback, then authenticate picks a cipher for strong vaults and starts the prompt. The
 * callback goes either to handleSuccess, which gives the vault its authenticated cipher or
 * passcode flag and finishes with RESULT_OK, or to handleError, which maps the error to a
 * VaultException and finishes with RESULT_CANCELED and an "errorJson" extra. Lockout state lives
 * in the shared SecurityProvider instance.
 */
package com.lanvaria.IdentityVault;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;

import java.util.concurrent.Executor;

import javax.crypto.Cipher;

import device.SecurityProvider;

public class BiometricPromptActivity extends AppCompatActivity {

    /**
     * Set by setVault before anything else in onCreate; every later step reads it.
     */
    private VaultBase vault;
    private BiometricPrompt biometricPrompt;
    /**
     * Built only on a first launch, so it stays null after recreation.
     */
    private BiometricPrompt.PromptInfo promptInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVault();
        setTitle(null);

        // A recreated activity registers its callback again with the prompt that is still showing.
        biometricPrompt = createBiometricPrompt();
        // The prompt is already up on recreation, so authenticating again would start a second
        // one.
        if (savedInstanceState != null) {
            return;
        }
        promptInfo = buildPromptInfo(vault.config);
        authenticate();
    }

    /**
     * Looks the vault up by key, then prefers the session's current instance when it has the same
     * key and is still waiting to be unlocked, so handleSuccess stores the cipher or passcode flag
     * on that instance. A strong vault counts as waiting while its cipher is null, a weak one
     * while no passcode is entered; otherwise the looked-up vault is kept.
     */
    private void setVault() {
        String vaultKey = this.getIntent().getStringExtra("key");
        vault = VaultManager.findVault(vaultKey);
        final VaultBase currentVault = VaultSessionRegistry.current;
        if (currentVault != null && currentVault.config.key.equals(vaultKey)) {
            // Use the current strong vault while it has no master key cipher
            if (currentVault instanceof DeviceSecurityStrongVault) {
                if(((DeviceSecurityStrongVault) (currentVault)).cipher == null) {
                    vault = currentVault;
                }
            }
            // Use the current weak vault while no passcode has been entered
            if (currentVault instanceof DeviceSecurityWeakVault) {
                if (!((DeviceSecurityWeakVault) (currentVault)).isPasscodeEntered()) {
                  vault = currentVault;
                }
            }
        }
    }

    private BiometricPrompt createBiometricPrompt() {
        // Posting to the main looper runs every callback on the UI thread, where setResult and
        // finish are called.
        final Executor executor = new Handler(Looper.getMainLooper())::post;
        final BiometricPrompt.AuthenticationCallback callback = new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                onAuthError(BiometricPromptActivity.this, errorCode, errString);
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                // A failure while storing the result still closes the activity as RESULT_CANCELED
                // with the error as JSON; unlike handleError, this path does not call reportError.
                try {
                    onAuthSuccess(BiometricPromptActivity.this, result);
                } catch (VaultException e) {
                    Intent i = new Intent();
                    i.putExtra("errorJson", ErrorJson.toJson(e).toString());
                    setResult(RESULT_CANCELED, i);
                    finish();
                }
            }
        };

        return new BiometricPrompt(this, executor, callback);
    }

    /**
     * Chooses the allowed authenticators from deviceSecurityType and whether the vault is strong.
     * Strong vaults never allow weak biometrics because they authenticate with a CryptoObject,
     * which the biometric library does not accept with weak biometrics. For example, "Both" with a
     * weak vault gives BIOMETRIC_WEAK | DEVICE_CREDENTIAL. Any other type sets neither
     * authenticators nor a negative button, which leaves the builder's defaults.
     */
    private BiometricPrompt.PromptInfo buildPromptInfo(IdentityVaultConfig config) {
        final boolean isStrongVault = vault instanceof DeviceSecurityStrongVault;
        final BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder().setConfirmationRequired(false);
        if (config.androidBiometricsPromptDescription != null) {
            builder.setDescription(config.androidBiometricsPromptDescription);
        }
        if (config.androidBiometricsPromptSubtitle != null) {
            builder.setSubtitle(config.androidBiometricsPromptSubtitle);
        }
        if (config.androidBiometricsPromptTitle != null) {
            builder.setTitle(config.androidBiometricsPromptTitle);
        }
        // Allowed authenticators: 15 strong biometric, 255 weak biometric, 32768 device credential
        if (vault.config.deviceSecurityType.equals("SystemPasscode")) {
            if (isStrongVault) {
                builder.setAllowedAuthenticators(BiometricManager.Authenticators.DEVICE_CREDENTIAL);
            } else {
                builder.setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK | BiometricManager.Authenticators.DEVICE_CREDENTIAL);
            }

        } else if (vault.config.deviceSecurityType.equals("Biometrics")) {

            if (isStrongVault) {
                builder.setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG);
            } else {
                builder.setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK);
            }
            // Only this branch allows no device credential, and the prompt library requires
            // negative button text in that case; the branches that allow device credential must
            // not set it.
            builder.setNegativeButtonText(config.androidBiometricsNegativeButtonText);
        } else if (vault.config.deviceSecurityType.equals("Both")) {
            if (isStrongVault) {
                builder.setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG | BiometricManager.Authenticators.DEVICE_CREDENTIAL);
            } else {
                builder.setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK | BiometricManager.Authenticators.DEVICE_CREDENTIAL);
            }
        }

        return builder.build();
    }

    /**
     * Static entry points the callback uses to reach the instance's private handlers.
     */
    static void onAuthError(BiometricPromptActivity activity, int errorCode, CharSequence errString) {
        activity.handleError(errorCode, errString);
    }

    static void onAuthSuccess(BiometricPromptActivity activity, BiometricPrompt.AuthenticationResult result) throws VaultException {
        activity.handleSuccess(result);
    }

    /**
     * Maps a prompt error to a VaultException, reports it to the vault and finishes with
     * RESULT_CANCELED plus the error as JSON. Both lockout codes record state in SecurityProvider,
     * so the next authenticate fails early; codes not listed keep the platform's message.
     */
    private void handleError(int errorCode, CharSequence errString) {
        VaultException e;
        switch (errorCode) {
            // canceled, user canceled, negative button
            case BiometricPrompt.ERROR_CANCELED:
            case BiometricPrompt.ERROR_USER_CANCELED:
            case BiometricPrompt.ERROR_NEGATIVE_BUTTON:
                e = new AuthCanceledException();
                break;
            // lockout
            case BiometricPrompt.ERROR_LOCKOUT:
                SecurityProvider.instance.setLockedOut();
                e = new BiometricLockoutException();
                break;
            // permanent lockout
            case BiometricPrompt.ERROR_LOCKOUT_PERMANENT:
                SecurityProvider.instance.setPermanentlyLockedOut();
                e = new BiometricLockoutException();
                break;
            // no biometrics enrolled, no device credential
            case BiometricPrompt.ERROR_NO_BIOMETRICS:
            case BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL:
                e = new DeviceSecurityNotEnabledException();
                break;
            // hardware not present
            case BiometricPrompt.ERROR_HW_NOT_PRESENT:
                e = new BiometricsNotAvailableException();
                break;
            default:
                e = new VaultException(errString.toString());
        }
        vault.reportError(e);
        Intent i = new Intent();
        i.putExtra("errorJson", ErrorJson.toJson(e).toString());
        setResult(RESULT_CANCELED, i);
        finish();
    }

    /**
     * Clears any recorded lockout, then unlocks the vault in the way its type needs. A strong
     * vault receives the cipher the prompt authenticated, and that CryptoObject is always present
     * because authenticate passes one for strong vaults. A weak vault is only marked as having its
     * passcode entered.
     */
    private void handleSuccess(BiometricPrompt.AuthenticationResult result) throws VaultException {
        SecurityProvider.instance.resetLockout();
        if (vault instanceof  DeviceSecurityStrongVault) {
            ((DeviceSecurityStrongVault)vault).setMasterKeyCipher(result.getCryptoObject().getCipher());
        }
        else if (vault instanceof DeviceSecurityWeakVault) {
            ((DeviceSecurityWeakVault) vault).setPasscodeEntered();
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Fails early if SecurityProvider reports a biometric lockout. A strong vault needs a cipher
     * bound to its keystore key: a paired-AES vault gets a decrypt cipher built with its stored
     * IV, a vault with master key data gets a decrypt cipher built with that data's IV, and a
     * vault with neither gets an encryption cipher.
     */
    private void authenticate() {
        try {
            final SecurityProvider security = SecurityProvider.getInstance();
            if (security.isLockedOutOfBiometrics()) {
                throw new BiometricLockoutException();
            }

            // Marks this vault's key in the shared registry before the prompt opens.
            VaultSessionRegistry.vaults.put(vault.config.key, true);
            if(vault instanceof DeviceSecurityStrongVault) {
                final DeviceSecurityStrongVault strongVault = (DeviceSecurityStrongVault) vault;
                Cipher cipher;
                if (strongVault.isAESPairedKeyEncrypted()) {
                    String iv = strongVault.getIVString();
                    cipher = PairedAesKeysHelper.getDecryptionCipher(vault.biometricCipherKey, iv);
                } else {
                    CryptoData masterKeyCryptoData = strongVault.getMasterKeyCryptoData();
                    if (masterKeyCryptoData != null) {
                         cipher = BiometricCipherHelper.getCypherForDecryption(vault.biometricCipherKey, vault.config.deviceSecurityType,
                            masterKeyCryptoData.iv, this);
                    }
                    else {
                        cipher = BiometricCipherHelper.getCypherForEncryption(vault.biometricCipherKey, vault.config.deviceSecurityType, this);
                    }
                }
                biometricPrompt.authenticate(promptInfo, new BiometricPrompt.CryptoObject(cipher));
            } else {
                biometricPrompt.authenticate(promptInfo);
            }
        } catch (VaultException ex) {
            // A VaultAuthException, for example from a permanently invalidated key, clears the
            // vault and removes its biometric cipher key. If that cleanup fails, the failure is
            // only printed, so the original error still reaches the caller.
            if (ex instanceof VaultAuthException) {
                try {
                    vault.clearVault();
                    BiometricCipherHelper.removeKey(vault.biometricCipherKey);
                } catch (VaultException ex1) {
                    ex1.printStackTrace();
                }
            }
            // Every failure here ends the same way as handleError: it is reported to the vault and
            // returned as RESULT_CANCELED with "errorJson".
            vault.reportError(ex);
            System.out.println(ex.getCode());
            Intent i = new Intent();
            i.putExtra("errorJson", ErrorJson.toJson(ex).toString());
            setResult(RESULT_CANCELED, i);
            finish();
        }
    }
}
