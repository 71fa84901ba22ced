package VASSAL.build.module;

/** Plain stand-in of the VASSAL engine's PlayerHand (a player's private map), not the engine. */
public class PlayerHand extends Map {
	public PlayerHand(String name) {
		super(name);
	}
}
