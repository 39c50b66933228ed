package sdk.core;

public final class ServerEndpointRequest extends SingletonHolder {

    public ServerEndpointRequest() {
        // Binds SingletonHolder to KeyRotationManagerFactory.that and adds no state of its own.
        super(KeyRotationManagerFactory.INSTANCE);
    }
}
