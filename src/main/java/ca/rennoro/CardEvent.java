package ca.rennoro;

import VASSAL.command.Command;
import VASSAL.counters.GamePiece;

import javax.swing.KeyStroke;

/**
 * The card's event trait. Offers "Play Event", and reverses that play on UNDO_KEY while the event
 * can be undone.
 */
public class CardEvent
	extends CardPlay
{
	public static final String ID = "cardevent;"; //$NON-NLS-1$

	public CardEvent(String type, GamePiece inner) {
		super("Play Event", PLAY_FOR_EVENT_KEY, inner);
	}

	@Override
	public String myGetType() {
		return ID;
	}

	@Override
	public String getDescription() {
		return "Card Event"; //$NON-NLS-1$
	}

	@Override
	public Object getProperty(Object key) {
		if ("EventPlayed".equals(key)) return String.valueOf(this.played);
		if ("CardEventClass".equals(key)) return this;
		if ("EventPlayable".equals(key) || "CanUndoEvent".equals(key)) return Boolean.TRUE;
		return super.getProperty(key);
	}

	@Override
	public Command myKeyEvent(KeyStroke stroke) {
		if (stroke.equals(PLAY_FOR_EVENT_KEY)) return this.play();
		if (stroke.equals(UNDO_KEY) && this.played && (Boolean) this.getProperty("CanUndoEvent"))
			return this.unplay();
		return null;
	}

	/**
	 * @return whether playing this card with that stroke discards the hand's scoring cards
	 */
	public boolean willDiscard(KeyStroke stroke) {
		return false;
	}
}
