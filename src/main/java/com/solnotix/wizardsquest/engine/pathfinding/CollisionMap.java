/*
 * Holds two grids indexed [x][y], one for walkable tiles and one for debris, and hands out
 * TileCell objects that let the path finder treat the grid as a graph. Float coordinates are
 * truncated to tile indices. Reads outside the grid report not walkable and no debris, while the
 * setters do no bounds check and throw ArrayIndexOutOfBoundsException. Neighbours depend only on
 * the walkable grid, in four orthogonal directions.
 */
package com.solnotix.wizardsquest.engine.pathfinding;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class CollisionMap {

  private final boolean[][] tiles;
  private final boolean[][] debris;

  public CollisionMap(boolean[][] tiles) {
    this.tiles = tiles;
    // The debris grid matches the tile grid's size and starts all false; an empty tiles array
    // makes tiles[0] throw here.
    debris = new boolean[tiles.length][tiles[0].length];
  }

  public Cell getCell(float x, float y) {
    // Every call returns a new cell at the tile centre, so (3.9, 7.2) becomes (3.5, 7.5); equality
    // by position lets it match earlier cells for the same tile.
    Cell cell = new TileCell();
    cell.getPosition().set((int) x + 0.5f, (int) y + 0.5f);
    return cell;
  }

  public boolean isWalkable(float x, float y) {
    int tileX = (int) x;
    int tileY = (int) y;
    if (tileX < 0 || tileX >= tiles.length || tileY < 0 || tileY >= tiles[0].length) {
      return false;
    }
    return tiles[tileX][tileY];
  }

  public boolean isWalkable(Vector2 p) {
    return isWalkable(p.x, p.y);
  }

  public boolean isDebris(float x, float y) {
    int tileX = (int) x;
    int tileY = (int) y;
    if (tileX < 0 || tileX >= debris.length || tileY < 0 || tileY >= debris[0].length) {
      return false;
    }
    return debris[tileX][tileY];
  }

  public boolean isDebris(Vector2 p) {
    return isDebris(p.x, p.y);
  }

  public void setWalkable(float x, float y, boolean walkable) {
    tiles[(int) x][(int) y] = walkable;
  }

  public void setDebris(float x, float y, boolean debris) {
    this.debris[(int) x][(int) y] = debris;
  }

  public int getWidth() {
    return tiles.length;
  }

  public int getHeight() {
    return tiles[0].length;
  }

  private class TileCell implements Cell {
    private final Vector2 position = new Vector2();

    @Override
    public Vector2 getPosition() {
      return position;
    }

    @Override
    public int hashCode() {
      final int prime = 47;
      int result = 1;
      // Cells from different CollisionMap instances never compare equal, because the outer map
      // takes part in both hashCode and equals.
      result = prime * result + getOuterType().hashCode();
      result = prime * result + ((position == null) ? 0 : position.hashCode());
      return result;
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }
      if (obj == null) {
        return false;
      }
      if (getClass() != obj.getClass()) {
        return false;
      }
      TileCell other = (TileCell) obj;
      if (!getOuterType().equals(other.getOuterType())) {
        return false;
      }
      if (position == null) {
        if (other.position != null) {
          return false;
        }
      } else if (!position.equals(other.position)) {
        return false;
      }
      return true;
    }

    @Override
    public Iterable<Cell> getNeighbours() {
      // The result is one static Array shared by all cells and maps and cleared here, so a caller
      // must finish iterating it before any other getNeighbours call.
      neighbours.clear();
      int x = (int) getPosition().x;
      int y = (int) getPosition().y;
      Cell cell;
      for (int i = 0; i < neighbourDeltaX.length; i++) {
        if (isWalkable(neighbourDeltaX[i] + x, neighbourDeltaY[i] + y)) {
          // Adding 0.5 again does no harm because getCell truncates first: neighbour tile (4, 3)
          // gives getCell(4.5, 3.5), centred at (4.5, 3.5).
          cell = getCell(neighbourDeltaX[i] + x + 0.5f, neighbourDeltaY[i] + y + 0.5f);
          neighbours.add(cell);
        }
      }
      return neighbours;
    }

    private boolean isWalkable(int x, int y) {
      if (x < 0) {
        return false;
      }
      if (x > tiles.length - 1) {
        return false;
      }
      if (y < 0) {
        return false;
      }
      if (y > tiles[0].length - 1) {
        return false;
      }
      if (!tiles[x][y]) {
        return false;
      }
      return true;
    }

    @Override
    public String toString() {
      return "TileCell [position=" + position + "]";
    }

    private CollisionMap getOuterType() {
      return CollisionMap.this;
    }
  }

  private static final int[] neighbourDeltaX = { 0, 1, 0, -1 };
  private static final int[] neighbourDeltaY = { -1, 0, 1, 0 };
  private static final Array<Cell> neighbours = new Array<Cell>();
}
