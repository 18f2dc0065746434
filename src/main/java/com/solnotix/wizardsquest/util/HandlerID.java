/*
 * Hands out increasing ids; updateId(7) makes the next getId return at least 8.
 */
package com.solnotix.wizardsquest.util;

public final class HandlerID {
	public static long freeId = 0;
	
	public static long getId() {
		return freeId++;
	}
	public static void updateId(long id) {
		if (id >= freeId)
			freeId = id+1;
	}
}
