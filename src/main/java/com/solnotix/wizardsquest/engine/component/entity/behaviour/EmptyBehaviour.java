/*
 * Does nothing on each call, so a unit with this behaviour never acts, ignores hits and has no
 * resources to release.
 */
package com.solnotix.wizardsquest.engine.component.entity.behaviour;

import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;

public class EmptyBehaviour implements Behaviour {

    @Override
    public void tick(Engine.Controls controls, Unit unit) {
    }

    @Override
    public void getHit(Engine.Controls controls, Unit unit, Attackable by) {
    }

    @Override
    public void dispose() {
    }
}
