/*
 * A speech-bubble text effect that follows a world position on screen for a limited number of
 * ticks. The constructor picks an integer size factor large enough for the wrapped text to fit the
 * bubble and sets the lifetime from it. tick projects the world point to screen coordinates each
 * time, and renderUI draws the bubble texture and the text at that spot.
 */
package com.solnotix.wizardsquest.engine.player;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.util.RenderUtils;

public class YellText extends TextEffect{

    protected Color color;
    protected Vector3 cameraPos = new Vector3();
    protected int life = 0;
    protected int lifeLength = 120;
    protected int sizeCoef;

    public YellText(Engine.Controls engineControls, Vector3 gamePosition, String text, Color color) {
        super(engineControls, gamePosition, text, 1f);
        this.color = color;
        DrawableData.setFontNormal();
        DrawableData.getCurrentFont().getData().setScale(engineControls.getTextEffectScale() * 2 * scale);
        // Tries i = 1 to 9, with sizeCoef set to i times the engine text scale, truncated and at
        // least 1. The loop stops once text wrapped at sizeCoef*90 is no taller than sizeCoef*23.
        // With scale 0.5, i = 1 to 3 all give 1 and i = 4 gives 2. If nothing fits, the values
        // from i = 9 remain.
        for (int i=1;i<10;i++) {
            this.sizeCoef = (int)Math.max(i * engineControls.getTextEffectScale(), 1);
            // A larger bubble also lives longer, at 120 ticks per size step.
            this.lifeLength = this.sizeCoef * 120;
            RenderUtils.GL.setText(DrawableData.getCurrentFont(), text, Color.WHITE, this.sizeCoef * 90, Align.center, true);
            if (RenderUtils.GL.height <= this.sizeCoef * 23) {
                break;
            }
        }
    }

    @Override
    public void tick() {
        this.life ++;
        // Works on a copy, so project does not change gamePosition.
        this.cameraPos.set(gamePosition);
        engineControls.getCamera().project(this.cameraPos);
        // Camera.project gives y measured upward from the bottom, and subtracting it from the
        // screen height turns it into a top-down y.
        this.cameraPos.set(this.cameraPos.x, Gdx.graphics.getHeight() - this.cameraPos.y, 0);
        // Offsets by half the 96-unit bubble width and by the full 32-unit height, each times
        // sizeCoef.
        this.cameraPos.sub(this.sizeCoef*48, this.sizeCoef*32, 0);
    }

    @Override
    public void renderUI() {
        TextureRegion popup = DrawableData.findTextureRegion("gui/gui-yell");

        RenderUtils.blit(popup, cameraPos.x, cameraPos.y, 96*this.sizeCoef, 32*this.sizeCoef, 0, true);

        DrawableData.setFontNormal();
        DrawableData.getCurrentFont().getData().setScale(engineControls.getTextEffectScale() * 2 * scale);
        DrawableData.setFontColor(color);
        // Text is inset 3 units per size step and wrapped at 90 per step, centred in the 96-wide
        // bubble. The font colour is reset to white afterwards so later text is unaffected.
        DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, text, cameraPos.x + 3*this.sizeCoef, cameraPos.y + 3*this.sizeCoef, 90*this.sizeCoef, Align.center, true);
        DrawableData.setFontColor(Color.WHITE);
    }

    @Override
    public boolean remove() {
        // life counts ticks, so the effect ends after lifeLength ticks.
        return this.life >= this.lifeLength;
    }

    @Override
    public Vector3 getCameraPosition() {
        return cameraPos;
    }

    @Override
    public void setCameraPos(float x, float y) {
        this.cameraPos.set(x, y, this.cameraPos.z);
    }

    public void destroy() {
        // Makes remove() true at once, so the manager drops the effect on its next tick.
        this.life = this.lifeLength;
    }

    @Override
    public void onRemove() {

    }

    @Override
    public boolean shouldCheckCollision() {
        // Because this is false, the manager never moves a YellText away from others; a
        // setCameraPos would in any case be overwritten by the next tick.
        return false;
    }
}
