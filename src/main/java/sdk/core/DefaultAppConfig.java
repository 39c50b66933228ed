/*
 * Builds a SingletonHolder by passing DataManagerFactory.INSTANCE to its constructor.
 */
package sdk.core;

public final class DefaultAppConfig extends SingletonHolder {

    public DefaultAppConfig() {
        super(DataManagerFactory.INSTANCE);
    }
}
