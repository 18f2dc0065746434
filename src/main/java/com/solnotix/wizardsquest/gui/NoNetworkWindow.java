/*
 * Shows a blocking notice when no network is available, asking the player to turn on the
 * connection or buy the premium version. The constructor registers this window's input handler at
 * the front of the owner's input multiplexer and builds two buttons, and dispose must later remove
 * that handler. Each tick counts down from 60*20 ticks, and when the count runs out it reveals a
 * hidden button that goes straight to the game. A premium purchase (checked in tick) or a restored
 * connection (checked in resume) switches to the game screen once, guarded by one shared flag.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.google.analytics.GoogleAnalyticsHandler;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.MainApplicationListener;
import com.solnotix.wizardsquest.engine.persistence.PersistentData;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.ButtonHandler;
import com.solnotix.wizardsquest.gui.support.GameButton;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;
import com.solnotix.wizardsquest.screens.MainGameScreen;
import com.solnotix.wizardsquest.screens.MainMenuScreen;
import com.solnotix.wizardsquest.screens.Screen;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

public class NoNetworkWindow extends ScreenUIWindow implements Disposable {

	/**
	 * Sub-rectangles of the shared rectangle-button sheet, each 58 by 18, which matches the size
	 * GrayButton and GreenButton pass to GameButton.
	 */
	private static ManagedRegion textureGrayButtonUp = new ManagedRegion("buttons/buttons-rectangle", 63, 100, 58, 18); 
	private static ManagedRegion textureGrayButtonDown = new ManagedRegion("buttons/buttons-rectangle", 63, 119, 58, 18);
	private static ManagedRegion textureGreenButtonUp = new ManagedRegion("buttons/buttons-rectangle", 0, 94, 58, 18); 
	private static ManagedRegion textureGreenButtonDown = new ManagedRegion("buttons/buttons-rectangle", 0, 113, 58, 18);

	protected ButtonHandler handler = new ButtonHandler();

	/**
	 * Set once the game screen has been requested, so later calls to tick and resume never create
	 * a second MainGameScreen.
	 */
	private boolean nextScreenSet = false;

	/**
	 * Counted in ticks; the on-screen countdown divides by 60 to show whole seconds, so 1200 ticks
	 * read as 20 seconds.
	 */
	private final static int MAX_TICKS_TO_DISMISS = 60*20;

	private int ticksLeft = MAX_TICKS_TO_DISMISS;

	protected InputHandler inputHandler;

	/**
	 * Row offsets 37, 74, 111 and 148, each 37 below the one before; static and not final, so all
	 * instances share them.
	 */
	protected static int 
		Y1 = 37,
		Y2 = Y1+37,
		Y3 = Y2+37,
		Y4 = Y3+37;

	private GameButton freeButton;

	public NoNetworkWindow(Screen screen,
			MainApplicationListener.Controls controls, int sizeScaleX, int sizeScaleY) {
		super(screen, controls, sizeScaleX, sizeScaleY);

		this.setVisibility(true);

		this.inputHandler = new InputHandler();
		// Index 0 places this handler ahead of every processor already in the owner's multiplexer,
		// so the window's buttons see touches first.
		this.setInputHandler();
		
		// The two buttons are 58 wide and sit at centre minus 63 and centre plus 5. The left one
		// ends at centre minus 5, leaving a 10-unit gap that is symmetric about the middle. Both
		// sit 16 above the window's bottom edge.
		handler.buttons.add(freeButton = new GrayButton(this, sizeScaleX/2-63, this.getWindowSizeY()-16, "Hungry Devs", new Button.ButtonCallback() {

			@Override
			public void onClick() {
				mainControls.setScreen(new MainGameScreen(mainControls));
			}
		}));
		// Stays hidden until the countdown in tick runs out.
		freeButton.hidden = true;
		handler.buttons.add(new GreenButton(this, sizeScaleX/2+5, this.getWindowSizeY()-16, "Purchase", new Button.ButtonCallback() {

			@Override
			public void onClick() {
				PlatformSpecificControlsHandler.getClient().requestBuyPremium();
				GoogleAnalyticsHandler.getClient().trackEvent("In-App", "Premium Version", "Initiated from no network window.", 1L);

			}
		}));
	}

	@Override
	public void tick() {

		// Premium is checked on every tick, so a purchase that completes while this window is open
		// moves on to the game without further input.
		if (PersistentData.hasPremium() && !nextScreenSet){
			mainControls.setScreen(new MainGameScreen(mainControls));
			nextScreenSet = true;
		}
		
		ticksLeft--;

		// The counter starts at 1200 and reaches 0 after 1200 ticks. The button appears one tick
		// later, when the counter hits -1 and is clamped back to 0, where it then stays.
		if (ticksLeft < 0) {
			ticksLeft = 0;
			freeButton.hidden = false;
		}
		
	}

	/**
	 * Switches to the game once the platform reports a connection, using the same nextScreenSet
	 * guard as tick.
	 */
	public void resume(){
		if (PlatformSpecificControlsHandler.getClient().hasInternetConnection() && !nextScreenSet){
			mainControls.setScreen(new MainGameScreen(mainControls));
			nextScreenSet = true;
		}
	}

	@Override
	public void renderUI() {

		PersistentData data = PersistentData.get();
		
		setBigFontScale();
		// y runs down the screen: each text block is drawn at y, then y advances by the block's
		// wrapped height plus a gap, so longer wrapped text pushes later blocks down.
		float y = scale(3);
		RenderUtils.blit(MainMenuScreen.textureTitle, Gdx.graphics.getWidth()/2 - scale(64)/2, y, scale(64), scale(14), 0, false);

		y += scale(17);

		setFontScale();

		DrawableData.getCurrentFont().setColor(Color.ORANGE);
		// Align value 1 centres each line within the width from scale(5) to the screen width, and
		// wrap set to true breaks long text across lines.
		GlyphLayout bounds = DrawableData.getCurrentFont().draw(DrawableData.spriteBatch,
				"-No Internet-",
				scale(5), y,
				Gdx.graphics.getWidth()-scale(5), 1, true);

		y+= bounds.height + scale(5);

		DrawableData.getCurrentFont().setColor(Color.WHITE);
		bounds = DrawableData.getCurrentFont().draw(DrawableData.spriteBatch,
				"Because developers have to eat and this game is mainly supported by ads, please consider turning on your network connection.",
				scale(5), y,
				Gdx.graphics.getWidth()-scale(5), 1, true);

		y+= bounds.height + scale(5);

		DrawableData.getCurrentFont().setColor(0.4f, 1, 0.4f, 1);
		bounds = DrawableData.getCurrentFont().draw(DrawableData.spriteBatch,
				"Purchase premium version to play anytime, anywhere without ads and any interruptions!",
				scale(5), y,
				Gdx.graphics.getWidth()-scale(5), 1, true);

		y+= bounds.height + scale(8);
		
		// Shown while ticksLeft is positive; ceil rounds up, so 61 ticks show "2 seconds" and 60
		// ticks show "1".
		if (ticksLeft > 0){
			DrawableData.getCurrentFont().setColor(Color.WHITE);
			bounds = DrawableData.getCurrentFont().draw(DrawableData.spriteBatch,
					"You can dismiss this screen in "+((int)Math.ceil(ticksLeft/60f))+" seconds.",
					scale(5), y,
					Gdx.graphics.getWidth()-scale(5), 1, true);

			y+= bounds.height;
		}
		
		handler.render();
	}

	/**
	 * Balances setInputHandler; without this call the multiplexer would keep routing touches to
	 * this window's buttons.
	 */
	public void dispose(){
		owner.getInputMultiplexer().removeProcessor(this.inputHandler);
	}


	public void setInputHandler(){
		owner.getInputMultiplexer().addProcessor(0, this.inputHandler);
	}

	/*
	 * Internal classes
	 */


	private class InputHandler extends InputAdapter {
		/**
		 * Returning the handler's result lets a consumed touch stop the multiplexer from passing
		 * it on; while the window is hidden, touches are passed through untouched.
		 */
		@Override
		public boolean touchDown(int screenX, int screenY, int pointer, int button) {
			if (visible){
				return handler.touchDown(screenX, screenY, pointer, button);
			}
			return false;
		}

		@Override
		public boolean touchUp(int screenX, int screenY, int pointer, int button) {
			if (visible){
				return handler.touchUp(screenX, screenY, pointer, button);
			}
			return false;
		}
	}
	
	private static class GrayButton extends GameButton{

		public GrayButton(UIWindow window, int x, int y, String text, Button.ButtonCallback callback) {
			super(window, x, y, 58, 18, text, callback);
		}

		@Override
		protected TextureRegion getButtonManagedRegionUp() {
			return textureGrayButtonUp;
		}

		@Override
		protected TextureRegion getButtonManagedRegionDown() {
			return textureGrayButtonDown;
		}
	}
	
	private static class GreenButton extends GameButton{

		public GreenButton(UIWindow window, int x, int y, String text, Button.ButtonCallback callback) {
			super(window, x, y, 58, 18, text, callback);
		}

		@Override
		protected TextureRegion getButtonManagedRegionUp() {
			return textureGreenButtonUp;
		}

		@Override
		protected TextureRegion getButtonManagedRegionDown() {
			return textureGreenButtonDown;
		}
	}

}
