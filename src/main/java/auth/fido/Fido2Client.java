package auth.fido;

import android.app.Activity;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.ApiExceptionMapper;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions;
import com.google.android.gms.internal.fido.zzo;
import com.google.android.gms.tasks.Task;

/**
 * Client for the FIDO2 API.
 */
public class Fido2Client extends GoogleApi<Api.ApiOptions.NoOptions> {

    /** Key passed when constructing {@link #fido2Api}. */
    private static final Api.ClientKey clientKey = new Api.ClientKey();

    /** The FIDO2 API. */
    private static final Api fido2Api =
            new Api("Fido.FIDO2_API", new zzo(), clientKey);

    /**
     * Creates a new instance of Fido2Client.
     *
     * @param activity The associated activity.
     */
    public Fido2Client(Activity activity) {
        // The API and its settings key are static, so every client shares them.
        super(activity, fido2Api, Api.ApiOptions.NO_OPTIONS, new ApiExceptionMapper());
    }

    /**
     * Begins a FIDO2 registration with the given options.
     *
     * @param fido2PublicKeyCredentialCreationOptions The options passed to the registration call.
     * @return The task of the call.
     */
    public Task beginRegistration(PublicKeyCredentialCreationOptions fido2PublicKeyCredentialCreationOptions) {
        // Each call builds a new RegistrationCallback holding these options. The task it returns
        // completes through that callback.
        return doRead(TaskApiCall.builder().run(new RegistrationCallback(this, fido2PublicKeyCredentialCreationOptions)).setMethodKey(5407).build());
    }
}
