package VASSAL.build.module;

import VASSAL.build.GameModule;
import VASSAL.command.Command;
import VASSAL.counters.GamePiece;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

/** Plain stand-in of the VASSAL engine's Map, not the engine: a named board and its pieces. */
public class Map {
	private final String mapName;
	private final List<GamePiece> pieces = new ArrayList<>();

	public Map(String name) {
		this.mapName = name;
	}

	/** The maps of the module. */
	public static List<Map> getMapList() {
		return GameModule.getGameModule().getComponentsOf(Map.class);
	}

	public String getMapName() {
		return this.mapName;
	}

	public GamePiece[] getPieces() {
		return this.pieces.toArray(new GamePiece[0]);
	}

	/** Moves the piece here from its map; the returned command makes the same move again. */
	public Command placeAt(GamePiece piece, Point pt) {
		Command move = new Command() {
			@Override
			protected void executeCommand() {
				if (piece.getMap() != null) piece.getMap().pieces.remove(piece);
				Map.this.pieces.add(piece);
				piece.setMap(Map.this);
			}
		};
		move.execute();
		return move;
	}
}
