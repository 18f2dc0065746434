/*
 * Base for items that act on a unit when used. Each subclass supplies use(Unit).
 */
package com.solnotix.wizardsquest.engine.player.inventory;

import com.solnotix.wizardsquest.engine.component.entity.Unit;

public abstract class Usable extends Item {

    abstract public void use(Unit unit);
}
