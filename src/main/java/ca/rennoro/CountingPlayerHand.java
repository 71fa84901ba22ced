package ca.rennoro;

import VASSAL.build.module.PlayerHand;

/**
 * A side's hand of cards, named after its side: "Soviet Hand", "American Hand".
 */
public class CountingPlayerHand
	extends PlayerHand
{
	public CountingPlayerHand(String name) {
		super(name);
	}
}
