package ca.rennoro;

import VASSAL.build.module.documentation.HelpFile;
import VASSAL.build.module.properties.MutableProperty;
import VASSAL.command.ChangeTracker;
import VASSAL.command.Command;
import VASSAL.counters.Decorator;
import VASSAL.counters.EditablePiece;
import VASSAL.counters.GamePiece;
import VASSAL.counters.KeyCommand;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.KeyStroke;

/**
 * Trait that plays its card and can reverse that play: a card played from a hand moves to the Main
 * Map, and where its owner's marker ("SovietCardPlayed"/"AmericanCardPlayed") is "false" the marker
 * takes the card's number. The state keeps what the play did, so the reverse undoes just that.
 * Drawing, shape and name come from the inner piece.
 */
public abstract class CardPlay
	extends Decorator
	implements EditablePiece, Constants
{
	/** The name and key of the command that plays the card. */
	private final String command;
	private final KeyStroke key;
	protected boolean played;
	/** Whether the play moved the card from a hand, and whether it set the marker. */
	private boolean fromHand, marked;

	protected CardPlay(String command, KeyStroke key, GamePiece inner) {
		this.command = command;
		this.key = key;
		this.setInner(inner);
	}

	/**
	 * A new entry on every call, as CardRestrictions disables entries in place.
	 */
	@Override
	protected KeyCommand[] myGetKeyCommands() {
		return new KeyCommand[] {new KeyCommand(this.command, this.key, this)};
	}

	@Override
	public String myGetState() {
		return this.played + ";" + this.fromHand + ";" + this.marked; //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public void mySetState(String newState) {
		String[] flags = newState.split(";");
		this.played = Boolean.parseBoolean(flags[0]);
		this.fromHand = Boolean.parseBoolean(flags[1]);
		this.marked = Boolean.parseBoolean(flags[2]);
	}

	protected Command play() {
		GamePiece card = getOutermost(this);
		MutableProperty marker = this.getMarker(card);
		ChangeTracker tracker = new ChangeTracker(this);
		this.played = true;
		this.fromHand = this.getMap() instanceof CountingPlayerHand;
		this.marked = marker.getPropertyValue().equals("false");
		Command comm = tracker.getChangeCommand();
		if (this.fromHand)
			comm = comm.append(Utilities.getMapNamed("Main Map").placeAt(card, new Point()));
		if (this.marked)
			comm = comm.append(marker.setPropertyValue((String) card.getProperty("CardNumber")));
		return comm;
	}

	/**
	 * Reverses the play: not played, the card back on its owner's hand, the marker back to "false".
	 */
	protected Command unplay() {
		GamePiece card = getOutermost(this);
		ChangeTracker tracker = new ChangeTracker(this);
		this.played = false;
		Command comm = tracker.getChangeCommand();
		if (this.fromHand)
			comm = comm.append(Utilities.sendCardToHand((String) card.getProperty("Owner"), card));
		if (this.marked)
			comm = comm.append(this.getMarker(card).setPropertyValue("false"));
		return comm;
	}

	private MutableProperty getMarker(GamePiece card) {
		String owner = (String) card.getProperty("Owner");
		return Utilities.getGlobalProperty(Utilities.isSoviet(owner) ?
			"SovietCardPlayed" : "AmericanCardPlayed");
	}

	@Override
	public Rectangle boundingBox() {
		return piece.boundingBox();
	}

	@Override
	public void draw(Graphics g, int x, int y, Component obs, double zoom) {
		piece.draw(g, x, y, obs, zoom);
	}

	@Override
	public Shape getShape() {
		return piece.getShape();
	}

	@Override
	public String getName() {
		return piece.getName();
	}

	@Override
	public void mySetType(String type) {}

	@Override
	public HelpFile getHelpFile() {
		return null;
	}
}
