package sdk.core;

/**
 * Europe region singleton; getSettings always returns null for this region.
 */
public final class EuropeRegion extends HttpCommunicator {
	public static final EuropeRegion INSTANCE = new EuropeRegion();

	@Override
	public final PingRegion getServerConfig() {
		return PingRegion.EU;
	}

	@Override
	public final RegionKeys getSettings() {
		return null;
	}

	@Override
	public final Region getRegion() {
		return Region.EUROPE;
	}
}
