/*
 * Finds a path between two cells by A* search, using one DistanceApproximator for step cost (g)
 * and another for the estimate to the goal (h). Search state lives in static maps: nodes gives
 * each cell met a pooled Node with its parent link and scores, while openSet and closedSet hold
 * the cells still to expand and those already expanded. Because that state is shared, the public
 * methods are synchronized and cleanUp runs before each return.
 */
package com.solnotix.wizardsquest.engine.pathfinding;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;

public class AStarPathFinder {
  /**
   * obtain resets every field, so a recycled node carries nothing over from an earlier search.
   */
  static final Pool<Node> nodePool = new Pool<Node>() {

    @Override
    protected Node newObject() {
      return new Node();
    }

    @Override
    public Node obtain() {
      Node node = super.obtain();
      node.cell = null;
      node.parent = null;
      node.fScore = 0f;
      node.hScore = 0f;
      node.gScore = 0f;
      return node;
    }
  };

  static ObjectMap<Cell, Node> nodes = new ObjectMap<Cell, Node>();

  /**
   * Each cell maps to itself so the map acts as a set, relying on the cell's equals and hashCode
   * to treat separate objects for one tile as the same.
   */
  static final ObjectMap<Cell, Cell> openSet = new ObjectMap<Cell, Cell>();
  static final ObjectMap<Cell, Cell> closedSet = new ObjectMap<Cell, Cell>();

  public synchronized static Array<Vector2> findPath(Cell start, Cell goal, DistanceApproximator gScoreCalculator,
      DistanceApproximator hScoreCalculator) {
    return findPath(start, goal, false, gScoreCalculator, hScoreCalculator);
  }

  public synchronized static Array<Vector2> findPath(Cell start, Cell goal, final boolean goalMustBeAdjacent,
      DistanceApproximator gScoreCalculator, DistanceApproximator hScoreCalculator) {
    Node first = nodePool.obtain();
    first.cell = start;
    first.gScore = 0;
    first.hScore = hScoreCalculator.approximateDistance(start, goal);
    first.fScore = first.hScore;
    openSet.put(start, start);
    nodes.put(start, getNode(start));
    while (openSet.size > 0) {
      Node current = getLowestFScoreCell();
      // Whole-tile Manhattan distance: current (3.5, 4.5) and goal (4.5, 4.5) give |3-4| + |4-4| =
      // 1, which ends an adjacent-mode search next to the goal.
      int tileDistance = Math.abs((int) current.cell.getPosition().x - (int) goal.getPosition().x)
          + Math.abs((int) current.cell.getPosition().y - (int) goal.getPosition().y);
      if (goalMustBeAdjacent ? tileDistance == 1 : current.cell.equals(goal)) {
        Array<Vector2> path = reconstructPath(current.cell);
        cleanUp();
        return path;
      }
      openSet.remove(current.cell);
      closedSet.put(current.cell, current.cell);
      for (Cell neighbour : current.cell.getNeighbours()) {
        Node neighbourNode = getNode(neighbour);
        if (closedSet.containsKey(neighbourNode.cell)) {
          continue;
        }
        float tentativeGScore = current.gScore + gScoreCalculator.approximateDistance(current.cell, neighbourNode.cell);
        boolean tentativeGScoreIsBetter = false;
        // A newly seen cell always takes this route; an open cell is updated only on a strictly
        // lower g, so ties keep the earlier parent.
        if (!openSet.containsKey(neighbourNode.cell)) {
          openSet.put(neighbourNode.cell, neighbourNode.cell);
          tentativeGScoreIsBetter = true;
        } else if (tentativeGScore < neighbourNode.gScore) {
          tentativeGScoreIsBetter = true;
        }
        if (tentativeGScoreIsBetter) {
          neighbourNode.parent = current.cell;
          neighbourNode.gScore = tentativeGScore;
          neighbourNode.hScore = hScoreCalculator.approximateDistance(neighbourNode.cell, goal);
          neighbourNode.fScore = neighbourNode.gScore + neighbourNode.hScore;
        }
      }
    }
    cleanUp();
    return null;
  }

  private static void cleanUp() {
    for (Node node : nodes.values()) {
      nodePool.free(node);
    }
    nodes.clear();
    openSet.clear();
    closedSet.clear();
  }

  private static Node getNode(Cell cell) {
    Node node = nodes.get(cell);
    if (node == null) {
      node = nodePool.obtain();
      node.cell = cell;
      nodes.put(cell, node);
    }
    return node;
  }

  private static Node getLowestFScoreCell() {
    float minFScore = 123456789f;
    Node lowestFScoreNode = null;
    for (Cell cell : openSet.keys()) {
      Node node = nodes.get(cell);
      if (node.fScore < minFScore) {
        minFScore = node.fScore;
        lowestFScoreNode = node;
      }
    }
    return lowestFScoreNode;
  }

  /**
   * Collects positions along parent links back from the goal, leaving out the start, whose parent
   * is null, then reverses them so the list runs from the start side. The result is null when the
   * found cell is the start itself.
   */
  private static Array<Vector2> reconstructPath(Cell goal) {
    Array<Vector2> path = new Array<Vector2>();
    Node node = nodes.get(goal);
    while (node.parent != null) {
      path.add(node.cell.getPosition());
      node = nodes.get(node.parent);
    }
    path.reverse();
    return path.size == 0 ? null : path;
  }

  static class Node {
    Cell cell;
    Cell parent;
    float gScore;
    float hScore;
    float fScore;

    public void set(Cell current, Cell parent, float g, float fScore) {
      this.parent = parent;
      this.gScore = g;
      this.fScore = fScore;
    }
  }
}
