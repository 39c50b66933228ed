package com.google.android.gms.tapandpay.issuer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for Google Wallet on the device as the TapAndPay (Google Pay push provisioning) SDK reaches it; the SDK
 * is not served. One wallet per application, kept in memory with its tokens: createWallet's screen makes the active
 * wallet, the push screen turns the pushed card into a token (its id derived from the opaque card), and listTokens
 * and the token status answer from them. The two screens are one plain Activity, {@link Screen}, that answers
 * through the activity result: RESULT_OK, or RESULT_CANCELED when {@link #cancelScreens} is set (a user backing out).
 */
public final class StandInWallet {

    /** TapAndPay status codes: no active wallet, token not found. */
    static final int NO_ACTIVE_WALLET = 15002, TOKEN_NOT_FOUND = 15003;
    /** TapAndPay token state of a token ready to pay. */
    static final int TOKEN_STATE_ACTIVE = 5;
    static final String EXTRA_ISSUER_TOKEN_ID = "extra_issuer_token_id";

    private static final Map<Context, StandInWallet> WALLETS = new WeakHashMap<>();

    /** Set by a test: the screens then answer RESULT_CANCELED and change nothing. */
    public volatile boolean cancelScreens;

    private final String hardwareId = randomHex(16);
    private final List<TokenInfo> tokens = new ArrayList<>();
    private String walletId;
    /** The card the push screen adds; null when the screen creates a wallet. */
    private PushTokenizeRequest pending;

    public static synchronized StandInWallet of(Context context) {
        return WALLETS.computeIfAbsent(context.getApplicationContext(), key -> new StandInWallet());
    }

    public synchronized Task<String> activeWalletId() {
        return walletId == null ? failure(NO_ACTIVE_WALLET) : Tasks.forResult(walletId);
    }

    public Task<String> stableHardwareId() {
        return Tasks.forResult(hardwareId);
    }

    public synchronized Task<List<TokenInfo>> listTokens() {
        return walletId == null ? failure(NO_ACTIVE_WALLET) : Tasks.forResult(new ArrayList<>(tokens));
    }

    public synchronized Task<TokenStatus> tokenStatus(int tokenServiceProvider, String issuerTokenId) {
        if (walletId == null) {
            return failure(NO_ACTIVE_WALLET);
        }
        for (TokenInfo token : tokens) {
            if (token.tokenServiceProvider == tokenServiceProvider && token.issuerTokenId.equals(issuerTokenId)) {
                return Tasks.forResult(new TokenStatus(token.tokenState, token.isDefaultToken));
            }
        }
        return failure(TOKEN_NOT_FOUND);
    }

    /** Starts the screen for the request code: wallet creation for a null request, else the push of the card. */
    public synchronized void openScreen(Activity activity, PushTokenizeRequest request, int requestCode) {
        pending = request;
        activity.startActivityForResult(new Intent(activity, Screen.class), requestCode);
    }

    /** What the screen does once the user has gone through it: the result's data. */
    private synchronized Intent complete() {
        if (walletId == null) {
            walletId = randomHex(12);
        }
        PushTokenizeRequest request = pending;
        pending = null;
        if (request == null) {
            return new Intent();
        }
        // The token id is the first 16 bytes of SHA-256 over the opaque card, so a second push of
        // one card replaces its token; in the SDK the token service provider issues the id.
        byte[] digest = sha256(request.opaqueCard);
        String issuerTokenId = hex(digest, 16);
        tokens.removeIf(token -> token.issuerTokenId.equals(issuerTokenId));
        // Each new token is active at once, and it becomes the default only when the list is empty
        // after the removal, where a real push can end needing identity verification.
        tokens.add(new TokenInfo(issuerTokenId, request.displayName, String.format("%04d", request.lastFourDigits),
            String.format("%04d", Math.floorMod(ByteBuffer.wrap(digest, 16, 4).getInt(), 10000)), "Google Wallet",
            request.tokenServiceProvider, request.cardNetwork, TOKEN_STATE_ACTIVE, tokens.isEmpty()));
        return new Intent().putExtra(EXTRA_ISSUER_TOKEN_ID, issuerTokenId);
    }

    private static <T> Task<T> failure(int statusCode) {
        return Tasks.forException(new ApiException(new Status(statusCode)));
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String randomHex(int bytes) {
        byte[] random = new byte[bytes];
        new SecureRandom().nextBytes(random);
        return hex(random, bytes);
    }

    private static String hex(byte[] bytes, int count) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count; i++) {
            text.append(String.format("%02x", bytes[i]));
        }
        return text.toString();
    }

    /** The wallet's two screens (create a wallet, push a card), declared in the manifest. */
    public static final class Screen extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            StandInWallet wallet = of(this);
            // There is no user step: the result is set at once, and on cancel it stays unset, so
            // the caller gets RESULT_CANCELED.
            if (!wallet.cancelScreens) {
                setResult(RESULT_OK, wallet.complete());
            }
            finish();
        }
    }
}
