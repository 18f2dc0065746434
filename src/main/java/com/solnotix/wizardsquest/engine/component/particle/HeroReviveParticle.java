/*
 * Plays the hero death animation in reverse over the hero's position, then puts the hero back into
 * the engine and revives it. Frames change every 10 ticks, and the 40-tick lifetime equals four
 * frames of ten ticks, so the reversed animation plays exactly once before removal.
 */
package com.solnotix.wizardsquest.engine.component.particle;

import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.util.ManagedRegion;

public class HeroReviveParticle extends Entity {
    public static final int LIFE_LENGTH = 40;

    protected Hero hero;
    protected Decal decal;
    protected ManagedRegion[] texture;
    protected float diameter;
    protected int life;
    protected Vector2 position;

    public HeroReviveParticle(Hero hero, Engine.Controls engineControls) {
        super(engineControls);
        this.texture = Animation.cutRow("particles/particle-hero-death", 0, 25, 24, 4);
        this.diameter = 1;
        this.life = 0;
        // The position is read from the hero once here, and the decal follows whatever this vector
        // holds on each frame.
        this.position = hero.getPosition();
        this.diameter = 1;
        this.hero = hero;

        // Reversing the frame order makes the death animation run backwards.
        ManagedRegion[] textureTmp = new ManagedRegion[texture.length];
        for (int i = 0; i < texture.length; i++) {
            textureTmp[i] = texture[texture.length - (i + 1)];
        }
        this.texture = textureTmp;
    }

    @Override
    public void create() {
        decal = engineControls.createDecal(position, diameter,diameter, texture[0]);
    }

    @Override
    public void tick() {
        life++;
    }

    @Override
    public Decal getDecal() {
        // The hard-coded modulus 4 matches the four frames cut in the constructor: life 0-9 shows
        // frame 0 and life 30-39 shows frame 3.
        decal.setTextureRegion(texture[(life / 10) % 4]);
        decal.setPosition(position.x, decal.getY(), position.y);
        return decal;
    }

    @Override
    public boolean remove() {
        return life >= LIFE_LENGTH;
    }

    @Override
    public void onRemove() {
        engineControls.addEntity(hero);
        hero.revive();
    }
}
