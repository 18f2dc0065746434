/*
 * A training target that measures incoming damage instead of taking it. getHit only records the
 * amount and the time and returns the damage, and isDead and remove always answer false. tick
 * turns the recorded damage into a damage-per-second figure. It shows that figure as a white yell
 * at the hero, reports it to the leaderboards box, and clears the display and counters once five
 * seconds pass without a hit.
 */
package com.solnotix.wizardsquest.engine.component.entity.units;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Attackable;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.behaviour.EmptyBehaviour;
import com.solnotix.wizardsquest.engine.component.entity.loot.EmptyLoot;
import com.solnotix.wizardsquest.engine.player.YellText;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class DpsDummy extends Unit {

    protected static final String textureName  = "units/unit-dps-dummy";

    protected ManagedRegion texture;

    public DpsDummy(Vector2 position, int team, int level, Engine.Controls controls) {
        super(position, new Vector2(1, 1), 2, 1, 0f, new EmptyLoot(), new EmptyBehaviour(), controls);
        texture = new ManagedRegion(textureName);
    }

    @Override
    public void create() {
        // Drawn as one static region, with no animation.
        decal = engineControls.createDecal(position, size.x, size.y, texture);
    }

    @Override
    public Decal getDecal() {
        return decal;
    }

    /**
     * damageDone and ticks cover the current run of hits; the two timestamps are wall-clock
     * milliseconds.
     */
    private int damageDone = 0;
    private int ticks = 0;
    private long lastDamageTakenAt = 0;
    private long lastTextRefreshAt = 0;

    /**
     * The yell currently on screen; it is destroyed before a new one replaces it.
     */
    private YellText tmpText;

    @Override
    public void onRemove() {
        super.onRemove();
    }

    @Override
    public void tick(){
        super.tick();
        // More than 5000 ms since the last hit ends the run; the counters are only reset when a
        // text has been shown.
        if (System.currentTimeMillis() - lastDamageTakenAt > 5000) {
            if (tmpText != null) {
                tmpText.destroy();
                damageDone = 0;
                ticks = 0;
            }
        }
        else {
            // Ticks count from the first tick after a hit, including quiet ticks inside the
            // five-second window.
            ticks++;
            // Nothing is shown for the first 60 ticks, while the divisor is still small. After
            // that the text is refreshed at most every 500 ms.
            if (ticks > 60 && (tmpText == null ||
                    System.currentTimeMillis() - lastTextRefreshAt > 500)) {
                if (tmpText != null) {
                    tmpText.destroy();
                }
                lastTextRefreshAt = System.currentTimeMillis();
                final Vector2 camera = engineControls.getPlayer().getHero().getPosition();
                final Vector3 position = new Vector3();
                position.set(camera.x, 0, camera.y - 1);
                tmpText = new YellText(engineControls, position,
                        String.format("Damage per second: %.2f", (((float)damageDone) / ((float)ticks / 60f))), Color.WHITE);
                engineControls.getPlayer().getTextEffectManager().addTextEffect(tmpText);
                // The same value, truncated to an int, goes to the leaderboards box on each
                // refresh.
                PlatformSpecificControlsHandler.getClient().getLeaderboardsAchievementsBox()
                        .onDPSDummyUpdate(((int)(((float)damageDone) / ((float)ticks / 60f))));
            }
        }
    }

    @Override
    public void interact() {

    }

    @Override
    public int getHit(int damage, boolean spell, Attackable actor) {
        // Health is never reduced, because the base getHit is not called.
        lastDamageTakenAt = System.currentTimeMillis();
        damageDone += damage;
        return damage;
    }

    @Override
    protected void onDeath() {
    }

    @Override
    public void attack(Attackable target) {

    }

    @Override
    protected void doAttack(int step, Attackable target) {

    }

    @Override
    public boolean isInRangeForAttack(Attackable entity) {
        return false;
    }

    @Override
    public String getName() {
        return "DPS Dummy";
    }

    @Override
    public boolean remove() {
        return false;
    }

    @Override
    public boolean isDead() {
        return false;
    }
}
