package com.lanvaria.IdentityVault;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.Executor;

import javax.crypto.Cipher;

import device.SecurityProvider;

public class BiometricPromptActivity extends AppCompatActivity {

    private VaultBase vault;
    private q.f_2 biometricPrompt;
    private q.f_2.d_2 promptInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVault();
        setTitle(null);

        if (savedInstanceState != null) {
            return;
        }
        biometricPrompt = createBiometricPrompt();
        promptInfo = buildPromptInfo(vault.settings);
        authenticate();
    }

    private void setVault() {
        String vaultKey = this.getIntent().getStringExtra("key");
        vault = VaultManager.findVault(vaultKey);
        final VaultBase currentVault = VaultSessionRegistry.current;
        if (currentVault != null) {
            // Use the current strong vault while it has no master key cipher
            if (currentVault instanceof DeviceSecurityStrongVault) {
                if(((DeviceSecurityStrongVault) (currentVault)).masterKeyCipher == null) {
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

    private q.f_2 createBiometricPrompt() {
        final Executor executor = new Handler(Looper.getMainLooper())::post;
        final q.f_2.a_2 callback = new q.f_2.a_2() {
            @Override
            public void a(int errorCode, CharSequence errString) {
                super.a(errorCode, errString);
                onAuthError(BiometricPromptActivity.this, errorCode, errString);
            }

            @Override
            public void c(q.f_2.b_2 result) {
                super.c(result);
                try {
                    onAuthSuccess(BiometricPromptActivity.this, result);
                } catch (VaultException e) {
                    Intent i = new Intent();
                    i.putExtra("errorJson", ErrorDetailsBuilder.toJson(e).toString());
                    setResult(RESULT_CANCELED, i);
                    finish();
                }
            }
        };

        return new q.f_2(this, executor, callback);
    }

    private q.f_2.d_2 buildPromptInfo(IdentityVaultConfig config) {
        final boolean isStrongVault = vault instanceof DeviceSecurityStrongVault;
        final q.f_2.d_2.a_2 builder = new q.f_2.d_2.a_2().c(false);
        if (config.androidBiometricsPromptDescription != null) {
            builder.d(config.androidBiometricsPromptDescription);
        }
        if (config.androidBiometricsPromptSubtitle != null) {
            builder.g(config.androidBiometricsPromptSubtitle);
        }
        if (config.androidBiometricsPromptTitle != null) {
            builder.h(config.androidBiometricsPromptTitle);
        }
        // Allowed authenticators: 15 strong biometric, 255 weak biometric, 32768 device credential
        if (vault.settings.type.equals("SystemPasscode")) {
            if (isStrongVault) {
                builder.b(32768);
            } else {
                builder.b(33023);
            }

        } else if (vault.settings.type.equals("Biometrics")) {

            if (isStrongVault) {
                builder.b(15);
            } else {
                builder.b(255);
            }
            builder.f(config.androidBiometricsNegativeButtonText);
        } else if (vault.settings.type.equals("Both")) {
            if (isStrongVault) {
                builder.b(32783);
            } else {
                builder.b(33023);
            }
        }

        return builder.a();
    }

    static void onAuthError(BiometricPromptActivity activity, int errorCode, CharSequence errString) {
        activity.handleError(errorCode, errString);
    }

    static void onAuthSuccess(BiometricPromptActivity activity, q.f_2.b_2 result) throws VaultException {
        activity.handleSuccess(result);
    }

    private void handleError(int errorCode, CharSequence errString) {
        VaultException e;
        switch (errorCode) {
            // canceled, user canceled, negative button
            case 5:
            case 10:
            case 13:
                e = new VaultStateException();
                break;
            // lockout
            case 7:
                SecurityProvider.instance.setLockedOut();
                e = new VaultErrorSeventeen();
                break;
            // permanent lockout
            case 9:
                SecurityProvider.instance.setPermanentlyLockedOut();
                e = new VaultErrorSeventeen();
                break;
            // no biometrics enrolled, no device credential
            case 11:
            case 14:
                e = new VaultErrorThirteen();
                break;
            // hardware not present
            case 12:
                e = new BiometricLockoutException();
                break;
            default:
                e = new VaultException(errString.toString());
        }
        vault.reportError(e);
        Intent i = new Intent();
        i.putExtra("errorJson", ErrorDetailsBuilder.toJson(e).toString());
        setResult(RESULT_CANCELED, i);
        finish();
    }

    private void handleSuccess(q.f_2.b_2 result) throws VaultException {
        SecurityProvider.instance.resetLockout();
        if (vault instanceof  DeviceSecurityStrongVault) {
            ((DeviceSecurityStrongVault)vault).setMasterKeyCipher(result.b().a());
        }
        else if (vault instanceof DeviceSecurityWeakVault) {
            ((DeviceSecurityWeakVault) vault).setPasscodeEntered();
        }
        setResult(RESULT_OK);
        finish();
    }

    private void authenticate() {
        try {
            final SecurityProvider security = SecurityProvider.getInstance();
            if (security.isLockedOutOfBiometrics()) {
                throw new VaultErrorSeventeen();
            }

            VaultSessionRegistry.vaults.put(vault.settings.key, true);
            if(vault instanceof DeviceSecurityStrongVault) {
                final DeviceSecurityStrongVault strongVault = (DeviceSecurityStrongVault) vault;
                Cipher cipher;
                if (strongVault.isAESPairedKeyEncrypted()) {
                    String iv = strongVault.getPairedKeyIv();
                    cipher = PairedAesKeysHelper.getDecryptionCipher(vault.biometricCipherKey, iv);
                } else {
                    CryptoData masterKeyCryptoData = strongVault.getMasterKeyCryptoData();
                    if (masterKeyCryptoData != null) {
                         cipher = BiometricCipherHelper.getCypherForDecryption(vault.biometricCipherKey, vault.settings.type,
                            masterKeyCryptoData.iv, this);
                    }
                    else {
                        cipher = BiometricCipherHelper.getCypherForEncryption(vault.biometricCipherKey, vault.settings.type, this);
                    }
                }
                biometricPrompt.b(promptInfo, new q.f_2.c_2(cipher));
            } else {
                biometricPrompt.a(promptInfo);
            }
        } catch (VaultException ex) {
            if (ex instanceof VaultAuthException) {
                try {
                    vault.clearVault();
                    BiometricCipherHelper.removeKey(vault.biometricCipherKey);
                } catch (VaultException ex1) {
                    ex1.printStackTrace();
                }
            }
            vault.reportError(ex);
            System.out.println(ex.getCode());
            Intent i = new Intent();
            i.putExtra("errorJson", ErrorDetailsBuilder.toJson(ex).toString());
            setResult(RESULT_CANCELED, i);
            finish();
        }
    }
}
