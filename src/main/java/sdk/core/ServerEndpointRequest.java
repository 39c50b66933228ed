package sdk.core;

public final class ServerEndpointRequest extends SingletonHolder {

    public ServerEndpointRequest() {
        // Binds SingletonHolder to ContextFactoryFunction.that and adds no state of its own.
        super(ContextFactoryFunction.INSTANCE);
    }
}
