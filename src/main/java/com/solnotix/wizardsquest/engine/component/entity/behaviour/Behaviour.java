/*
 * Contract for unit AI: tick advances one unit each step using the engine controls, getHit reacts
 * when it is struck, and dispose comes from Disposable.
 */
package com.solnotix.wizardsquest.engine.component.entity.behaviour;

import com.badlogic.gdx.utils.Disposable;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;

public interface Behaviour extends Disposable {

    void tick(Engine.Controls controls, Unit unit);

    void getHit(Engine.Controls controls, Unit unit, Attackable by);
}
