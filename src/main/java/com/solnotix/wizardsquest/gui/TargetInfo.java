/*
 * Shows the name and a health bar for the player's current target, centred horizontally at a fixed
 * offset from the screen edge. Callers pass the target to setInteractable, which also shows or
 * hides the window. renderUI reads the target's health and team every frame to update the bar,
 * then draws the name over it.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.Gdx;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Interactable;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.gui.support.TargetHealthProgressBar;
import com.solnotix.wizardsquest.util.RenderUtils;

/**
 * Shows the target info (i.e. what is the player currently targeting text and health bar).
 */
public class TargetInfo extends EngineUIWindow {
    private Interactable interactable;

    private static final float SCALE_COEF = 4;

    private TargetHealthProgressBar progressBar = new TargetHealthProgressBar(this, 0, 0);

    public TargetInfo(Player player, Engine.Controls controls) {
        super(player, controls, 64 * 4, 16 * 4);
    }

    @Override
    public int getWindowTopLeftX() {
        // Centres the 64-unit width, whose half is 32 units times sizeScale, instead of using the
        // base class's windowSizeX.
        return Gdx.graphics.getWidth() / 2 - sizeScale * 32;
    }

    @Override
    public int getWindowTopLeftY() {
        // The offset is 50 pixels scaled by screen density plus 10, so its physical size stays
        // similar on dense screens.
        return (int)(50 * Gdx.graphics.getDensity()) + 10;
    }

    public void setInteractable(Interactable interactable) {
        // Only a switch to a different non-null target resets the bar. Health below zero is
        // clamped to 0, targets that aren't Attackable count as the same team, and any running
        // interpolation is stopped.
        if (interactable != null && this.interactable != interactable) {
            float healthPerc = interactable.getPercentualHealth();
            if (healthPerc < 0)
                healthPerc = 0;

            boolean sameTeam = !(interactable instanceof Attackable) || ((Attackable) interactable).getTeam() == engineControls.getPlayer().getHero().getTeam();
            progressBar.setCompletion(sameTeam, healthPerc);
            progressBar.stopCompletionInterpolation();
        }

        this.interactable = interactable;

        if (interactable == null) {
            setVisibility(false);
        } else {
            setVisibility(true);
        }
    }

    @Override
    public void tick() {
        boolean visibleOld = visible;
    }

    @Override
    public void renderUI() {
        if (!visible) {
            return;
        }

        // A target without a name draws nothing, not even the bar.
        if (interactable == null || interactable.getName() == null)
            return;

        int x = getWindowTopLeftX();
        int y = getWindowTopLeftY();

        progressBar.render();

        float healthPerc = interactable.getPercentualHealth();
        if (healthPerc < 0)
            healthPerc = 0;

        // Same team rule as in setInteractable, checked again each frame so the bar follows health
        // changes.
        boolean sameTeam = !(interactable instanceof Attackable) || ((Attackable) interactable).getTeam() == engineControls.getPlayer().getHero().getTeam();
        progressBar.setCompletion(sameTeam, healthPerc);

        setFontScale();
        // The name is centred on the window's middle, 32 by 8 units from its corner.
        RenderUtils.blitText(interactable.getName(), x + sizeScale * 32, y + sizeScale * 8, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
    }
}
