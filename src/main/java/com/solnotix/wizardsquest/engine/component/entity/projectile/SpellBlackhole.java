/*
 * Moves a spell object in a straight line for a fixed number of ticks, and on every tick it is
 * still alive drags nearby enemy units toward its centre. tick() advances the position and counts
 * life down. It ends life early on a tile that is neither walkable nor debris, after which
 * remove() reports it finished and onRemove() leaves an implosion particle. getDecal() only turns
 * the current state into the drawn frame.
 */
package com.solnotix.wizardsquest.engine.component.entity.projectile;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class SpellBlackhole extends Entity {

    /**
     * Scratch vector shared by every instance; it is reused within a single tick and carries
     * nothing between calls.
     */
    protected static final Vector2 tmp = new Vector2();
    public static final float RADIUS = 2;
    public static final float DIAMETER = 0.5f;
    public static final float SPEED = 0.025f;
    protected static ManagedRegion[] texture = Animation.cutRow("projectiles/projectile-spell-blackhole", 0, 9, 8, 3);
    protected int animationStep = 0;
    protected Vector2 position;
    protected Vector2 direction;
    protected Decal decal;
    protected Attackable caster;
    /**
     * Remaining ticks, seeded from range; at SPEED 0.025 per tick a range of 200 covers 5 units.
     */
    protected int life;
    protected float strength;

    public SpellBlackhole(Vector2 position, Vector2 direction, Attackable caster, int range, float strength, Engine.Controls engineControls) {
        super(engineControls);
        // The given vector is stored and moved in place, not copied.
        this.position = position;
        this.direction = direction;
        this.caster = caster;
        this.life = range;
        this.strength = strength;
    }

    @Override
    public void create() {
        decal = engineControls.createDecal(position, DIAMETER, DIAMETER, texture[0]);
    }

    @Override
    public void tick() {
        animationStep++;
        life--;
        position.add(tmp.set(direction).scl(SPEED));

        // Hitting a wall zeroes life, so remove() is already true below and no pull happens on
        // this final tick.
        if (!engineControls.getCollisionMap().isWalkable(position) && !engineControls.getCollisionMap().isDebris(position)) {
            life = 0;
        }

        if (!remove()) {
            for (Unit unit : engineControls.getEntityManager().getUnits(position, RADIUS)) {
                // Units on the caster's team and units on team 0 are never pulled.
                if (unit.getTeam() != caster.getTeam() && unit.getTeam() != 0) {
                    Vector2 tmp = SpellBlackhole.tmp;

                    tmp.set(position).sub(unit.getPosition());
                    // gap is how far the unit is from resting DIAMETER away from the centre; the
                    // step is strength, capped at gap so the unit settles there. Example: at
                    // distance 1.5 with strength 0.05 it moves 0.05, at 0.52 it moves only 0.02,
                    // and inside 0.5 the negative gap pushes it back out.
                    float gap = tmp.len() - DIAMETER;
                    tmp.nor().scl(strength);
                    if (gap < tmp.len()) {
                        tmp.nor().scl(gap);
                    }
                    tmp.add(unit.getPosition());
                    // When the new spot collides, the unit stays where it is for this tick.
                    if (!unit.collides(false, tmp.x, tmp.y)) {
                        unit.getPosition().set(tmp);
                    }
                }
            }
        }
    }

    @Override
    public Decal getDecal() {
        // The frame changes every 5 ticks and cycles through 3 frames; the height is kept from the
        // decal as created.
        decal.setTextureRegion(texture[(animationStep / 5) % 3]);
        decal.setPosition(position.x, decal.getY(), position.y);
        return decal;
    }

    @Override
    public void debugRender() {
        DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        DrawableData.shapeRenderer.setColor(1, 0, 0, 1);
        DrawableData.shapeRenderer.rect(position.x - DIAMETER / 2, position.y - DIAMETER / 2, DIAMETER, DIAMETER);
        DrawableData.shapeRenderer.end();
    }

    @Override
    public boolean remove() {
        return life <= 0;
    }

    @Override
    public void onRemove() {
        engineControls.addEntity(Particle.EFFECT_BLACKHOLE_IMPLOSION.get(position, 1, engineControls));
    }
}
