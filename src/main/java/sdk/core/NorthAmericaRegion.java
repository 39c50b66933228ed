package sdk.core;

/**
 * North America region singleton; getSettings always returns null for this region.
 */
public final class NorthAmericaRegion extends HttpCommunicator {
	public static final NorthAmericaRegion INSTANCE = new NorthAmericaRegion();

	@Override
	public final PingRegion getServerConfig() {
		return PingRegion.NA;
	}

	@Override
	public final RegionKeys getSettings() {
		return null;
	}

	@Override
	public final Region getRegion() {
		return Region.NORTH_AMERICA;
	}
}
