/*
 * Called with the id that the tapped item was built from.
 */
package com.galtedor.dchanger.util;

public interface ItemSelectionListener {
	void onItemSelected(Integer selectedId);
}
