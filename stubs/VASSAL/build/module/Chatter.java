package VASSAL.build.module;

import VASSAL.command.Command;

import java.util.ArrayList;
import java.util.List;

/** Plain stand-in of the VASSAL engine's Chatter, not the engine: the chat, kept as its lines. */
public class Chatter {
	private final List<String> lines = new ArrayList<>();

	public void show(String s) {
		this.lines.add(s);
	}

	public List<String> getLines() {
		return this.lines;
	}

	/** A line that shows in the chat when the command executes. */
	public static class DisplayText extends Command {
		private final Chatter chatter;
		private final String msg;

		public DisplayText(Chatter chatter, String msg) {
			this.chatter = chatter;
			this.msg = msg;
		}

		@Override
		protected void executeCommand() {
			this.chatter.show(this.msg);
		}
	}
}
