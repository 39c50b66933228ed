package sdk.core;

public final class DeviceEndpoint extends SingletonHolder {

    public DeviceEndpoint() {
        // Binds SingletonHolder to RequestDispatcherFactory.instance and adds no state of its own.
        super(RequestDispatcherFactory.INSTANCE);
    }
}
