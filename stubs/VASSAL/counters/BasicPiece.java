package VASSAL.counters;

import VASSAL.build.module.Map;
import VASSAL.command.Command;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.HashMap;

import javax.swing.KeyStroke;

/**
 * Plain stand-in of the VASSAL engine's BasicPiece, not the engine: the innermost piece, with a
 * name, its map and the facts the module's definition gives it, kept as properties. It draws
 * nothing and keeps no state string.
 */
public class BasicPiece implements GamePiece {
	private final String name;
	private final HashMap<Object, Object> properties = new HashMap<>();
	private Map map;

	public BasicPiece(String name) {
		this.name = name;
	}

	@Override
	public Map getMap() {
		return this.map;
	}

	@Override
	public void setMap(Map map) {
		this.map = map;
	}

	@Override
	public Object getProperty(Object key) {
		return this.properties.get(key);
	}

	@Override
	public void setProperty(Object key, Object val) {
		this.properties.put(key, val);
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public Rectangle boundingBox() {
		return new Rectangle();
	}

	@Override
	public void draw(Graphics g, int x, int y, Component obs, double zoom) {}

	@Override
	public Shape getShape() {
		return this.boundingBox();
	}

	@Override
	public Command keyEvent(KeyStroke stroke) {
		return null;
	}

	@Override
	public String getState() {
		return ""; //$NON-NLS-1$
	}

	@Override
	public void setState(String newState) {}
}
