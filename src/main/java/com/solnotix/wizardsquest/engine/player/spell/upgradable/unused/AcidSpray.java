/*
 * Self-cast upgradable spell that, when cast, gives the caster an AcidSprayBuff carrying the
 * current level's damage total and plays the "spell" sound. Mana cost, damage and description text
 * are all looked up by the inherited level in parallel static tables.
 */
package com.solnotix.wizardsquest.engine.player.spell.upgradable.unused;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.engine.player.spell.buff.AcidSprayBuff;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.UpgradableSpell;

public class AcidSpray extends UpgradableSpell {
    // mana, damage
    private static int[] manaLevels = { 95, 95, 112, 135, 156, 175};
    /**
     * Indexed directly by level, as is manaLevels, so level must lie in 0..5; entries 0 and 1 hold
     * the same values.
     */
    public static int[] damageLevels = { 285, 285, 436, 648, 889, 1155};

    public AcidSpray() {
        super(9, new int[] { 16, 24, 32, 40, 48}, 5, 0, 2000, Spell.Type.SELF);
    }

    @Override
    public void cast(Engine.Controls controls, Unit caster) {
        super.cast(controls, caster);
        // The buff receives the whole damage figure at once; getText presents it as the total
        // dealt over the buff's duration.
        caster.addBuff(new AcidSprayBuff(caster, damageLevels[level], controls));
        SoundData.playSound("spell", 1f);
    }

    @Override
    public int getManaCost() {
        return manaLevels[level];
    }

    @Override
    public TextureRegion getIcon() {
        return DrawableData.findTextureRegion("icons/icon-spell-acid-spray");
    }

    @Override
    public String getText() {
        return "Warrior applies spell to himself, which will shoot acid balls at random enemies every 0.5 second for 15 seconds for total of "
                + damageLevels[level] + " damage.";
    }

    @Override
    public Color getCastingOverlayColor() {
        return Color.WHITE;
    }

    @Override
    public String getName() {
        return "Acid Spray";
    }

    @Override
    public boolean inRange(Vector2 casterPos, Vector2 targetPos) {
        return true;
    }
}
