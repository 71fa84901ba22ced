package VASSAL.counters;

import VASSAL.build.module.documentation.HelpFile;

/** Plain stand-in of the VASSAL engine's EditablePiece, not the engine. */
public interface EditablePiece extends GamePiece {
	void mySetType(String type);

	HelpFile getHelpFile();

	String getDescription();
}
