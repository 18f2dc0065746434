/*
 * Base for step-by-step tutorials, holding the player, the completed flag and a pulse multiplier
 * that subclasses use to size their highlight circles. initialize must be called before rendering
 * or touches, since it fetches the player.
 */
package com.solnotix.wizardsquest.engine.player.tutorial;

import com.badlogic.gdx.math.MathUtils;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;

public abstract class Tutorial {
    protected Player player;
    protected boolean completed = false;
    protected Engine.Controls engineControls;
    
    private float multiplicatorProgress = 0;
    protected float multiplicator = 0;
    
    public Tutorial(Engine.Controls engineControls) {
        this.engineControls = engineControls;
    }
    
    public void initialize() {
        player = engineControls.getPlayer();
    }
    
    public void tick() {
        // Progress wraps every 180 ticks, so the multiplier completes one cycle in that time; at
        // progress 0.25, sin(90°) is 1 and the multiplier is 1.1, and at 0.75 it is 0.9.
        multiplicatorProgress += 1f/180f;
        if (multiplicatorProgress >= 1)
            multiplicatorProgress = 0;
        
        multiplicator = 1 + MathUtils.sinDeg(multiplicatorProgress * 360) * 0.1f;
    }
    
    public abstract void renderCircles();
    
    public abstract void renderText();
    
    public boolean isCompleted() {
        return completed;
    }
    
    public abstract boolean touchDown(int x, int y, int pointer, int button);

    public abstract boolean touchDragged(int x, int y, int pointer);

    public abstract boolean touchUp(int x, int y, int pointer, int button);
    
}
