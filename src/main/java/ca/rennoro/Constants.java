package ca.rennoro;

import javax.swing.KeyStroke;

/**
 * Keys of the card commands that CardRestrictions gates, and of their undo.
 */
public interface Constants {
	KeyStroke PLAY_HEADLINE_KEY = KeyStroke.getKeyStroke("ctrl H"); //$NON-NLS-1$
	KeyStroke PLAY_FOR_OPS_KEY = KeyStroke.getKeyStroke("ctrl O"); //$NON-NLS-1$
	KeyStroke PLAY_FOR_EVENT_KEY = KeyStroke.getKeyStroke("ctrl E"); //$NON-NLS-1$
	KeyStroke PLAY_SPACE_RACE_KEY = KeyStroke.getKeyStroke("ctrl S"); //$NON-NLS-1$
	KeyStroke FLIP_KEY = KeyStroke.getKeyStroke("ctrl F"); //$NON-NLS-1$
	KeyStroke UNDO_KEY = KeyStroke.getKeyStroke("ctrl Z"); //$NON-NLS-1$
}
