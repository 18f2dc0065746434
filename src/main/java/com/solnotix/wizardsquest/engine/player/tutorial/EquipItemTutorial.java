/*
 * Walks a level-1 player through equipping a given item in four steps: tap the inventory button,
 * tap the item's slot, tap Equip in the popup, then close the window. The State field selects
 * which target is circled and what hint is drawn, and touchDown moves it forward only when a touch
 * lands inside that step's rectangle. initialize must run before rendering or touches, since it
 * sets the player and the starting state. If the item is not in the inventory or the player is
 * above level 1, the tutorial marks itself completed at once and never pauses the game.
 */
package com.solnotix.wizardsquest.engine.player.tutorial;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.SoundData;
import com.solnotix.wizardsquest.engine.player.inventory.Equipment;
import com.solnotix.wizardsquest.gui.ActionBar;
import com.solnotix.wizardsquest.gui.InventoryUnifiedWindow;
import com.solnotix.wizardsquest.gui.popup.EquipmentOrUsablePopup;
import com.solnotix.wizardsquest.util.RenderUtils;

public class EquipItemTutorial extends Tutorial {
    
    /**
     * Steps in order; each is left only through a hit in touchDown, and CLOSE ends by setting
     * completed rather than moving to another step.
     */
    private enum State {
        
        GAME,
        INVENTORY,
        POPUP,
        CLOSE,
        
    }
    private State state;
    /**
     * One rectangle shared by all four rectangle helpers, so each call overwrites the result of
     * the previous one; use a returned rectangle before calling another helper.
     */
    private Rectangle tmp = new Rectangle();
    
    private Equipment item;
    
    public EquipItemTutorial(Engine.Controls engineControls, Equipment item) {
        super(engineControls);
        this.item = item;
    }
    
    @Override
    public void initialize() {
        super.initialize();
        
        // getItemX is negative when the item is not in the inventory, which also keeps the later
        // slot lookup from indexing with a negative value.
        if (player.getInventory().getItemX(item) >= 0 && player.getStatsPack().getLevel() == 1) {
            //ready
            player.hideUI();
            // The game is paused and the UI hidden so that only the tutorial's targets are shown
            // while it runs.
            state = State.GAME;
            engineControls.pauseGame(true);
        } else
            completed = true;
    }

    @Override
    public void renderCircles() {
        if (state == State.GAME) {
            Rectangle r = getInventoryButtonRectangle();
            // The radius follows the inherited pulse, so a 15-unit-wide button gets a radius
            // between 13.5 and 16.5 units as the multiplier swings from 0.9 to 1.1.
            DrawableData.shapeRenderer.circle(r.getX() + r.getWidth()/2, r.getY() + r.getHeight()/2, r.getWidth() * multiplicator, 50);
        }
        if (state == State.INVENTORY) {
            Rectangle r = getInventoryItemRectangle();
            DrawableData.shapeRenderer.circle(r.getX() + r.getWidth()/2, r.getY() + r.getHeight()/2, r.getWidth() * multiplicator, 50);
        }
        if (state == State.POPUP) {
            Rectangle r = getPopupEquipButtonRectangle();
            // The popup and close buttons are wider than they are tall, so their width is divided
            // by 1.5 to keep the circle from growing much larger than the button.
            DrawableData.shapeRenderer.circle(r.getX() + r.getWidth()/2, r.getY() + r.getHeight()/2, (r.getWidth()/1.5f) * multiplicator, 50);
        }
        if (state == State.CLOSE) {
            Rectangle r = getCloseButtonRectangle();
            DrawableData.shapeRenderer.circle(r.getX() + r.getWidth()/2, r.getY() + r.getHeight()/2, (r.getWidth()/1.5f) * multiplicator, 50);
        }
    }

    @Override
    public void renderText() {
        InventoryUnifiedWindow w = player.getInventory();
        
        DrawableData.shapeRenderer.setColor(1, 1, 1, 1);
        // The sprite batch is ended before the shape renderer begins and restarted afterwards,
        // because in libGDX only one of the two may draw at a time.
        DrawableData.spriteBatch.end();
        DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        
        renderCircles();
        
        DrawableData.shapeRenderer.end();
        DrawableData.spriteBatch.begin();
        
        
        if (state == State.GAME) {
            Rectangle r = getInventoryButtonRectangle();
            player.getInventory().setBigFontScale();
            // The hint sits 18 scaled units below the inventory button's top-left corner and is
            // aligned to the right of an x offset of 5 scaled units.
            RenderUtils.blitTextTwoPass("Click on the inventory icon below.", player.getActionBar().scale(5),
                    (int) (r.getY() - player.getActionBar().scale(18)), Color.BLACK, 3, 
                        RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);
        }
        
        if (state == State.INVENTORY) {
            Rectangle r = getInventoryItemRectangle();
            player.getInventory().setBigFontScale();
            RenderUtils.blitTextTwoPass("Click on the new item.", Gdx.graphics.getWidth()/2,
                    (int) (r.getY() - player.getInventory().scale(18)), Color.BLACK, 3, 
                        RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
        }
        
        if (state == State.POPUP) {
            Rectangle r = getPopupEquipButtonRectangle();
            player.getInventory().setBigFontScale();
            RenderUtils.blitTextTwoPass("Equip the item to make you stronger.", Gdx.graphics.getWidth()/2,
                    (int) (r.getY() - r.getWidth()), Color.BLACK, 3, 
                        RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
        }
        
        if (state == State.CLOSE) {
            getCloseButtonRectangle();
            player.getInventory().setBigFontScale();
            DrawableData.getCurrentFont().setColor(Color.BLACK);
            // The same line is drawn twice, first in black offset by 3 pixels and then in white,
            // to give the text a drop shadow; the wrap width leaves a 5-unit margin on each side.
            DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "Congrats! You equipped your first item.", 
                    w.scale(5)+3,Gdx.graphics.getHeight()/2 - w.scale(20) + 3, Gdx.graphics.getWidth() - w.scale(10), 1, true);
            DrawableData.getCurrentFont().setColor(Color.WHITE);
            DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, "Congrats! You equipped your first item.", 
                    w.scale(5), Gdx.graphics.getHeight()/2 - w.scale(20), Gdx.graphics.getWidth() - w.scale(10), 1, true);
            RenderUtils.blitTextTwoPass("Now close the window up right.", Gdx.graphics.getWidth()/2,
                    Gdx.graphics.getHeight()/2 + player.getInventory().scale(20), Color.BLACK, 3, 
                        RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
        }
    }
    
    private Rectangle getInventoryButtonRectangle() {
        ActionBar ab = player.getActionBar();
        int x = ab.posX(0);
        int y = ab.posY(17);
        int width = ab.scale(15);
        int height = width;
        tmp.set(x, y, width, height);
        return tmp;
    }
    
    private Rectangle getInventoryItemRectangle() {
        InventoryUnifiedWindow w = player.getInventory();
        // The item's inventory column and row are used to index the slot grid, so the item must
        // still be in the inventory whenever this step is drawn or touched.
        InventoryUnifiedWindow.ItemSlot itemSlot = w.getItemSlots()[w.getItemX(item)][w.getItemY(item)];
        int x = w.posX(itemSlot.posx);
        int y = w.posY(itemSlot.posy);
        int width = w.scale(16);
        int height = width;
        tmp.set(x, y, width, height);
        return tmp;
    }
    
    private Rectangle getPopupEquipButtonRectangle() {
        // The cast assumes the popup on screen is the equipment popup, which holds only after the
        // item slot has been tapped in the INVENTORY step.
        EquipmentOrUsablePopup popup = (EquipmentOrUsablePopup) player.getUnifiedWindow().getPopup();
        int x = popup.posX(EquipmentOrUsablePopup.EQUIP_BUTTON_X);
        int y = popup.posY(EquipmentOrUsablePopup.EQUIP_BUTTON_Y);
        int width = popup.scale(34);
        int height = popup.scale(18);
        tmp.set(x, y, width, height);
        return tmp;
    }
    
    private Rectangle getCloseButtonRectangle() {
        InventoryUnifiedWindow w = player.getInventory();
        // The close button is placed at fixed window coordinates (192, 1) with a size of 38 by 19,
        // all scaled by the window.
        int x = w.posX(192);
        int y = w.posY(1);
        int width = w.scale(38);
        int height = w.scale(19);
        tmp.set(x, y, width, height);
        return tmp;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        if (state == State.GAME) {
            if (getInventoryButtonRectangle().contains(x, y)) {
                player.showInventory();
                state = State.INVENTORY;
                SoundData.playSound("click", 0.5f);
            }
            // Touches are swallowed whether or not they hit the button, so nothing else in the
            // game reacts during this step.
            return true;
        }
        if (state == State.INVENTORY) {
            boolean contains = getInventoryItemRectangle().contains(x, y);
            if (contains)
                state = State.POPUP;
            // A hit on the item returns false so the touch is passed on, which lets the inventory
            // open the item's popup; misses return true and are swallowed.
            return !contains;
        }
        if (state == State.POPUP) {
            if (getPopupEquipButtonRectangle().contains(x, y)) {
                EquipmentOrUsablePopup popup = (EquipmentOrUsablePopup) player.getUnifiedWindow().getPopup();
                // The tutorial performs the equip itself and hides the popup, since it returns
                // true here and the popup never sees this touch.
                popup.callEquipOrUse();
                popup.setVisibility(false);
                state = State.CLOSE;
                SoundData.playSound("click", 0.5f);
            }
            return true;
        }
        if (state == State.CLOSE) {
            if (getCloseButtonRectangle().contains(x, y)) {
                player.hideUI();
                completed = true;
                SoundData.playSound("click", 0.5f);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        // Drags and releases are always reported as handled, the same value touchDown gives for
        // the touches it swallows.
        return true;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        return true;
    }
    
}
