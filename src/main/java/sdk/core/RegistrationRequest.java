package sdk.core;

/**
 * Binds SingletonHolder to PlayIntegrityHelperFactory.that and adds no state of its own.
 */
public final class RegistrationRequest extends SingletonHolder {

    public RegistrationRequest() {
        super(PlayIntegrityHelperFactory.INSTANCE);
    }
}
