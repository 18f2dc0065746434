/*
 * Shows the inspection popup for a plain inventory item: background, icon, name and tooltip, with
 * an optional transmute button and a back button. Its layout and transmute flow match the
 * equipment popup, but it has no use or equip button and no hero preview. Its sprites come from a
 * separate sheet. Buttons act only by calling the Callback and clearing visible.
 */
package com.solnotix.wizardsquest.gui.popup;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.gui.UIWindow;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.GameButton;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

public class ItemPopup extends Popup {

    /**
     * Static sprites are shared by every instance; each up/down pair sits 19 units apart in the
     * column at x 145 of the sheet.
     */
    protected static ManagedRegion textureTransmuteButtonUp = new ManagedRegion("gui/gui-spell-resource-popup", 145, 38, 58, 18);
    protected static ManagedRegion textureTransmuteButtonDown = new ManagedRegion("gui/gui-spell-resource-popup", 145, 57, 58, 18);
    protected static ManagedRegion textureNormalButtonUp = new ManagedRegion("gui/gui-spell-resource-popup", 145, 76, 58, 18);
    protected static ManagedRegion textureNormalButtonDown = new ManagedRegion("gui/gui-spell-resource-popup", 145, 95, 58, 18);

    private ManagedRegion texturePopup = new ManagedRegion("gui/gui-spell-resource-popup", 0, 0, 144, 116);
    /**
     * Starts true and nothing in this class sets it false, so a transmute click calls the callback
     * at once.
     */
    private boolean sureToTransmute = true;
    private Item item;
    private Callback callback;
    private TransmuteButton transmuteButton;

    public interface Callback {
        void use();

        void transmute();
    }

    public ItemPopup(Item toInspect, int depth, Player player, Engine.Controls engineControls, boolean equipped, final Callback callback) {
        super(player, engineControls, 144, 116, depth);
        item = toInspect;
        this.callback = callback;

        // No transmute button is made for a negative transmute value, so transmuteButton stays
        // null; transmute() is only called from that button.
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
     * After the callback, the popup closes only once the item count drops below 1, so a stack
     * stays open for more transmutes. The else branch relabels the button to ask for a second
     * click.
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
        // The background is drawn first so the handler's buttons draw over it.
        RenderUtils.blit(texturePopup, getWindowTopLeftX(), getWindowTopLeftY(), scale(windowSizeX), scale(windowSizeY), 0, false);

        setFontScale();
        item.render(posX(64), posY(5), scale(16), true);

        RenderUtils.blitText(item.getName(), posX(73), posY(28), item.getNameColor(), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.TOP);

        // With no hero preview, the 94x50 tooltip starts at x 24 rather than 43.
        item.renderTooltip(posX(24), posY(39), 94, 50, getSizeScale());
    }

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
}
