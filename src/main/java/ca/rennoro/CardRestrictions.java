package ca.rennoro;

import VASSAL.build.GameModule;
import VASSAL.build.module.Chatter;
import VASSAL.build.module.Map;
import VASSAL.build.module.PlayerRoster;
import VASSAL.build.module.documentation.HelpFile;
import VASSAL.command.ChangeTracker;
import VASSAL.command.Command;
import VASSAL.counters.Decorator;
import VASSAL.counters.EditablePiece;
import VASSAL.counters.GamePiece;
import VASSAL.counters.KeyCommand;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Set;

import javax.swing.KeyStroke;

/**
 * Decorator that adds no state or menu items of its own but gates a card's play, flip and undo
 * commands by turn round, owner, phasing side and the global
 * "SovietCardPlayed"/"AmericanCardPlayed" markers. Drawing, shape and name come from the inner
 * piece.
 */
public final class CardRestrictions
	extends Decorator
	implements EditablePiece, Constants
{
	public static final String ID = "cardrestrictions;"; //$NON-NLS-1$
	public static final String DESCRIPTION = "Card Restrictions"; //$NON-NLS-1$

	/**
	 * Shared empty array, so this trait contributes no commands. Undo entries are substituted into
	 * the inner commands in getKeyCommands instead.
	 */
	private static final KeyCommand[] COMMAND = new KeyCommand[0];

	// Methods required by Decorator.
	/**
	 * Uninitialized instance.
	 */
	public CardRestrictions() {
		this(ID, null);
	}

	/**
	 * Normal instance.
	 */
	public CardRestrictions(String type, GamePiece inner) {
		// mySetType ignores its argument and myGetType always returns ID, so any saved type string
		// round-trips to the bare ID.
		this.mySetType(type);
		this.setInner(inner);
	}

	@Override
	protected KeyCommand[] myGetKeyCommands() {
		return COMMAND;
	}

	@Override
	public String myGetState() {
		return ""; //$NON-NLS-1$
	}

	@Override
	public String myGetType() {
		return CardRestrictions.ID;
	}

	@Override
	public void mySetState(String newState) {}

	// Methods required by GamePiece (via Decorator)
	/**
	 * @return bounding box from inner piece
	 */
	@Override
	public Rectangle boundingBox() {
		return piece.boundingBox();
	}

	@Override
	public void draw
	(Graphics g, int x, int y, Component obs, double zoom) {
		piece.draw(g, x, y, obs, zoom);
	}

	/**
	 * @return shape from inner piece
	 */
	@Override
	public Shape getShape() {
		return piece.getShape();
	}

	// Methods required by Editable pieces (via Decorator)
	@Override
	public void mySetType(String type) {}

	@Override
	public HelpFile getHelpFile() {
		return null;
	}

	@Override
	public String getName() {
		return piece.getName();
	}

	@Override
	public String getDescription() {
		return DESCRIPTION;
	}

	private boolean canUndoPlayOps() {
		int round = TSTurnTracker.getCurrentRound();
		// Make sure we are in the action round.
		if (round == 0) return false;
		// Filter out cards in phasing players' hands.
		Map map = this.getMap();
		boolean isPlayerHand = map instanceof CountingPlayerHand;
		if (isPlayerHand) return false;
		// Make sure the outermost card has been played for Ops
		GamePiece outermost = getOutermost(this);
		boolean opsPlayed = outermost.getProperty("OpsPlayed").equals("true");
		if (!opsPlayed) return false;
		// Make sure the current player may play this card.
		if (!this.canPlayCard()) return false;
		// If the event has been played already, make sure the event can be
		// undone.
		boolean eventPlayed = Utilities.isEventPlayed(outermost);
		if (eventPlayed) {
			// The property must hold a Boolean; a missing value throws on unboxing.
			boolean canUndo = (Boolean) outermost.getProperty("CanUndoEvent");
			if (!canUndo) return false;
		}
		// Make sure no die-rolls have occurred on this card.
		boolean dieRolled = Utilities.getGlobalProperty("HasRolledDie")
		.getPropertyValue().equals("true");
		if (dieRolled) return false;
		// Make sure this card is the card that was just played.
		String owner = (String) outermost.getProperty("Owner");
		boolean soviet = Utilities.isSoviet(owner);
		String sovietCardPlayed = Utilities.getGlobalProperty("SovietCardPlayed")
		.getPropertyValue();
		String americanCardPlayed = Utilities.getGlobalProperty("AmericanCardPlayed")
		.getPropertyValue();
		String cardPlayed = soviet ? sovietCardPlayed : americanCardPlayed;
		String cardNumber = (String) outermost.getProperty("CardNumber");
		// "false" means this side has played no card this turn. Otherwise the recorded card number
		// must be this card.
		if (!cardPlayed.equals("false") && !cardPlayed.equals(cardNumber)) return false;
		return true;
	}

	private boolean canUndoPlayHeadline() {
		int round = TSTurnTracker.getCurrentRound();
		// Make sure we are in the headline phase
		if (round != 0) return false;
		// Filter out any maps other than the main map
		Map map = this.getMap();
		if (map != Utilities.getMapNamed("Main Map")) return false;
		GamePiece outermost = getOutermost(this);
		String owner = (String) outermost.getProperty("Owner");
		// Allow each player the ability to undo his/her own play headline.
		if (!Utilities.isSameSide(owner, PlayerRoster.getMySide())) return false;
		boolean soviet = Utilities.isSoviet(owner);
		boolean american = !soviet;
		String sovietCardPlayed = Utilities.getGlobalProperty("SovietCardPlayed")
		.getPropertyValue();
		String americanCardPlayed = Utilities.getGlobalProperty("AmericanCardPlayed")
		.getPropertyValue();
		// Make sure this card is the one that was just played
		String cardPlayed = soviet ? sovietCardPlayed : americanCardPlayed;
		// A "false" marker never equals a card number, so an undo is refused when no headline is
		// recorded.
		if (!cardPlayed.equals(outermost.getProperty("CardNumber"))) return false;
		GamePiece card;
		// Make sure this card's event wasn't already played!
		if (Utilities.getCard(cardPlayed).getProperty("EventPlayed").equals("true")) return false;
		// Check the opponent's card, if one has been played.
		cardPlayed = soviet ? americanCardPlayed : sovietCardPlayed;
		if (!cardPlayed.equals("false")) {
			card = Utilities.getCard(cardPlayed);
			// If it has already been forced, disallow the undo.
			boolean eventPlayed = card.getProperty("EventPlayed").equals("true");
			if (eventPlayed) return false;
			// If this side has achieved a space race victory, the opponent's
			// card need not be obscured.
			int americanSpaceRace = Integer.valueOf
			(Utilities.getGlobalProperty("AmericanSpaceRace").getPropertyValue());
			int sovietSpaceRace = Integer.valueOf
			(Utilities.getGlobalProperty("SovietSpaceRace").getPropertyValue());
			// If this side leads the space race at 4 or more while the opponent is below 4, the
			// opponent's headline may already be face up. Otherwise a face-up opponent card means
			// headlines were revealed and the undo is refused.
			if ((soviet && sovietSpaceRace >= 4 && americanSpaceRace < 4) ||
			    (american && americanSpaceRace >= 4 && sovietSpaceRace < 4)){}
			else {
				// At this point, the opponent's card should still be obscured.
				boolean obscuredToOthers = (Boolean) card.getProperty("ObscuredToOthers");
				if (!obscuredToOthers) return false;
			}
		}
		return true;
	}

	private boolean canPlayHeadline() {
		if (!this.canPlayCard()) return false;
		int round = TSTurnTracker.getCurrentRound();
		// Make sure we are in the headline round
		if (round != 0) return false;
		// Make sure this card is done in a player hand, not on the map.
		boolean isPlayerHand = this.getMap() instanceof CountingPlayerHand;
		if (!isPlayerHand) return false;
		GamePiece outermost = getOutermost(this);
		// Make sure that the event can be played as a headline card.
		boolean eventPlayable = (Boolean) outermost.getProperty("EventPlayable");
		if (!eventPlayable) return false;
		// Make sure that a card has not already been played this round.
		String cardOwner = (String) outermost.getProperty("Owner");
		String propName = Utilities.isSoviet(cardOwner) ?
			"SovietCardPlayed" : "AmericanCardPlayed";
		boolean cardPlayed = !Utilities.getGlobalProperty(propName)
		.getPropertyValue().equals("false");
		if (cardPlayed) return false;
		return true;
	}

	private boolean canPlaySpaceRace() {
		int round = TSTurnTracker.getCurrentRound();
		// Make sure we are in the action round
		if (round == 0) return false;
		// Make sure this card is done in a player hand, not on the map.
		boolean isPlayerHand = this.getMap() instanceof CountingPlayerHand;
		if (!isPlayerHand) return false;
		// Make sure the current player may play this card.
		if (!this.canPlayCard()) return false;
		GamePiece outermost = getOutermost(this);
		String owner = (String) outermost.getProperty("Owner");
		boolean soviet = Utilities.isSoviet(owner);
		// Make sure this side has not played a card yet.
		String cardPlayed = soviet ? Utilities.getGlobalProperty("SovietCardPlayed")
			.getPropertyValue() : Utilities.getGlobalProperty("AmericanCardPlayed")
			.getPropertyValue();
		if (!cardPlayed.equals("false")) return false;
		// Make sure the card has not been played for Ops.
		boolean opsPlayed = outermost.getProperty("OpsPlayed").equals("true");
		if (opsPlayed) return false;
		// Make sure no events have been played yet.
		boolean eventPlayed = Utilities.isEventPlayed(outermost);
		if (eventPlayed) return false;
		// If this is a scoring card in the player's hand, make sure we can
		// discard it before allowing a space launch.
		if (!this.scoringCardCheck(PLAY_SPACE_RACE_KEY)) return false;
		// If OK up to this point, execute a space launch.
		return true;
	}

	private boolean canPlayOps() {
		if (!this.canPlayCard()) return false;
		GamePiece outermost = getOutermost(this);
		// Make sure the card has not already been played for Ops.
		boolean opsPlayed = outermost.getProperty("OpsPlayed").equals("true");
		if (opsPlayed) return false;
		String owner = (String) outermost.getProperty("Owner");
		boolean soviet = Utilities.isSoviet(owner);
		boolean american = !soviet;
		// Check for the Grain Sales to Soviets bypass.
		boolean eventPlayed = Utilities.isEventPlayed(outermost);
		GrainSalesToSoviets grainSales = Utilities.getCardEvent(GrainSalesToSoviets.class);
		// Grain Sales bypass: an American playing for Ops a Soviet card whose event is played,
		// taken by Grain Sales to Soviets still on the Main Map, is allowed before any round or
		// played-card check.
		if (american && eventPlayed &&
		    Utilities.isSoviet((String) outermost.getProperty("CardSide")) &&
			this.getInnermost(grainSales).getMap() ==
				Utilities.getMapNamed("Main Map") &&
			Utilities.getCardEvent(GrainSalesToSoviets.class).getCardPlayed()
				== outermost) return true;
		int round = TSTurnTracker.getCurrentRound();
		// Make sure we are in the action round
		if (round == 0) return false;
		// Make sure that this card is the one and only card played this turn.
		String cardPlayed = soviet ? Utilities.getGlobalProperty("SovietCardPlayed")
			.getPropertyValue() : Utilities.getGlobalProperty("AmericanCardPlayed")
			.getPropertyValue();
		String cardNumber = (String) outermost.getProperty("CardNumber");
		if (!cardPlayed.equals("false") && !cardPlayed.equals(cardNumber)) return false;
		// OK.  We are allowed to play this card.  But if this card is in a
		// players hand and this is a scoring card, we need to make sure
		// player has an option of discarding this card.
		Map map = this.getMap();
		boolean isPlayerHand = map instanceof CountingPlayerHand;
		// Event has to be unplayed and an opponent's card, unless the event
		// is Missile Envy and this card is being played in a player's hand.
		String opponent = soviet? "American" : "Soviet";
		String cardSide = (String) outermost.getProperty("CardSide");
		boolean isOpponentsCard = Utilities.isSameSide(cardSide, opponent);
		GamePiece missileEnvy = Utilities.getCard(49); //Missile Envy
		// A card whose event is already played may go for Ops only if it is the opponent's card,
		// or it is Missile Envy played from a hand.
		if (eventPlayed && !isOpponentsCard &&
			(!isPlayerHand || outermost != missileEnvy)) return false;
		if (isPlayerHand && !this.scoringCardCheck(PLAY_FOR_OPS_KEY)) return false;
		return true;
	}

	private boolean scoringCardCheck(KeyStroke stroke) {
		GamePiece outermost = getOutermost(this);
		String owner = (String) outermost.getProperty("Owner");
		boolean isChinaCard = outermost == Utilities.getCard(6);
		Map map = this.getMap();
		// Requires the card to be on a map; a null map throws here.
		String handName = map.getMapName();
		// Because of the break, the count stops once it equals the rounds left, so the Missile
		// Envy test below only sees "fewer than" when that threshold was never reached.
		int nScoringCards = 0;
		int nRoundsRemaining = Utilities.getNRoundsRemaing(owner);
		Set<GamePiece> cards = Utilities.getCardsInHand(handName);
		boolean isScoringCard = outermost.getProperty("MayNotBeHeld_Active") != null;
		for (GamePiece card : cards) {
			boolean mayNotBeHeld = card.getProperty("MayNotBeHeld_Active") != null;
			// Stops at the first scoring card that brings the count to the rounds left. With 2
			// rounds left and 2 scoring cards in hand, a non-scoring card is allowed only if its
			// event discards it for this stroke, and the China Card is never allowed. If rounds
			// left is 0 or less, the first scoring card already triggers this.
			if (mayNotBeHeld && ++nScoringCards >= nRoundsRemaining) {
				// Now, are any of them playable?  (i.e., can be discarded?)
				if (!isScoringCard) {
					if (isChinaCard) return false;
					CardEvent event = (CardEvent) outermost.getProperty("CardEventClass");
					if (!(event.willDiscard(stroke))) return false;
				} 
				break;
			}
		}
		// If this hand holds Missile Envy with its event active and scoring cards do not yet fill
		// the remaining rounds, Missile Envy is the only card this hand may play.
		GamePiece missileEnvy = Utilities.getCard(49); //Missile Envy
		if (missileEnvy.getMap() == map && Utilities.isEventPlayed(49)
			&& outermost != missileEnvy && nScoringCards < nRoundsRemaining) return false;
		return true;
	}

	private boolean canPlayCard() {
		GamePiece outermost = getOutermost(this);
		String owner = (String) outermost.getProperty("Owner");
		// Don't allow the opponent to play cards for you
		if (!Utilities.isSameSide(PlayerRoster.getMySide(), owner))
			return false;
		// Don't allow play if this card is obscured (reversed for the China Card).
		boolean isChinaCard = (outermost == Utilities.getCard(6));
		boolean obscuredToOthers;
		if (isChinaCard) {
			// The China Card tracks its face-down state with Reverse_Active instead of
			// ObscuredToOthers.
			obscuredToOthers = outermost.getProperty("Reverse_Active").equals("true");
		} else {
			obscuredToOthers = (Boolean) outermost.getProperty("ObscuredToOthers");
		}
		if (obscuredToOthers) return false;
		int round = TSTurnTracker.getCurrentRound();
		// Make sure that this card is in the current phasing player's hand
		if (round > 0) {
			boolean isPlayerHand = this.getMap() instanceof CountingPlayerHand;
			if (isPlayerHand &&
				!Utilities.isSameSide(TSTurnTracker.getPhasingPlayer(), owner)) return false;
		}
		return true;
	}

	private boolean canPlayEvent() {
		if (!this.canPlayCard()) return false;
		GamePiece outermost = getOutermost(this);
		// Make sure the event is playable.
		boolean eventPlayable = (Boolean) outermost.getProperty("EventPlayable");
		if (!eventPlayable) return false;
		// Make sure the event has not already been played.
		boolean eventPlayed = Utilities.isEventPlayed(outermost);
		if (eventPlayed) return false;
		String owner = (String) outermost.getProperty("Owner");
		boolean soviet = Utilities.isSoviet(owner);
		boolean american = !soviet;
		boolean opsPlayed = outermost.getProperty("OpsPlayed").equals("true");
		// Check for the Grain Sales to Soviets bypass.
		GrainSalesToSoviets grainSales = Utilities.getCardEvent(GrainSalesToSoviets.class);
		if (american && opsPlayed &&
				Utilities.isSoviet((String) outermost.getProperty("CardSide")) &&
				this.getInnermost(grainSales).getMap() ==
					Utilities.getMapNamed("Main Map") &&
				Utilities.getCardEvent(GrainSalesToSoviets.class).getCardPlayed()
							== outermost) return true;
		String sovietCardPlayed = Utilities.getGlobalProperty("SovietCardPlayed")
		.getPropertyValue();
		String americanCardPlayed = Utilities.getGlobalProperty("AmericanCardPlayed")
		.getPropertyValue();
		// If this side has played a card, it must be this one.
		String cardPlayed = soviet ? sovietCardPlayed : americanCardPlayed;
		String cardNumber = (String) outermost.getProperty("CardNumber");
		if (!cardPlayed.equals("false") && !cardPlayed.equals(cardNumber)) return false;
		int round = TSTurnTracker.getCurrentRound();
		Map map = this.getMap();
		boolean isPlayerHand = map instanceof CountingPlayerHand;
		// In the headline round...
		if (round == 0) {
			// Headline events are not played from a player hand.
			if (isPlayerHand) return false;
			// Both players must have played a headline card.
			if (sovietCardPlayed.equals("false") ||
					americanCardPlayed.equals("false")) return false;
			// If either card is still obscured, the event may not be played yet.
			GamePiece sovietCard, americanCard;
			// The assignments inside the condition are needed below. Both cards must still be
			// looked up even if the first test short-circuits, so reordering them could leave
			// americanCard unset.
			if ((Boolean)(sovietCard = Utilities.getCard(sovietCardPlayed))
				.getProperty("ObscuredToOthers") ||
			    (Boolean)(americanCard = Utilities.getCard(americanCardPlayed))
			    .getProperty("ObscuredToOthers")) return false;
			// OK.  Both cards are unobscured.  If the opponent's card is of higher
			// Ops value (the American card wins ties), has not been played, and
			// its event is playable, this event may not be played yet.
			GamePiece opponentCard = soviet ? americanCard : sovietCard;
			int myOps = Integer.valueOf((String) outermost.getProperty("Ops"));
			int opponentOps = Integer.valueOf((String) opponentCard.getProperty("Ops"));
			boolean opponentEventPlayed = Utilities.isEventPlayed(opponentCard);
			boolean opponentEventPlayable = (Boolean) opponentCard.getProperty("EventPlayable");
			// Headline order: the higher Ops headline resolves first, and the American card wins
			// ties. For example, Soviet 3 Ops against American 3 Ops with a playable, unplayed
			// American event blocks the Soviet event until the American one is played.
			if (!opponentEventPlayed && opponentEventPlayable &&
					(opponentOps > myOps || (soviet && opponentOps == myOps)))
				return false;
		// In the action phase...
		} else {
			// If this card has already been played for ops and is not the
			// opponent's card, disallow the event.
			if (opsPlayed) {
				String opponent = soviet? "American" : "Soviet";
				String cardSide = (String) outermost.getProperty("CardSide");
				boolean isOpponentsCard = Utilities.isSameSide(cardSide, opponent);
				if (!isOpponentsCard) return false;
			}
			// If this is a scoring card in the player's hand, make sure we can
			// discard it before allowing an event to be played.
			if (isPlayerHand && !this.scoringCardCheck(PLAY_FOR_EVENT_KEY)) return false;
		}
		return true;
	}

	private boolean canUndoPlayEvent() {
		int round = TSTurnTracker.getCurrentRound();
		// Don't allow an undo if we are still in the headlines.
		if (round == 0) return false;
		// If the card can't be played, don't allow an undo.
		if (!this.canPlayCard()) return false;
		// Filter out cards in phasing players' hands.
		Map map = this.getMap();
		if (map instanceof CountingPlayerHand) return false;
		GamePiece outermost = getOutermost(this);
		boolean eventPlayed = Utilities.isEventPlayed(outermost);
		// Make sure the event has been played
		if (!eventPlayed) return false;
		// If this event cannot be undone, we can't undo it.
		boolean canUndoEvent = (Boolean) outermost.getProperty("CanUndoEvent");
		if (!canUndoEvent) return false;
		// If a die-roll has already been made, don't allow the event to be undone.
		boolean dieRolled = Utilities.getGlobalProperty("HasRolledDie")
			.getPropertyValue().equals("true");
		if (dieRolled) return false;
		// Make sure this card is the card which was just played as an event.
		String owner = (String) outermost.getProperty("Owner");
		boolean soviet = Utilities.isSoviet(owner);
		String sovietCardPlayed = Utilities.getGlobalProperty("SovietCardPlayed")
		.getPropertyValue();
		String americanCardPlayed = Utilities.getGlobalProperty("AmericanCardPlayed")
		.getPropertyValue();
		String cardPlayed = soviet ? sovietCardPlayed : americanCardPlayed;
		String cardNumber = (String) outermost.getProperty("CardNumber");
		if (!cardPlayed.equals("false") && !cardPlayed.equals(cardNumber)) return false;
		return true;
	}

	private boolean canFlip() {
		int round = TSTurnTracker.getCurrentRound();
		// Make sure we are in the headline phase.
		if (round > 0) return false;
		GamePiece outermost = getOutermost(this);
		String owner = (String) outermost.getProperty("Owner");
		// Don't allow the opponent to flip your cards for you.
		if (!Utilities.isSameSide(PlayerRoster.getMySide(), owner)) return false;
		Map map = this.getMap();
		boolean isPlayerHand = map instanceof CountingPlayerHand;
		String sovietCardPlayed = Utilities.getGlobalProperty("SovietCardPlayed")
		.getPropertyValue();
		String americanCardPlayed = Utilities.getGlobalProperty("AmericanCardPlayed")
		.getPropertyValue();
		// In the player hands, if one side has achieved a space race victory,
		// do not allow the nation to which that condition applies to flip their
		// cards.
		if (isPlayerHand) {
			boolean soviet = Utilities.isSoviet(owner);
			boolean american = Utilities.isAmerican(owner);
			// Make sure the card has already been or is about to be played.
			String cardNumber = (String) outermost.getProperty("CardNumber");
			String cardPlayed = soviet ? sovietCardPlayed : americanCardPlayed;
			if (!cardPlayed.equals(cardNumber)) return false;
			int americanSpaceRace = Integer.valueOf
			(Utilities.getGlobalProperty("AmericanSpaceRace").getPropertyValue());
			int sovietSpaceRace = Integer.valueOf
			(Utilities.getGlobalProperty("SovietSpaceRace").getPropertyValue());
			// In the hands, a side whose opponent alone has reached 4 or more on the space race
			// may not flip its own headline card.
			if ((american && sovietSpaceRace >= 4 && americanSpaceRace < 4) ||
				(soviet && americanSpaceRace >= 4 && sovietSpaceRace < 4))
				return false;
		} else {
			// Make sure that cards on both sides have been played.
			if (sovietCardPlayed.equals("false") || americanCardPlayed.equals("false"))
				return false;
			// Only a card that is still obscured may be flipped.
			if (!(Boolean) this.getOutermost(this).getProperty("ObscuredToOthers"))
				return false;
		}
		return true;
	}

	protected boolean passesFilter(KeyStroke stroke) {
		if (stroke.equals(PLAY_HEADLINE_KEY)) {
			return this.canPlayHeadline();
		} else
		if (stroke.equals(PLAY_FOR_OPS_KEY)) {
			return this.canPlayOps();
		} else
		if (stroke.equals(PLAY_FOR_EVENT_KEY)) {
			return this.canPlayEvent();
		} else
		if (stroke.equals(PLAY_SPACE_RACE_KEY)) {
			return this.canPlaySpaceRace();
		} else
		if (stroke.equals(FLIP_KEY)) {
			return this.canFlip();
		} else
		return true;
	}

	@Override
	protected KeyCommand[] getKeyCommands() {
		// A player with no side gets no card commands at all.
		if (PlayerRoster.getMySide() == null) return new KeyCommand[0];
		KeyCommand[] commands = super.getKeyCommands();
		for (int i = 0; i < commands.length; i++) {
			KeyCommand command = commands[i];
			// Undo entries replace the matching play command in place and reuse UNDO_KEY, so the
			// menu keeps its size. Headline undo is checked before Ops undo, and Ops undo before
			// event undo.
			if (command.matches(PLAY_HEADLINE_KEY) && canUndoPlayHeadline()) {
				commands[i] = new KeyCommand("Undo Play Headline",
						UNDO_KEY, getOutermost(this));
			} else
			if (command.matches(PLAY_FOR_OPS_KEY) && canUndoPlayOps()) {
				commands[i] = new KeyCommand("Undo Play Ops",
						UNDO_KEY, getOutermost(this));
			} else
			if (command.matches(PLAY_FOR_EVENT_KEY) && canUndoPlayEvent()) {
				commands[i] = new KeyCommand("Undo Play Event",
						UNDO_KEY, getOutermost(this));
			} else
			if (command.isEnabled()) {
				// Commands that fail their check stay in the menu but are disabled. Strokes with
				// no check always pass.
				if (!passesFilter(command.getKeyStroke()))
					command.setEnabled(false);
			}
		}
		return commands;
	}

	@Override
	public Command keyEvent(KeyStroke stroke) {
		// Every stroke goes through the same checks as the menu, so a hotkey cannot bypass a
		// disabled entry. A refused stroke yields null and nothing happens.
		if (this.passesFilter(stroke)) {
			return super.keyEvent(stroke);
		} else {
			return null;
		}
	}

	public Command myKeyEvent(KeyStroke stroke) {
		if (stroke.equals(UNDO_KEY)) {
			// UNDO_KEY passes passesFilter, so the conditions are tested again here. Headline undo
			// takes priority, and Ops undo is the fallback.
			if (this.canUndoPlayHeadline()) {
				GamePiece outermost = getOutermost(this);
				String owner = (String) outermost.getProperty("Owner");
				// The tracker must be created before the property change so that change is
				// recorded in the returned command.
				ChangeTracker tracker = new ChangeTracker(outermost);
				outermost.setProperty("obs;",null);
				Chatter chatter = GameModule.getGameModule().getChatter();
				Command comm = new Chatter.DisplayText(chatter, "* " + owner
						+ " returns Headline card.");
				// The chat line is shown locally now and appended so other clients show it when
				// the command is replayed.
				comm.execute();
				comm = comm.append(tracker.getChangeCommand());
				comm = comm.append(Utilities.sendCardToHand(owner, outermost));
				String propName = Utilities.isSoviet(owner) ?
						"SovietCardPlayed" : "AmericanCardPlayed";
				// Clearing the side's marker to "false" lets that side play a headline again.
				comm = comm.append(Utilities.getGlobalProperty(propName)
						.setPropertyValue("false"));
				return comm;
			} else
			if (this.canUndoPlayOps()) {
				GamePiece gp = this;
				while (!(gp instanceof Ops)) gp = ((Decorator) gp).getInner();
				return ((Ops) gp).undoPlayOps();
			}
		}
		return null;
	}
}
