/*
 * Runs a step-by-step tutorial that walks a level-one player through spending a stat point, buying
 * a first spell and putting it on the action bar. The private State enum holds the current step.
 * touchDown moves it forward only when the touch lands inside the rectangle highlighted for that
 * step, and it fires the same UI callback the real button would. renderText draws an outline
 * around that rectangle through renderCircles, then the step's caption. All the rectangle helpers
 * except getPlusButtonRectangles write into one shared Rectangle, so each result must be used
 * before the next helper is called.
 */
package com.solnotix.wizardsquest.engine.player.tutorial;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.gui.ActionBar;
import com.solnotix.wizardsquest.gui.CharacterUnifiedWindow;
import com.solnotix.wizardsquest.gui.SpellsUnifiedWindow;
import com.solnotix.wizardsquest.gui.UnifiedWindow;
import com.solnotix.wizardsquest.gui.popup.PickSpellPopup;
import com.solnotix.wizardsquest.gui.popup.SpellPopup;
import com.solnotix.wizardsquest.util.RenderUtils;

public class CharacterAndSpellTutorial extends Tutorial {

    /**
     * The tutorial steps in order. GAME goes to CHARACTER when the player has free stat points,
     * otherwise straight to SPELLS. Every step after that follows declaration order, ending in
     * CLOSE.
     */
    private enum State {
        GAME,
        CHARACTER,
        SPELLS,
        INITIATE_BUY,
        POPUP,
        BACK,
        SLOT,
        SELECT,
        CLOSE
    }

    /**
     * Stays null when initialize exits early for a player above level one. In that case touchDown
     * falls through to its final branch and returns false.
     */
    private State state;

    /**
     * Scratch rectangle that most helpers overwrite and return. A second helper call replaces the
     * first result, so callers read its fields right away.
     */
    private Rectangle tmp = new Rectangle();


    public CharacterAndSpellTutorial(Engine.Controls controls) {
        super(controls);
    }

    @Override
    public void initialize() {
        super.initialize();
        if (player.getStatsPack().getLevel() != 1) {
            completed = true;
            return;
        }
        // Adds gold rather than setting it, so gold the player already has is kept.
        player.getStatsPack().changeGold(player.getSpellsPack().getSpells()[0].getUpgradeCost());
        player.hideUI();
        state = State.GAME;
        engineControls.pauseGame(true);
    }

    @Override
    public void renderCircles() {
        UnifiedWindow w = player.getUnifiedWindow();
        switch (state) {
            case GAME:
                // The action bar character button is square, so its width alone sets the radius.
                Rectangle r = getActionBarCharacterButtonRectangle();
                DrawableData.shapeRenderer.circle(r.getX() + r.getWidth() / 2, r.getY() + r.getHeight() / 2, r.getWidth() * multiplicator, 50);
                break;
            case CHARACTER:
                // three stat buttons
                for (int i = 0; i < 3; i++) {
                    // A fresh array is built on each pass. Entries 0, 1 and 2 match the attack,
                    // agility and vitality buttons handled in touchDown.
                    Rectangle[] rarr = getPlusButtonRectangles();
                    DrawableData.shapeRenderer.circle(rarr[i].getX() + rarr[i].getWidth() / 2, rarr[i].getY() + rarr[i].getHeight() / 2, rarr[i].getWidth() / 1.5f * (multiplicator + 0.2f));
                }

                // text background
                CharacterUnifiedWindow cuw = new CharacterUnifiedWindow(player.getUnifiedWindow(), player, engineControls);

                // highlight the stat labels
                for (int i = 0; i < 3; i++) {
                    // Label boxes start at window row 24 and step 30 (24, 54, 84). That is 14
                    // units above the matching plus buttons at 38, 68 and 98.
                    DrawableData.shapeRenderer.rect(cuw.posX(5), cuw.posY(24 + i * 30), cuw.scale(53), cuw.scale(14));
                }
                break;
            case SPELLS:
                r = getSpellsButtonRectangle();
                DrawableData.shapeRenderer.circle(r.getX() + r.getWidth() / 2, r.getY() + r.getHeight() / 2, r.getWidth() / 1.5f * multiplicator, 50);
                break;
            case INITIATE_BUY:
                // Frames the spell entry area as well as circling its upgrade button.
                DrawableData.shapeRenderer.rect(w.posX(24), w.posY(27), w.scale(58), w.scale(18));
                r = getSpellUpgradeButtonRectangle();
                DrawableData.shapeRenderer.circle(r.getX() + r.getWidth() / 2, r.getY() + r.getHeight() / 2, r.getWidth() / 1.5f * multiplicator, 50);
                break;
            case POPUP:
                r = getPopupUpgradeButtonRectangle();
                DrawableData.shapeRenderer.circle(r.getX() + r.getWidth() / 2, r.getY() + r.getHeight() / 2, r.getWidth() / 1.5f * multiplicator, 50);
                break;
            case BACK:
                r = getUnifiedCharacterButtonRectangle();
                DrawableData.shapeRenderer.circle(r.getX() + r.getWidth() / 2, r.getY() + r.getHeight() / 2, r.getWidth() / 1.5f * multiplicator, 50);
                break;
            case SLOT:
                r = getSlot1ButtonRectangle();
                // Slot and popup-pick buttons use the larger width / 1.2 factor, giving a wider
                // circle around these small square buttons.
                DrawableData.shapeRenderer.circle(r.getX() + r.getWidth() / 2, r.getY() + r.getHeight() / 2, r.getWidth() / 1.2f * multiplicator, 50);
                break;
            case SELECT:
                r = getFireballSlotPopupButtonRectangle();
                DrawableData.shapeRenderer.circle(r.getX() + r.getWidth() / 2, r.getY() + r.getHeight() / 2, r.getWidth() / 1.2f * multiplicator, 50);
                break;
            case CLOSE:
                r = getCloseButtonRectangle();
                DrawableData.shapeRenderer.circle(r.getX() + r.getWidth() / 2, r.getY() + r.getHeight() / 2, r.getWidth() / 1.5f * multiplicator, 50);
                break;
        }
    }

    @Override
    public void renderText() {
        UnifiedWindow w = player.getUnifiedWindow();
        DrawableData.shapeRenderer.setColor(1, 1, 1, 1);
        // The sprite batch is ended before the shape renderer begins and restarted afterwards.
        // libGDX does not allow both to be drawing at once.
        DrawableData.spriteBatch.end();
        DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        renderCircles();
        DrawableData.shapeRenderer.end();
        DrawableData.spriteBatch.begin();

        Rectangle r;

        switch (state) {
            case CLOSE:
                r = getCloseButtonRectangle();
                player.getUnifiedWindow().setBigFontScale();
                DrawableData.getCurrentFont().setColor(Color.BLACK);
                // Each caption is drawn twice: first in black offset by 3 pixels, then in white at
                // the real position, which gives a drop shadow. The width is the screen width
                // minus scale(10), and align 1 centres the wrapped text, leaving scale(5) of
                // margin on each side.
                DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "Excellent! Remember to buy spells & add points after leveling up.", w.scale(5) + 3, Gdx.graphics.getHeight() / 2 - w.scale(20) + 3, Gdx.graphics.getWidth() - w.scale(10), 1, true);
                DrawableData.getCurrentFont().setColor(Color.WHITE);
                DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "Excellent! Remember to buy spells & add points after leveling up.", w.scale(5), Gdx.graphics.getHeight() / 2 - w.scale(20), Gdx.graphics.getWidth() - w.scale(10), 1, true);
                RenderUtils.blitTextTwoPass("Now close the window up right.",
                        Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2 + player.getInventory().scale(20),
                        Color.BLACK, 3,
                        RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
                break;
            case CHARACTER:
                Rectangle[] rarr = getPlusButtonRectangles();
                CharacterUnifiedWindow cw = new CharacterUnifiedWindow(player.getUnifiedWindow(), player, engineControls);
                cw.setBigFontScale();
                DrawableData.getCurrentFont().setColor(Color.BLACK);
                // Text is placed to the right of the stat column, starting at window column 90.
                // The two lines sit scale(15) above and below the screen's vertical middle.
                DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "Add a point to your favorite stat.", cw.posX(90) + 3, Gdx.graphics.getHeight() / 2 - cw.scale(15) + 3, Gdx.graphics.getWidth() - cw.posX(95), 1, true);
                DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "You can always redistribute points later.", cw.posX(90) + 3, Gdx.graphics.getHeight() / 2 + cw.scale(15) + 3, Gdx.graphics.getWidth() - cw.posX(95), 1, true);
                DrawableData.getCurrentFont().setColor(Color.WHITE);
                DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "Add a point to your favorite stat.", cw.posX(90), Gdx.graphics.getHeight() / 2 - cw.scale(15), Gdx.graphics.getWidth() - cw.posX(95), 1, true);
                DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "You can always redistribute points later.", cw.posX(90), Gdx.graphics.getHeight() / 2 + cw.scale(15), Gdx.graphics.getWidth() - cw.posX(95), 1, true);
                break;
            case SPELLS:
                r = getSpellsButtonRectangle();
                w.setBigFontScale();
                DrawableData.getCurrentFont().setColor(Color.BLACK);
                DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "Cool! You can add a point every level.", w.scale(5) + 3, Gdx.graphics.getHeight() / 2 - w.scale(15) + 3, Gdx.graphics.getWidth() - w.scale(10), 1, true);
                DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "Let's learn a spell. Go to spells screen.", w.scale(5) + 3, Gdx.graphics.getHeight() / 2 + w.scale(15) + 3, Gdx.graphics.getWidth() - w.scale(10), 1, true);
                DrawableData.getCurrentFont().setColor(Color.WHITE);
                DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "Cool! You can add a point every level.", w.scale(5), Gdx.graphics.getHeight() / 2 - w.scale(15), Gdx.graphics.getWidth() - w.scale(10), 1, true);
                DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "Let's learn a spell. Go to spells screen.", w.scale(5), Gdx.graphics.getHeight() / 2 + w.scale(15), Gdx.graphics.getWidth() - w.scale(10), 1, true);
                break;
            case INITIATE_BUY:
                player.getUnifiedWindow().setBigFontScale();
                DrawableData.getCurrentFont().setColor(Color.BLACK);
                DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "Spells cost gold to upgrade.", w.scale(5) + 3, Gdx.graphics.getHeight() / 2 - w.scale(5) + 3, Gdx.graphics.getWidth() - w.scale(10), 1, true);
                DrawableData.getCurrentFont().setColor(Color.WHITE);
                DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "Spells cost gold to upgrade.", w.scale(5), Gdx.graphics.getHeight() / 2 - w.scale(5), Gdx.graphics.getWidth() - w.scale(10), 1, true);
                RenderUtils.blitTextTwoPass("First spell is on us.",
                        Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2 + player.getInventory().scale(20),
                        Color.BLACK, 3,
                        RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
                break;
            case BACK:
                player.getUnifiedWindow().setBigFontScale();
                DrawableData.getCurrentFont().setColor(Color.BLACK);
                DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "Great! Let's put the spell into action bar.", w.scale(5) + 3, Gdx.graphics.getHeight() / 2 - w.scale(20) + 3, Gdx.graphics.getWidth() - w.scale(10), 1, true);
                DrawableData.getCurrentFont().setColor(Color.WHITE);
                DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "Great! Let's put the spell into action bar.", w.scale(5), Gdx.graphics.getHeight() / 2 - w.scale(20), Gdx.graphics.getWidth() - w.scale(10), 1, true);
                RenderUtils.blitTextTwoPass("Go back into character screen.",
                        Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2 + player.getInventory().scale(20),
                        Color.BLACK, 3,
                        RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
                break;
            case SLOT:
                player.getUnifiedWindow().setBigFontScale();
                // SLOT shows a single centred hint and no second line, because the highlighted
                // slot lies inside the character window.
                RenderUtils.blitTextTwoPass("You can have up to 5 spells in action bar.",
                        Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2,
                        Color.BLACK, 3,
                        RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
                break;
            case GAME:
                r = getActionBarCharacterButtonRectangle();
                player.getUnifiedWindow().setBigFontScale();
                RenderUtils.blitTextTwoPass("Click on the character icon below.",
                        player.getActionBar().scale(5), (int) (r.getY() - player.getActionBar().scale(18)),
                        Color.BLACK, 3,
                        RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);
                break;
        }
    }

    /**
     * Square hit area for the character button on the action bar: row 1, column 0, scale(15) on
     * each side.
     */
    private Rectangle getActionBarCharacterButtonRectangle() {
        ActionBar a = player.getActionBar();
        int x = a.posX(0);
        int y = a.posY(1);
        int width = a.scale(15);
        int height = width;
        tmp.set(x, y, width, height);
        return tmp;
    }

    /**
     * Unlike the other helpers, returns new Rectangle objects, because all three hit areas are
     * needed at once.
     */
    private Rectangle[] getPlusButtonRectangles() {
        Rectangle[] rarr = new Rectangle[3];
        CharacterUnifiedWindow window = new CharacterUnifiedWindow(player.getUnifiedWindow(), player, engineControls);
        for (int i = 0; i < 3; i++) {
            int x = window.posX(70);
            int y = window.posY(38 + i * 30);
            int width = window.scale(16);
            int height = width;
            rarr[i] = new Rectangle(x, y, width, height);
        }
        return rarr;
    }

    /**
     * Spells tab of the character window: column 32, 26 by 20 units. It is used both to circle the
     * tab and to test the touch that opens the spells fragment.
     */
    private Rectangle getSpellsButtonRectangle() {
        CharacterUnifiedWindow window = new CharacterUnifiedWindow(player.getUnifiedWindow(), player, engineControls);
        int x = window.posX(32);
        int y = window.posY(1);
        int width = window.scale(26);
        int height = window.scale(20);
        tmp.set(x, y, width, height);
        return tmp;
    }

    /**
     * Upgrade button of the first spell listed in the spells fragment, matching the getSpells()[0]
     * button pressed in touchDown.
     */
    private Rectangle getSpellUpgradeButtonRectangle() {
        UnifiedWindow w = player.getUnifiedWindow();
        int x = w.posX(38);
        int y = w.posY(101);
        int width = w.scale(31);
        int height = w.scale(12);
        tmp.set(x, y, width, height);
        return tmp;
    }

    private Rectangle getPopupUpgradeButtonRectangle() {
        // The cast needs the open popup to be a SpellPopup. In the POPUP step it was opened by the
        // upgrade click made in INITIATE_BUY.
        SpellPopup p = (SpellPopup) player.getUnifiedWindow().getPopup();
        int x = p.posX(10);
        int y = p.posY(93);
        int width = p.scale(64);
        int height = p.scale(18);
        tmp.set(x, y, width, height);
        return tmp;
    }

    private Rectangle getUnifiedCharacterButtonRectangle() {
        // Tab at the left edge (column 0) of the unified window, with the same 26 by 20 size as
        // the spells tab.
        UnifiedWindow w = player.getUnifiedWindow();
        int x = w.posX(0);
        int y = w.posY(1);
        int width = w.scale(26);
        int height = w.scale(20);
        tmp.set(x, y, width, height);
        return tmp;
    }

    private Rectangle getSlot1ButtonRectangle() {
        // First action-bar slot inside the character window, matching getActionBarButtons()[0] in
        // touchDown.
        UnifiedWindow w = player.getUnifiedWindow();
        int x = w.posX(104);
        int y = w.posY(95);
        int width = w.scale(18);
        int height = w.scale(18);
        tmp.set(x, y, width, height);
        return tmp;

    }

    private Rectangle getFireballSlotPopupButtonRectangle() {
        // The cast needs the open popup to be a PickSpellPopup, which the slot callback in the
        // SLOT step opens.
        PickSpellPopup p = (PickSpellPopup) player.getUnifiedWindow().getPopup();
        int x = p.posX(6);
        int y = p.posY(25);
        int width = p.scale(18);
        int height = p.scale(18);
        tmp.set(x, y, width, height);
        return tmp;
    }

    private Rectangle getCloseButtonRectangle() {
        // Button at window column 192, the far right of the top row.
        CharacterUnifiedWindow window = new CharacterUnifiedWindow(player.getUnifiedWindow(), player, engineControls);
        int x = window.posX(192);
        int y = window.posY(1);
        int width = window.scale(38);
        int height = window.scale(19);
        tmp.set(x, y, width, height);
        return tmp;
    }


    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        if (state == State.GAME) {
            Rectangle r = getActionBarCharacterButtonRectangle();
            if (r.contains(x, y)) {
                player.showCharacterWindow();
                // A player with no free points skips the CHARACTER step.
                if (player.getStatsPack().getPointsFree() > 0) {
                    state = State.CHARACTER;
                } else {
                    state = State.SPELLS;
                }
                SoundData.playSound("click", 0.5f);
            }
        } else if (state == State.CHARACTER) {
            Rectangle[] rarr = getPlusButtonRectangles();
            // i 0, 1 and 2 add one point to attack, agility and vitality respectively. Any one of
            // them moves on to SPELLS.
            for (int i = 0; i < 3; i++) {
                if (rarr[i].contains(x, y)) {
                    if (i == 0) {
                        player.getStatsPack().changePointAttack(1);
                    } else if (i == 1) {
                        player.getStatsPack().changePointAgility(1);
                    } else if (i == 2) {
                        player.getStatsPack().changePointVitality(1);
                    }
                    state = State.SPELLS;
                    SoundData.playSound("click", 0.5f);
                }
            }
        } else if (state == State.SPELLS) {
            Rectangle r = getSpellsButtonRectangle();
            if (r.contains(x, y)) {
                // Swaps the window's fragment, so the later cast of getFragment() to
                // SpellsUnifiedWindow holds.
                player.getUnifiedWindow().setFragment(new SpellsUnifiedWindow(player.getUnifiedWindow(), player, engineControls));
                SoundData.playSound("click", 0.5f);
                state = State.INITIATE_BUY;
            }
        } else if (state == State.INITIATE_BUY) {
            Rectangle r = getSpellUpgradeButtonRectangle();
            if (r.contains(x, y)) {
                ((SpellsUnifiedWindow) player.getUnifiedWindow().getFragment()).getSpells()[0].upgradeButton.callback.onClick();
                SoundData.playSound("click", 0.5f);
                state = State.POPUP;
            }
        } else if (state == State.POPUP) {
            Rectangle r = getPopupUpgradeButtonRectangle();
            if (r.contains(x, y)) {
                ((SpellPopup) player.getUnifiedWindow().getPopup()).getCallback().upgrade();
                player.getUnifiedWindow().getPopup().setVisibility(false);
                SoundData.playSound("click", 0.5f);
                state = State.BACK;
            }
        } else if (state == State.BACK) {
            Rectangle r = getUnifiedCharacterButtonRectangle();
            if (r.contains(x, y)) {
                // Reopens the character fragment, which the SLOT step later casts to
                // CharacterUnifiedWindow.
                player.showCharacterWindow();
                SoundData.playSound("click", 0.5f);
                state = State.SLOT;
            }
        } else if (state == State.SLOT) {
            Rectangle r = getSlot1ButtonRectangle();
            if (r.contains(x, y)) {
                ((CharacterUnifiedWindow) player.getUnifiedWindow().getFragment()).getActionBarButtons()[0].callback.onClick();
                SoundData.playSound("click", 0.5f);
                state = State.SELECT;
            }
        } else if (state == State.SELECT) {
            Rectangle r = getFireballSlotPopupButtonRectangle();
            if (r.contains(x, y)) {
                ((PickSpellPopup) player.getUnifiedWindow().getPopup()).buttonCallback(0);
                player.getUnifiedWindow().getPopup().setVisibility(false);
                SoundData.playSound("click", 0.5f);
                state = State.CLOSE;
            }
        } else if (state == State.CLOSE) {
            Rectangle r = getCloseButtonRectangle();
            if (r.contains(x, y)) {
                // Hides the UI and sets completed, but leaves state at CLOSE.
                player.hideUI();
                completed = true;
                SoundData.playSound("click", 0.5f);
            }
        } else {
            // Reached only when state is null. The touch is then left for other input handlers.
            return false;
        }
        return true;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        // Always consumes drags so that nothing underneath reacts during the tutorial.
        return true;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        // Always consumes releases, like touchDragged.
        return true;
    }
}
