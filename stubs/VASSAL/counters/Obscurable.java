package VASSAL.counters;

import VASSAL.build.module.PlayerRoster;
import VASSAL.command.ChangeTracker;
import VASSAL.command.Command;

import javax.swing.KeyStroke;

/**
 * Plain stand-in of the VASSAL engine's masking trait, not the engine. Type: "obs;" + name + ";" +
 * key. Its state is the side that masked the piece; its command masks or unmasks it.
 */
public class Obscurable extends TriggerAction {
	public static final String ID = "obs;"; //$NON-NLS-1$

	/** The side that masked the piece, or null when it is face up. */
	private String obscuredBy;

	public Obscurable(String type, GamePiece inner) {
		super(type, inner);
	}

	@Override
	public String myGetState() {
		return this.obscuredBy == null ? "" : this.obscuredBy; //$NON-NLS-1$
	}

	@Override
	public void mySetState(String newState) {
		this.obscuredBy = newState.isEmpty() ? null : newState;
	}

	@Override
	public Command myKeyEvent(KeyStroke stroke) {
		if (!stroke.equals(this.key)) return null;
		ChangeTracker tracker = new ChangeTracker(this);
		this.obscuredBy = this.obscuredBy == null ? PlayerRoster.getMySide() : null;
		return tracker.getChangeCommand();
	}

	@Override
	public Object getProperty(Object key) {
		if ("ObscuredToOthers".equals(key)) return this.obscuredBy != null;
		return super.getProperty(key);
	}

	/** Key "obs;": a side masks the piece, null unmasks it. */
	@Override
	public void setProperty(Object key, Object val) {
		if (ID.equals(key)) this.obscuredBy = (String) val;
		else super.setProperty(key, val);
	}
}
