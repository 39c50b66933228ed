/*
 * Shows a biometric prompt that is not tied to a vault and reports the outcome back to the
 * launching activity as an activity result. onCreate parses the "promptConfig" extra, builds the
 * prompt and its PromptInfo, then calls authenticate, which first checks the SecurityProvider
 * lockout state. On success the lockout is reset and the activity finishes with RESULT_OK. Every
 * error is mapped to a PluginFailure and returned as RESULT_CANCELED with an "errorJson" extra
 * built by ErrorJson. Before the prompt opens, the "<non-vault>" flag in VaultSessionRegistry is
 * set so that VaultBase.onAppResumed skips its lock and unlock handling once while the prompt
 * covers the app.
 */
package com.lanvaria.IdentityVault;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;

import java.util.concurrent.Executor;

import org.json.JSONObject;

import support.PromptConfig;
import device.SecurityProvider;

/*
 * Confirms device biometrics when called directly, outside of an associated Vault.
 */
public class NonVaultBiometricPromptActivity extends AppCompatActivity {
    /**
     * Both fields are assigned in onCreate before authenticate reads them.
     */
    private BiometricPrompt biometricPrompt;
    private BiometricPrompt.PromptInfo promptInfo;

    private BiometricPrompt createBiometricPrompt() {
        // Posting to the main looper makes the callbacks run on the UI thread, where setResult and
        // finish are called.
        final Executor executor = new Handler(Looper.getMainLooper())::post;

        BiometricPrompt.AuthenticationCallback authCallbacks =
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        super.onAuthenticationError(errorCode, errString);
                        // The anonymous callback reaches the private finishWithError through the
                        // static forwardError.
                        forwardError(NonVaultBiometricPromptActivity.this, errorCode, errString);
                    }

                    @Override
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                        super.onAuthenticationSucceeded(result);

                        // Records the success with the SecurityProvider before returning RESULT_OK.
                        SecurityProvider.getInstance().resetLockout();

                        // No data intent is attached on success, so the caller sees only the
                        // result code.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                };

        return new BiometricPrompt(this, executor, authCallbacks);
    }

    private BiometricPrompt.PromptInfo buildPromptInfo(Activity activity, PromptConfig config) {
        String securityType = SecurityProvider.getInstance().getBiometricStrengthLevel(activity);
        // Only the exact string "strong" selects BIOMETRIC_STRONG; any other level falls back to
        // BIOMETRIC_WEAK.
        boolean hasStrongBiometrics = securityType.equals("strong");

        // Without the confirmation requirement, passive biometrics such as face can finish without
        // an extra tap.
        BiometricPrompt.PromptInfo.Builder promptBuilder = new BiometricPrompt.PromptInfo.Builder()
            .setConfirmationRequired(false);

        String title = config.title;
        if (title != null) {
            promptBuilder.setTitle(title);
        }

        String subtitle = config.subtitle;
        if (subtitle != null) {
            promptBuilder.setSubtitle(subtitle);
        }

        String description = config.description;
        if (description != null) {
            promptBuilder.setDescription(description);
        }

        // The negative button text is set unconditionally because androidx build() rejects a
        // prompt that has no negative text when device credential is not an allowed authenticator.
        promptBuilder.setNegativeButtonText(config.cancelTitle);

        // Choose authentication requirements
        if (hasStrongBiometrics) {
            promptBuilder.setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG);
        } else {
            promptBuilder.setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK);
        }

        return promptBuilder.build();
    }

    private void authenticate() {
        try {
            // A recorded lockout skips the prompt entirely and ends the activity with a
            // LockoutException result.
            if (SecurityProvider.getInstance().isLockedOutOfBiometrics()) {
                throw new com.lanvaria.IdentityVault.LockoutException();
            } else {
                // The flag must be set before the prompt appears, because the prompt may pause and
                // resume the host activity.
                VaultSessionRegistry.vaults.put("<non-vault>", true);
                biometricPrompt.authenticate(promptInfo);
            }
        } catch (com.lanvaria.IdentityVault.PluginFailure e) {
            System.out.println(e.getCode());
            Intent errorIntent = new Intent();
            errorIntent.putExtra(
                "errorJson",
                com.lanvaria.IdentityVault.ErrorJson.toJson(e).toString()
            );
            setResult(Activity.RESULT_CANCELED, errorIntent);
            finish();
        }
    }

    private void finishWithError(int errorCode, CharSequence errString) {
        com.lanvaria.IdentityVault.PluginFailure pluginFailure = null;
        // Each BiometricPrompt error code becomes a plugin error. For example,
        // ERROR_NEGATIVE_BUTTON gives CanceledException. Temporary and permanent lockouts both
        // give LockoutException but are recorded differently in SecurityProvider.
        switch (errorCode) {
            case BiometricPrompt.ERROR_CANCELED:
            case BiometricPrompt.ERROR_USER_CANCELED:
            case BiometricPrompt.ERROR_NEGATIVE_BUTTON:
                pluginFailure = new com.lanvaria.IdentityVault.CanceledException();
                break;
            case BiometricPrompt.ERROR_LOCKOUT:
                SecurityProvider.getInstance().setLockedOut();
                pluginFailure = new com.lanvaria.IdentityVault.LockoutException();
                break;
            case BiometricPrompt.ERROR_LOCKOUT_PERMANENT:
                SecurityProvider.getInstance().setPermanentlyLockedOut();
                pluginFailure = new com.lanvaria.IdentityVault.LockoutException();
                break;
            case BiometricPrompt.ERROR_NO_BIOMETRICS:
            case BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL:
                pluginFailure = new com.lanvaria.IdentityVault.FallbackException();
                break;
            case BiometricPrompt.ERROR_HW_NOT_PRESENT:
                pluginFailure = new com.lanvaria.IdentityVault.NotAvailableException();
                break;
            default:
                // Unmapped codes keep the system's error text as the failure message.
                pluginFailure = new com.lanvaria.IdentityVault.PluginFailure(errString.toString());
        }

        Intent errorIntent = new Intent();
        errorIntent.putExtra("errorJson", com.lanvaria.IdentityVault.ErrorJson.toJson(pluginFailure).toString());
        setResult(Activity.RESULT_CANCELED, errorIntent);
        finish();
    }

    private PromptConfig parseConfig(String jsonString) throws ConfigParseException {
        try {
            JSONObject json = new JSONObject(jsonString);
            return new PromptConfig(json);
        } catch (org.json.JSONException e) {
            String errorMsg = e.getLocalizedMessage();
            // org.json reports a missing key as "No value for <key>", so stripping that prefix
            // leaves the property name. For example, "No value for cancelTitle" names
            // 'cancelTitle' in the message.
            if (errorMsg.contains("No value for ")) {
                throw new ConfigParseException(
                    String.format(
                        "Config object is missing the required '%s' property. [Docs: https://ionic.io/docs/identity-vault/interfaces/promptconfig]",
                        errorMsg.replace("No value for ", "")
                    )
                );
            } else {
                throw new ConfigParseException(e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        try {
            String promptConfigJsonString = i.getStringExtra("promptConfig");
            PromptConfig promptConfig = parseConfig(promptConfigJsonString);

            this.setTitle(null);
            biometricPrompt = createBiometricPrompt();
            promptInfo = buildPromptInfo(this, promptConfig);

            authenticate();
        } catch (com.lanvaria.IdentityVault.PluginFailure err) {
            Intent errorIntent = new Intent();
            errorIntent.putExtra("errorJson", com.lanvaria.IdentityVault.ErrorJson.toJson(err).toString());
            setResult(Activity.RESULT_CANCELED, errorIntent);
            finish();
            return;
        }
    }

    // defined here to allow access to private method in this case
    static void forwardError(
        NonVaultBiometricPromptActivity activity,
        int errorCode,
        CharSequence errString
    ) {
        activity.finishWithError(errorCode, errString);
    }
}
