package com.solnotix.wizardsquest.engine.pathfinding;

import com.badlogic.gdx.math.Vector2;

/**
 * A cell has a position and can return the neighbouring cells.
 */
public interface Cell {
  /**
   * Callers may mutate the returned vector; CollisionMap.getCell sets it this way.
   */
  Vector2 getPosition();

  Iterable<Cell> getNeighbours();
}
