/*
 * Receives the chosen colour as the same string the swatch was parsed from.
 */
package com.galtedor.dchanger.util;

public interface ColorListener {
	void onColorSelected(String color);
}
