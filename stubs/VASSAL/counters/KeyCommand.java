package VASSAL.counters;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

/**
 * Plain stand-in of the VASSAL engine's KeyCommand, not the engine: a menu entry that, when chosen,
 * sends its key to its target's outermost piece.
 */
public class KeyCommand extends AbstractAction {
	private final KeyStroke stroke;
	private final GamePiece target;

	public KeyCommand(String name, KeyStroke key, GamePiece target) {
		super(name);
		this.stroke = key;
		this.target = target;
	}

	public String getName() {
		return (String) this.getValue(NAME);
	}

	public KeyStroke getKeyStroke() {
		return this.stroke;
	}

	/** True only while this entry is enabled and its key is the given one. */
	public boolean matches(KeyStroke key) {
		return this.isEnabled() && key.equals(this.stroke);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Decorator.getOutermost(this.target).keyEvent(this.stroke);
	}
}
