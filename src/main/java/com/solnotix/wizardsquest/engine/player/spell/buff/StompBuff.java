/*
 * A knockback effect that pushes a Unit by a fixed direction vector each tick for duration ticks,
 * while canMove() returning false blocks the Unit's own movement. A step is skipped when the spot
 * it would land on collides, but that tick still counts toward duration. The direction is saved as
 * two floats and rebuilt on load(), which also takes the target from its entity argument and the
 * collision map from engineControls.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.pathfinding.CollisionMap;

public class StompBuff extends Buff {

    private Unit target;
    private int time = 0;
    private int duration;
    private Vector2 direction;
    private CollisionMap collisionMap;

    /**
     * Scratch vector shared by every StompBuff instance and overwritten on each tick, so it
     * carries no state between calls.
     */
    private static Vector2 tmp = new Vector2();

    public StompBuff() {
    }

    public StompBuff(Unit target, Vector2 direction, int duration, CollisionMap collisionMap) {
        this.target = target;
        this.direction = direction;
        this.duration = duration;
        this.collisionMap = collisionMap;
    }

    @Override
    public void tick() {
        time++;

        Vector2 pos = target.getPosition();
        // The next position is built in tmp first so the collision test leaves pos untouched. For
        // example, at (4, 2) with direction (0.1, 0) it tests (4.1, 2).
        tmp.set(pos).add(direction);
        if (!target.collides(true, tmp.x, tmp.y)) {

            // Only when the spot is free is the direction added, in place, to the vector that
            // getPosition returned.
            pos.add(direction);

        }
    }

    @Override
    public boolean remove() {
        return time >= duration;
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.findTextureRegion("icons/icon-spell-stomp");
    }

    @Override
    public float getPercentualModifier(Stat stat) {
        return 0;
    }

    @Override
    public void refresh() {
        time = 0;
    }

    @Override
    public float getPercentualDone() {
        return (float) time / (float) duration;
    }

    @Override
    public void damageTaken(int amount) {
    }

    @Override
    public PersistentBuff save() {
        PersistentBuff pb = new PersistentBuff();
        pb.buffClassName = this.getClass().getName();

        pb.data.put("time", (Integer.toString(time)));
        pb.data.put("duration", (Integer.toString(duration)));
        pb.data.put("directionX", (Float.toString(direction.x)));
        pb.data.put("directionY", (Float.toString(direction.y)));

        return pb;
    }

    @Override
    public void load(PersistentBuff pb, Attackable entity, Engine.Controls engineControls) {
        time = (Integer.parseInt(pb.data.get("time")));
        duration = (Integer.parseInt(pb.data.get("duration")));
        target = (Unit) entity;
        direction = new Vector2(Float.parseFloat(pb.data.get("directionX")), Float.parseFloat(pb.data.get("directionY")));
        collisionMap = engineControls.getCollisionMap();
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public boolean canMove() {
        return false;
    }

    @Override
    public String getName() {
        return "Stomp";
    }

}
