/*
 * Contract for objects the player can aim at and use: ray hit test, highlight toggling and
 * drawing, the use action, a name and a health fraction.
 */
package com.solnotix.wizardsquest.engine.component.entity.interactable;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;

public interface Interactable {

    Vector2 getPosition();

    void interact();

    void highlight();

    void dehighlight();

    boolean isHighlighted();

    boolean getClosestIntersection(Ray ray, Vector3 intersection);

    void renderHighlight();

    String getName();

    float getPercentualHealth();
}
