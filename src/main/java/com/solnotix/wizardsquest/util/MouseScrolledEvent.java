/*
 * Immutable holder for one scroll amount, kept with its sign as given.
 */
package com.solnotix.wizardsquest.util;

public class MouseScrolledEvent {
	private int amount;

	public MouseScrolledEvent(int amount) {
		this.amount = amount;
	}

	public int getAmount() {
		return amount;
	}
}
