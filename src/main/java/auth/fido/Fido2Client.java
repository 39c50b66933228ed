package auth.fido;

import J5.r_2;

import T5.T1_2;

import android.app.Activity;

import com.google.android.gms.common.api.internal.d_2;

import i6.i_2;

import v5.e_2;

/**
 * Client for the FIDO2 API.
 */
public class Fido2Client extends e_2 {

    /** Key passed when constructing {@link #fido2Api}. */
    private static final v5.a_2.g_2 clientSettings = new v5.a_2.g_2();

    /** The FIDO2 API. */
    private static final v5.a_2 fido2Api =
            new v5.a_2("Fido.FIDO2_API", new T1_2(), clientSettings);

    /**
     * Creates a new instance of Fido2Client.
     *
     * @param activity The associated activity.
     */
    public Fido2Client(Activity activity) {
        // The API and its settings key are static, so every client shares them.
        super(activity, fido2Api, v5.a_2.d_2.Q0, new w5.a_2());
    }

    /**
     * Begins a FIDO2 registration with the given options.
     *
     * @param fido2PublicKeyCredentialCreationOptions The options passed to the registration call.
     * @return The task of the call.
     */
    public i_2 beginRegistration(r_2 fido2PublicKeyCredentialCreationOptions) {
        // Each call builds a new RegistrationCallback holding these options. The task it returns
        // completes through that callback.
        return r(d_2.a().b(new RegistrationCallback(this, fido2PublicKeyCredentialCreationOptions)).e(5407).a());
    }
}
