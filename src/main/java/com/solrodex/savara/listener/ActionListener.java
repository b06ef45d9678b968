package com.solrodex.savara.listener;

/**
 * Callback for an action on an item; state tells which action.
 */
public interface ActionListener {
	void onClick(Object o, int state);
}
