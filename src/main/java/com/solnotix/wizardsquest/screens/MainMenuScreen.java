/*
 * Main menu screen that shows one MenuWindow at a time, flanked by two large copies of a randomly
 * picked unit sprite. setWindow swaps windows, hiding and disposing the old one before tracking
 * the new one. The file also declares MenuWindow, which routes touches to a ButtonHandler only
 * while visible, and four button classes. Those buttons differ only in their fixed size and their
 * up and down regions from the shared static sheet.
 */
package com.solnotix.wizardsquest.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.MainApplicationListener;
import com.solnotix.wizardsquest.gui.MainMenuWindow;
import com.solnotix.wizardsquest.gui.ScreenUIWindow;
import com.solnotix.wizardsquest.gui.UIWindow;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.ButtonHandler;
import com.solnotix.wizardsquest.gui.support.GameButton;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

public class MainMenuScreen extends Screen {
	
	public static ManagedRegion textureTitle = new ManagedRegion("gui/gui-title", 0, 0, 128, 28);
	/**
	 * Each down frame sits below its up frame in the same sheet. The large up frame covers rows 0
	 * to 31, and the down frame starts at 33.
	 */
	public static ManagedRegion textureButtonLargeUp = new ManagedRegion("gui/gui-menu-button", 0, 0, 128, 32);
	public static ManagedRegion textureButtonLargeDown = new ManagedRegion("gui/gui-menu-button", 0, 33, 128, 32);
	public static ManagedRegion textureButtonMediumUp = new ManagedRegion("gui/gui-menu-button", 153, 0, 62, 32);
	public static ManagedRegion textureButtonMediumDown = new ManagedRegion("gui/gui-menu-button", 153, 33, 62, 32);
	public static ManagedRegion textureButtonSquareUp = new ManagedRegion("gui/gui-menu-button", 129, 0, 23, 23);
	public static ManagedRegion textureButtonSquareDown = new ManagedRegion("gui/gui-menu-button", 129, 24, 23, 23);
	public static ManagedRegion textureButtonFacebookUp = new ManagedRegion("gui/gui-menu-button", 216, 0, 29, 29);
	public static ManagedRegion textureButtonFacebookDown = new ManagedRegion("gui/gui-menu-button", 216, 30, 29, 29);
	
	private MenuWindow window;
	
	/**
	 * The sprite path is picked once per screen instance. MathUtils.random(14) is inclusive, so
	 * indices 0 to 14 cover all 15 paths.
	 */
	private String texture = new String[]{
			"units/unit-zombie",
			"units/unit-vampire",
			"units/unit-troll",
			"units/unit-skeleton",
			"units/unit-skeleton-mage",
			"units/unit-skeleton-archer",
			"units/unit-mummy",
			"units/unit-minigolem",
			"units/unit-imp",
			"units/unit-goblin-warrior",
			"units/unit-goblin-mage",
			"units/unit-goblin-archer",
			"units/unit-battlegrounds-mage",
			"units/unit-battlegrounds-knight",
			"units/unit-battlegrounds-cleric"
	}[MathUtils.random(14)];
	
	public MainMenuScreen(MainApplicationListener.Controls controls) {
		super(controls);
	}

	@Override
	public void create() {
		mainControls.playMenuMusic();
		// MainMenuWindow's constructor registers its own input handler. On a later create,
		// setInputHandler adds the existing handler again at the front of the multiplexer.
		if(window == null){
			window = new MainMenuWindow(this, mainControls);
			GoogleAnalyticsHandler.getClient().trackPageView(window.getClass().getSimpleName());
		}else{
			window.setInputHandler();
		}
	}
	
	@Override
	public void tick() {
		// This request is repeated on every tick.
		PlatformSpecificControlsHandler.getClient().showAds(true, false);
		window.tick();
	}
	
	@Override
	public void render() {
		/* All rendering takes place in renderUI() */
	}
	
	@Override
	public void renderUI() {
		// Takes the free width right of the window, minus an 80 pixel margin, and rounds it down
		// to a multiple of 8. For example, a width of 1003 with a window left of 400 and 128 × 3 =
		// 384 gives 1003 - 784 - 80 = 139, which becomes 136.
		int size = (Gdx.graphics.getWidth() - (window.getWindowTopLeftX() + window.getWindowSizeX() * window.getSizeScale()) - 80) / 8 * 8;
		// Caps the size so the drawn height of size × 2 fits the screen.
		if(size * 2 > Gdx.graphics.getHeight()){
			size = Gdx.graphics.getHeight() / 2;
		}
		// The copy with i = 0 is centered on the left edge at x = -size, and i = 1 is centered on
		// the right edge. Both use source rectangle 0,0,16,16, and the last argument is true only
		// for the left copy.
		for(int i=0;i<2;i++){
			TextureRegion region = DrawableData.findTextureRegion(texture);
			RenderUtils.blit(region,
					i * Gdx.graphics.getWidth() - size,
					Gdx.graphics.getHeight() / 2 - size,
					size * 2, size * 2,
					0f, 0f, 16f, 16f,
					0f, i == 0);
		}
		// Drawn after the sprites so the window appears on top.
		window.renderUI();
	}

	@Override
	public void pause() {
		mainControls.stopMusic();
	}

	@Override
	public void resume() {
		mainControls.playMenuMusic();
	}

	@Override
	public void dispose() {
		window.dispose();
	}
	
	@Override
	public void updateMainControls(MainApplicationListener.Controls controls){
		super.updateMainControls(controls);
	}

	@Override
	public void resize(int width, int height) {
		window.resize(width, height);
	}
	
	public void setWindow(MenuWindow window){
		// Setting the same window again does nothing. The old window's InputHandler stays in the
		// multiplexer, but it returns false for touches while visible is false.
		if(this.window != window){
			this.window.setVisibility(false);
			this.window.dispose();
			this.window = window;
			GoogleAnalyticsHandler.getClient().trackPageView(window.getClass().getSimpleName());
		}
	}

	/**
	 * Base for the menu windows. Visibility gates both input and drawing, and each window
	 * registers its own InputHandler on the owning screen's multiplexer.
	 */
	public static abstract class MenuWindow extends ScreenUIWindow implements Disposable {
		/**
		 * Row offsets 37 apart (37, 74, 111, 148), which leaves 5 pixels between 32-pixel-tall
		 * buttons.
		 */
		protected static int Y1 = 37;
		protected static int Y2 = Y1 + 37;
		protected static int Y3 = Y2 + 37;
		protected static int Y4 = Y3 + 37;
		
		protected ButtonHandler handler = new ButtonHandler();
		protected LargeMenuButton soundButton;
		
		public MenuWindow(Screen screen, MainApplicationListener.Controls controls) {
			this(screen, controls, 128, 180);
		}
		
		public MenuWindow(Screen screen, MainApplicationListener.Controls controls, int sizeX, int sizeY) {
			super(screen, controls, sizeX, sizeY);
			this.setVisibility(true);
			// inputHandler must be assigned before setInputHandler runs, or a null processor would
			// be added.
			this.inputHandler = new InputHandler();
			setInputHandler();
			
		}
		
		protected InputHandler inputHandler;
		
		public void setInputHandler(){
			// Inserting at index 0 means the most recently registered window gets touches first.
			owner.getInputMultiplexer().addProcessor(0, inputHandler);
		}
		
		private class InputHandler extends InputAdapter {
			@Override
			public boolean touchDown(int screenX, int screenY, int pointer, int button) {
				// Returning false while hidden lets the multiplexer pass the touch on to later
				// processors.
				if(visible)return handler.touchDown(screenX, screenY, pointer, button);
				else return false;
			}
			@Override
			public boolean touchUp(int screenX, int screenY, int pointer, int button) {
				if(visible)return handler.touchUp(screenX, screenY, pointer, button);
				else return false;
			}
		}
		
		@Override
		public void tick(){
			if(visible){
				
			}
		}
		
		@Override
		public void renderUI(){
			if(visible){
				// Draws the title at its native 128x28 size times sizeScale, offset 4 scaled units
				// from the window's top-left Y.
				RenderUtils.blit(textureTitle, getWindowTopLeftX(), getWindowTopLeftY() + 4 * sizeScale, 128 * sizeScale, 28 * sizeScale, 0f, false);
				handler.render();
			}
		}
		
		@Override
		public void setFontScale(){
			setBigFontScale();
		}
		
		@Override
		public void dispose(){}
	}
	
	public static class LargeMenuButton extends GameButton {

		public LargeMenuButton(UIWindow window, int x, int y, String text, Button.ButtonCallback callback) {
			// The 128x32 size matches the large up and down regions, like the sizes in the other
			// button classes.
			super(window, x, y, 128, 32, text, callback);
		}

		@Override
		protected TextureRegion getButtonManagedRegionUp(){
			return textureButtonLargeUp;
		}
		
		@Override
		protected TextureRegion getButtonManagedRegionDown(){
			return textureButtonLargeDown;
		}
	}
	
	public static class MediumMenuButton extends GameButton {

		public MediumMenuButton(UIWindow window, int x, int y, String text, Button.ButtonCallback callback) {
			super(window, x, y, 62, 32, text, callback);
		}

		@Override
		protected TextureRegion getButtonManagedRegionUp(){
			return textureButtonMediumUp;
		}
		
		@Override
		protected TextureRegion getButtonManagedRegionDown(){
			return textureButtonMediumDown;
		}
	}
	
	public static class SquareMenuButton extends GameButton {

		public SquareMenuButton(UIWindow window, int x, int y, String text, Button.ButtonCallback callback) {
			super(window, x, y, 23, 23, text, callback);
		}

		@Override
		protected TextureRegion getButtonManagedRegionUp(){
			return textureButtonSquareUp;
		}
		
		@Override
		protected TextureRegion getButtonManagedRegionDown(){
			return textureButtonSquareDown;
		}
	}
	
	public static class FacebookMenuButton extends GameButton {

		public FacebookMenuButton(UIWindow window, int x, int y, String text, Button.ButtonCallback callback) {
			super(window, x, y, 29, 29, text, callback);
		}

		@Override
		protected TextureRegion getButtonManagedRegionUp(){
			return textureButtonFacebookUp;
		}
		
		@Override
		protected TextureRegion getButtonManagedRegionDown(){
			return textureButtonFacebookDown;
		}
	}
}
