/*
 * Measures the distance between the positions of two cells, and the path finder uses it both as
 * step cost and as its estimate of the distance left. Between (0.5, 0.5) and (3.5, 4.5), MANHATTAN
 * gives 3 + 4 = 7 and EUCLIDIAN gives 5.
 */
package com.solnotix.wizardsquest.engine.pathfinding;

import com.badlogic.gdx.math.Vector2;

public interface DistanceApproximator {
  float approximateDistance(Cell first, Cell second);

  public static final DistanceApproximator MANHATTAN = new DistanceApproximator() {
    @Override
    public float approximateDistance(Cell first, Cell second) {
      Vector2 firstPos = first.getPosition();
      Vector2 secondPos = second.getPosition();
      return Math.abs(firstPos.x - secondPos.x) + Math.abs(firstPos.y - secondPos.y);
    }
  };

  public static final DistanceApproximator EUCLIDIAN = new DistanceApproximator() {
    @Override
    public float approximateDistance(Cell first, Cell second) {
      Vector2 firstPos = first.getPosition();
      Vector2 secondPos = second.getPosition();
      return firstPos.dst(secondPos);
    }
  };
}
