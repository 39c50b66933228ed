/*
 * Ties an HttpCommunicator to the Australian region through a shared INSTANCE. It reports
 * PingRegion.AU as its server config and Region.AUSTRALIA as its region, and returns null
 * settings.
 */
package sdk.core;

public final class AustraliaRegion extends HttpCommunicator {
	public static final AustraliaRegion INSTANCE = new AustraliaRegion();

	@Override
	public final PingRegion getServerConfig() {
		return PingRegion.AU;
	}

	@Override
	public final RegionKeys getSettings() {
		return null;
	}

	@Override
	public final Region getRegion() {
		return Region.AUSTRALIA;
	}
}
