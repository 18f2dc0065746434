/*
 * Offers to pick up a usable item, showing its tooltip inside the standard popup frame. Pick calls
 * callback.use() and hides the popup; Back only hides it.
 */
package com.solnotix.wizardsquest.gui.popup;

import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.inventory.Usable;
import com.solnotix.wizardsquest.gui.support.Button;

public class PickUsableStandardPopup extends StandardPopup {

    private Usable item;
    private Callback callback;

    public interface Callback {
        void use();
    }

    public PickUsableStandardPopup(Usable toPickUp, Player player, Engine.Controls engineControls, final Callback callback) {
        super(player, engineControls);
        item = toPickUp;
        this.callback = callback;

        this.handler.buttons.add(new PopupButton(this, 6, 58, "Pick", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                PickUsableStandardPopup.this.callback.use();
                visible = false;
            }
        }));

        this.handler.buttons.add(new PopupButton(this, 70, 58, "Back", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                visible = false;
            }
        }));
    }

    @Override
    public void renderPopupBeforeHandler() {
        super.renderPopupBeforeHandler();
        // The tooltip goes 6 units in from the window's top-left corner, scaled by sizeScale by
        // hand, and is drawn over the standard frame that super draws.
        item.renderTooltip(getWindowTopLeftX()+6*sizeScale, getWindowTopLeftY()+6*sizeScale, 94, 49, sizeScale);
    }
}
