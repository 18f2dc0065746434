/*
 * Renders heroes as layered decals. For each hero's facing direction, a fixed order table says
 * when to add the body decal and when to add each equipment decal in use, so the layers stack
 * correctly for that direction. One casting-overlay decal is shared by all heroes and is
 * reconfigured for each casting hero before it is added. The base group's lighting falloff is not
 * applied here.
 */
package com.solnotix.wizardsquest.engine.component;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.engine.component.entity.Hero;

public class HeroEntityGroup extends EntityGroup {

    private TextureRegion castingRegion = new TextureRegion();
    private Decal castingDecal;

    public HeroEntityGroup(Engine.Controls engineControls) {
        super(engineControls);

        castingDecal = engineControls.createDecal(new Vector2(0, 0), 1f, 1f, castingRegion);
    }

    @Override
    public boolean accept(Entity entity) {
        return entity instanceof Hero;
    }

    @Override
    protected void renderDecals(Vector3 cameraLookAt, DecalBatch decalBatch) {
        for (Entity entity : entities) {
            if (entity.remove())
                continue;

            // The cast holds because accept admits only Hero instances.
            Hero hero = (Hero) entity;
            Decal decal = hero.getDecal();

            if (decal == null)
                continue;

            int directionIndex = hero.getDirectionIndex();
            Hero.EquipmentPack[] equipmentPacks = hero.getEquipmentPacks();

            for (int i = 0; i < Hero.EQUIPMENT_RENDER_ORDER[directionIndex].length; i++) {
                int index = Hero.EQUIPMENT_RENDER_ORDER[directionIndex][i];
                // A negative entry marks the slot for the hero's own body decal; other entries
                // index into the equipment packs, and packs not in use are skipped.
                if (index < 0) {
                    decalBatch.add(decal);
                } else {
                    if (equipmentPacks[index].use)
                        decalBatch.add(equipmentPacks[index].decal);
                }
            }

            // Region and colour are set just before the decal is added, because the overlay decal
            // is shared between heroes.
            if (hero.isCasting()) {
                hero.setCastingOverlayDecal(castingDecal, castingRegion);
                castingDecal.setColor(hero.getCastedSpell().getCastingOverlayColor());
                decalBatch.add(castingDecal);
            }
        }
    }
}
