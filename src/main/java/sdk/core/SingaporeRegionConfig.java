package sdk.core;

/**
 * Config for all singapore config
 */
public final class SingaporeRegionConfig extends HttpCommunicator {
    public static final SingaporeRegionConfig INSTANCE = new SingaporeRegionConfig();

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
