package VASSAL.counters;

import VASSAL.build.module.Map;
import VASSAL.command.Command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.KeyStroke;

/**
 * Plain stand-in of the VASSAL engine's Decorator (a trait wrapped around an inner piece), not the
 * engine. Properties, keys and state pass inward unless this trait answers them.
 */
public abstract class Decorator implements GamePiece {
	protected GamePiece piece;
	/** The trait wrapped around this one, or null when this one is outermost. */
	private Decorator dec;

	public void setInner(GamePiece p) {
		this.piece = p;
		if (p instanceof Decorator) ((Decorator) p).dec = this;
	}

	public GamePiece getInner() {
		return this.piece;
	}

	public static GamePiece getOutermost(GamePiece p) {
		while (p instanceof Decorator && ((Decorator) p).dec != null) p = ((Decorator) p).dec;
		return p;
	}

	public static GamePiece getInnermost(GamePiece p) {
		while (p instanceof Decorator) p = ((Decorator) p).piece;
		return p;
	}

	protected abstract KeyCommand[] myGetKeyCommands();

	public abstract String myGetState();

	public abstract String myGetType();

	public abstract void mySetState(String newState);

	public abstract Command myKeyEvent(KeyStroke stroke);

	/** This trait's commands, then the inner traits'. */
	protected KeyCommand[] getKeyCommands() {
		List<KeyCommand> commands = new ArrayList<>(Arrays.asList(this.myGetKeyCommands()));
		if (this.piece instanceof Decorator)
			commands.addAll(Arrays.asList(((Decorator) this.piece).getKeyCommands()));
		return commands.toArray(new KeyCommand[0]);
	}

	/** This trait answers the key first, then the inner piece. */
	@Override
	public Command keyEvent(KeyStroke stroke) {
		Command comm = this.myKeyEvent(stroke);
		Command inner = this.piece.keyEvent(stroke);
		return comm == null ? inner : comm.append(inner);
	}

	/** "KeyCommands" answers the menu (as the host reads it); other keys pass inward. */
	@Override
	public Object getProperty(Object key) {
		return "KeyCommands".equals(key) ? this.getKeyCommands() : this.piece.getProperty(key);
	}

	@Override
	public void setProperty(Object key, Object val) {
		this.piece.setProperty(key, val);
	}

	@Override
	public Map getMap() {
		return this.piece.getMap();
	}

	@Override
	public void setMap(Map map) {
		this.piece.setMap(map);
	}

	/** This trait's state, a tab, then the inner piece's. */
	@Override
	public String getState() {
		return this.myGetState() + '\t' + this.piece.getState();
	}

	@Override
	public void setState(String newState) {
		int tab = newState.indexOf('\t');
		this.mySetState(newState.substring(0, tab));
		this.piece.setState(newState.substring(tab + 1));
	}
}
