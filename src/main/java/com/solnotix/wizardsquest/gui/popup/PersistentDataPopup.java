/*
 * Asks the player to confirm replacing the current save with another one, showing the level and
 * play time of both. Confirm calls callback.consent() and then hides the popup; Back only hides
 * it. The text is drawn after the handler, on top of the StandardPopup frame and its buttons.
 */
package com.solnotix.wizardsquest.gui.popup;

import com.badlogic.gdx.graphics.Color;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.persistence.PersistentData;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.util.RenderUtils;

public class PersistentDataPopup extends StandardPopup {
    /**
     * The original is the save being replaced and is drawn in the default colour; the new save is
     * drawn in orange.
     */
    private PersistentData persistentDataNew;
    private PersistentData persistentDataOriginal;
    private Callback callback;

    public interface Callback {
        void consent();
    }

    public PersistentDataPopup(Engine.Controls engineControls, Player player, PersistentData persistentDataOriginal, PersistentData persistentDataNew, final Callback callback) {
        super(player, engineControls);
        this.engineControls = engineControls;
        this.persistentDataNew = persistentDataNew;
        this.persistentDataOriginal = persistentDataOriginal;
        this.callback = callback;

        // Calls through the outer callback field rather than the constructor parameter; both hold
        // the same object.
        this.handler.buttons.add(new PopupButton(this, 6, 58, "Confirm", new Button.ButtonCallback() {
            @Override
            public void onClick() {
                PersistentDataPopup.this.callback.consent();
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
    public void renderPopupAfterHandler() {
        setFontScale();
        RenderUtils.blitText("You will over write current save:", posX(53), posY(6), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
        // A save whose statsPack is null shows level 1.
        RenderUtils.blitText("Level: " + (persistentDataOriginal.statsPack == null ? 1 : persistentDataOriginal.statsPack.getLevel()), posX(53), posY(12), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
        RenderUtils.blitText("Time Played: " + formatTime(persistentDataOriginal.totalTimePlayedInMillis), posX(53), posY(18), RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
        RenderUtils.blitText("With this save:", posX(53), posY(28), Color.ORANGE, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
        RenderUtils.blitText("Level: " + (persistentDataNew.statsPack != null ? persistentDataNew.statsPack.getLevel() : 1), posX(53), posY(34), Color.ORANGE, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
        RenderUtils.blitText("Time Played: " + formatTime(persistentDataNew.totalTimePlayedInMillis), posX(53), posY(40), Color.ORANGE, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);

    }

    /**
     * Splits milliseconds into hours, minutes and seconds, drops any zero part and the sub-second
     * remainder, and prefixes each part with a space. For example, 3,725,000 ms is 3725 s, which
     * is 1 h with 125 s left, giving " 1h 2m 5s". Under one second, or a negative time, gives an
     * empty string. Hours are not capped at 24.
     */
    public String formatTime(long time) {
        long totalSeconds = time / 1000;
        long totalHours = totalSeconds / 3600;
        long mod = totalSeconds % 3600;
        long minutes = mod / 60;
        long seconds = mod % 60;
        StringBuilder builder = new StringBuilder();
        if (totalHours > 0) {
            builder.append(" ").append(totalHours).append("h");
        }
        if (minutes > 0) {
            builder.append(" ").append(minutes).append("m");
        }
        if (seconds > 0) {
            builder.append(" ").append(seconds).append("s");
        }
        return builder.toString();
    }
}
