/*
 * A Serializable value passed between activities. The defaults are empty text, sans-serif, 40 sp
 * and opaque black.
 */
package com.peltafen.text;

import java.io.Serializable;

/**
 * The text chosen in TextEditActivity, with its font family, size (sp) and colour.
 */
public class TextInfo implements Serializable {
	public String text = "";
	public String fontFamily = "sans-serif";
	public int textSize = 40;
	public int textColor = 0xff000000;
}
