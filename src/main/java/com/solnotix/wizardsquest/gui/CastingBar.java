/*
 * Draws a casting progress bar centred horizontally above the player's action bar, labelled with
 * the spell's name and the seconds left. Callers pass elapsed ticks to setCompletion, which
 * divides them by the effective cast time, the spell's cast time divided by one plus the hero's
 * percentual cast speed. reload empties the bar. renderUI draws only while the window is visible
 * and shows "casting" when no spell is set.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.Gdx;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.gui.support.CastingProgressBar;
import com.solnotix.wizardsquest.util.RenderUtils;

/**
 * Bar showing what spell is being casted and what is the progress.
 */
public class CastingBar extends EngineUIWindow {

    private static final float SCALE_COEF = 5f;

    private CastingProgressBar progressBar;

    public CastingBar(Player player, Engine.Controls controls) {
        // Passes a base size of 320 by 80 to the window.
        super(player, controls, 64*5, 16 *5);
        progressBar = new CastingProgressBar(this, 0, 0);
    }

    @Override
    public int getWindowTopLeftX() {
        // Subtracting half of the 64-unit width, scaled, centres the bar on the screen.
        return Gdx.graphics.getWidth() / 2 - 32 * sizeScale;
    }

    @Override
    public int getWindowTopLeftY() {
        // Places the bar 25 scaled units off the action bar's Y, so it moves with the action bar.
        return player.getActionBar().getWindowTopLeftY() - 25 * sizeScale;
    }


    /**
     * Keeps the last elapsed tick count so that renderUI can work out the remaining time.
     */
    private int ticks = 0;
    public void setCompletion(int ticks) {
        this.ticks = ticks;
        float percentualCastSpeed = engineControls.getPlayer().getHero().getPercentualCastSpeed();
        // Needs a spell being cast, since getCastedSpell() is used without a null check. For
        // example, a 120-tick spell with cast speed 0.5 takes 80 ticks, so 40 ticks gives a
        // completion of 0.5.
        float castTime = player.getCastedSpell().getCastTime() / (percentualCastSpeed + 1);
        this.progressBar.setCompletion(ticks / castTime);
    }

    public void reload() {
        progressBar.setCompletion(0f);
        // Stopping the interpolation makes the bar jump straight to empty instead of animating
        // back down.
        progressBar.stopCompletionInterpolation();
    }

    @Override
    public void tick() {
        boolean changed = visible;
    }

    @Override
    public void renderUI() {
        if (visible) {
            int windowTopLeftX = getWindowTopLeftX();
            int windowTopLeftY = getWindowTopLeftY();
            progressBar.render();
            setFontScale();
            Spell castedSpell = player.getCastedSpell();
            if (castedSpell != null) {
                float percentualCastSpeed = engineControls.getPlayer().getHero().getPercentualCastSpeed();
                // The effective cast time is truncated to whole ticks here. Remaining time is the
                // ticks left divided by 60, so 80 - 20 shows "1.0".
                int castTime = (int) (castedSpell.getCastTime() / (percentualCastSpeed + 1));
                float remainingTime = (castTime - ticks) / 60f;
                RenderUtils.GL.setText(DrawableData.getCurrentFont(),
                        castedSpell.getName() + castedSpell.getCastTime());
                // The measured width of the name plus the cast time, halved, shifts the labels
                // left of the bar's centre.
                float xEnd = RenderUtils.GL.width + 2 * sizeScale;
                String spellName = "" + castedSpell.getName();
                float labelWidth = RenderUtils.blitText(spellName, 32 * sizeScale + windowTopLeftX - (int)xEnd/2, 8 * sizeScale + windowTopLeftY, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE).width;
                // The time starts after the name's drawn width plus a 2-unit scaled gap.
                RenderUtils.blitText(String.format("%.1f", remainingTime), windowTopLeftX + 32 * sizeScale - (int)xEnd/2 + (int)labelWidth + 2*sizeScale, windowTopLeftY + 8 * sizeScale, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);
            } else {
                RenderUtils.blitText("casting", windowTopLeftX + 32 * sizeScale, windowTopLeftY + 8 * sizeScale, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
            }
        }

    }
}
