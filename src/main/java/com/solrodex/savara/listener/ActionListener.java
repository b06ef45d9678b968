package com.solrodex.savara.listener;

/**
 * Callback for a click on an item, with its list position.
 */
public interface ActionListener {
	void onClick(Object o, int clickedPosition);
}
