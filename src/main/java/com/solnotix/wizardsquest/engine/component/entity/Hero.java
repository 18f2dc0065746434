/*
 * The player-controlled unit, driven once per game step by tick. Each step it reloads equipment
 * from the player's inventory, runs mana and health regeneration on step counters, and recomputes
 * speed, max mana and max health from the stats pack plus buff and equipment percentual modifiers
 * before the Unit tick runs. getDecal picks the body's animation frame, and getEquipmentPacks lays
 * equipment decals over it at the same atlas offset; both rely on decals built in create. Attacks
 * launch a projectile chosen by weapon texture, and damage lands only when that projectile
 * arrives. Damage, kills, level-ups and casts are reported to the leaderboards/achievements box.
 */
package com.solnotix.wizardsquest.engine.component.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Animation;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.behaviour.HeroBehaviour;
import com.solnotix.wizardsquest.engine.component.entity.interactable.Interactable;
import com.solnotix.wizardsquest.engine.component.entity.loot.EmptyLoot;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.particle.Particle;
import com.solnotix.wizardsquest.engine.component.particle.UniversalParticle;
import com.solnotix.wizardsquest.engine.pathfinding.LineWithMapIntersector;
import com.solnotix.wizardsquest.engine.player.StatsPack;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.util.EquipmentWeaponToProjectileMapper;
import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.engine.player.spell.buff.Buff;
import com.solnotix.wizardsquest.engine.player.spell.buff.InstantRevivedBuff;
import com.solnotix.wizardsquest.engine.player.spell.buff.ReturningBonusBuff;
import com.solnotix.wizardsquest.platform.LeaderboardsAchievementsBox;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

public class Hero extends Unit {
    
    protected static final String TEXTURE_NAME = "units/unit-hero";
    public static final Vector2 SIZE = new Vector2(1.0f, 1.0f);
    public static final int ATTACK_STEP = 5;
    public static final float ATTACK_RANGE = 5.0f;
    /**
     * Base number of steps between attacks, scaled in attack by the inverse of the summed attack
     * speed coefficients.
     */
    public static final int ATTACK_COOLDOWN = 40;
    public static final float SPEED = 0.05f;
    public static final int HEALTH = 200;
    /**
     * Regeneration fires once every this many steps, not every step.
     */
    public static final int REGEN_STEPS = 60; 
    /**
     * After any positive hit, health regeneration is held off for this many steps; mana keeps
     * regenerating.
     */
    public static final int COMBAT_STEPS = 300;
    public static final int CAST_STEP = 7;
    /**
     * One row per Animation direction constant, giving the draw order for a frame: -1 stands for
     * the body and other values index the equipment array. renderCharacter2D reads only the DOWN
     * row.
     */
    public static final int[][] EQUIPMENT_RENDER_ORDER = {
        {-1, 3, 1, 2, 0}, 
        {-1, 0, 3, 1, 2}, 
        {-1, 0, 3, 1, 2}, 
        {-1, 3, 1, 2, 0}};
            
            
    /**
     * The frame strips follow each other in the atlas, 17 pixels per frame: 34 = 2*17, 102 = 34 +
     * 4*17 and 170 = 102 + 4*17, matching the last argument of each call.
     */
    protected static ManagedRegion[][] stand = Animation.cutHeroAtlasAnimation4way(TEXTURE_NAME, 0,  17, 17, 2);
    protected static ManagedRegion[][] walk = Animation.cutHeroAtlasAnimation4way(TEXTURE_NAME, 34, 17, 17, 4);
    protected static ManagedRegion[][] attack = Animation.cutHeroAtlasAnimation4way(TEXTURE_NAME, 102, 17, 17, 4);
    protected static ManagedRegion[][] cast = Animation.cutHeroAtlasAnimation4way(TEXTURE_NAME, 170, 17, 17, 4);
    protected StatsPack statsPack;
    /**
     * Counts down by one each tick; attack only starts a new swing when it is exactly 0.
     */
    protected int attackCooldown = 0;
    protected int regenTick = 0;
    protected int combatTick = 0;
    /**
     * Can go above the stats pack's base mana while a mana buff or equipment bonus is active; tick
     * caps it to the buffed maximum.
     */
    protected int mana;
    /**
     * The setters keep this and targetInteractable from both being set: setting one clears the
     * other.
     */
    protected Vector2 targetPosition;
    protected Interactable targetInteractable;   
    /**
     * One pack per equipment slot, built in create; getEquipmentPacks indexes it by slot, so the
     * equipment array must not be longer than four.
     */
    protected EquipmentPack[] equipmentPacks;
    /**
     * Reloaded from the inventory at the start of every tick, and loaded on demand by
     * getEquipmentPacks if it is still null.
     */
    protected Equipment[] equipment;
    protected UniversalParticle deathParticle;
    /**
     * Set by remove once the hero is dead, and kept afterwards so isDead stays true.
     */
    protected boolean wasRemoved = false;
    
    public Hero(Vector2 position, int id, StatsPack statsPack, Engine.Controls engineControls) {
        super(position, SIZE, id, 0, SPEED, new EmptyLoot(), new HeroBehaviour(), engineControls);
        this.statsPack = statsPack;
        // Only a starting value; tick recomputes maxHealth from buffs and equipment every step.
        this.maxHealth = statsPack.getHitpoints();        
        this.health = maxHealth;
        this.mana = statsPack.getMana();
    }

    @Override
    public void create() {
        // The body starts on the first standing frame facing down.
        this.decal = engineControls.createDecal(position, size.x, size.y, stand[Animation.DOWN][0]);        
        this.equipmentPacks = new EquipmentPack[4];
        for(int i = 0; i < equipmentPacks.length; i++) {
            this.equipmentPacks[i] = new EquipmentPack();            
            // Each decal starts from an empty region; getEquipmentPacks fills the shared texture
            // in place later.
            this.equipmentPacks[i].decal = engineControls.createDecal(position, size.x, size.y, equipmentPacks[i].texture);
        }
    }

    public void tick() {
        this.equipment = engineControls.getPlayer().getInventory().getEquipment();
        // combat
        if(combatTick > 0) combatTick--;
        // health and mana regeneration
        regenTick++;
        // Example: with REGEN_STEPS at 60, mana is added on step 60, 120 and so on. Health is
        // added too, but only once combatTick has run out, i.e. 300 steps after the last hit
        // taken. Neither sum is capped here; the caps below handle that.
        if(regenTick >= REGEN_STEPS) {
            regenTick = 0;
            mana += statsPack.getManaRegeneration();         
            if(combatTick <= 0) {
                health += statsPack.getHitpointRegeneration();         
            }
        }    
        
        // speed boost
        this.speed = (statsPack.getMovementSpeedCoefficient() + getPercentualModifier(Buff.Stat.MOVEMENT_SPEED) + Equipment.getPercentualModifier(equipment, Buff.Stat.MOVEMENT_SPEED)) * SPEED;
        if(!canMove()) this.speed = 0.0f;
        
        // are we overmanaged?
        int buffedMaxMana = (int) (statsPack.getMana()*(getPercentualModifier(Buff.Stat.MANA) + 1.0f + Equipment.getPercentualModifier(equipment, Buff.Stat.MANA)));
        // Mana is only cut when it is above both the base and the buffed maximum. Example: base
        // 100 with +20% gives a cap of 120, and mana 130 drops to 120. Mana that is at or below
        // base is never cut here, even when a negative modifier lowers the buffed cap.
        if (mana > statsPack.getMana() && mana > buffedMaxMana) mana = buffedMaxMana;
         
        // max hp boost
        this.maxHealth = (int) (statsPack.getHitpoints() * (getPercentualModifier(Buff.Stat.HEALTH) + 1.0f + Equipment.getPercentualModifier(equipment, Buff.Stat.HEALTH)));
        if (health > maxHealth) health = maxHealth;
        
        // Runs after speed and the caps are set, so the Unit tick uses this step's values.
        super.tick();
        
        if(attackCooldown > 0) attackCooldown--;
        
        // Once the particle reports it can be removed, the reference is dropped;
        // deathParticleFinished reads the null as done.
        if(deathParticle != null && deathParticle.remove())
            deathParticle = null;
    }

    @Override
    public Decal getDecal() {
        ManagedRegion[][] m;
        int i;
        // Walk and stand frames advance every 20 steps, cast frames every CAST_STEP and attack
        // frames every ATTACK_STEP. Example: attack step 13 gives frame 13 / 5 = 2. Any action
        // other than walk, stand or cast uses the attack strip.
        if (currentAction == Unit.Action.WALK || currentAction == Unit.Action.STAND) {
            m = currentAction == Unit.Action.WALK ? walk : stand;
            i = animationStep / 20;
        } else if(currentAction == Action.CAST) {    
            m = cast;
            i = animationStep / CAST_STEP;
        } else {
            m = attack;
            i = animationStep / ATTACK_STEP;
        }
        decal.setTextureRegion(Animation.getTexture(m, direction, i));
        // The 2D position maps to x and z of the 3D decal, and the decal's own height is kept.
        decal.setPosition(position.x, decal.getY(), position.y);
        return decal;
    }
    
    public int getDirectionIndex() {
        return Animation.getDirectionIndex(direction);
    }
    
    public EquipmentPack[] getEquipmentPacks() {        
        if(equipment == null) {
            equipment = engineControls.getPlayer().getInventory().getEquipment();
        }
        // The offset of the current body frame inside the hero atlas region. Equipment atlases are
        // cut at the same offset with a 16x16 window, so each piece shows the frame that matches
        // the body's direction and animation step.
        int dx = decal.getTextureRegion().getRegionX() - DrawableData.findTextureRegion(TEXTURE_NAME).getRegionX();
        int dy = decal.getTextureRegion().getRegionY() - DrawableData.findTextureRegion(TEXTURE_NAME).getRegionY();           
        for(int i = 0; i < equipment.length; i++) {      
            
            if(equipment[i] != null) { 
                // While casting, slots 0 and 1 are hidden; setCastingOverlayDecal supplies the
                // casting overlay in their place.
                if(isCasting() && (i == 0 || i == 1)) {
                    equipmentPacks[i].use = false;
                } else {
                    equipmentPacks[i].use = true;
                    equipmentPacks[i].texture.setRegion(DrawableData.findTextureRegion(equipment[i].getEquipTextureName()), 
                        dx, dy, 16, 16);
                    equipmentPacks[i].decal.setTextureRegion(equipmentPacks[i].texture);
                    equipmentPacks[i].decal.setPosition(position.x, decal.getY(), position.y);
                }
            } else {
                equipmentPacks[i].use = false;
            }
        }        
        return equipmentPacks;
    }
       
    public void setCastingOverlayDecal(Decal further, TextureRegion furtherTexture) {
        // Uses the same body-frame offset as getEquipmentPacks, but reads from the "-cast" atlas,
        // so the overlay tracks the current cast frame.
        int dx = decal.getTextureRegion().getRegionX() - DrawableData.findTextureRegion(TEXTURE_NAME).getRegionX();
        int dy = decal.getTextureRegion().getRegionY() - DrawableData.findTextureRegion(TEXTURE_NAME).getRegionY();
        furtherTexture.setRegion(DrawableData.findTextureRegion(TEXTURE_NAME+"-cast"), 
            dx, dy, 16, 16);
        further.setTextureRegion(furtherTexture);
        further.setPosition(position.x, decal.getY(), position.y);
    }
    
    public void render(ShaderProgram shaderProgram) {    
        // Target markers are drawn with the depth test off so that nothing hides them, and it is
        // turned back on afterwards. The cast marker appears only while a cast is running and
        // takes the spell's overlay colour.
        if(getTargetPosition() != null || getCastTargetPosition() != null) {
            Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
            DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            DrawableData.shapeRenderer.setColor(Color.WHITE);   

            if(getTargetPosition() != null) {
                DrawableData.shapeRenderer.setColor(Color.WHITE);
                Vector2 p = getTargetPosition();
                DrawableData.shapeRenderer.circle(p.x, p.y, 0.25f, 25);
            }

            if(isCasting() && getCastTargetPosition() != null) {
                DrawableData.shapeRenderer.setColor(getCastedSpell().getCastingOverlayColor());
                Vector2 p = getCastTargetPosition();
                DrawableData.shapeRenderer.circle(p.x, p.y, 0.25f, 25);
            }
            DrawableData.shapeRenderer.end();
            Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        }
    }
    
    @Override
    public void debugRender() {
        DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        DrawableData.shapeRenderer.setColor(Color.WHITE);        
        DrawableData.shapeRenderer.rect(position.x - size.x/2, 
                position.y - size.y/2, 
                size.x, size.y);  
        DrawableData.shapeRenderer.line(position.x, position.y, position.x + direction.x,
                position.y + direction.y);
        // Path points are drawn in cyan after the white bounding box and facing line.
        if(path != null) {
            DrawableData.shapeRenderer.setColor(Color.CYAN);
            for(Vector2 p : path) {
                DrawableData.shapeRenderer.circle(p.x, p.y, 0.25f, 10);
            }
        }
        DrawableData.shapeRenderer.end();
    }
    
    /**
     * Always draws the standing DOWN frame: the body where the order entry is -1, then each
     * equipped slot in the listed order. Empty slots are skipped.
     */
    public void renderCharacter2D(float x, float y, float scale, Equipment[] equipment) {
        for(int i = 0; i < EQUIPMENT_RENDER_ORDER[Animation.DOWN].length; i++) {
            if(EQUIPMENT_RENDER_ORDER[Animation.DOWN][i] < 0) {
                RenderUtils.blit(stand[Animation.DOWN][0], // Animation directed DOWN
                    x, y, scale, scale, 0.0f, true);
            } else {
                if (equipment[EQUIPMENT_RENDER_ORDER[Animation.DOWN][i]] != null) {// exists
                    RenderUtils.blit(DrawableData.findTextureRegion(equipment[EQUIPMENT_RENDER_ORDER[Animation.DOWN][i]].getEquipTextureName()),
                        x, y, scale, scale, 0.0f, Animation.DOWN * 17, 16.0f, 16.0f,   0.0f, true);
                }                
            }
        }    
    }
    
    public void renderCharacter2D(float x, float y, float scale) {        
        // Uses the equipment currently in the player's inventory.
        renderCharacter2D(x, y, scale, engineControls.getPlayer().getInventory().getEquipment());
    }
       
    public boolean remove() {
        // Latches wasRemoved once the hero is dead, so removal is reported consistently from then
        // on.
        if(isDead())
            wasRemoved = true;
        return isDead();
    }
    
    public boolean isDead() {
        return wasRemoved || super.isDead();
    }
    
    public void onRemove() {
        super.onRemove();
        SoundData.playSound("bones", 0.25f);
        deathParticle = Particle.DEATH_HERO_WIZARD.get(position, 1.25f, engineControls);
        engineControls.addEntity(deathParticle);
    }

    public boolean deathParticleFinished() {
        // Removed and the particle already released means finished. Not yet removed means no
        // particle exists yet. Otherwise the particle's own remove answers.
        if(wasRemoved && deathParticle == null) return true;
        if(!wasRemoved && deathParticle == null) return false;
        return deathParticle.remove();
    }

    @Override
    public boolean isInRangeForAttack(Attackable attackable) {
        // Needs both conditions: within 5 units and a clear line across the collision map. The
        // endpoints are passed as new vectors rather than the live position objects.
        if(position.dst(attackable.getPosition()) <= ATTACK_RANGE && 
                LineWithMapIntersector.isInLineOfSight(
                engineControls.getCollisionMap(), 
                new Vector2(position.x, position.y), 
                new Vector2(attackable.getPosition().x, attackable.getPosition().y))) 
        {
            return true;
        }        
        return false;
    }

    @Override
    public void attack(Attackable target) {
        // The hero turns toward the target even while on cooldown, so the facing updates every
        // call.
        direction.set(target.getPosition()).sub(position).nor();
        if(this.attackCooldown == 0) {
            // Example: 20 base damage with +25% from buffs gives 20 * 1.25 = 25, truncated to an
            // int.
            final int damage = (int) (statsPack.getAttackDamage()*(getPercentualModifier(Buff.Stat.ATTACK) + 1.0f + Equipment.getPercentualModifier(equipment, Buff.Stat.ATTACK)));
            setAttack(ATTACK_STEP*attack[0].length, 15, target, damage);               
            // Example: an attack speed coefficient of 1.0 plus 0.25 gives (1 / 1.25) * 40 = 32
            // steps between swings. The swing itself lasts ATTACK_STEP times the frame count,
            // which is 5 * 4 = 20 steps for four frames.
            attackCooldown = (int) ((1.0f/(statsPack.getAttackSpeedCoefficient() + getPercentualModifier(Buff.Stat.ATTACK_SPEED) + Equipment.getPercentualModifier(equipment, Buff.Stat.ATTACK_SPEED)))*ATTACK_COOLDOWN);
        } 
    }
    
    public void onInteract() {
        // Reuses setAttack with no target only to play the swing animation.
        setAttack(ATTACK_STEP*attack[0].length, 15, null, 10);               
    }
    
    public Interactable getTargetInteractable() {
        return targetInteractable;
    }

    public void setTargetInteractable(Interactable interactable) {
        // Choosing an interactable drops any ground target and moves the highlight from the old
        // object to the new one. It also resets the behaviour's interacted state so the new target
        // can be used.
        targetPosition = null;
        if(targetInteractable != null) {
            targetInteractable.dehighlight();            
        }
        if(interactable != null) {
            interactable.highlight();
        }
        targetInteractable = interactable;
        ((HeroBehaviour)behaviour).clearInteracted();
    }
    
    public Vector2 getTargetPosition() {
        return targetPosition;
    }

    public void setTargetPosition(Vector2 newTarget) {
        // A ground target replaces any interactable and removes its highlight.
        targetPosition = newTarget;
        if(targetInteractable != null) {
            targetInteractable.dehighlight();
            targetInteractable = null;
        }
    }

    @Override
    protected void doAttack(final int damage, final Attackable target) {        
        // Damage is not applied here; the callback applies it when the projectile arrives, so a
        // target that dies in flight is still passed to dealDamageTo then.
        if (!target.isDead()) { // no projectile for an already dead target
            SoundData.playSound("spell", 0.25f);
            // pick the correct projectile
            String weaponTexture = null;
            // The projectile type depends on the weapon's equip texture name; with no weapon,
            // "none" is passed and the NO_PROJECTILE_BUG achievement is recorded.
            if (equipment[Equipment.Slot.WEAPON.getIndex()] != null) {
                weaponTexture = equipment[Equipment.Slot.WEAPON.getIndex()].getEquipTextureName();            
            } else { // this should never happen
                PlatformSpecificControlsHandler.getClient().getLeaderboardsAchievementsBox().completeAchievement(LeaderboardsAchievementsBox.Achievement.NO_PROJECTILE_BUG);
                weaponTexture = "none";           
            }
            
            Projectile projectile = EquipmentWeaponToProjectileMapper.getProjectileForWeapon(weaponTexture, 
                target.getPosition(), position.cpy(), 
                1.0f/12.0f, 0.5f, 
                engineControls,
                new Projectile.Callback() {
                    @Override
                    public void onProjectileArrived(Vector2 position) {
                        int dd = dealDamageTo(damage, target, DamageSource.ATTACK, true);
                        // Equipment on-attack effects receive the base damage, whether the dealt
                        // value was negative, and whether the target died.
                        Equipment.onAttack(equipment, Hero.this, target, damage, dd < 0, target.isDead());
                    }
                
                    @Override
                    public void onProjectileCrashed(Vector2 position) {
                    }  
            });
            engineControls.addEntity(projectile);
        }
    }

    @Override
    public int dealDamageTo(int baseDamage, Attackable target, DamageSource source, boolean canCrit, float critAdditionalMultiplier) {        
        // Alive-ness is read before the damage so that a kill can be reported only when this call
        // caused it. The engage report uses the absolute value because the dealt value can be
        // negative.
        final boolean wasAlive = !target.isDead();
        int dd = super.dealDamageTo(baseDamage, target, source, canCrit, critAdditionalMultiplier);
        PlatformSpecificControlsHandler.getClient().getLeaderboardsAchievementsBox().onAttackableEngaged(target, Math.abs(dd));
        if(wasAlive && wasAlive == target.isDead()) {
            PlatformSpecificControlsHandler.getClient().getLeaderboardsAchievementsBox().onAttackableDestroyed(target);
        }
        return dd;
    }
    
    public void rewardExperience(int experience, Attackable destroyed) {        
        if(hasBuff(ReturningBonusBuff.class)) {
            // The compound assignment truncates back to int: 100 becomes 130, and 7 becomes 9
            // (from 9.1).
            experience *= 1.3f;
        }
        boolean levelUped = statsPack.rewardExperience(experience);
        if(levelUped) { 
            // A level-up refills health and mana to the new base values from the stats pack, not
            // to buffed maxima.
            health = statsPack.getHitpoints();
            mana = statsPack.getMana();
            engineControls.startLevelUpEffect();
            PlatformSpecificControlsHandler.getClient().getLeaderboardsAchievementsBox().onHeroLevelUp(statsPack.getLevel());
        }
    }
    
    @Override
    public int getHit(int damage, boolean canCrit, Attackable source) {
        // An idle hero that gets hit targets its attacker automatically.
        if(targetPosition == null && targetInteractable == null && source != null) {
            setTargetInteractable(source);
        }
        Equipment.onGetHit(equipment, this, source, damage);
        // Percentual defense, agility buffs and equipment agility all reduce the damage taken.
        // Example: 100 damage with 0.1 + 0.05 reduction gives round(100 * 0.85) = 85. The combat
        // timer only restarts when the result is positive.
        int taken = Math.round(damage*(1 - (statsPack.getPercentualDefense() + getPercentualModifier(Buff.Stat.AGILITY) + Equipment.getPercentualModifier(equipment, Buff.Stat.AGILITY) )));    
        if(taken > 0)
            combatTick = COMBAT_STEPS;
        return super.getHit(taken, canCrit, source);
    }

    @Override
    protected void onDeath() {
        // The hero was built with EmptyLoot, so this uses the hero's level for a loot object that
        // drops nothing here.
        loot.onDeath(engineControls, position, statsPack.getLevel());
    }
    
    public int getMana() { return mana; }
    public int getMaxMana() { return statsPack.getMana(); }
    
    /**
     * Clamps to 0..base mana and does nothing once dead, unlike setMana, which leaves capping to
     * tick.
     */
    public void changeMana(int n) {
        if(!isDead()) {
            mana += n;
            if(mana > statsPack.getMana()) mana = statsPack.getMana();
            if(mana < 0) mana = 0;
        }
    }

    public void setMana(int mana) {
        this.mana = mana;
    }
    
    public void setHealth(int health) {
        this.health = health;
    }

    public float getPercentualMana() {
        // Can go above 1 while buffed mana exceeds the base value.
        return ((float)mana)/statsPack.getMana();
    }

    public float getPercentualExperience() {
        return ((float)statsPack.getCurrentExperience())/statsPack.getRequiredExperience();
    }

    public void revive() {
        // Restores to the current, possibly buffed, max health and to base mana, and adds the
        // instant-revive buff.
        health = maxHealth;
        mana = statsPack.getMana();
        addBuff(new InstantRevivedBuff());
    }

    @Override
    public void onSpellCast(Spell s) {
        Equipment.onSpellCast(equipment, this);
        // Plays the swing animation through onInteract after equipment cast effects have run.
        onInteract(); // starts the attack animation
        PlatformSpecificControlsHandler.getClient().getLeaderboardsAchievementsBox().onSpellCasted(s, this);
    }

    @Override
    public Engine.Controls getEngineControls() {
        return engineControls;
    }

    @Override
    public float getPercentualCastSpeed() {        
        return super.getPercentualCastSpeed() + statsPack.getPercentualCastSpeed();
    }

    @Override
    public float getPercentualCritChance() {      
        return super.getPercentualCritChance() + statsPack.getPercentualCritChance();
    }

    @Override
    public int getSpellDamage() {
        // Integer division halves the low attack damage: 15 adds 7.
        return super.getSpellDamage() + statsPack.getLowAttackDamage() / 2;
    }
    
    public int getAdditionalDefenseSpellModifier() {
        // Sums allocated and equipment points for both agility and vitality.
        return statsPack.getPointsAgility() + statsPack.getEquipmentPointsAgility() + statsPack.getPointsVitality() + statsPack.getEquipmentPointsVitality();
    }

    /**
     * Holds one slot's overlay decal and the reused region it displays; use tells the renderer
     * whether to draw it this frame.
     */
    public class EquipmentPack {
        public Decal decal;
        public boolean use = false;
        public TextureRegion texture = new TextureRegion();       
    }

    @Override
    public void onCastStarted() {
        SoundData.playSound("cast-start", 0.75f);
    }

    @Override
    public String getName() {
        return "Hero";
    }

    @Override
    public void interact() {
        
    }
    
}
