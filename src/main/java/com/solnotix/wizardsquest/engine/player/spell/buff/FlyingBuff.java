/*
 * Pushes its Unit target by a fixed direction vector on each tick for a set number of ticks, and
 * blocks the unit's own movement through canMove. A step is applied only if the shifted position
 * does not collide, so a blocked tick leaves the unit in place. save and load carry time, duration
 * and the direction components, and load takes the collision map from the engine controls.
 */
package com.solnotix.wizardsquest.engine.player.spell.buff;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.pathfinding.CollisionMap;

public class FlyingBuff extends Buff {

    /**
     * Scratch vector shared by all instances so that tick does not allocate. It is reset from the
     * position before each use, so nothing carries between calls.
     */
    private static Vector2 tmp = new Vector2();

    private int time = 0;
    private Unit target;
    private CollisionMap collisionMap;

    private Vector2 direction;
    private int duration;

    @Override
    public void tick() {
        time++;
        Vector2 pos = target.getPosition();
        tmp.set(pos).add(direction);
        // The whole step is tested and then either taken or skipped, with no sliding along one
        // axis. With direction (2, 0) and duration 30 the unit moves up to 60 units.
        if (!target.collides(true, tmp.x, tmp.y)) {
            pos.add(direction);
        }
    }

    @Override
    public boolean remove() {
        return time >= duration;
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.findTextureRegion("icons/icon-buff-flying");
    }

    @Override
    public float getPercentualModifier(Buff.Stat stat) {
        return 0;
    }

    @Override
    public void refresh() {
        time = 0;
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public float getPercentualDone() {
        return (float) time / (float) duration;
    }

    public FlyingBuff() {

    }



    @Override
    public boolean canMove() {
        return false;
    }

    @Override
    public void damageTaken(int damage) {

    }

    @Override
    public String getName() {
        return "Flying";
    }

    @Override
    public PersistentBuff save() {
        PersistentBuff result = new PersistentBuff();
        result.buffClassName = getClass().getName();
        result.data.put("time", Integer.toString(time));
        result.data.put("duration", Integer.toString(duration));
        result.data.put("directionX", Float.toString(direction.x));
        result.data.put("directionY", Float.toString(direction.y));
        return result;
    }

    @Override
    public void load(PersistentBuff persistentBuff, Attackable target, Engine.Controls engineControls) {
        time = Integer.parseInt(persistentBuff.data.get("time"));
        duration = Integer.parseInt(persistentBuff.data.get("duration"));
        // A target that is not a Unit makes this cast throw, which loadBuff catches.
        this.target = (Unit) target;
        // Direction is rebuilt as a new vector from the two saved floats.
        direction = new Vector2(Float.parseFloat(persistentBuff.data.get("directionX")), Float.parseFloat(persistentBuff.data.get("directionY")));
        collisionMap = engineControls.getCollisionMap();
    }

    public FlyingBuff(Unit target, Vector2 direction, int duration, CollisionMap collisionMap) {
        this.target = target;
        this.direction = direction;
        this.duration = duration;
        this.collisionMap = collisionMap;
    }
}
