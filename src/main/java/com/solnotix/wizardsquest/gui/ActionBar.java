/*
 * Runs the in-game action bar centered at the bottom of the screen: health, mana and experience
 * bars, five slots that hold a spell or usable item, a row of active buffs, menu buttons,
 * quick-access item circles at the top right, and a fading message line. The constructor fills the
 * slots from saved data or from the player's learned spells, builds the buttons, and puts its
 * input handler first in the engine's multiplexer; dispose takes it out again. On each visible
 * tick, tick() updates button highlights and rebuilds the quick-access list. renderUI() draws
 * everything and advances the message and mana-warning timers. Touches go to quick access first,
 * then the slots, then the buttons; number keys 1 to 5 go to useSlot.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.persistence.PersistentData;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.StatsPack;
import com.solnotix.wizardsquest.engine.player.inventory.Item;
import com.solnotix.wizardsquest.engine.player.inventory.Usable;
import com.solnotix.wizardsquest.engine.player.spell.Spell;
import com.solnotix.wizardsquest.engine.player.spell.TeleportToBase;
import com.solnotix.wizardsquest.engine.player.spell.buff.Buff;
import com.solnotix.wizardsquest.engine.player.spell.upgradable.UpgradableSpell;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.Button.ButtonCallback;
import com.solnotix.wizardsquest.gui.support.ButtonHandler;
import com.solnotix.wizardsquest.gui.support.GameButton;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;
import com.solnotix.wizardsquest.util.RenderUtils.TextAlligment;

import java.util.ArrayList;
import java.util.List;

public class ActionBar extends EngineUIWindow implements Disposable{
	/**
	 * Button positions are in unscaled window units inside the 159 by 33 window; MenuButton and
	 * GameButton scale them.
	 */
	public static final int CHARACTER_BUTTON_X = 0, CHARACTER_BUTTON_Y = 1;
	public static final int PORTAL_BUTTON_X = 141, PORTAL_BUTTON_Y = 1;
	public static final int INVENTORY_BUTTON_X = 0, INVENTORY_BUTTON_Y = 17;
	private static ManagedRegion
	textureButtonMenuUp = new ManagedRegion("gui/gui-button-pause"),
	textureButtonMenuDown = new ManagedRegion("gui/gui-button-pause"),
	textureButtonInventoryUp = new ManagedRegion("gui/gui-button-backpack"),
	textureButtonInventoryDown = new ManagedRegion("gui/gui-button-backpack"),
	textureButtonCharacterUp = new ManagedRegion("gui/gui-button-character"),
	textureButtonCharacterDown = new ManagedRegion("gui/gui-button-character"),
	textureButtonCraftingUp = new ManagedRegion("gui/gui-button-portal"),
	textureButtonCraftingDown = new ManagedRegion("gui/gui-button-portal");
	/**
	 * Counted in renderUI calls: a message stays fully opaque until step 120, fades out over the
	 * last 60 steps, then hides.
	 */
	private static final int MESSAGE_TIME = 180;
	
	/**
	 * Scratch objects, static and shared by every instance, so drawing does not allocate per
	 * frame.
	 */
	private static final Color tmpColor = new Color();
	private static Rectangle scissors = new Rectangle();
	private static Rectangle clipBounds = new Rectangle();
	public static final Color SPELL_COST_COLOR = new Color(0.0f, 0.5f, 1.0f, 1.0f);
	
	private ManagedRegion
	textureActionBar = new ManagedRegion("gui/gui-actionbar", 0, 0, 124, 33);
		
	private ButtonHandler handler = new ButtonHandler();
	/**
	 * Records whether the last touchDown landed on a menu button, so touchUp is only forwarded to
	 * the handler in that case.
	 */
	private boolean buttonHit = false; 
	
	private boolean highlightMana = false;
	/**
	 * Counts down once per renderUI call; useSlot sets it to 60 when a spell cannot be afforded.
	 */
	private int highlightManaTimeLeft = 0;
	private boolean messageSet;
	private String message;
	private boolean messageSpellTypePosition;
	private int messageShowStep;
	/**
	 * Shared pulse counter passed to every MenuButton; it grows while any highlight is pending and
	 * is reset to 18 otherwise.
	 */
	private int highlightStep;
	
	/**
	 * Placeholder circle shown when several usables exist and the list is collapsed; clicking it
	 * lets the next tick lay out the full list.
	 */
	private QuickAccessItem quickItemMore = new QuickAccessItem(new ButtonCallback() {
		
		@Override
		public void onClick() {
			quickItemShowMore = true;			
		}
	});
	/**
	 * Rebuilt from the inventory on every visible tick; read by renderUI and by the touch handler.
	 */
	private List<QuickAccessItem> quickItemUsables = new ArrayList<QuickAccessItem>();  
	private boolean quickItemShowMore;
	private boolean quickAccessShow;
	
	private InputHandler inputHandler; 
	private StatsPack statsPack;
	/**
	 * Horizontal offset of the bar texture within the window, which leaves room for the character
	 * and inventory buttons at x 0.
	 */
	private int barOffsetX;
	private ActionBarSlot[] slots;
	private MenuButton backToBaseButton;
	private MenuButton characterButton;
	private MenuButton inventoryButton;

	/**
	 * A 16 by 16 unit cell at (posx, posy) in window units; a slot may hold an item, a spell, or
	 * both, and render draws whichever is set.
	 */
	public class ActionBarSlot {
		public Usable item = null;
		public Spell spell = null;
		public int posx, posy;
		public ActionBarSlot(int x, int y){
			this.posx = x;
			this.posy =y;
		}
		public void render(){
			// Converts to screen pixels, e.g. sizeScale 3 and posx 34 give left = window x + 102
			// and size 48.
			int left = getWindowTopLeftX()+ posx*sizeScale;
			int top = getWindowTopLeftY()+ posy*sizeScale; 
			int size = 16*sizeScale;
			if(item != null){
				setFontScale();
				item.render(left, top, size);
			}
			if(spell != null){
				spell.render(left, top, size);
				if(spell.isOnCooldown(engineControls)){
					// grey out if the spell is on cooldown.
					DrawableData.spriteBatch.end();
					// The arc's radius is the full slot size, so it would spill past the cell; the
					// scissor rectangle clips it to the slot square.
					clipBounds.set(left, top, size , size);
				    ScissorStack.calculateScissors(engineControls.getMainControls().getUICamera(), DrawableData.spriteBatch.getTransformMatrix(), clipBounds, scissors);
				    ScissorStack.pushScissors(scissors);
				    
					Gdx.gl.glEnable(GL20.GL_BLEND);
					Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
					DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
					DrawableData.shapeRenderer.setColor(0.0f, 0.0f, 0.0f, 0.7f);
					// Sweeps clockwise from straight down by the remaining cooldown fraction, e.g.
					// 25% left gives a -90 degree wedge.
					DrawableData.shapeRenderer.arc(left+size/2, top+size/2, size, -90, -360*spell.getPercentualCooldownLeft(engineControls), 4);
					DrawableData.shapeRenderer.end();
					
					Gdx.gl.glDisable(GL20.GL_BLEND);
				    ScissorStack.popScissors();
					DrawableData.spriteBatch.begin();
				}
			}							
		}
		public void casting(){
			int left = getWindowTopLeftX()+ posx*sizeScale;
			int top = getWindowTopLeftY()+ posy*sizeScale; 
			int size = 16*sizeScale;
			// Translucent red overlay marks the slot whose spell is being cast; the color is reset
			// to white so later draws are not tinted.
			DrawableData.spriteBatch.setColor(1.0f, 0.0f, 0.0f, 0.3f);
			DrawableData.spriteBatch.draw(DrawableData.findTextureRegion("solid-white"), left, top , size, size);
			DrawableData.spriteBatch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		}
		public void noMana(){
			int left = getWindowTopLeftX()+ posx*sizeScale;
			int top = getWindowTopLeftY()+ posy*sizeScale; 
			int size = 16*sizeScale;
			// Translucent blue overlay marks a spell the hero lacks mana for.
			DrawableData.spriteBatch.setColor(0.0f, 0.0f, 1.0f, 0.3f);
			DrawableData.spriteBatch.draw(DrawableData.findTextureRegion("solid-white"), left, top , size, size);
			DrawableData.spriteBatch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		}
		public boolean hits(float x, float y){
			int left = getWindowTopLeftX()+ posx*sizeScale;
			int top = getWindowTopLeftY()+ posy*sizeScale; 
			int size = 16*sizeScale;
			// Strict comparisons, so a touch exactly on an edge does not count.
			if(x > left && x < (left + size) && y > top && y < (top + size)) return true;
			return false;
		}  
	}
	
	/**
	 * Circle button placed from the screen's top-right corner rather than the action bar window;
	 * the item icon is 12 units, centered in a 15-unit circle.
	 */
	private class QuickAccessItem{
		private int posXFromRight;
		private int posYFromTop;
		private Item item;
		public QuickAccessItem(ButtonCallback callback){
			this.callback = callback;
		}
		Button.ButtonCallback callback;
		public int getCircleSize(){
			return scale(15);
		}
		public int getItemSize(){
			return scale(12);
		}
		public void render(){
			int x = Gdx.graphics.getWidth() - posXFromRight - getCircleSize();
			int y = posYFromTop;
			int circleSize = getCircleSize();
			int itemSize = getItemSize();
			// Ends the sprite batch for the blended shape-rendered circle, then restarts it before
			// drawing the icon.
			DrawableData.spriteBatch.end();
			
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			
			DrawableData.shapeRenderer.setColor(1f, 1f, 1f, 0.2f);
			DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
			DrawableData.shapeRenderer.circle(x + circleSize/2, y + circleSize/2, circleSize/2, 20);
			DrawableData.shapeRenderer.end();
			
			Gdx.gl.glDisable(GL20.GL_BLEND);
			DrawableData.spriteBatch.begin();
			if(item != null){
				setFontScale();
				item.render(x + (circleSize-itemSize)/2, y + (circleSize-itemSize)/2, itemSize);
				setFontScale();
				// Count text is drawn twice, first in black one pixel down and right, then in
				// white, giving a drop shadow.
				RenderUtils.blitText(item.getCount() + "x",
						x + (circleSize-itemSize)/2 + itemSize + 1,
						y + (circleSize-itemSize)/2 + itemSize + 1,
						Color.BLACK,
						TextAlligment.LEFT,
						TextAlligment.TOP);
				RenderUtils.blitText(item.getCount() + "x",
						x + (circleSize-itemSize)/2 + itemSize,
						y + (circleSize-itemSize)/2 + itemSize,
						Color.WHITE,
						TextAlligment.LEFT,
						TextAlligment.TOP);
			}else{
				// With no item this is the collapsed "more" button, which shows the quick-access
				// icon instead.
				RenderUtils.blit(DrawableData.findTextureRegion("gui/gui-icon-quick-access"), x + (circleSize-itemSize)/2, y + (circleSize-itemSize)/2, itemSize, itemSize, 0.0f, false);
			}
		}
		public boolean hits(float x, float y){
			// Hit area is the circle's bounding square, not the circle itself.
			int left = Gdx.graphics.getWidth() - posXFromRight - getCircleSize();
			int top = posYFromTop;
			int circleSize = getCircleSize();
			if(x > left && x < (left + circleSize) && y > top && y < (top + circleSize)) return true;
			return false;
		} 
	}

	public ActionBar(Player player, Engine.Controls engineControls, PersistenceData persistencyData) {
		// Window is 159 by 33 units; the scaling in findScale is based on this width.
		super(player, engineControls, 159, 33);
		
		inputHandler = new InputHandler();
		setInputHandler();
		
		statsPack = player.getStatsPack();
		barOffsetX = 16;
		// Five slots at x 34, 52, 70, 88 and 106 and y 16, all inside the bar texture that starts
		// at x 16.
		slots = new ActionBarSlot[5];
		for(int i = 0; i < 5; i++){
			slots[i] = new ActionBarSlot(barOffsetX + (i+1)*18,16);
		}
		
		if(persistencyData == null){
			// Spells with level above 0 fill slots starting from index 1, leaving slot 0 free;
			// spells beyond the last slot are left out.
			int index = 1;
			for(UpgradableSpell sp : player.getSpellsPack().getSpells()){
				if(sp.getLevel() > 0 && index < slots.length){
					if (!(slots[index].item != null || slots[index].spell != null)){
						slots[index].item = null;
						slots[index].spell = sp;
					}
					index++;
				}
			}
		}else{
			// Saved spells are restored by the stored name; saved items are looked up again by
			// inventory grid position and kept only if the item there is still Usable.
			for(int i = 0; i < slots.length; i++){
				if(persistencyData.slots[i].spell != null)
					slots[i].spell = player.getSpellsPack().getSpell(persistencyData.slots[i].spell);
				if(persistencyData.slots[i].item){
					Item item = player.getInventory().getItem(persistencyData.slots[i].x, persistencyData.slots[i].y);
					if(item != null && item instanceof Usable) slots[i].item = (Usable) item;
				}
			}
		}
		// The portal button exists only when the game mode allows teleporting and the base level
		// or that specific level has been visited; otherwise backToBaseButton stays null, which
		// tick checks.
		if(player.getGameMode().allowTeleport() && (PersistentData.get().levelsVisited.contains(Player.BASE_LEVEL) || PersistentData.get().levelsVisited.contains("part1-level-4.txt"))){
			backToBaseButton = new MenuButton(this, PORTAL_BUTTON_X, PORTAL_BUTTON_Y, textureButtonCraftingUp,
				textureButtonCraftingDown,
				"",
				new ButtonCallback() {
					
					@Override
					public void onClick() {
						ActionBar.this.player.getHero().startCast(new TeleportToBase(), null, null);
					}
				});
			handler.buttons.add(backToBaseButton);
		}
		
		// The pause-menu button is not kept in a field, so it is never highlighted.
		handler.buttons.add(new MenuButton(this, 141, 17, textureButtonMenuUp,
				textureButtonMenuDown,
				"",
				new ButtonCallback() {
					
					@Override
					public void onClick() {
						ActionBar.this.player.showGameMenu();		
					}
				}));
		characterButton = new MenuButton(this, CHARACTER_BUTTON_X, CHARACTER_BUTTON_Y, textureButtonCharacterUp,
				textureButtonCharacterDown,
				"",
				new ButtonCallback() {
					
					@Override
					public void onClick() {
						ActionBar.this.player.showCharacterWindow();		
					}
				});
		handler.buttons.add(characterButton);
		inventoryButton = new MenuButton(this, INVENTORY_BUTTON_X, INVENTORY_BUTTON_Y, textureButtonInventoryUp,
				textureButtonInventoryDown,
				"",
				new ButtonCallback() {
					@Override
					public void onClick() {
						ActionBar.this.player.showInventory();		
					}
				});
		handler.buttons.add(inventoryButton);
	}
	
	public void setInputHandler() {
		// we need to go first so the action bar gets input before the other
		// processors
		engineControls.getInputMultiplexer().addProcessor(0, inputHandler);
	}

	/**
	 * Neither argument feeds the result. scaleForWidth reduces to 3 times the density; if that
	 * scale would make the 159-unit bar wider than the screen, the result is screen width /
	 * windowSizeX times the user scale. Otherwise it is the larger of density scale and (width -
	 * 200 * density) / windowSizeX, both times the user scale. Example: density 1, width 1280,
	 * user scale 1 gives max(3, 1080/159 = 6.79), cast to 6.
	 */
	@Override
	protected int findScale(int base, int unused) {
		float scaleForWidth = windowSizeX * 3 * DrawableData.getDensity() / windowSizeX;
		
		int scaleForDensity = (int) Math.max(scaleForWidth, 1);
		if (scaleForDensity * 159 > Gdx.graphics.getWidth())
			return (int) Math.max(Gdx.graphics.getWidth()/windowSizeX * engineControls.getActionBarScale(), 1);
		
		base = (int) Math.max(scaleForDensity * engineControls.getActionBarScale(), 
				Math.max((Gdx.graphics.getWidth()  - DrawableData.getDensity()*200)/windowSizeX * engineControls.getActionBarScale() , 1));
		
		return base;
	}
	
	@Override
	public void setVisibility(boolean visible) {
		super.setVisibility(visible);
		// Showing rechecks slot items against the inventory; hiding clears button press state so
		// no press is left hanging.
		if (visible)
			checkActionbarItems();
		else
			handler.clearMouse();
	}
	
	/**
	 * A slot counts as valid if its item is the very same object as one of the inventory's
	 * usables, or if it holds a spell. Any other item slot is refilled with the inventory item of
	 * the same simple class name, which may clear it. When the inventory has no usables, no slot
	 * is marked, so every item slot is looked up again.
	 */
	public void checkActionbarItems() {
		// check the items here that they also exist in inventory
		Usable usables[] = player.getInventory().getUsableItems();
		boolean usable[] = new boolean[5];
		for (int i = 0; i < usables.length; i++)
			for (int j = 0; j < slots.length; j++) {
				if (slots[j].item == usables[i]) usable[j] = true;
				if (slots[j].spell != null) usable[j] = true;
			}
		for (int j = 0; j < 5; j++)
			if (!usable[j] && slots[j].item != null)
				slots[j].item = (Usable) player.getInventory().getItem(slots[j].item.getClass().getSimpleName());

	}
	
	@Override
	public void tick(){
		if(visible){
			boolean newLevelUp = player.isNewLevel();
			boolean newItem = player.isNewItem();
			boolean highlightPortal = player.highlightPortal();
			if(newItem || newLevelUp || highlightPortal){
				highlightStep++;
			}else{
				// The pulse restarts from 18 whenever nothing is pending, so every highlight
				// begins at the same brightness.
				highlightStep = 2*9;
			}
			characterButton.setHighlighted(newLevelUp, highlightStep);
			inventoryButton.setHighlighted(newItem, highlightStep);
			if(backToBaseButton != null)backToBaseButton.setHighlighted(highlightPortal, highlightStep);
			if(player.isCasting()){
				// remove the skill type message when we started to cast already
				messageSet =false;
			}
			
			// for item popups
			int quickItemstartPositionX = scale(3);
			int quickItemstartPositionY = scale(3);
			quickItemUsables.clear();
			Usable usables[] = player.getInventory().getUsableItems();
			quickAccessShow = usables.length > 0 ? true : false;
			// The full list is built only for a single usable or when expanded; otherwise the list
			// stays empty and only the "more" circle is drawn.
			if(usables.length == 1 || quickItemShowMore){
				for(final Usable u : usables){
					QuickAccessItem quickItemUsable = new QuickAccessItem(new ButtonCallback() {
						@Override
						public void onClick() {
							// Uses the item on the hero, and removes it from the inventory only
							// when it was not taken from a stack.
							u.use(player.getHero());
							GoogleAnalyticsHandler.getClient().trackEvent("Quick Access", "Item Used", u.getName(),0);
							if(!u.removeFromStack()){
								player.getInventory().removeItem(u);
							}
						}
					});
					quickItemUsable.posXFromRight = quickItemstartPositionX;
					quickItemUsable.posYFromTop = quickItemstartPositionY;
					quickItemUsable.item = u;
					quickItemUsables.add(quickItemUsable);
					quickItemstartPositionY += quickItemUsable.getCircleSize() + scale(3);
				}
			}
			// The "more" circle sits after the last listed item, which is the start position
			// whenever the list is empty.
			quickItemMore.posXFromRight = quickItemstartPositionX;
			quickItemMore.posYFromTop = quickItemstartPositionY;
		}
	}
	
	@Override
	public void renderUI(){
		// This countdown runs even while the bar is hidden, so the mana warning lasts 60 renderUI
		// calls either way.
		if(highlightMana){
			highlightManaTimeLeft--;
			if(highlightManaTimeLeft <= 0)highlightMana = false;
		}
		if(visible){
			int x = getWindowTopLeftX(); 
			int y = getWindowTopLeftY(); 
			Hero hero = player.getHero();
			// health and mana bar
			RenderUtils.blit(textureActionBar, x + barOffsetX*sizeScale, y, 124*sizeScale, 33*sizeScale, 0.0f, false);
			float healthPercentage = hero.getPercentualHealth();
			// Negative values are clamped to 0 so the fill height cannot go negative; values above
			// 1 are not clamped.
			if( healthPercentage < 0.0f){
				healthPercentage = 0.0f;
			}
			TextureRegion r = DrawableData.findTextureRegion("gui/gui-actionbar");
			// Draws part of the atlas texture 125 px right of the region as the health fill, 14
			// wide and 30 * pct high. It is shifted down by (1 - pct) * 30 so it stays anchored to
			// the bar's bottom. Example: pct 0.5 draws 15 units starting 17 units below y.
			DrawableData.spriteBatch.draw(r.getTexture(),
					x + barOffsetX *sizeScale + 2*sizeScale,
					y + 2*sizeScale + (1f - healthPercentage) * 30 * sizeScale,				
					0,
					0,
					14 * sizeScale,
					(30f * healthPercentage) * sizeScale,
					1.0f,
					1.0f,
					0.0f,
					r.getRegionX() + 125,
					r.getRegionY(),
					14,
					(int) (30f * healthPercentage),
					false,
					true);
			float manaPercentage = hero.getPercentualMana();
			if( manaPercentage < 0.0f){
				manaPercentage = 0.0f;
			}	
			// Same scheme as health, using the strip 140 px into the texture, drawn 108 units from
			// the bar's left.
			DrawableData.spriteBatch.draw(r.getTexture(),
					x + barOffsetX *sizeScale + 108*sizeScale,
					y + 2*sizeScale + (1f - manaPercentage) * 30 * sizeScale,				
					0,
					0,
					14 * sizeScale,
					(30f * manaPercentage) * sizeScale,
					1.0f,
					1.0f,
					0.0f,
					r.getRegionX() + 140,
					r.getRegionY(),
					14,
					(int) (30f * manaPercentage),
					false,
					true);
			float expPercentage = player.getHero().getPercentualExperience();
			if( expPercentage < 0.0f){
				expPercentage = 0.0f;
			}	
				// Experience fill is horizontal: up to 88 units wide and 4 high, taken from 34 px
				// below the region's top.
				DrawableData.spriteBatch.draw(r.getTexture(),
						x + barOffsetX *sizeScale + 18*sizeScale,
						y + 10*sizeScale,				
						0,
						0,
						88*expPercentage * sizeScale ,
						4 * sizeScale,          
						1.0f,
						1.0f,
						0.0f,
						r.getRegionX(),
						r.getRegionY() + 34,
						(int)(88*expPercentage),
						4,
						false,
						true);
			
			// exp data
			setSmallFontScale();
			RenderUtils.blitText(statsPack.getCurrentExperience() +"/" + statsPack.getRequiredExperience(), x + barOffsetX*sizeScale + 46*sizeScale, y +12*sizeScale, TextAlligment.MIDDLE, TextAlligment.MIDDLE);
			setFontScale();
			// player data
			RenderUtils.blitText(hero.getHealth()+"", x + barOffsetX*sizeScale + 9*sizeScale, y +(windowSizeY - 2)*sizeScale, TextAlligment.MIDDLE, TextAlligment.TOP);
			// Mana number turns red while the not-enough-mana warning is active.
			RenderUtils.blitText(hero.getMana()+"", x + barOffsetX*sizeScale + 115*sizeScale, y +(windowSizeY - 2)*sizeScale,
					highlightMana ? Color.RED:Color.WHITE,
					TextAlligment.MIDDLE,
					TextAlligment.TOP);
			
			// usable slots
			for(int z = 0; z < slots.length; z++){
				setFontScale();
				slots[z].render();
				if(slots[z].spell != null){
					Color costColor = SPELL_COST_COLOR;
					// A slot being cast shows the red overlay and skips the mana check; otherwise
					// an unaffordable spell gets the blue overlay and a red cost.
					if(player.getCastedSpell() == slots[z].spell)
						slots[z].casting();
					else if(slots[z].spell.getManaCost() > player.getHero().getMana()){
						slots[z].noMana();
						costColor = Color.RED;
					}
					RenderUtils.blitText("-" + slots[z].spell.getManaCost(),
							x + (slots[z].posx + 15)*sizeScale + 1,
							y + (slots[z].posy + 15)*sizeScale + 1,
							Color.BLACK,
							TextAlligment.LEFT,
							TextAlligment.TOP);
					RenderUtils.blitText("-" + slots[z].spell.getManaCost(),
							x + (slots[z].posx + 15)*sizeScale,
							y + (slots[z].posy + 15)*sizeScale,
							costColor,
							TextAlligment.LEFT,
							TextAlligment.TOP);
					if(!slots[z].spell.isOnCooldown(engineControls) && slots[z].spell.getCastTime() > 0){
						// only render cast time when we have some cast time and are not on cooldown
						setSmallFontScale();
						// Cast time is divided by 60 and printed in seconds, shortened by cast
						// speed. Example: cast time 90 with 0.5 cast speed gives 90 / 1.5 / 60 =
						// "1.0s".
						String castTimeString = String.format("%.1fs",slots[z].spell.getCastTime() / (hero.getPercentualCastSpeed() + 1f) / 60f);
						RenderUtils.blitText(castTimeString,
								x + (slots[z].posx + 1)*sizeScale + 1,
								y + (slots[z].posy + 1)*sizeScale + 1,
								Color.BLACK,
								TextAlligment.RIGHT,
								TextAlligment.BOTTOM);
						RenderUtils.blitText(castTimeString,
								x + (slots[z].posx + 1)*sizeScale,
								y + (slots[z].posy + 1)*sizeScale,
								Color.WHITE,
								TextAlligment.RIGHT,
								TextAlligment.BOTTOM);
					}
				}else if(slots[z].item == null){
					// Empty slots show their hotkey number, matching keys 1 to 5 in keyDown.
					RenderUtils.blitText("" + (z+1), x + (slots[z].posx + 15)*sizeScale, y + (slots[z].posy + 15)*sizeScale, TextAlligment.LEFT, TextAlligment.TOP);
				}
			}
			
			// show buffs
			setFontScale();
			// Buffs are laid out left to right from 19 units into the bar. Each column is as wide
			// as the buff's name in the current font, at least 8 units, with the 8-unit icon
			// centered under it.
			float spaceAfterIcons = 2f;
			float buffStartX = x + barOffsetX*sizeScale + 19*sizeScale;
			for(Buff b : player.getHero().getBuffs().values()){
				if(b != null){ 
					RenderUtils.GL.setText(DrawableData.getCurrentFont(), b.getName());
					float width = RenderUtils.GL.width;
					if (width < 8 * sizeScale) width = 8 * sizeScale;
					RenderUtils.blitText(b.getName(),
							(int)(buffStartX + width/2),
							y -3*sizeScale,
							Color.WHITE,
							TextAlligment.MIDDLE,
							TextAlligment.TOP);
					RenderUtils.blit(b.getIcon(), buffStartX + width/2-4*sizeScale, y -1*sizeScale, 8*sizeScale, 8*sizeScale, 0.0f, false);
					DrawableData.spriteBatch.setColor(1f, 1f, 1f, 0.3f);
					// dark overlay showing how much of the buff is done.
					RenderUtils.blit(DrawableData.findTextureRegion("solid-black"), buffStartX + width/2-4*sizeScale, y -1*sizeScale,(8*sizeScale), (int)(b.getPercentualDone() * 8.f*sizeScale), 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, false);
					DrawableData.spriteBatch.setColor(1f, 1f, 1f, 1f);
					
					// Advances by the column width plus 2 scaled units of spacing.
					buffStartX += width + spaceAfterIcons * sizeScale;
				}
			}
			
			handler.render();
			
			// render item popups
			if(quickAccessShow){
				for(QuickAccessItem q : quickItemUsables){
					q.render();
				}
				if(quickItemUsables.isEmpty()){
					quickItemMore.render();
				}
			}
			if(messageSet){
				setFontScale();
				float alpha = 1.0f;
				// MESSAGE_TIME * 2 / 3 is 120; from there alpha falls linearly, e.g. step 150
				// gives 1 - 30/60 = 0.5.
				if(messageShowStep >= MESSAGE_TIME *2/3){
					alpha = 1.0f - (messageShowStep - MESSAGE_TIME*2/3f) / (MESSAGE_TIME/3f);
				}
				tmpColor.set(1f, 1f, 1f, alpha);
				RenderUtils.blitText(message, x + windowSizeX*sizeScale/2, y + -9*sizeScale, tmpColor, TextAlligment.MIDDLE, TextAlligment.TOP);
				messageShowStep ++;
				if(messageShowStep >= MESSAGE_TIME ){
					messageSet = false;
				}
			}
			
		}
	}

	/**
	 * Clears only a "choose a target" message, so other messages such as the mana warning stay up.
	 */
	public void clearMessageTypePositionMessage() {
		if(messageSet && messageSpellTypePosition){
			messageSet = false;
		}
	}

	/**
	 * Returns the live array, so callers change the bar's slots directly.
	 */
	public ActionBarSlot[] getSlots() {
		return slots;
	}
	/**
	 * Spells are saved by fully qualified class name and items by their inventory grid position;
	 * the constructor passes these back to getSpell and getItem.
	 */
	public PersistenceData getPersistenceData(){
		PersistenceData d = new PersistenceData();
		for(int z = 0; z < slots.length; z++){
			if(slots[z].spell != null) d.slots[z].spell = slots[z].spell.getClass().getName();
			if(slots[z].item != null){
				d.slots[z].item = true;
				d.slots[z].x = player.getInventory().getItemX(slots[z].item);
				d.slots[z].y = player.getInventory().getItemY(slots[z].item);
			}
		}
		return d;
	}

	@Override
	public void dispose() {
		// Undoes the registration done by setInputHandler in the constructor.
		engineControls.getInputMultiplexer().removeProcessor(inputHandler);	
	}

	/**
	 * x and y are only meaningful when item is true.
	 */
	public static class PersistentSlot{
		public int x;
		public int y;
		public String spell = null;
		public boolean item = false;
	}
	public static class PersistenceData{
		/**
		 * Always five entries, matching the slot count the constructor indexes with.
		 */
		PersistentSlot[] slots = new PersistentSlot[5];
		public PersistenceData() {
			for(int z = 0; z < slots.length; z++) slots[z] = new PersistentSlot();
		}

	}
	
	private class InputHandler extends InputAdapter{
		@Override
		public boolean touchDown(int screenX, int screenY, int pointer, int button) {
			// Returning false while hidden lets later input processors receive the touch.
			if(!visible){
				return false;
			}
			if(quickAccessShow){
				// Any touch collapses the expanded list; a touch on the "more" circle expands it
				// again through its callback.
				quickItemShowMore = false;
				// hits quick access buttons item or plus
				for(QuickAccessItem q : quickItemUsables){
					if(q.hits(screenX, screenY)){
						q.callback.onClick();
						return true;
					}
				}
				if(quickItemUsables.isEmpty() && quickItemMore.hits(screenX, screenY)){
					quickItemMore.callback.onClick();
					return true;
				}
			}
			// hits slot
			for(int z = 0; z < slots.length; z++){
				if(slots[z].hits(screenX, screenY)){
					useSlot(z);
					return true;
				}
			}
					
			buttonHit = handler.touchDown(screenX, screenY, pointer, button);
			// A miss also clears the buttons' mouse state, so no button stays pressed.
			if (!buttonHit) handler.clearMouse();
			return buttonHit;
		}
		
		@Override
		public boolean touchUp(int screenX, int screenY, int pointer, int button) {
			if(!visible || !buttonHit){
				return false;
			}
			handler.touchUp(screenX, screenY, pointer, button);
			
			// Always returns false, so later processors still see touch-up events.
			return false;
		}
		
		@Override
		public boolean keyDown(int keycode) {
			if(keycode == Keys.NUM_1){
				useSlot(0);
				return true;
			}else if(keycode == Keys.NUM_2){
				useSlot(1);
				return true;
			}else if(keycode == Keys.NUM_3){
				useSlot(2);
				return true;
			}else if(keycode == Keys.NUM_4){
				useSlot(3);
				return true;
			}else if(keycode == Keys.NUM_5){
				useSlot(4);
				return true;
			}else{
				return false;
			}
		}
		
	}
	
	
	/**
	 * number must be 0 to 4. Nothing happens while the player is dead. Pressing a slot again
	 * cancels its pending target choice or its running cast; an off-cooldown spell is cast if mana
	 * suffices. A spell on cooldown does nothing. The item branch runs independently afterwards,
	 * so a slot holding both uses both.
	 */
	public void useSlot(int number) {
		if(!player.isDead()){
			if(slots[number].spell != null){
				// cancel the spell waiting for a target position
				if(player.getSpellForPosition() != null &&
						player.getSpellForPosition() == slots[number].spell){
					player.clearSpellForPosition();
					clearMessageTypePositionMessage();
				}else if(player.isCasting() && player.getCastedSpell() == slots[number].spell){
					player.stopCasting();
					clearMessageTypePositionMessage();
				} else if (!slots[number].spell.isOnCooldown(engineControls)) {
					// check if the player has enough resources.
					if (player.getHero().getMana() >= slots[number].spell.getManaCost()) {
						player.castSpell(slots[number].spell);
						if(slots[number].spell.getType() == Spell.Type.POSITION){
							setMessage("Choose a target for " + slots[number].spell.getName());
							// Set after setMessage, which clears this flag, so the message can
							// later be removed by clearMessageTypePositionMessage.
							messageSpellTypePosition = true;
						}
						GoogleAnalyticsHandler.getClient().trackEvent("Action Bar", "Spell Casted", slots[number].spell.getName(),slots[number].spell.getManaCost());
					} else {
						setMessage("You need " + slots[number].spell.getManaCost() + " mana for this spell.");
						highlightMana = true;
						highlightManaTimeLeft = 60;
					}
				}
			}
			if(slots[number].item != null){
				Usable u = slots[number].item;
				u.use(player.getHero());
				GoogleAnalyticsHandler.getClient().trackEvent("Action Bar", "Item Used", slots[number].item.getName(),0);
				// remove the item if it was not taken from a stack.
				if(!u.removeFromStack()){
					player.getInventory().removeItem(u);
					slots[number].item = null;
				}
			}
		}
	}
	/**
	 * Restarts the fade timer and marks the message as not tied to position targeting.
	 */
	public void setMessage(String message){
		this.messageSet = true;
		this.message = message;
		this.messageShowStep = 0;
		this.messageSpellTypePosition = false;
	}
	@Override
	public int getWindowTopLeftX() {
		// Centers the window; windowSizeX / 2 is integer division, so 159 becomes 79. Example:
		// width 800, scale 3 gives 400 - 237 = 163.
		return (Gdx.graphics.getWidth()/2 - windowSizeX/2*sizeScale);
	}

	@Override
	public int getWindowTopLeftY() {
		// Places the window flush with the screen's bottom edge in the y-down coordinates that
		// touch positions also use.
		return  (Gdx.graphics.getHeight() - windowSizeY*sizeScale);
	}
	private static class MenuButton extends GameButton{
		private boolean highlighted = false;
		private int step;
		private ManagedRegion up;
		private ManagedRegion down;
		public MenuButton(UIWindow parent, int x, int y, ManagedRegion up, ManagedRegion down, String text, ButtonCallback callback) {
			super(parent, x, y, 15, 15, text, callback);
			this.up = up;
			this.down = down;
		}
		@Override
		public void render() {
			// While highlighted and not pressed, brightness pulses over a 60-step cycle: t = frame
			// / 60 rises from 0.5 to 1.0 by frame 30, then falls. Example: step 45 gives 0.75.
			if(highlighted && !clicked){
				int frame = step%60;
				if(frame < 30){
					float t = frame * 5/300.f;
					DrawableData.spriteBatch.setColor(0.5f + t, 0.5f + t, 0.5f + t, 1.0f);
				}else{ // we can use the else here because the steps are %
					float t = (60-frame) * 5/300.f;
					DrawableData.spriteBatch.setColor(0.5f + t, 0.5f + t, 0.5f + t, 1.0f);
				}
			}else if(!clicked){ // slightly dimmed.
				DrawableData.spriteBatch.setColor(0.8f, 0.8f, 0.8f, 1.0f);
			}
			super.render();
			// Resets the tint so it does not carry over to later sprite draws.
			DrawableData.spriteBatch.setColor(Color.WHITE);
		}
		@Override
		protected TextureRegion getButtonManagedRegionUp() {
			return up;
		}
		
		@Override
		protected TextureRegion getButtonManagedRegionDown() {
			return down;
		}
		
		/**
		 * The step is stored on every call, highlighted or not.
		 */
		public void setHighlighted(boolean newLevelUp, int step) {
			if(newLevelUp != highlighted)
				highlighted = newLevelUp;
			this.step = step;
		}
	}
}
