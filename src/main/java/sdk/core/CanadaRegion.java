/*
 * Ties an HttpCommunicator to the Canadian region through a shared INSTANCE. It reports
 * PingRegion.CA as its server config and Region.CANADA as its region, and returns null settings.
 */
package sdk.core;

public final class CanadaRegion extends HttpCommunicator {
	public static final CanadaRegion INSTANCE = new CanadaRegion();

	@Override
	public final PingRegion getServerConfig() {
		return PingRegion.CA;
	}

	@Override
	public final RegionKeys getSettings() {
		return null;
	}

	@Override
	public final Region getRegion() {
		return Region.CANADA;
	}
}
