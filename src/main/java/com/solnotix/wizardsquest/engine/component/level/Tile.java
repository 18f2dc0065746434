/*
 * Kinds of level cell, each holding a one-character representation and whether it is walkable;
 * only FLOOR and SPECIAL_FLOOR are walkable.
 */
package com.solnotix.wizardsquest.engine.component.level;

public enum Tile {
    EMPTY(false, ' '),
    FLOOR(true, '.'),
    SPECIAL_FLOOR(true, ','),
    WALL(false, 'W'),
    SPECIAL_WALL(false, 'X'),;

    private boolean walkable;
    private char representation;
    Tile(boolean walkable, char representation) {
        this.walkable = walkable;
        this.representation = representation;
    }
    public boolean isWalkable() {
        return walkable;
    }
    public char getCharRepresentation() {
        return representation;
    }
}
