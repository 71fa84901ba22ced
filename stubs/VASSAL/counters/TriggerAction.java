package VASSAL.counters;

import VASSAL.command.Command;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.KeyStroke;

/**
 * Plain stand-in of the VASSAL engine's Trigger Action trait, not the engine: it offers one named
 * command on its key and does nothing else. Type: "macro;" + name + ";" + key.
 */
public class TriggerAction extends Decorator {
	public static final String ID = "macro;"; //$NON-NLS-1$

	private final String type;
	protected final String name;
	protected final KeyStroke key;

	public TriggerAction(String type, GamePiece inner) {
		String[] fields = type.split(";");
		this.type = type;
		this.name = fields[1];
		this.key = KeyStroke.getKeyStroke(fields[2]);
		this.setInner(inner);
	}

	/** A new entry on every call, as callers may disable it. */
	@Override
	protected KeyCommand[] myGetKeyCommands() {
		return new KeyCommand[] {new KeyCommand(this.name, this.key, this)};
	}

	@Override
	public String myGetState() {
		return ""; //$NON-NLS-1$
	}

	@Override
	public String myGetType() {
		return this.type;
	}

	@Override
	public void mySetState(String newState) {}

	@Override
	public Command myKeyEvent(KeyStroke stroke) {
		return null;
	}

	@Override
	public String getName() {
		return this.piece.getName();
	}

	@Override
	public Rectangle boundingBox() {
		return this.piece.boundingBox();
	}

	@Override
	public void draw(Graphics g, int x, int y, Component obs, double zoom) {
		this.piece.draw(g, x, y, obs, zoom);
	}

	@Override
	public Shape getShape() {
		return this.piece.getShape();
	}
}
