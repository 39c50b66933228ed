package sdk.core;

/**
 * A window covers start inclusive to end exclusive, linked through next.
 */
public final class TimeWindow {
	public final String name;
	public final long start;
	public final long end;
	public TimeWindow next;

	public TimeWindow(String name, long start, long end) {
		this.name = name;
		this.start = start;
		this.end = end;
	}

	/**
	 * Walk the chain starting from this window and return the first window
	 * that contains [us], or null if no window in the chain covers that time.
	 */
	public TimeWindow findAt(long us) {
		if (us >= start && us < end) return this;
		// The chain must end in null; recursion uses one frame per window.
		return next == null ? null : next.findAt(us);
	}
}
