package ca.rennoro;

import VASSAL.build.GameModule;
import VASSAL.build.module.Map;
import VASSAL.build.module.properties.MutableProperty;
import VASSAL.command.Command;
import VASSAL.counters.GamePiece;

import java.awt.Point;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Lookups of the game's maps, cards, sides and global properties.
 */
public final class Utilities {
	public static MutableProperty getGlobalProperty(String name) {
		return GameModule.getGameModule().getMutableProperty(name);
	}

	/**
	 * @return the map with that name, or null
	 */
	public static Map getMapNamed(String name) {
		for (Map map : Map.getMapList()) {
			if (map.getMapName().equals(name)) return map;
		}
		return null;
	}

	/**
	 * A side is known by the word its name begins with, so "Soviet Hand" is Soviet. Null is neither.
	 */
	public static boolean isSoviet(String name) {
		return name != null && name.startsWith("Soviet"); //$NON-NLS-1$
	}

	public static boolean isAmerican(String name) {
		return name != null && name.startsWith("American"); //$NON-NLS-1$
	}

	public static boolean isSameSide(String a, String b) {
		return (isSoviet(a) && isSoviet(b)) || (isAmerican(a) && isAmerican(b));
	}

	/**
	 * @return the card with that CardNumber on any map, or null
	 */
	public static GamePiece getCard(String number) {
		return find(card -> number.equals(card.getProperty("CardNumber")));
	}

	public static GamePiece getCard(int number) {
		return getCard(String.valueOf(number));
	}

	/**
	 * @return the event trait of the card whose event is of that class, or null
	 */
	public static <T extends CardEvent> T getCardEvent(Class<T> eventClass) {
		GamePiece card = find(piece -> eventClass.isInstance(piece.getProperty("CardEventClass")));
		return card == null ? null : eventClass.cast(card.getProperty("CardEventClass"));
	}

	public static boolean isEventPlayed(GamePiece card) {
		return "true".equals(card.getProperty("EventPlayed"));
	}

	public static boolean isEventPlayed(int number) {
		return isEventPlayed(getCard(number));
	}

	/**
	 * @return the action rounds the owner's side still has this turn: 6 in turns 1-3, 7 from turn
	 * 4, less those it has taken
	 */
	public static int getNRoundsRemaing(String owner) {
		int turn = Integer.parseInt(getGlobalProperty("Turn").getPropertyValue());
		int round = TSTurnTracker.getCurrentRound();
		// The Soviet side acts first, so it has taken this round once the American side is phasing.
		int taken = round == 0 ? 0
			: isSoviet(owner) && isAmerican(TSTurnTracker.getPhasingPlayer()) ? round : round - 1;
		return (turn <= 3 ? 6 : 7) - taken;
	}

	/**
	 * @return the cards on the map with that name
	 */
	public static Set<GamePiece> getCardsInHand(String handName) {
		return new LinkedHashSet<>(Arrays.asList(getMapNamed(handName).getPieces()));
	}

	/**
	 * Moves the card onto its owner's hand.
	 */
	public static Command sendCardToHand(String owner, GamePiece card) {
		String hand = isSoviet(owner) ? "Soviet Hand" : "American Hand";
		return getMapNamed(hand).placeAt(card, new Point());
	}

	/**
	 * @return the first piece on any map that passes the test, or null
	 */
	private static GamePiece find(Predicate<GamePiece> test) {
		for (Map map : Map.getMapList()) {
			for (GamePiece piece : map.getPieces()) {
				if (test.test(piece)) return piece;
			}
		}
		return null;
	}
}
