package VASSAL.build.module;

/** Plain stand-in of the VASSAL engine's PlayerRoster, not the engine: this player's side. */
public class PlayerRoster {
	private static String mySide;

	/** @return this player's side, or null when the player has none */
	public static String getMySide() {
		return mySide;
	}

	/** Set by the host when the player takes a side. */
	public static void setMySide(String side) {
		mySide = side;
	}
}
