package VASSAL.build.module;

import VASSAL.counters.Decorator;
import VASSAL.counters.GamePiece;
import VASSAL.counters.Obscurable;
import VASSAL.counters.TriggerAction;

/**
 * Plain stand-in of the VASSAL engine's BasicCommandEncoder, not the engine: creates the traits
 * of this stand-in from their type strings.
 */
public class BasicCommandEncoder {
	/** @return the trait for the type, wrapped around inner, or null for an unknown type */
	public Decorator createDecorator(String type, GamePiece inner) {
		if (type.startsWith(Obscurable.ID)) return new Obscurable(type, inner);
		if (type.startsWith(TriggerAction.ID)) return new TriggerAction(type, inner);
		return null;
	}
}
