package sdk.core;

/**
 * Singapore region singleton; getSettings always returns null for this region.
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
        return null;
    }
}
