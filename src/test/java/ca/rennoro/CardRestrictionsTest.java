/*
 * Tests which entries a card's menu offers and what choosing them does. Each test calls newGame,
 * which installs a new module, so global properties and chat lines start fresh. It then sets
 * global properties with set, builds cards with card, and either compares the enabled entry names
 * or chooses an entry and checks the card's map, flags and the side's played marker. Menus are
 * read as the engine reads them, through Host.menu, so the CardRestrictions trait is outermost.
 */
package ca.rennoro;

import static ca.rennoro.example.Host.card;
import static ca.rennoro.example.Host.choose;
import static ca.rennoro.example.Host.menu;
import static ca.rennoro.example.Host.newGame;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import VASSAL.build.GameModule;
import VASSAL.build.module.PlayerRoster;
import VASSAL.counters.BasicPiece;
import VASSAL.counters.Decorator;
import VASSAL.counters.GamePiece;
import VASSAL.counters.KeyCommand;
import VASSAL.counters.Obscurable;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class CardRestrictionsTest implements Constants {
	/**
	 * Keeps menu order and drops disabled entries, so comparing with a whole list checks both
	 * which entries are enabled and that nothing else is.
	 */
	private static List<String> enabled(GamePiece card) {
		return Arrays.stream(menu(card)).filter(KeyCommand::isEnabled).map(KeyCommand::getName)
			.collect(Collectors.toList());
	}

	private static boolean offers(GamePiece card, String name) {
		return enabled(card).contains(name);
	}

	private static void set(String name, String value) {
		Utilities.getGlobalProperty(name).setPropertyValue(value);
	}

	private static String get(String name) {
		return Utilities.getGlobalProperty(name).getPropertyValue();
	}

	/** Sends the key below CardRestrictions, as the module's own actions do. */
	private static void force(GamePiece card, KeyStroke key) {
		((Decorator) card).getInner().keyEvent(key);
	}

	@Test
	void encoderBuildsEachModuleTrait() {
		TSCommandEncoder encoder = new TSCommandEncoder();
		BasicPiece basic = new BasicPiece("Card 9");
		assertEquals(CardEvent.class, encoder.createDecorator(CardEvent.ID, basic).getClass());
		assertEquals(GrainSalesToSoviets.class,
			encoder.createDecorator(GrainSalesToSoviets.ID, basic).getClass());
		assertEquals(Ops.class, encoder.createDecorator(Ops.ID, basic).getClass());
		assertEquals(Obscurable.class, encoder.createDecorator("obs;Flip;ctrl F", basic).getClass());
		// The encoder matches by prefix, so extra text after the ID still builds the trait, and
		// myGetType gives back the bare ID.
		Decorator restrictions = encoder.createDecorator(CardRestrictions.ID + "old", basic);
		assertEquals(CardRestrictions.class, restrictions.getClass());
		assertEquals(CardRestrictions.ID, restrictions.myGetType());
		assertEquals("Card 9", restrictions.getName());
		assertEquals(basic.getShape(), restrictions.getShape());
		assertEquals(basic.boundingBox(), restrictions.boundingBox());
	}

	@Test
	void aPlayerWithNoSideGetsAnEmptyMenu() {
		// With no side set, the menu has no entries at all, not just disabled ones.
		newGame(null);
		assertEquals(0, menu(card("9", "Soviet", "2", "Soviet", "Soviet Hand")).length);
	}

	@Test
	void playHeadlineOnlyForOwnUnmaskedCardInHandBeforeAHeadline() {
		newGame("Soviet");
		GamePiece card = card("9", "Soviet", "2", "Soviet", "Soviet Hand");
		// ActionRound 0 is the headline phase, and the card is the player's own and in its own
		// hand.
		assertEquals(List.of("Play Headline"), enabled(card));
		assertEquals(List.of(), enabled(card("10", "American", "2", "American", "American Hand")));
		// Setting the Obscurable.ID property to a side masks the card.
		card.setProperty(Obscurable.ID, "Soviet");
		assertFalse(offers(card, "Play Headline"));
		card.setProperty(Obscurable.ID, null);
		set("SovietCardPlayed", "10");
		assertFalse(offers(card, "Play Headline"));
		set("SovietCardPlayed", "false");
		set("ActionRound", "1");
		assertFalse(offers(card, "Play Headline"));
	}

	@Test
	void playOpsForThePhasingSideOnceARound() {
		newGame("Soviet");
		set("ActionRound", "1");
		set("PhasingPlayer", "American");
		GamePiece card = card("9", "Soviet", "2", "Soviet", "Soviet Hand");
		assertFalse(offers(card, "Play Ops"));
		set("PhasingPlayer", "Soviet");
		set("SovietCardPlayed", "10");
		assertFalse(offers(card, "Play Ops"));
		set("SovietCardPlayed", "false");
		// The card started in a hand, so play moves it to the Main Map, and the marker was
		// "false", so it takes the card's number.
		choose(card, "Play Ops");
		assertEquals("true", card.getProperty("OpsPlayed"));
		assertEquals("Main Map", card.getMap().getMapName());
		assertEquals("9", get("SovietCardPlayed"));
	}

	@Test
	void playOpsNotAfterOwnEventUnlessMissileEnvyFromAHand() {
		newGame("Soviet");
		set("ActionRound", "1");
		GamePiece theirs = card("10", "American", "2", "Soviet", "Main Map");
		// force plays the event past the menu's checks. For a card of the other side, Play Ops is
		// still offered afterwards.
		force(theirs, PLAY_FOR_EVENT_KEY);
		assertTrue(offers(theirs, "Play Ops"));
		set("SovietCardPlayed", "false");
		GamePiece own = card("9", "Soviet", "2", "Soviet", "Main Map");
		force(own, PLAY_FOR_EVENT_KEY);
		assertFalse(offers(own, "Play Ops"));
		set("SovietCardPlayed", "false");
		// Missile Envy, its event played, given to the Soviet hand: the only card that hand may play.
		GamePiece envy = Utilities.getCard(49);
		// The event is forced while the card is on the Main Map, so the play does not move it;
		// only then is it handed to the Soviet side.
		force(envy, PLAY_FOR_EVENT_KEY);
		Utilities.sendCardToHand("Soviet", envy);
		envy.setProperty("Owner", "Soviet");
		GamePiece other = card("11", "Soviet", "2", "Soviet", "Soviet Hand");
		assertTrue(offers(envy, "Play Ops"));
		// While Missile Envy sits in that hand, the hand's other cards may not be played for Ops.
		assertFalse(offers(other, "Play Ops"));
	}

	@Test
	void scoringCardsThatFillTheRoundsLeftComeFirst() {
		newGame("Soviet");
		GamePiece card = card("9", "Soviet", "2", "Soviet", "Soviet Hand");
		card("1", "Scoring", "0", "Soviet", "Soviet Hand");
		set("ActionRound", "6");
		assertFalse(offers(card, "Play Ops"));
		set("ActionRound", "5");
		assertTrue(offers(card, "Play Ops"));
	}

	@Test
	void grainSalesTakesASovietCardTheAmericanMayPlayForOpsAfterItsEvent() {
		newGame("American");
		set("ActionRound", "1");
		set("PhasingPlayer", "American");
		// This is the only card in the Soviet hand, so the random pick in GrainSalesToSoviets must
		// take it.
		GamePiece taken = card("9", "Soviet", "2", "Soviet", "Soviet Hand");
		GamePiece grainSales = Utilities.getCard(68);
		choose(grainSales, "Play Event");
		assertSame(taken, Utilities.getCardEvent(GrainSalesToSoviets.class).getCardPlayed());
		assertEquals("American", taken.getProperty("Owner"));
		assertEquals("Main Map", taken.getMap().getMapName());
		// Once a card has been taken, CanUndoEvent is false, so no undo is offered.
		assertFalse(offers(grainSales, "Undo Play Event"));
		assertFalse(offers(taken, "Play Ops"));
		// The taken card can be played for Ops only after its event has been played.
		force(taken, PLAY_FOR_EVENT_KEY);
		assertTrue(offers(taken, "Play Ops"));
	}

	@Test
	void headlineEventsGoHigherOpsFirstAndAmericanOnATie() {
		newGame("American");
		GamePiece soviet = card("9", "Soviet", "3", "Soviet", "Main Map");
		GamePiece american = card("10", "American", "3", "American", "Main Map");
		set("AmericanCardPlayed", "10");
		assertFalse(offers(american, "Play Event"));
		set("SovietCardPlayed", "9");
		soviet.setProperty(Obscurable.ID, "Soviet");
		assertFalse(offers(american, "Play Event"));
		soviet.setProperty(Obscurable.ID, null);
		PlayerRoster.setMySide("Soviet");
		// On a tie the American event goes first, so the Soviet event waits until the American one
		// has been played.
		assertFalse(offers(soviet, "Play Event"));
		PlayerRoster.setMySide("American");
		choose(american, "Play Event");
		assertEquals("true", american.getProperty("EventPlayed"));
		PlayerRoster.setMySide("Soviet");
		assertTrue(offers(soviet, "Play Event"));
	}

	@Test
	void spaceRaceInActionRoundsAndFlipByTheSpaceRaceLead() {
		newGame("American");
		GamePiece card = card("10", "American", "2", "American", "American Hand");
		// In the headline phase, Flip needs the side's own headline to be played, and it is
		// refused while the other side leads the space race. A 4–4 tie allows it.
		assertFalse(offers(card, "Flip"));
		set("AmericanCardPlayed", "10");
		assertTrue(offers(card, "Flip"));
		set("SovietSpaceRace", "4");
		assertFalse(offers(card, "Flip"));
		set("AmericanSpaceRace", "4");
		assertTrue(offers(card, "Flip"));
		assertFalse(offers(card, "Space Race"));
		set("ActionRound", "1");
		set("PhasingPlayer", "American");
		// In an action round, Space Race is refused once the marker shows a card played this
		// round, and Flip is not offered at all.
		assertFalse(offers(card, "Space Race"));
		set("AmericanCardPlayed", "false");
		assertTrue(offers(card, "Space Race"));
		assertFalse(offers(card, "Flip"));
	}

	@Test
	void flipOnTheMapUnmasksOnlyOnceBothHeadlinesArePlayed() {
		newGame("Soviet");
		GamePiece card = card("9", "Soviet", "2", "Soviet", "Main Map");
		card.setProperty(Obscurable.ID, "Soviet");
		set("SovietCardPlayed", "9");
		// A masked headline can't be revealed until the other side's headline is down too.
		assertFalse(offers(card, "Flip"));
		card("10", "American", "2", "American", "Main Map");
		set("AmericanCardPlayed", "10");
		choose(card, "Flip");
		// After the flip the card is no longer hidden from others, and Flip is not offered a
		// second time.
		assertEquals(false, card.getProperty("ObscuredToOthers"));
		assertFalse(offers(card, "Flip"));
	}

	@Test
	void aRefusedHotkeyDoesNothing() {
		newGame("Soviet");
		GamePiece card = card("9", "Soviet", "2", "Soviet", "Soviet Hand");
		// The hotkey goes through the outermost piece, so the same checks as the menu apply. The
		// refused play returns no command and changes no state.
		assertNull(card.keyEvent(PLAY_FOR_OPS_KEY));
		assertEquals("false", card.getProperty("OpsPlayed"));
		set("ActionRound", "1");
		assertNotNull(card.keyEvent(PLAY_FOR_OPS_KEY));
		assertEquals("true", card.getProperty("OpsPlayed"));
	}

	@Test
	void undoPlayHeadlineReturnsTheCardToItsHand() {
		newGame("Soviet");
		GamePiece card = card("9", "Soviet", "2", "Soviet", "Main Map");
		card.setProperty(Obscurable.ID, "Soviet");
		set("SovietCardPlayed", "9");
		assertEquals(List.of("Undo Play Headline"), enabled(card));
		// The opponent's headline face up means headlines were revealed, unless this side leads
		// the space race.
		card("10", "American", "2", "American", "Main Map");
		set("AmericanCardPlayed", "10");
		// Once the opponent's headline is face up, undo is refused unless this side leads the
		// space race, which the next step sets to 4 against 0.
		assertFalse(offers(card, "Undo Play Headline"));
		set("SovietSpaceRace", "4");
		choose(card, "Undo Play Headline");
		// Undoing a headline adds one chat line, returns the card to its hand unmasked and resets
		// the marker, so Play Headline is offered again.
		assertEquals(List.of("* Soviet returns Headline card."),
			GameModule.getGameModule().getChatter().getLines());
		assertEquals("Soviet Hand", card.getMap().getMapName());
		assertEquals(false, card.getProperty("ObscuredToOthers"));
		assertEquals("false", get("SovietCardPlayed"));
		assertTrue(offers(card, "Play Headline"));
	}

	@Test
	void undoPlayOpsUndoesThePlay() {
		newGame("Soviet");
		set("ActionRound", "1");
		GamePiece card = card("9", "Soviet", "2", "Soviet", "Soviet Hand");
		choose(card, "Play Ops");
		assertEquals(List.of("Undo Play Ops"), enabled(card));
		choose(card, "Undo Play Ops");
		// The chat line comes from Ops.undoPlayOps. Because the play recorded that it moved the
		// card from a hand and set the marker, unplay reverses both.
		assertEquals(List.of("* Soviet returns Ops card."),
			GameModule.getGameModule().getChatter().getLines());
		assertEquals("false", card.getProperty("OpsPlayed"));
		assertEquals("Soviet Hand", card.getMap().getMapName());
		assertEquals("false", get("SovietCardPlayed"));
	}

	@Test
	void undoPlayEventUndoesAnActionRoundEventBeforeAnyDieRoll() {
		newGame("Soviet");
		set("ActionRound", "1");
		GamePiece card = card("9", "Soviet", "2", "Soviet", "Soviet Hand");
		choose(card, "Play Event");
		assertEquals(List.of("Undo Play Event"), enabled(card));
		set("HasRolledDie", "true");
		// After a die roll, the card's menu has no enabled entries, not even the undo.
		assertEquals(List.of(), enabled(card));
		set("HasRolledDie", "false");
		choose(card, "Undo Play Event");
		assertEquals("false", card.getProperty("EventPlayed"));
		assertEquals("Soviet Hand", card.getMap().getMapName());
		assertEquals("false", get("SovietCardPlayed"));
	}

	@Test
	void undoPlayEventReversesOnlyWhatThePlayDid() {
		newGame("Soviet");
		set("ActionRound", "1");
		set("SovietCardPlayed", "9");
		GamePiece card = card("9", "Soviet", "2", "Soviet", "Main Map");
		// The card was already on the Main Map and the marker already held "9", so play records
		// neither a move nor a marker change, and undo leaves both as they were.
		choose(card, "Play Event");
		choose(card, "Undo Play Event");
		assertEquals("false", card.getProperty("EventPlayed"));
		assertEquals("Main Map", card.getMap().getMapName());
		assertEquals("9", get("SovietCardPlayed"));
	}
}
