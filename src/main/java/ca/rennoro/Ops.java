package ca.rennoro;

import VASSAL.build.GameModule;
import VASSAL.build.module.Chatter;
import VASSAL.command.Command;
import VASSAL.counters.GamePiece;

import javax.swing.KeyStroke;

/**
 * Trait that plays its card for its Ops. Offers "Play Ops"; CardRestrictions calls undoPlayOps.
 */
public class Ops
	extends CardPlay
{
	public static final String ID = "ops;"; //$NON-NLS-1$

	public Ops(String type, GamePiece inner) {
		super("Play Ops", PLAY_FOR_OPS_KEY, inner);
	}

	@Override
	public String myGetType() {
		return ID;
	}

	@Override
	public String getDescription() {
		return "Ops"; //$NON-NLS-1$
	}

	@Override
	public Object getProperty(Object key) {
		if ("OpsPlayed".equals(key)) return String.valueOf(this.played);
		return super.getProperty(key);
	}

	@Override
	public Command myKeyEvent(KeyStroke stroke) {
		return stroke.equals(PLAY_FOR_OPS_KEY) ? this.play() : null;
	}

	/**
	 * Reverses the play for Ops, with a chat line shown here and where the command is replayed.
	 */
	public Command undoPlayOps() {
		String owner = (String) getOutermost(this).getProperty("Owner");
		Chatter chatter = GameModule.getGameModule().getChatter();
		Command comm = new Chatter.DisplayText(chatter, "* " + owner + " returns Ops card.");
		comm.execute();
		return comm.append(this.unplay());
	}
}
