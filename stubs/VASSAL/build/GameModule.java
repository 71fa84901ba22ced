package VASSAL.build;

import VASSAL.build.module.Chatter;
import VASSAL.build.module.properties.MutableProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Plain stand-in of the VASSAL engine's GameModule, not the engine: the one module, with its
 * components (maps), its chat and its global properties. The host builds and initializes it.
 */
public class GameModule {
	private static GameModule theModule;

	private final Chatter chatter = new Chatter();
	private final List<Object> components = new ArrayList<>();
	private final HashMap<String, MutableProperty> properties = new HashMap<>();

	public static void init(GameModule module) {
		theModule = module;
	}

	public static GameModule getGameModule() {
		return theModule;
	}

	public Chatter getChatter() {
		return this.chatter;
	}

	public void add(Object component) {
		this.components.add(component);
	}

	public <T> List<T> getComponentsOf(Class<T> type) {
		return this.components.stream().filter(type::isInstance).map(type::cast)
			.collect(Collectors.toList());
	}

	public void addMutableProperty(String key, MutableProperty p) {
		this.properties.put(key, p);
	}

	public MutableProperty getMutableProperty(String key) {
		return this.properties.get(key);
	}
}
