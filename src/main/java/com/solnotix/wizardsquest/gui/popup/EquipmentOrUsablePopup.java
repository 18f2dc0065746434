/*
 * Builds and draws the inspection popup for an inventory item that must be equipment or a usable,
 * and routes its buttons to a caller-supplied Callback. The constructor picks the action button
 * from the item's type. It adds a transmute button only for a non-negative transmute value, and it
 * always adds a back button. Every close is done by clearing visible. Each frame
 * renderPopupBeforeHandler draws the background, icon, a hero preview wearing the item, the name,
 * a type tag and the tooltip, all before the handler draws the buttons.
 */
package com.solnotix.wizardsquest.gui.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.Usable;
import com.solnotix.wizardsquest.gui.UIWindow;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.GameButton;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

public class EquipmentOrUsablePopup extends Popup {
    /**
     * Position of the 34x18 equip/use button in unscaled popup units, one row above the transmute
     * and back buttons at y 93.
     */
    public static int EQUIP_BUTTON_X = 5;
    public static int EQUIP_BUTTON_Y = 73;
    /**
     * Button sprites are static, so every instance shares them. They are cut from the same sheet
     * as the 144x116 background, in a column at x 145, with each up/down pair 19 units apart.
     */
    protected static ManagedRegion textureEquipButtonUp = new ManagedRegion("gui/gui-usable-equip-popup", 145, 0, 34, 18);
    protected static ManagedRegion textureEquipButtonDown = new ManagedRegion("gui/gui-usable-equip-popup", 145, 19, 34, 18);

    protected static ManagedRegion textureTransmuteButtonUp = new ManagedRegion("gui/gui-usable-equip-popup", 145, 38, 58, 18);
    protected static ManagedRegion textureTransmuteButtonDown = new ManagedRegion("gui/gui-usable-equip-popup", 145, 57, 58, 18);
    protected static ManagedRegion textureNormalButtonUp = new ManagedRegion("gui/gui-usable-equip-popup", 145, 76, 58, 18);
    protected static ManagedRegion textureNormalButtonDown = new ManagedRegion("gui/gui-usable-equip-popup", 145, 95, 58, 18);

    private ManagedRegion texturePopup = new ManagedRegion("gui/gui-usable-equip-popup", 0, 0, 144, 116);
    /**
     * Confirmation flag for transmute(): true means the next transmute click calls the callback,
     * and the constructor clears it only for equipment.
     */
    private boolean sureToTransmute = true;
    private Item item;
    private Callback callback;
    private TransmuteButton transmuteButton;

    public interface Callback {
        void use();

        void transmute();
    }

    public EquipmentOrUsablePopup(Item toInspect, int depth, Player player, Engine.Controls engineControls, boolean equipped, final Callback callback) {
        super(player, engineControls, 144, 116, depth);
        item = toInspect;
        this.callback = callback;

        // Equipment is tested before Usable, so an item that is both gets the Equip/Unequip
        // button. Any other type throws before the transmute or back button is added.
        if (toInspect instanceof Equipment) {
            // The label only reflects the equipped argument; Equip and Unequip both call
            // callback.use(), and then the popup closes.
            handler.buttons.add(new EquipButton(this, EQUIP_BUTTON_X, EQUIP_BUTTON_Y, equipped ? "Unequip" : "Equip", new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    callEquipOrUse();
                    visible = false;
                }
            }));

            // Equipment asks for confirmation before being transmuted
            sureToTransmute = false;
        } else if (toInspect instanceof Usable) {
            handler.buttons.add(new EquipButton(this, EQUIP_BUTTON_X, EQUIP_BUTTON_Y, "Use", new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    callEquipOrUse();
                    visible = false;
                }
            }));
        } else {
            throw new IllegalArgumentException("This popup is only for equipment or usables.");
        }

        // No transmute button is created for a negative value, which leaves transmuteButton null;
        // transmute() is only reached through that button, so it never sees null.
        if (toInspect.getTransmuteValue() >= 0) {
            transmuteButton = new TransmuteButton(this, 10, 93, "Transmute to gold", new Button.ButtonCallback() {
                @Override
                public void onClick() {
                    transmute();
                }
            });
            handler.buttons.add(transmuteButton);
        }

        handler.buttons.add(new NormalButton(this, 76, 93, "Back to inventory", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                visible = false;
            }
        }));
    }

    /**
     * Equipment needs two clicks: the first sets the flag and relabels the button "Are you sure?",
     * and the second calls callback.transmute(). Usables start with the flag true, so one click
     * transmutes. The popup stays open while the count is at least 1, so a stack can be transmuted
     * again; at 0 it closes.
     */
    private void transmute() {
        if (sureToTransmute) {
            callback.transmute();
            if (item.getCount() < 1) {
                visible = false;
            }
        } else {
            sureToTransmute = true;
            transmuteButton.text = "Are you sure?";
        }
    }

    @Override
    public void renderPopupBeforeHandler() {
        // The background is drawn at the window's scaled size first, so the handler's buttons draw
        // over it.
        RenderUtils.blit(texturePopup, getWindowTopLeftX(), getWindowTopLeftY(), scale(windowSizeX), scale(windowSizeY), 0, false);

        setFontScale();
        item.render(posX(64), posY(5), scale(16), true);

        // This is a copy of the player's equipment array, so the write below changes only the
        // drawing and not the inventory slot.
        Equipment[] equipment = engineControls.getPlayer().getInventory().getEquipment().clone();
        // Writing the inspected item into its slot index makes the hero preview show the character
        // wearing it, whether or not it is currently equipped.
        if (item instanceof Equipment) {
            equipment[((Equipment) item).getSlot().getIndex()] = (Equipment) item;
        }

        player.getHero().renderCharacter2D(posX(8), posY(40), scale(28), equipment);

        RenderUtils.blitText(item.getName(), posX(73), posY(28), item.getNameColor(), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.TOP);
        if (item instanceof Equipment) {
            // Equipment shows its slot in angle brackets in a fixed tan colour (222, 185, 118 out
            // of 255); usables get a plain "<Usable>" tag instead.
            RenderUtils.blitText("<" + ((Equipment) item).getSlot().toString() + ">", posX(73), posY(30), new Color(222f / 255f, 185f / 255f, 118f / 255f, 1), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
        } else if (item instanceof Usable) {
            RenderUtils.blitText("<Usable>", posX(73), posY(30), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
        }

        // The 94x50 tooltip starts at x 43, to the right of the hero preview drawn at x 8 with
        // size 28.
        item.renderTooltip(posX(43), posY(39), 94, 50, getSizeScale());
    }

    /**
     * Both the Equip/Unequip and Use buttons go through this single path to callback.use().
     */
    public void callEquipOrUse() {
        callback.use();
    }

    /**
     * A 58x18 button with the transmute sprites; the three nested button classes differ only in
     * size and sprite pair.
     */
    public static class TransmuteButton extends GameButton {

        public TransmuteButton(UIWindow container, int posX, int posY, String text, ButtonCallback callback) {
            super(container, posX, posY, 58, 18, text, callback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureTransmuteButtonUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureTransmuteButtonDown;
        }
    }

    public static class NormalButton extends GameButton {

        public NormalButton(UIWindow container, int posX, int posY, String text, ButtonCallback callback) {
            super(container, posX, posY, 58, 18, text, callback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureNormalButtonUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureNormalButtonDown;
        }
    }

    public static class EquipButton extends GameButton {

        public EquipButton(UIWindow container, int posX, int posY, String text, ButtonCallback callback) {
            super(container, posX, posY, 34, 18, text, callback);
        }

        @Override
        protected TextureRegion getButtonManagedRegionUp() {
            return textureEquipButtonUp;
        }

        @Override
        protected TextureRegion getButtonManagedRegionDown() {
            return textureEquipButtonDown;
        }
    }
}
