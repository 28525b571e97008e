/*
 * Holds a one-element array with the backgroundColour attribute id, filled when the class loads.
 */
package com.cyvotia.app428557;

public final class ResourceIds {
	public static final int[] ids;
	static 
	{
		ids = new int[] {R.attr.backgroundColour};
	}
}
