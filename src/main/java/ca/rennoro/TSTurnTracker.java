package ca.rennoro;

/**
 * The turn's round and phasing side, read from the module's global properties.
 */
public final class TSTurnTracker {
	/**
	 * @return 0 in the headline phase, then the action round 1, 2, ...
	 */
	public static int getCurrentRound() {
		return Integer.parseInt(Utilities.getGlobalProperty("ActionRound").getPropertyValue());
	}

	/**
	 * @return the side whose action round it is
	 */
	public static String getPhasingPlayer() {
		return Utilities.getGlobalProperty("PhasingPlayer").getPropertyValue();
	}
}
