package VASSAL.command;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in of the VASSAL engine's Command, not the engine: an action that can be executed
 * again where it is replayed, followed by the commands appended to it.
 */
public abstract class Command {
	private final List<Command> seq = new ArrayList<>();

	protected abstract void executeCommand();

	public void execute() {
		this.executeCommand();
		for (Command c : this.seq) c.execute();
	}

	public Command append(Command c) {
		if (c != null) this.seq.add(c);
		return this;
	}
}
