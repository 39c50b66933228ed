package sdk.core;

/**
 * Binds SingletonHolder to ContextFunction.that and adds no state of its own.
 */
public final class RegistrationRequest extends SingletonHolder {

    public RegistrationRequest() {
        super(ContextFunction.INSTANCE);
    }
}
