/*
 * Catch-all entity group that accepts every entity, so it receives whatever the more specific
 * groups ahead of it decline.
 */
package com.solnotix.wizardsquest.engine.component;

import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;

public class DefaultEntityGroup extends EntityGroup {
    public DefaultEntityGroup(Engine.Controls engineControls) {
        super(engineControls);
    }

    @Override
    public boolean accept(Entity entity) {
        return true;
    }
}
