package VASSAL.build.module.documentation;

/** Plain stand-in of the VASSAL engine's HelpFile, not the engine: the type only. */
public class HelpFile {}
