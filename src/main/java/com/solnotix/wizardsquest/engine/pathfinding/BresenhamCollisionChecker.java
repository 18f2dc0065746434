/*
 * Walks the tiles between two points with integer Bresenham stepping, checking the start tile,
 * each tile crossed and the end tile, and reports blocked as soon as one is neither walkable nor
 * debris. For example, (0,0) to (2,1) visits (0,0), (1,0) and (2,1); when both branches fire in
 * one pass, the step is diagonal.
 */
package com.solnotix.wizardsquest.engine.pathfinding;

public class BresenhamCollisionChecker {

  public static boolean isInLineOfSight(CollisionMap collisionMap, float x1, float y1, float x2, float y2) {
    int x = (int) x1;
    int y = (int) y1;
    int dest_x = (int) x2;
    int dest_y = (int) y2;

    int delta_x = Math.abs(dest_x - x);
    int delta_y = Math.abs(dest_y - y);
    int step_x = x < dest_x ? +1 : -1;
    int step_y = y < dest_y ? +1 : -1;
    int error = delta_x - delta_y;
    int error2;
    while (true) {
      if (!collisionMap.isWalkable(x, y) && !collisionMap.isDebris(x, y)) {
        return false;
      }

      if (x == dest_x && y == dest_y) {
        break;
      }

      error2 = error * 2;
      if (error2 > -delta_y) {
        error -= delta_y;
        x += step_x;
      }
      if (error2 < delta_x) {
        error += delta_x;
        y += step_y;
      }
    }

    return true;
  }
}
