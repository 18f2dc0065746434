/*
 * Builds the character tab of the unified window, with stat allocation buttons, a read-out of
 * stats, play time and a five-slot action bar. The constructor adds every button to the inherited
 * handler. Their callbacks either change the shared StatsPack or swap the parent's fragment or
 * popup. Each frame, renderUI reads that same StatsPack, the hero's buff modifiers and the
 * player's action bar, and draws through RenderUtils. Buttons get input only through the inner
 * InputHandler, which setInputHandler puts at the front of the engine's input multiplexer and
 * dispose removes, so the two calls must be paired.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.persistence.PersistentData;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.StatsPack;
import com.solnotix.wizardsquest.engine.player.spell.buff.Buff;
import com.solnotix.wizardsquest.gui.popup.PickSpellPopup;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.GameButton;
import com.solnotix.wizardsquest.gui.support.UnifiedWindowRenderer;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

import java.util.Locale;

public class CharacterUnifiedWindow extends UnifiedWindow.Fragment {

    /**
     * Layout coordinates are in unscaled window units. The plus column sits at x 70 and its minus
     * partner 62 to the left at x 8. Each stat row is 30 below the previous one, giving rows at y
     * 38, 68 and 98.
     */
    public static final int PLUS_BUTTON_X = 70;
    public static final int PLUS_BUTTON_Y = 38;
    /**
     * Swap tabs start at x 32 and are 26 apart, so the four possible tabs land at x 32, 58, 84 and
     * 110.
     */
    public static final int SWAP_BUTTON_SPELLS_X = 32;
    public static final int SWAP_BUTTON_SPELLS_Y = 1;

    /**
     * Taken from the player once in the constructor; the button callbacks and renderUI both act on
     * this same object.
     */
    private StatsPack statsPack;
    /**
     * Created with the fragment so that setInputHandler and dispose add and remove the very same
     * instance.
     */
    private InputHandler inputHandler = new InputHandler();

    /**
     * Static atlas regions (x, y, width, height) shared by all instances. Their widths match the
     * 18 and 16 unit button sizes passed to GameButton, and each pressed frame sits one pixel past
     * its released frame.
     */
    private static ManagedRegion textureSquareButtonUp = new ManagedRegion("buttons/buttons-square", 0, 0, 18, 18),
            textureSquareButtonDown = new ManagedRegion("buttons/buttons-square", 19, 0, 18, 18),
            texturePlusButtonUp = new ManagedRegion("buttons/buttons-square", 0, 19, 16, 16),
            texturePlusButtonDown = new ManagedRegion("buttons/buttons-square", 17, 19, 16, 16),
            textureMinusButtonUp = new ManagedRegion("buttons/buttons-square", 0, 36, 16, 16),
            textureMinusButtonDown = new ManagedRegion("buttons/buttons-square", 17, 36, 16, 16);
    /**
     * The big well frames the derived stats list, and the small one sits behind the number
     * read-outs drawn in renderUI.
     */
    private static ManagedRegion textureWellBig = new ManagedRegion("gui/gui-unified-character", 0, 0, 132, 51),
            textureWellSmall = new ManagedRegion("gui/gui-unified-character", 0, 52, 11, 8);
    /**
     * Kept apart from handler.buttons so renderUI can find the screen position of each action bar
     * slot; button i matches action bar slot i.
     */
    private SquareButton[] actionBarButtons;

    public CharacterUnifiedWindow(final UnifiedWindow parent, final Player player, Engine.Controls controls) {
        super(parent, player, controls);
        statsPack = player.getStatsPack();

        // Each stat gets a plus and minus pair that moves one point up or down. The callbacks do
        // no range check of their own and leave any limit to StatsPack.
        handler.buttons.add(new PlusButton(this, PLUS_BUTTON_X, PLUS_BUTTON_Y, "", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                statsPack.changePointAttack(1);
            }
        }));
        handler.buttons.add(new MinusButton(this, PLUS_BUTTON_X - 62, PLUS_BUTTON_Y, "", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                statsPack.changePointAttack(-1);
            }
        }));
        handler.buttons.add(new PlusButton(this, PLUS_BUTTON_X, PLUS_BUTTON_Y + 30, "", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                statsPack.changePointAgility(1);
            }
        }));
        handler.buttons.add(new MinusButton(this, PLUS_BUTTON_X - 62, PLUS_BUTTON_Y + 30, "", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                statsPack.changePointAgility(-1);
            }
        }));
        handler.buttons.add(new PlusButton(this, PLUS_BUTTON_X, PLUS_BUTTON_Y + 60, "", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                statsPack.changePointVitality(1);
            }
        }));
        handler.buttons.add(new MinusButton(this, PLUS_BUTTON_X - 62, PLUS_BUTTON_Y + 60, "", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                statsPack.changePointVitality(-1);
            }
        }));

        // Tab buttons replace this fragment in the parent. The first opens a new spells fragment,
        // while the second shows the player's existing inventory object rather than a new one.
        handler.buttons.add(new UnifiedWindow.SwapButton(this, SWAP_BUTTON_SPELLS_X, SWAP_BUTTON_SPELLS_Y, new Button.ButtonCallback() {
            @Override
            public void onClick() {
                parent.setFragment(new SpellsUnifiedWindow(parent, player, engineControls));
            }
        }));
        handler.buttons.add(new UnifiedWindow.SwapButton(this, SWAP_BUTTON_SPELLS_X + 26, SWAP_BUTTON_SPELLS_Y, new Button.ButtonCallback() {
            @Override
            public void onClick() {
                parent.setFragment(player.getInventory());
            }
        }));
        // Two more tabs are added only when the platform client's useGooglePlayGameServices()
        // check is true. renderUI asks the same question to draw five tabs instead of three, so
        // both checks must stay in step.
        if (PlatformSpecificControlsHandler.getClient().useGooglePlayGameServices()) {
            handler.buttons.add(new UnifiedWindow.SwapButton(this, SWAP_BUTTON_SPELLS_X + 26 * 2, SWAP_BUTTON_SPELLS_Y, new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    parent.setFragment(new GooglePlusUnifiedWindow(parent, player, engineControls));
                }
            }));
            handler.buttons.add(new UnifiedWindow.SwapButton(this, SWAP_BUTTON_SPELLS_X + 26 * 3, SWAP_BUTTON_SPELLS_Y, new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    parent.setFragment(new SocialUnifiedWindow(parent, player, engineControls));
                }
            }));
        }

        actionBarButtons = new SquareButton[5];
        for (int i = 0; i < 5; i++) {
            // A final copy of the loop counter is needed because the anonymous callback can
            // capture only effectively final locals; it tells the popup which slot to fill.
            final int index = i;
            // Slots are 22 apart (18 wide plus a gap of 4), giving x 104, 126, 148, 170 and 192 on
            // row 95.
            actionBarButtons[i] = new SquareButton(this, 104 + i * 22, 95, "", new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    parent.setPopup(new PickSpellPopup(index, sizeScale, player, engineControls));
                }
            });
            handler.buttons.add(actionBarButtons[i]);
        }
    }

    @Override
    public void setInputHandler() {
        // Inserted at index 0 so this handler gets touch events before any processor already
        // registered. Calling it again without dispose would register it twice.
        engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }

    @Override
    public void tick() {
        if (!visible) {
            return;
        }
    }

    @Override
    public void renderUI() {
        if (!visible) {
            return;
        }
        int windowX = getWindowTopLeftX(),
                windowY = getWindowTopLeftY();
        // All five tab icons are always loaded. renderWindow gets a tab count of 5 or 3, which
        // matches this fragment's own tab plus the swap buttons added in the constructor.
        TextureRegion[] textureRegions = new TextureRegion[5];
        textureRegions[0] = DrawableData.findTextureRegion("gui/gui-button-character");
        textureRegions[1] = DrawableData.findTextureRegion("gui/gui-icon-unified-spells");
        textureRegions[2] = DrawableData.findTextureRegion("gui/gui-button-backpack");
        textureRegions[3] = DrawableData.findTextureRegion("gui/gui-table-letter");
        textureRegions[4] = DrawableData.findTextureRegion("gui/gui-icon-social");
        if (PlatformSpecificControlsHandler.getClient().useGooglePlayGameServices()) {
            UnifiedWindowRenderer.renderWindow(windowX, windowY, 5, 0, sizeScale, textureRegions);
        } else {
            UnifiedWindowRenderer.renderWindow(windowX, windowY, 3, 0, sizeScale, textureRegions);
        }
        // Only the well backgrounds are shifted down by the scaled tab height; the text below uses
        // plain posY values.
        int tabCompensation = scale(UnifiedWindowRenderer.TABS_HEIGHT);
        RenderUtils.blit(textureWellSmall, posX(75), posY(5) + tabCompensation, scale(11), scale(8), 0, false);
        RenderUtils.blit(textureWellSmall, posX(31), posY(25) + tabCompensation, scale(11), scale(8), 0, false);
        RenderUtils.blit(textureWellSmall, posX(31), posY(55) + tabCompensation, scale(11), scale(8), 0, false);
        RenderUtils.blit(textureWellSmall, posX(31), posY(85) + tabCompensation, scale(11), scale(8), 0, false);
        RenderUtils.blit(textureWellBig, posX(91), posY(7) + tabCompensation, scale(132), scale(51), 0, false);
        setFontScale();
        RenderUtils.blitText("Points left:", posX(73), posY(30), RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.MIDDLE);
        RenderUtils.blitText(statsPack.getPointsFree() + "", posX(84), posY(30), RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.MIDDLE);

        setBigFontScale();
        RenderUtils.blitText("Action Bar", posX(157), posY(91), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.TOP);


        Hero hero = player.getHero();
        // Parallel arrays indexed by row. Row i draws its name at y 27+30i and its numbers at
        // 50+30i, lining up with the plus and minus buttons at 38+30i.
        int[] statPoints = new int[]{statsPack.getPointsAttack(), statsPack.getPointsAgility(), statsPack.getPointsVitality()};
        int[] equipmentStatPoints = new int[]{statsPack.getEquipmentPointsAttack(), statsPack.getEquipmentPointsAgility(), statsPack.getEquipmentPointsVitality()};
        String[] statNames = new String[]{"Attack", "Agility", "Vitality"};
        for (int i = 0; i < 3; i++) {
            setBigFontScale();
            RenderUtils.blitText(statNames[i], posX(8), posY(27 + i * 30), RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);
            setFontScale();
            RenderUtils.blitText(statPoints[i] + "", posX(40), posY(50 + i * 30), RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.MIDDLE);
            RenderUtils.blitText("+" + equipmentStatPoints[i], posX(57), posY(50 + i * 30), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
            RenderUtils.blitText("points", posX(36), posY(42 + i * 30), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
            RenderUtils.blitText("equipment", posX(57), posY(42 + i * 30), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
        }

        // Play time is cut to whole seconds and split into hours, minutes and seconds, and zero
        // parts are left out. For 3725000 ms that is 3725 s, then 1 h with 125 s left, then 2 m
        // and 5 s, giving "Time played: 1h 2m 5s". Exactly 3600000 ms gives "Time played: 1h", and
        // under one second leaves only the label.
        long timePlayed = PersistentData.get().totalTimePlayedInMillis / 1000;
        long hours = timePlayed / 3600;
        long inThisHour = timePlayed % 3600;
        long mins = inThisHour / 60;
        long secs = inThisHour % 60;
        StringBuilder timePlayedString = new StringBuilder();
        timePlayedString.append("Time played:");
        if (hours > 0) {
            timePlayedString.append(" ").append(hours).append("h");
        }
        if (mins > 0) {
            timePlayedString.append(" ").append(mins).append("m");
        }
        if (secs > 0) {
            timePlayedString.append(" ").append(secs).append("s");
        }

        setFontScale();
        // Health, mana and attack multiply the base value by one plus the hero's percentage
        // modifier and truncate to int, so 200 hit points with a 0.5 modifier show 300. Damage
        // reduction instead adds the agility modifier to the base defense before scaling to
        // percent. Locale.US keeps a dot as the decimal separator, so 0.125 shows as 12.50%.
        RenderUtils.blitText("Health: " + (int) (statsPack.getHitpoints() * (1 + hero.getPercentualModifier(Buff.Stat.HEALTH))) + " (+" + statsPack.getHitpointRegeneration() + " per sec)", posX(93), posY(30), RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);
        RenderUtils.blitText("Mana: " + (int) (statsPack.getMana() * (1 + hero.getPercentualModifier(Buff.Stat.MANA))) + " (+" + statsPack.getManaRegeneration() + " per sec)", posX(93), posY(36), RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);
        RenderUtils.blitText("Attack: " + (int) (statsPack.getLowAttackDamage() * (1 + hero.getPercentualModifier(Buff.Stat.ATTACK))) + "-" + (int) (statsPack.getHighAttackDamage() * (1 + hero.getPercentualModifier(Buff.Stat.ATTACK))), posX(93), posY(42), RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);
        RenderUtils.blitText("Damage reduction: " + String.format(Locale.US, "%.2f", (statsPack.getPercentualDefense() + hero.getPercentualModifier(Buff.Stat.AGILITY)) * 100) + "%", posX(93), posY(48), RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);
        RenderUtils.blitText("Cast speed: +" + String.format(Locale.US, "%.2f", (hero.getPercentualCastSpeed() * 100)) + "%", posX(93), posY(54), RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);
        RenderUtils.blitText("Crit chance: +" + String.format(Locale.US, "%.2f", (hero.getPercentualCritChance() * 100)) + "%", posX(93), posY(60), RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);
        RenderUtils.blitText("Level: " + statsPack.getLevel() + " (Exp.: " + statsPack.getCurrentExperience() + "/" + statsPack.getRequiredExperience() + ")", posX(93), posY(66), RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);
        RenderUtils.blitText(timePlayedString.toString(), posX(93), posY(72), RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.BOTTOM);

        // Buttons are drawn after the panel and text but before the action bar icons, so the icons
        // and slot numbers appear on top of the square buttons.
        handler.render();

        // slots is indexed by button index, so it must hold at least as many entries as
        // actionBarButtons, which is five.
        ActionBar.ActionBarSlot[] slots = player.getActionBar().getSlots();
        int iconPosX, iconPosY, iconSize;
        for (int i = 0; i < actionBarButtons.length; i++) {
            iconPosX = posX(actionBarButtons[i].posx + 1); // +1 to skip the button border
            iconPosY = posY(actionBarButtons[i].posy + 1); // +1 to skip the button border
            iconSize = scale(16);
            // A slot may hold an item, a spell, both or neither. When both are set, the spell is
            // drawn last and covers the item, and an empty slot still shows its number.
            if (slots[i].item != null) {
                slots[i].item.render(iconPosX, iconPosY, iconSize);
            }
            if (slots[i].spell != null) {
                slots[i].spell.render(iconPosX, iconPosY, iconSize);
            }
            setFontScale();
            // Slot numbers start at 1 and are centred on the 16-unit icon area.
            RenderUtils.blitText(Integer.toString(i + 1), iconPosX + iconSize / 2, iconPosY + iconSize / 2, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
        }
    }

    @Override
    public void dispose() {
        // Undoes setInputHandler; without this call the handler stays registered with the
        // multiplexer after the fragment is gone.
        engineControls.getInputMultiplexer().removeProcessor(inputHandler);
    }

    public SquareButton[] getActionBarButtons() {
        return actionBarButtons;
    }

    /**
     * While the fragment is visible, it forwards presses and releases to the button handler and
     * returns true for presses, releases and drags, so processors behind it in the multiplexer
     * never see them. When hidden, it returns false and lets events pass through.
     */
    private class InputHandler extends InputAdapter {

        @Override
        public boolean touchDown(int screenX, int screenY, int pointer, int button) {
            if (visible) {
                handler.touchDown(screenX, screenY, pointer, button);
                return true;
            }
            return false;
        }

        @Override
        public boolean touchUp(int screenX, int screenY, int pointer, int button) {
            if (visible) {
                handler.touchUp(screenX, screenY, pointer, button);
                return true;
            }
            return false;
        }

        @Override
        public boolean touchDragged(int screenX, int screenY, int pointer) {
            // Drags are swallowed while visible but are not passed on to the button handler.
            if (visible) {
                return true;
            }
            return false;
        }
    }

    /**
     * The three button classes differ only in size and atlas frames: plus and minus are 16 by 16,
     * and the public square action bar button is 18 by 18.
     */
    private static class PlusButton extends GameButton {

        public PlusButton(UIWindow owner, int posx, int posy, String text, ButtonCallback buttonCallback) {
            super(owner, posx, posy, 16, 16, text, buttonCallback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return texturePlusButtonUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return texturePlusButtonDown;
        }
    }

    private static class MinusButton extends GameButton {

        public MinusButton(UIWindow owner, int posx, int posy, String text, ButtonCallback buttonCallback) {
            super(owner, posx, posy, 16, 16, text, buttonCallback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureMinusButtonUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureMinusButtonDown;
        }
    }

    public static class SquareButton extends GameButton {

        public SquareButton(UIWindow owner, int posx, int posy, String text, ButtonCallback buttonCallback) {
            super(owner, posx, posy, 18, 18, text, buttonCallback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureSquareButtonUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureSquareButtonDown;
        }
    }

}
