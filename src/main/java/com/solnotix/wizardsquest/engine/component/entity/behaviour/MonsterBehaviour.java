/*
 * Drives a hostile unit and serves as the base for the follower behaviours. tick runs a state
 * machine over the unit's states: IDLE picks the first enemy returned within 10, WALK moves toward
 * it, ATTACK strikes while in range, and a target that dies or goes beyond 10 is dropped. Movement
 * normally uses light steering (seek toward the walkable neighbour cell nearest the target, plus
 * separate away from crowded units). That steering is enabled only when a periodic A* probe finds
 * a path. checkStall samples the unit's cell into a short history; when a cell repeats, the unit
 * follows an A* path for a while instead. History vectors come from a shared static pool and go
 * back to it when the list is trimmed and in dispose.
 */
package com.solnotix.wizardsquest.engine.component.entity.behaviour;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.pathfinding.AStarPathFinder;
import com.solnotix.wizardsquest.engine.pathfinding.CollisionMap;
import com.solnotix.wizardsquest.engine.pathfinding.DistanceApproximator;

import java.util.Iterator;
import java.util.LinkedList;

public class MonsterBehaviour implements Behaviour {

    protected static final float REACT_DISTANCE = 10f;
    /**
     * Shared by every behaviour instance. obtain zeroes the vector because the pool may return one
     * that was freed earlier with old values.
     */
    public static final Pool<Vector2> VECTOR_POOL = new Pool<Vector2>() {
        @Override
        protected Vector2 newObject() {
            return new Vector2();
        }

        @Override
        public Vector2 obtain() {
            Vector2 vec = super.obtain();
            vec.x = 0;
            vec.y = 0;
            return vec;
        }
    };

    /**
     * A static scratch vector shared by all instances; it holds no meaning between method calls.
     */
    protected static final Vector2 tmp = new Vector2();

    protected Attackable target = null;

    protected boolean doSeek = false;
    /**
     * Starting between 90 and 120 puts the first A* probe 1 to 31 ticks in, so units created
     * together probe on different ticks; after each probe the counter restarts at 0, giving 121
     * ticks between probes.
     */
    protected int seekCheckSteps = 90 + MathUtils.random(30);

    protected boolean stall = false;
    protected int stallCheckStep = 0;
    protected int stallSteps = 0;
    /**
     * Counts stalls since the last resetStall and lengthens each stall's path-following period.
     */
    protected int stallsOccured = 0;
    /**
     * The last 10 sampled cells at most, each a pooled vector with integer coordinates.
     */
    protected LinkedList<Vector2> visited = new LinkedList<Vector2>();

    @Override
    public void tick(Engine.Controls c, Unit entity) {
        if (target != null) {
            if (target.getPosition().dst(entity.getPosition()) >= REACT_DISTANCE || target.isDead()) {
                target = null;
                entity.setPath(null);
                entity.setState(Unit.State.IDLE);
            }
        }

        // Choosing target
        if (entity.getState() == Unit.State.IDLE) {
            // A target already set through getHit skips the search and goes straight to WALK.
            if (target == null) {
                Iterator<Attackable> it = c.getEntityManager().getAttackableEntities(entity.getPosition(), REACT_DISTANCE).iterator();
                while (it.hasNext()) {
                    Attackable a = it.next();
                    if (!a.isDead() && a.getTeam() != 0 && a.getTeam() != entity.getTeam()) {
                        target = a;
                        entity.setState(Unit.State.WALK);
                        break;
                    }
                }
            } else {
                entity.setState(Unit.State.WALK);
            }
        } else if (entity.getState() == Unit.State.WALK) {
            float distance = target.getPosition().dst(entity.getPosition());
            if (distance > REACT_DISTANCE) {
                target = null;
                resetStall();
                entity.setPath(null);
                entity.setState(Unit.State.IDLE);
                return;
            } else {
                if (entity.isInRangeForAttack(target)) {
                    resetStall();
                    entity.setState(Unit.State.ATTACK);
                    return;
                }
            }

            seekCheckSteps++;
            // The probe calls getPath only to learn whether the target is reachable. A found path
            // enables steering and is then discarded. With no path, doSeek stays false and the
            // unit stands still in WALK until the next probe.
            if (seekCheckSteps > 120) {
                doSeek = false;
                getPath(c, entity);
                if (entity.getPath() != null) {
                    doSeek = true;
                    entity.setPath(null);
                }
                seekCheckSteps = 0;
            }
            if (doSeek) {
                checkStall(entity);
                if (!stall) {
                    seek(c, entity);
                    separate(c, entity);
                } else {
                    Array<Vector2> path = getPath(c, entity);
                    followPath(path, entity);
                    stallSteps++;
                    // The stall path is followed for more than (stallsOccured + 1) * 60 ticks. For
                    // example, it runs for 121 ticks on the first stall and 181 on the second,
                    // before steering resumes.
                    if (stallSteps > (stallsOccured + 1) * 60) {
                        stall = false;
                        entity.setPath(null);
                    }
                }
            }
        } else if (entity.getState() == Unit.State.ATTACK) {
            if (!entity.isInRangeForAttack(target)) {
                entity.setPath(null);
                entity.setState(Unit.State.IDLE);
            } else {
                entity.attack(target);
            }
        } else if (entity.getState() == Unit.State.CASTING) {
            entity.setState(Unit.State.IDLE);
        }

    }

    /**
     * When the unit has no target, the attacker becomes the target. Otherwise the unit switches
     * only if its current target is out of attack range, the attacker is on another team, and the
     * attacker is closer.
     */
    @Override
    public void getHit(Engine.Controls controls, Unit unit, Attackable attacker) {
        if (target == null) {
            target = attacker;
        } else if (attacker != null && unit != null && target != attacker && !unit.isInRangeForAttack(target) && attacker.getTeam() != unit.getTeam()) {
            if (unit.getPosition().dst(attacker.getPosition()) < unit.getPosition().dst(target.getPosition())) {
                target = attacker;
            }
        }
    }

    protected void resetStall() {
        stall = false;
        stallsOccured = 0;
    }

    /**
     * Runs on every 31st call. It truncates the position to a cell and counts how often that cell
     * appears in the history. More than 2 matches, for example the same cell in 3 of the last 10
     * samples, marks a stall. Each new match restarts stallSteps, extending the stall.
     */
    protected void checkStall(Unit entity) {
        stallCheckStep++;
        if (stallCheckStep > 30) {
            stallCheckStep = 0;

            float pointX = (int) entity.getPosition().x;
            float pointY = (int) entity.getPosition().y;

            int counter = 0;
            for (Vector2 visitedPos : visited) {
                if (visitedPos.x == pointX && visitedPos.y == pointY) {
                    counter++;
                }
            }

            if (counter > 2) {
                // stallsOccured rises only when a stall begins, not when an ongoing stall is
                // detected again.
                if (!stall) {
                    stallsOccured++;
                }
                stall = true;
                stallSteps = 0;
            }

            Vector2 v = VECTOR_POOL.obtain();
            v.set(pointX, pointY);
            visited.add(v);
            // The oldest sample goes back to the pool before it is removed, keeping the history at
            // 10 entries.
            if (visited.size() > 10) {
                VECTOR_POOL.free(visited.getFirst());
                visited.removeFirst();
            }
        }
    }

    protected Array<Vector2> getPath(Engine.Controls c, Unit entity) {
        Array<Vector2> path = entity.getPath();
        boolean repath = false;
        if (path == null) {
            repath = true;
        } else {
            Vector2 end = path.get(path.size - 1);
            // Squared distance: a repath happens once the end point is more than 2 from the
            // target. For example, an end at (0,0) and a target at (1.5,1.5) give 4.5 > 4.
            if (end.dst2(target.getPosition()) > 4f) {
                repath = true;
            }
        }

        if (repath) {
            CollisionMap collisionMap = c.getCollisionMap();

            path = AStarPathFinder.findPath(collisionMap.getCell(entity.getPosition().x, entity.getPosition().y),
                    collisionMap.getCell(target.getPosition().x, target.getPosition().y),
                    DistanceApproximator.EUCLIDIAN, DistanceApproximator.MANHATTAN);

            entity.setPath(path);
        }
        return path;
    }

    protected void followPath(Array<Vector2> path, Unit entity) {
        if (path == null) {
            return;
        }
        // Steering toward the first waypoint. The desired velocity is the direction to the
        // waypoint at the unit's speed; the difference from the current velocity, scaled by 0.1,
        // is added to acceleration.
        tmp.set(path.get(0)).sub(entity.getPosition());
        // When the waypoint is within 0.5, the next one becomes the aim; after the last one the
        // unit goes IDLE.
        if (tmp.len() < 0.5f) { // Arrived at current destination.
            path.removeIndex(0);
            if (path.size == 0) { // There are no more destinations left
                entity.setPath(null);
                entity.setState(Unit.State.IDLE);
                return;
            } else {
                tmp.set(path.get(0)).sub(entity.getPosition());
            }
        }
        tmp.nor().scl(entity.getSpeed()).sub(entity.getVelocity());
        entity.getAcceleration().add(tmp.scl(0.1f));
    }

    protected void seek(Engine.Controls c, Unit entity) {
        float[] dx = {-1, 1, 0, 0};
        float[] dy = {0, 0, -1, 1};

        // Centre of the unit's current cell; neighbours are tested at the centres of the four
        // cells left, right, below and above.
        float cordx = (int) entity.getPosition().x + 0.5f;
        float cordy = (int) entity.getPosition().y + 0.5f;

        CollisionMap colMap = c.getCollisionMap();
        boolean found = false;
        for (int i = 0; i < 4; i++) {
            if (colMap.isWalkable(cordx + dx[i], cordy + dy[i])) {
                if (!found) {
                    tmp.set(dx[i], dy[i]);
                    found = true;
                } else {
                    // Keeps the walkable neighbour whose centre is nearest the target. On ties,
                    // the earlier offset in left, right, down, up order wins.
                    if (target.getPosition().dst(cordx + tmp.x, cordy + tmp.y) > target.getPosition().dst(cordx + dx[i], cordy + dy[i])) {
                        tmp.set(dx[i], dy[i]);
                    }
                }
            }
        }

        if (found) {
            // Only a small nudge of 0.0025 in the chosen direction is added, so steering builds up
            // over many ticks.
            tmp.scl(0.0025f);
            entity.getAcceleration().add(tmp);
        }
    }

    protected void separate(Engine.Controls c, Unit entity) {
        // Only units closer than 0.8 out of those returned within 5 push this one, and each push
        // points directly away from the other unit.
        for (Unit o : c.getEntityManager().getUnits(entity.getPosition(), 5)) {
            if (o != entity) {
                Vector2 other = o.getPosition();
                Vector2 vec = tmp.set(entity.getPosition()).sub(other);

                float len = vec.len();

                if (len > 0f && len < 0.8f) {
                    // Push grows with 1/len^3, so at len 0.5 the factor is 80; a len of exactly 0
                    // has no direction and is skipped.
                    float nor = 1f / (len * len * len) * 10;
                    entity.getAcceleration().add(vec.scl(nor));
                }
            }
        }
    }

    @Override
    public void dispose() {
        // Returns every history vector to the shared pool.
        Iterator<Vector2> it = visited.iterator();
        while (it.hasNext()) {
            Vector2 v = it.next();
            VECTOR_POOL.free(v);
        }
    }

}
