/*
 * Tests line of sight with exact geometry. It first marks the tiles that a Bresenham walk from p1
 * to p2 passes through. It then gathers the four edges of each blocking tile (neither walkable nor
 * debris) that lies on that walk or orthogonally next to it, and checks the segment p1–p2 against
 * each edge with libGDX's Intersector. Any crossing means the view is blocked. Edge endpoints come
 * from VECTOR_POOL and are freed on both return paths.
 */
package com.solnotix.wizardsquest.engine.pathfinding;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;

public class LineWithMapIntersector {

  public static final Pool<Vector2> VECTOR_POOL = new Pool<Vector2>() {

    @Override
    protected Vector2 newObject() {
      return new Vector2();
    }

    @Override
    public Vector2 obtain() {
      Vector2 obtain = super.obtain();
      obtain.x = 0f;
      obtain.y = 0f;
      return obtain;
    }
  };

  public static final Vector2 TMP_INTERSECTION = new Vector2();

  public static boolean isInLineOfSight(CollisionMap collisionMap, Vector2 p1, Vector2 p2) {
    int width = collisionMap.getWidth();
    int height = collisionMap.getHeight();
    // The grid is allocated on each call at full map size, and p1 and p2 must lie inside the map
    // or the indexing below throws.
    boolean[][] visible = new boolean[width][height];

    int x = (int) p1.x;
    int y = (int) p1.y;
    int dest_x = (int) p2.x;
    int dest_y = (int) p2.y;
    int delta_x = Math.abs(dest_x - x);
    int delta_y = Math.abs(dest_y - y);
    int step_x = x < dest_x ? +1 : -1;
    int step_y = y < dest_y ? +1 : -1;
    int error = delta_x - delta_y;
    int error2;

    while (true) {
      visible[x][y] = true;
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

    ArrayList<Vector2> lineStartSet = new ArrayList<Vector2>();
    ArrayList<Vector2> lineEndSet = new ArrayList<Vector2>();

    int[] dx = new int[] { -1, 1, 0, 0 };
    int[] dy = new int[] { 0, 0, -1, 1 };

    float[] lineStartX = new float[] { 0f, 1f };
    float[] lineStartY = new float[] { 0f, 1f };

    float[] lineEndX = new float[] { 1f, 0f };
    float[] lineEndY = new float[] { 0f, 1f };

    // Collect the edges of every blocking tile on or next to the traced line
    for (x = 0; x < collisionMap.getWidth(); x++) {
      for (y = 0; y < collisionMap.getHeight(); y++) {
        boolean visited = visible[x][y];
        // Widening the marked strip by one tile catches walls that the real segment can cross even
        // where the Bresenham walk steps around them.
        for (int i = 0; i < 4; i++) {
          int neighX = x + dx[i];
          int neighY = y + dy[i];
          if (neighX >= 0 && neighX < collisionMap.getWidth() && neighY >= 0 && neighY < collisionMap.getHeight()) {
            visited = visited || visible[neighX][neighY];
          }
        }
        if (visited && !collisionMap.isWalkable(x, y) && !collisionMap.isDebris(x, y)) {
          // i / 2 and i % 2 pick the corners: i = 0 gives (x, y)–(x+1, y), 1 gives (x, y)–(x,
          // y+1), 2 gives (x+1, y+1)–(x+1, y) and 3 gives (x+1, y+1)–(x, y+1), the four sides of
          // the tile square.
          for (int i = 0; i < 4; i++) {
            Vector2 lineStart = VECTOR_POOL.obtain();
            Vector2 lineEnd = VECTOR_POOL.obtain();
            lineStart.set(x + lineStartX[i / 2], y + lineStartY[i / 2]);
            lineEnd.set(x + lineEndX[i % 2], y + lineEndY[i % 2]);
            lineStartSet.add(lineStart);
            lineEndSet.add(lineEnd);
          }
        }
      }
    }

    for (int i = 0; i < lineStartSet.size(); i++) {
      // The loop stops at the first edge hit, but the pooled vectors must still go back to the
      // pool before it returns.
      if (Intersector.intersectSegments(p1, p2, lineStartSet.get(i), lineEndSet.get(i), TMP_INTERSECTION)) {
        for (Vector2 v : lineStartSet) {
          VECTOR_POOL.free(v);
        }
        for (Vector2 v : lineEndSet) {
          VECTOR_POOL.free(v);
        }
        return false;
      }
    }
    for (Vector2 v : lineStartSet) {
      VECTOR_POOL.free(v);
    }
    for (Vector2 v : lineEndSet) {
      VECTOR_POOL.free(v);
    }
    return true;
  }
}
