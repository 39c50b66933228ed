/*
 * A shared singleton HttpCommunicator that ties the SINGAPORE Region constant to the SG server
 * configuration.
 */
package sdk.core;

/**
 * Config for all singapore config
 */
public final class SingaporeRegion extends HttpCommunicator {
    public static final SingaporeRegion INSTANCE = new SingaporeRegion();

    @Override
    public PingRegion getServerConfig() {
        return PingRegion.SG;
    }

    @Override
    public Region getRegion() {
        return Region.SINGAPORE;
    }

    @Override
    public RegionKeys getSettings() {
        // This region has no RegionKeys settings, so callers always get null here.
        return null;
    }
}
