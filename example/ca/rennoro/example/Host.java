package ca.rennoro.example;

import VASSAL.build.GameModule;
import VASSAL.build.module.Map;
import VASSAL.build.module.PlayerRoster;
import VASSAL.build.module.properties.MutableProperty;
import VASSAL.counters.BasicPiece;
import VASSAL.counters.GamePiece;
import VASSAL.counters.KeyCommand;
import VASSAL.counters.Obscurable;
import VASSAL.counters.TriggerAction;

import ca.rennoro.CardEvent;
import ca.rennoro.CardRestrictions;
import ca.rennoro.Constants;
import ca.rennoro.CountingPlayerHand;
import ca.rennoro.GrainSalesToSoviets;
import ca.rennoro.Ops;
import ca.rennoro.TSCommandEncoder;
import ca.rennoro.Utilities;

import java.awt.Point;

/**
 * Example that plays the host's part: it builds a game as the module's definition would, then
 * plays one card for Ops through its menu and undoes that.
 */
public final class Host
	implements Constants
{
	private static final TSCommandEncoder ENCODER = new TSCommandEncoder();

	/**
	 * A new game in the headline phase of turn 1, for a player of that side (null: none). It holds
	 * the China Card (6), Missile Envy (49) and Grain Sales to Soviets (68).
	 */
	public static void newGame(String side) {
		GameModule module = new GameModule();
		GameModule.init(module);
		module.add(new Map("Main Map"));
		module.add(new CountingPlayerHand("Soviet Hand"));
		module.add(new CountingPlayerHand("American Hand"));
		String[] properties = {"Turn", "1", "ActionRound", "0", "PhasingPlayer", "Soviet",
			"SovietCardPlayed", "false", "AmericanCardPlayed", "false", "HasRolledDie", "false",
			"SovietSpaceRace", "0", "AmericanSpaceRace", "0"};
		for (int i = 0; i < properties.length; i += 2)
			module.addMutableProperty(properties[i], new MutableProperty(properties[i + 1]));
		PlayerRoster.setMySide(side);
		card("6", "Neutral", "4", "Soviet", "Main Map");
		card("49", "Neutral", "2", "American", "Main Map");
		card("68", "American", "2", "American", "American Hand");
	}

	/**
	 * Builds a card as the module's definition does and puts it on the named map. Cards of side
	 * "Scoring" may not be held.
	 */
	public static GamePiece card(String number, String side, String ops, String owner, String map) {
		BasicPiece basic = new BasicPiece("Card " + number);
		basic.setProperty("CardNumber", number);
		basic.setProperty("CardSide", side);
		basic.setProperty("Ops", ops);
		basic.setProperty("Owner", owner);
		if (side.equals("Scoring")) basic.setProperty("MayNotBeHeld_Active", "true");
		if (number.equals("6")) basic.setProperty("Reverse_Active", "false");
		String[] types = {Obscurable.ID + "Flip;" + FLIP_KEY,
			TriggerAction.ID + "Play Headline;" + PLAY_HEADLINE_KEY,
			TriggerAction.ID + "Space Race;" + PLAY_SPACE_RACE_KEY,
			number.equals("68") ? GrainSalesToSoviets.ID : CardEvent.ID, Ops.ID, CardRestrictions.ID};
		GamePiece card = basic;
		for (String type : types) card = ENCODER.createDecorator(type, card);
		Utilities.getMapNamed(map).placeAt(card, new Point());
		return card;
	}

	/**
	 * The card's menu, as the engine reads it for a right click.
	 */
	public static KeyCommand[] menu(GamePiece card) {
		return (KeyCommand[]) card.getProperty("KeyCommands");
	}

	/**
	 * Chooses the menu entry with that name, if it is enabled.
	 */
	public static void choose(GamePiece card, String name) {
		for (KeyCommand command : menu(card)) {
			if (command.getName().equals(name) && command.isEnabled()) command.actionPerformed(null);
		}
	}

	private static void print(GamePiece card) {
		System.out.println(card.getName() + " menu:");
		for (KeyCommand command : menu(card))
			System.out.println("  " + command.getName() + (command.isEnabled() ? "" : " (disabled)"));
	}

	public static void main(String[] args) {
		newGame("Soviet");
		Utilities.getGlobalProperty("ActionRound").setPropertyValue("1");
		GamePiece card = card("9", "Soviet", "2", "Soviet", "Soviet Hand");
		print(card);
		choose(card, "Play Ops");
		print(card);
		choose(card, "Undo Play Ops");
		System.out.println("Chat: " + GameModule.getGameModule().getChatter().getLines());
		System.out.println(card.getName() + " is on the " + card.getMap().getMapName());
	}
}
