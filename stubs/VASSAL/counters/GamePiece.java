package VASSAL.counters;

import VASSAL.build.module.Map;
import VASSAL.command.Command;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.KeyStroke;

/**
 * Plain stand-in of the VASSAL engine's GamePiece, not the engine: only the members this module
 * calls.
 */
public interface GamePiece {
	Map getMap();

	void setMap(Map map);

	Object getProperty(Object key);

	void setProperty(Object key, Object val);

	String getName();

	Rectangle boundingBox();

	void draw(Graphics g, int x, int y, Component obs, double zoom);

	Shape getShape();

	Command keyEvent(KeyStroke stroke);

	/** What may change in play, as one string. */
	String getState();

	void setState(String newState);
}
