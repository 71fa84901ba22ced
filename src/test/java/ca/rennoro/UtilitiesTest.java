/*
 * Checks that a side is recognised by the word its name starts with, and checks getNRoundsRemaing
 * over turns, rounds and the phasing side.
 */
package ca.rennoro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.rennoro.example.Host;

import org.junit.jupiter.api.Test;

class UtilitiesTest {
	@Test
	void aSideIsKnownByTheFirstWordOfItsName() {
		assertTrue(Utilities.isSameSide("Soviet Hand", "Soviet"));
		assertTrue(Utilities.isSameSide("American", "American Hand"));
		assertFalse(Utilities.isSameSide("Soviet", "American"));
		// Null matches neither side, so even two nulls are not the same side.
		assertFalse(Utilities.isSameSide(null, null));
	}

	@Test
	void roundsRemainingLessThoseEachSideHasTaken() {
		Host.newGame("Soviet");
		assertEquals(6, Utilities.getNRoundsRemaing("Soviet"));
		Utilities.getGlobalProperty("Turn").setPropertyValue("4");
		Utilities.getGlobalProperty("ActionRound").setPropertyValue("3");
		// From turn 4 the side has 7 rounds. With the Soviet side phasing at round 3 it has taken
		// 2, so 7 - 2 = 5.
		assertEquals(5, Utilities.getNRoundsRemaing("Soviet"));
		Utilities.getGlobalProperty("PhasingPlayer").setPropertyValue("American");
		// With the American side phasing, the Soviet side has taken all 3 rounds, leaving 4, while
		// the American side has taken 2, leaving 5.
		assertEquals(4, Utilities.getNRoundsRemaing("Soviet"));
		assertEquals(5, Utilities.getNRoundsRemaing("American"));
	}
}
