package ca.rennoro;

import VASSAL.command.ChangeTracker;
import VASSAL.command.Command;
import VASSAL.counters.GamePiece;

import java.awt.Point;
import java.util.Random;

import javax.swing.KeyStroke;

/**
 * The event of the Grain Sales to Soviets card: it also takes a random card from the Soviet hand,
 * makes the American side its Owner and puts it on the Main Map. It cannot be undone once a card
 * was taken.
 */
public class GrainSalesToSoviets
	extends CardEvent
{
	public static final String ID = "grainsales;"; //$NON-NLS-1$

	private static final Random RANDOM = new Random();

	/** The card taken from the Soviet hand, or null. */
	private GamePiece cardPlayed;

	public GrainSalesToSoviets(String type, GamePiece inner) {
		super(type, inner);
	}

	@Override
	public String myGetType() {
		return ID;
	}

	/**
	 * The played flags, then the taken card's number.
	 */
	@Override
	public String myGetState() {
		return super.myGetState() + ";"
			+ (this.cardPlayed == null ? "" : this.cardPlayed.getProperty("CardNumber"));
	}

	@Override
	public void mySetState(String newState) {
		super.mySetState(newState);
		String[] fields = newState.split(";");
		this.cardPlayed = fields.length > 3 ? Utilities.getCard(fields[3]) : null;
	}

	@Override
	public Object getProperty(Object key) {
		if ("CanUndoEvent".equals(key)) return this.cardPlayed == null;
		return super.getProperty(key);
	}

	@Override
	public Command myKeyEvent(KeyStroke stroke) {
		Command comm = super.myKeyEvent(stroke);
		if (!stroke.equals(PLAY_FOR_EVENT_KEY)) return comm;
		GamePiece[] hand = Utilities.getCardsInHand("Soviet Hand").toArray(new GamePiece[0]);
		if (hand.length == 0) return comm;
		ChangeTracker tracker = new ChangeTracker(this);
		this.cardPlayed = hand[RANDOM.nextInt(hand.length)];
		this.cardPlayed.setProperty("Owner", "American");
		comm = comm.append(tracker.getChangeCommand());
		return comm.append(Utilities.getMapNamed("Main Map").placeAt(this.cardPlayed, new Point()));
	}

	/**
	 * @return the card taken from the Soviet hand, or null before the event
	 */
	public GamePiece getCardPlayed() {
		return this.cardPlayed;
	}
}
