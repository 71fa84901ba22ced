package ca.rennoro;

import VASSAL.build.module.BasicCommandEncoder;
import VASSAL.counters.Decorator;
import VASSAL.counters.GamePiece;

/**
 * The module's command encoder, which the engine calls when it loads the module: creates the
 * module's traits from their type strings and hands every other type to the engine's encoder.
 */
public class TSCommandEncoder
	extends BasicCommandEncoder
{
	@Override
	public Decorator createDecorator(String type, GamePiece inner) {
		if (type.startsWith(CardRestrictions.ID)) return new CardRestrictions(type, inner);
		if (type.startsWith(GrainSalesToSoviets.ID)) return new GrainSalesToSoviets(type, inner);
		if (type.startsWith(CardEvent.ID)) return new CardEvent(type, inner);
		if (type.startsWith(Ops.ID)) return new Ops(type, inner);
		return super.createDecorator(type, inner);
	}
}
