package VASSAL.command;

import VASSAL.counters.Decorator;
import VASSAL.counters.GamePiece;

/**
 * Plain stand-in of the VASSAL engine's ChangeTracker, not the engine: turns the changes made to a
 * piece into a command that sets its state again where it is replayed.
 */
public class ChangeTracker {
	private final GamePiece piece;

	public ChangeTracker(GamePiece p) {
		this.piece = Decorator.getOutermost(p);
	}

	public Command getChangeCommand() {
		String newState = this.piece.getState();
		return new Command() {
			@Override
			protected void executeCommand() {
				ChangeTracker.this.piece.setState(newState);
			}
		};
	}
}
