/*
 * Base type for floating text over the game, giving subclasses the text, its scale, a world
 * position and a GlyphLayout measured once at construction. The constructor switches the shared
 * font to normal and sets its scale before measuring, so the layout size matches that font state.
 * TextEffectManager uses the layout's width and height for overlap tests and calls tick, remove
 * and renderUI on each effect.
 */
package com.solnotix.wizardsquest.engine.player;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector3;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;

public abstract class TextEffect {

    protected String text;
    protected float scale;
    protected Vector3 gamePosition;
    protected Engine.Controls engineControls;
    protected GlyphLayout layout = new GlyphLayout();
    protected boolean justAdded = true; // not rendered until it has been ticked once

    public abstract void tick();

    public TextEffect(Engine.Controls engineControls, Vector3 gamePosition, String text, float scale) {
        this.engineControls = engineControls;
        this.gamePosition = gamePosition;
        this.text = text;
        this.scale = scale;
        DrawableData.setFontNormal();
        // The font scale is the engine text scale times 2 times this effect's scale, and the
        // shared font keeps that scale after the constructor returns.
        DrawableData.getCurrentFont().getData().setScale(engineControls.getTextEffectScale() * 2 * scale);
        this.layout.setText(DrawableData.getCurrentFont(), text);
    }

    public GlyphLayout getGlyphLayout() {
        return layout;
    }

    public boolean isJustAdded() {
        return justAdded;
    }

    public void setJustAdded(boolean justAdded) {
        this.justAdded = justAdded;
    }

    public abstract void onRemove();

    public abstract void renderUI();

    public abstract boolean shouldCheckCollision();

    public abstract boolean remove();

    public abstract Vector3 getCameraPosition();

    public abstract void setCameraPos(float x, float y);
}
