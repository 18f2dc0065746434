/*
 * Drives the player's hero each tick: it goes idle, walks toward a clicked position or target,
 * interacts with a non-attackable or friendly target once close enough, or attacks an enemy in
 * range. tick decides which case applies. When the hero still has to move, getPath keeps a path on
 * the hero that ends near the current goal, and followPath steers the hero to the first waypoint,
 * dropping waypoints as they are reached. The targets and path stored on the hero are the shared
 * state. The interacted flag stays set after a friendly interaction until clearInteracted is
 * called.
 */
package com.solnotix.wizardsquest.engine.component.entity.behaviour;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.level.Debris;
import com.solnotix.wizardsquest.engine.pathfinding.AStarPathFinder;
import com.solnotix.wizardsquest.engine.pathfinding.Cell;
import com.solnotix.wizardsquest.engine.pathfinding.CollisionMap;
import com.solnotix.wizardsquest.engine.pathfinding.DistanceApproximator;

public class HeroBehaviour implements Behaviour {

    private final Vector2 tmp = new Vector2();

    /**
     * Set after a same-team interaction so that interact and onInteract run once while the hero
     * stays within 1 of that target; only clearInteracted resets it.
     */
    private boolean interacted = false;

    @Override
    public void tick(Engine.Controls c, Unit entity) {
        if (entity instanceof Hero == false) {
            return;
        }

        Hero hero = (Hero) entity;
        // A cast lasts a single tick here: the hero goes back to IDLE and does nothing else this
        // tick.
        if (hero.getState() == Unit.State.CASTING) {
            hero.setState(Unit.State.IDLE);
            return;
        }
        if (hero.getTargetInteractable() == null && hero.getTargetPosition() == null) {
            hero.setState(Unit.State.IDLE);
        } else {
            boolean getPath = true;
            if (hero.getTargetInteractable() != null) {
                if (!(hero.getTargetInteractable()instanceof Attackable)) {
                    Vector2 targetPosition = hero.getTargetInteractable().getPosition();
                    Vector2 heroPosition = hero.getPosition();
                    // A non-attackable target counts as reached when the truncated cells are
                    // exactly one Manhattan step apart. For example, a hero at (3.7, 5.2) and a
                    // target at (4.1, 5.9) give |4-3|+|5-5| = 1. The same cell (0) or a diagonal
                    // cell (2) keeps the hero walking.
                    if (Math.abs((int)targetPosition.x - (int)heroPosition.x) + Math.abs((int)targetPosition.y - (int)heroPosition.y) == 1) {
                        hero.getTargetInteractable().interact();
                        hero.setTargetInteractable(null);
                        hero.setPath(null);
                        getPath = false;
                    }
                } else {
                    Attackable attackable = (Attackable) hero.getTargetInteractable();
                    if (attackable.getTeam() != hero.getTeam()) {
                        // An enemy that is out of range leaves getPath true, so the hero keeps
                        // walking toward it.
                        if (hero.isInRangeForAttack(attackable) && !attackable.isDead()) {
                            hero.attack(attackable);
                            hero.setState(Unit.State.ATTACK);
                            getPath = false;
                        }
                    } else { // Same team: interact instead of attacking
                        Vector2 targetPosition = hero.getTargetInteractable().getPosition();
                        if (hero.getPosition().dst(targetPosition) < 1) {
                            if (!interacted) {
                                hero.getTargetInteractable().interact();
                                hero.onInteract();
                                interacted = true;
                            }
                            hero.setState(Unit.State.IDLE);
                            hero.setPath(null);
                            getPath = false;
                        }
                    }

                    // A dead target is dropped even on the tick it was attacked. With no target
                    // position left, the next tick sets the hero to IDLE.
                    if (attackable.isDead()) {
                        hero.setTargetInteractable(null);
                        getPath = false;
                    }
                }

            }

            // WALK is set even when no path could be found. In that case getPath has cleared both
            // goals, so the next tick sets the hero to IDLE.
            if (getPath) {
                getPath(c, hero);
                followPath(hero.getPath(), hero);
                hero.setState(Unit.State.WALK);
            }
        }
    }
    
    public void clearInteracted(){
        interacted = false;
    }

    /**
     * Reuses the hero's stored path unless its last waypoint has moved too far from the goal, and
     * otherwise asks A* for a new path from the hero's cell to the goal's cell. The goal is the
     * interactable's position when there is one, else the target position.
     */
    private Array<Vector2> getPath(Engine.Controls c, Hero hero) {
        Array<Vector2> path = hero.getPath();
        boolean canInteract = hero.getTargetInteractable() != null;
        Vector2 targetPosition;
        if (canInteract) {
            targetPosition = hero.getTargetInteractable().getPosition();
        } else {
            targetPosition = hero.getTargetPosition();
        }

        boolean repath = false;
        if (path == null) {
            repath = true;
        } else {
            if (canInteract) { // Constraint the path to be in 1 away from the target obstacle
                if (hero.getTargetInteractable() instanceof Attackable == false) {
                    Vector2 teleport = hero.getTargetInteractable().getPosition();
                    Vector2 end = path.get(path.size - 1);
                    // For non-attackable targets, the path must end within one Manhattan cell of
                    // the target's cell, matching the adjacency test in tick.
                    if (Math.abs((int)teleport.x - (int)end.x) + Math.abs((int)teleport.y - (int)end.y) > 1) {
                        repath = true;
                    }
                } else { // Constraint the path to be about 1 away from the target
                    Vector2 end = path.get(path.size - 1);
                    if (end.dst(targetPosition) > 1) {
                        repath = true;
                    }
                }
            } else {
                Vector2 end = path.get(path.size - 1);
                // For a plain position, repath once the target has moved more than 1 away from the
                // stored end point.
                if (end.dst(targetPosition) > 1) {
                    repath = true;
                }
            }
        }

        if (repath) {
            CollisionMap collisionMap = c.getCollisionMap();
            Cell startCell = collisionMap.getCell(hero.getPosition().x, hero.getPosition().y);
            Cell goalCell = collisionMap.getCell(targetPosition.x, targetPosition.y);
            // Standing on the goal's cell gives a one-waypoint path at that cell's position, with
            // no A* search.
            if (startCell.equals(goalCell)) {
                path = new Array<Vector2>();
                path.add(goalCell.getPosition());
            } else {
                // The overload with the extra true flag is used for non-attackable targets and for
                // Debris; every other goal uses the plain overload.
                if (canInteract && (!(hero.getTargetInteractable() instanceof Attackable) || hero.getTargetInteractable() instanceof Debris)) {
                    path = AStarPathFinder.findPath(startCell, goalCell, true, DistanceApproximator.EUCLIDIAN, DistanceApproximator.MANHATTAN);
                } else {
                    path = AStarPathFinder.findPath(startCell, goalCell, DistanceApproximator.EUCLIDIAN, DistanceApproximator.MANHATTAN);
                }
            }
            
            // With no path, both goals are cleared, so the hero stops searching and goes idle on
            // the next tick.
            if (path == null) {
                hero.setTargetInteractable(null);
                hero.setTargetPosition(null);
            }
            
            hero.setPath(path);
        }
        return path;
    }

    private void followPath(Array<Vector2> path, Hero hero) {
        if (path == null) {
            return;
        }
        // A waypoint counts as reached within 0.1 units.
        if (hero.getPosition().dst(path.get(0)) < 0.1f) { // Arrived at current destination.
            path.removeIndex(0);
            if (path.size == 0) { // There are no more destinations left
                hero.setPath(null);
                // Only a plain position goal is cleared at the end of the path. An interactable
                // target is kept so that tick can test adjacency or range on the next tick.
                if (hero.getTargetInteractable() == null) {
                    hero.setTargetPosition(null);
                }
                return;
            }
        }
        hero.moveTo(path.get(0).x, path.get(0).y);
    }

    @Override
    public void dispose() {
    }

    @Override
    public void getHit(Engine.Controls controls, Unit unit, Attackable attacker) {
    }

}
