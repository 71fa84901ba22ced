package VASSAL.build.module.properties;

import VASSAL.command.Command;

/** Plain stand-in of the VASSAL engine's MutableProperty (a global property), not the engine. */
public class MutableProperty {
	private String value;

	public MutableProperty(String value) {
		this.value = value;
	}

	public String getPropertyValue() {
		return this.value;
	}

	/** Sets the value; the returned command sets it again where it is replayed. */
	public Command setPropertyValue(String newValue) {
		Command change = new Command() {
			@Override
			protected void executeCommand() {
				MutableProperty.this.value = newValue;
			}
		};
		change.execute();
		return change;
	}
}
