/*
 * Draws the battleground death screen. It states the level reached and whether the reward sack
 * went to the inventory or the stash, and it has a single revive button that calls the engine's
 * reload. setLevel and setFullInventory supply the values that renderUI shows. renderUI lays its
 * text out from top to bottom with a running y cursor and moves the revive button under the last
 * line on every frame. The input processor is registered in the constructor and removed in
 * dispose. While visible, it consumes touches and two specific key codes.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.ButtonHandler;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

public class HeroBattlegroundDeadWindow extends EngineUIWindow implements Disposable {
		
	/**
	 * These are the revive button's up and down images: 42x18 regions at x 43, y 0 and y 19.
	 */
	private static ManagedRegion textureButtonPayUp = new ManagedRegion("buttons/buttons-rectangle", 43, 0, 42, 18);
	private static ManagedRegion textureButtonPayDown = new ManagedRegion("buttons/buttons-rectangle", 43, 19, 42, 18);

	
	private ButtonHandler handler = new ButtonHandler();
	
	private int level = 0;
	
	private boolean fullInventory = false;
	
	private InputHandler inputHandler = new InputHandler();
	private Button freeReviveButton;
	
	
	public HeroBattlegroundDeadWindow(Player player, Engine.Controls controls) {
		super(player, controls, 14 * 14, 5 * 14);
		
		// Because registration happens in the constructor, every instance adds a processor. Each
		// one must be disposed to remove it again.
		this.setInputHandler();
		
		freeReviveButton = new InstantReviveButton(this, 0, 0, "Revive!", new Button.ButtonCallback() {
			
			@Override
			public void onClick() {
				controls.reload();
			}
		});
		this.handler.buttons.add(freeReviveButton);
	}
	
	public void setLevel(int level) {
		this.level = level;
	}
	
	public void setFullInventory(boolean full) {
		this.fullInventory = full;
	}
	
	public void setInputHandler() {
		engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
	}
	
	@Override
	public void setVisibility(boolean t) {
		super.setVisibility(t);
		if (t == false) {
			handler.clearMouse();
		}
	}
	
	@Override
	public void tick() {
		if (visible == false) {
			return;
		}
		
		
		
	}
	
	@Override
	public void renderUI() {
		if (visible == false) {
			return;
        }
		
		
		setFontScale();
		// rect is the running y cursor. Each text block advances it by the block's measured height
		// plus 4 scaled units.
		int rect = 0;
		{
			
			rect = getWindowTopLeftY() + sizeScale * 4;
			// The text is centred on the full screen width, not on the window's own left edge.
			GlyphLayout fontSize = RenderUtils.blitText("You are dead!", Gdx.graphics.getWidth() / 2, rect, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
			
			rect += fontSize.height + sizeScale * 4;
	
		}
		
		
		{
			setFontScale();
			GlyphLayout fontSize = RenderUtils.blitText("You have reached level " + level + " in the battlegrounds!", Gdx.graphics.getWidth() / 2, rect, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
			rect += fontSize.height + sizeScale * 4;
		}
		
		{
			
			
			GlyphLayout fontSize = RenderUtils.blitText("For your glorious fighting, you will receive sack of mighty stuff.", Gdx.graphics.getWidth() / 2, rect, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);
			rect += fontSize.height + sizeScale * 4;
		}
		
		{
			// The text is drawn centred on rect plus 2 scaled units. The cursor then moves a fixed
			// 14 units, whatever height the text has.
			if (fullInventory) {
				RenderUtils.blitText("Your inventory is full so we've have put the sack into your stash.", Gdx.graphics.getWidth() / 2, rect + sizeScale * 2, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
			}
			else {
				RenderUtils.blitText("You'll find the sack in your inventory.", Gdx.graphics.getWidth() / 2, rect + sizeScale * 2, RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
			}
			rect += sizeScale * 14;
		}
		
		
		{
			// Centres the button horizontally: its scaled width is 42*sizeScale, so half is
			// 21*sizeScale. Example: at sizeScale 3 on a 1280-wide screen, posx = 640 - 63 = 577.
			freeReviveButton.posx = Gdx.graphics.getWidth() / 2 - sizeScale * 21;
			freeReviveButton.posy = rect;
		}
		
		
		handler.render();
		
		
	}
	
	@Override
	public void resize(int w, int h) {
		super.resize(w, h);
	}
	
	@Override
	public void dispose() {
		engineControls.getInputMultiplexer().removeProcessor(inputHandler);
	}
	
	private class InputHandler extends InputAdapter {
		@Override
	    public boolean touchDown (int screenX, int screenY, int pointer, int button) {
			if (visible == false) {
				return false;
			}
			
			handler.touchDown(screenX, screenY, pointer, button);
			return true;
		}
		
		@Override
	    public boolean touchUp (int screenX, int screenY, int pointer, int button) {
			if (visible == false) {
				return false;
			}
			
			handler.touchUp(screenX, screenY, pointer, button);
			return true;
		}
		
		@Override
		public boolean keyDown(int keyCode) {
			if (visible == false) {
				return false;
			}
			// These two key codes are consumed while visible; all other keys return false and pass
			// on.
			if (keyCode == 131 || keyCode == 4) {
				return true;
			}
			return false;
		}
	}
	
	/**
	 * This button draws its own background, revive icon and label instead of using GameButton. Its
	 * 42x18 base size is multiplied by the parent's current scale on every hit test and render, so
	 * a resize takes effect at once.
	 */
	private static class InstantReviveButton extends Button {
				
		
		public boolean visible = true;
		public boolean disabled = false;
		public UIWindow parent;
		
		public String text;
		
		
		public int originalSizeX;
		public int originalSizeY;
		
		public InstantReviveButton(UIWindow parent, int posx, int posy, String text, Button.ButtonCallback callback) {
			super(posx, posy, callback);
			
			this.parent = parent;
			this.text = text;
			this.callback = callback;
			
			originalSizeX = 42;
			originalSizeY = 18;
		}
		
		protected ManagedRegion getButtonManagedRegionUp() {
			return textureButtonPayUp;
		}
	
		protected ManagedRegion getButtonManagedRegionDown() {
			return textureButtonPayDown;
		}
		
		@Override
		public boolean hits(float x, float y) {

			
			int sizeX = originalSizeX * parent.getSizeScale();
			int sizeY = originalSizeY * parent.getSizeScale();
			
			int posx = this.posx;
			int posy = this.posy;
			
			// The bounds use strict comparisons, so a touch exactly on an edge misses. A hidden or
			// disabled button never hits.
			return visible && x > posx && x < posx + sizeX && y > posy && y < posy + sizeY && disabled == false;
		}
		
		
		@Override
		public void render() {
			if (visible == false) {
				return;
			}
			
			int sizeScale = parent.getSizeScale();

			int sizeX = originalSizeX * parent.getSizeScale();
			int sizeY = originalSizeY * parent.getSizeScale();
			
			int posx = this.posx;
			int posy = this.posy;
			
			if (disabled) {
				// A disabled button is tinted grey and drawn with its down image. The tint is
				// reset to white at the end of render so later draws are unaffected.
				DrawableData.spriteBatch.setColor(0.7f, 0.7f, 0.7f, 1);
			}
			
			if (clicked || disabled) {
				RenderUtils.blit(getButtonManagedRegionDown(), posx, posy, sizeX, sizeY, 0, false);
			}
			else {
				RenderUtils.blit(getButtonManagedRegionUp(), posx, posy, sizeX, sizeY, 0, false);
				
				
			}
	
			this.parent.setFontScale();
			
			
	        RenderUtils.GL.setText(DrawableData.getCurrentFont() , text);
	        float fontWidth = RenderUtils.GL.width;
	        
	        // Text width plus 16 scaled units of padding for the icon is centred as one block.
	        // Example: sizeScale 2, button width 84, text width 40: block 72, placex = posx + 42 -
	        // 36 = posx + 6.
	        int padding = sizeScale * 16;
	        fontWidth = fontWidth + padding;
	
	        
	        int placex = posx + sizeX / 2 - (int)fontWidth / 2;
	        
	
	        RenderUtils.blitText(text, placex + padding, posy + sizeY / 2, disabled ? Color.GRAY : Color.WHITE, RenderUtils.TextAlligment.RIGHT, RenderUtils.TextAlligment.MIDDLE);
	        TextureRegion icon = DrawableData.findTextureRegion("icons/icon-revive");
	        // The icon is drawn 14 units square at placex, 2 units down from the button top, with
	        // the text anchored one padding width to its right.
	        RenderUtils.blit(icon, placex, posy + (sizeScale * 2), sizeScale * 14, sizeScale * 14, 0, false);
			
	        
	        DrawableData.spriteBatch.setColor(1, 1, 1, 1);
		}
	}

}
