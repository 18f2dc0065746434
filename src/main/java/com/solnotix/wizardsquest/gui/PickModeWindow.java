/*
 * Asks the player to choose fullscreen or windowed display, then moves on to the main menu.
 * Fullscreen applies the display mode captured at construction, which is the current mode. Below
 * the buttons, renderUI cycles a footnote line from a fixed list: it shows the line for a longer
 * stretch, hides it for a shorter one, and picks a new random line after each hidden stretch. The
 * input handler is added at the front of the screen's multiplexer in the constructor and removed
 * in dispose.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.wizardsquest.MainApplicationListener;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.ButtonHandler;
import com.solnotix.wizardsquest.screens.MainMenuScreen;
import com.solnotix.wizardsquest.screens.Screen;
import com.solnotix.wizardsquest.util.HorizontalAlignment;
import com.solnotix.wizardsquest.util.RenderUtils;
import com.solnotix.wizardsquest.util.VerticalAlignment;

/** Window for picking fullscreen or windowed mode
 * 
 *
 */
public class PickModeWindow extends ScreenUIWindow implements Disposable {

	
	private ButtonHandler handler = new ButtonHandler();

	/**
	 * True while the footnote is shown; step counts progress through the current shown or hidden
	 * phase.
	 */
	private boolean showed = true;
	private int step = 0;
	
	private String[] texts = {"*9 z 10 kucharov odporuca jest varene jedlo",
			"*9 z 10 pekarov odporuca jest chleba",
			"*9 z 10 autobusarov odporuca jazdit autobusom",
			"*9 z 10 ucitelov odporuca byt vzdelany",
			"*9 z 10 elektrikarov odporuca zaviest si elektriku",
			"*9 z 10 stolarov odporuca pracovat na stole",
			"*9 z 10 politikov odporuca platit dane",
			"*9 z 10 programatorov odporuca kupovat softwarove produkty",
			"*9 z 10 automechanikov odporuca kupit si auto",
			"*9 z 10 knazov odporuca riadit sa bibliou"
			};
	
	private Graphics.DisplayMode best = null;
	
	private String text;
	
	public PickModeWindow(Screen screen, MainApplicationListener.Controls controls) {
		super(screen, controls, 128, 170);
		// inputHandler is a field initializer declared at the end of the class. Field initializers
		// run before the constructor body, so the field is already set here.
		screen.getInputMultiplexer().addProcessor(0, inputHandler);
		
		best = Gdx.graphics.getDisplayMode();

		handler.buttons.add(new MainMenuScreen.LargeMenuButton(this, 0, 58, "Fullscreen*", new Button.ButtonCallback() {

			@Override
			public void onClick() {
				Gdx.graphics.setFullscreenMode(best);
				mainControls.setScreen(new MainMenuScreen(mainControls));
			}
		}));

		handler.buttons.add(new MainMenuScreen.LargeMenuButton(this, 0, 95, "Windowed", new Button.ButtonCallback() {

			@Override
			public void onClick() {
				mainControls.setScreen(new MainMenuScreen(mainControls));
			}
		}));
		
		// MathUtils.random(n) returns a value from 0 to n inclusive, so texts.length-1 keeps the
		// index in range.
		text = texts[MathUtils.random(texts.length-1)];

	}
	@Override
	public void tick() {
		if (!visible){
			return;
		}
				
	}



	@Override
	public void renderUI() {
		if (!visible){
			return;
		}
		
		setBigFontScale();

		RenderUtils.blitText("FULLSCREEN OR WINDOWED?", (getWindowTopLeftX() + sizeScale*64), (getWindowTopLeftY() + sizeScale*(42)),
				RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.BOTTOM);

		handler.render();
		
		// The shown phase advances 1 per frame and the hidden phase 2 per frame, so the hidden
		// phase lasts about half as long: roughly 61 frames against 121.
		if (showed){
			step++;
		} else {
			step += 2;
		}
		
		if (step > 120){
			if (!showed){
				// new text
				text = texts[MathUtils.random(texts.length-1)];
			}
			// Subtracting keeps the overshoot, so a step of 121 becomes 1 rather than 0.
			step -= 120;
			showed = !showed;
		}
		
		if (showed){
			// Anchored to the screen's bottom-left with offsets 5 and -8, independent of the
			// window position used for the title.
			RenderUtils.blitText(text, HorizontalAlignment.LEFT, 5, VerticalAlignment.BOTTOM, -8, RenderUtils.TextAlligment.LEFT, RenderUtils.TextAlligment.TOP);
		}
	}

	@Override
	public void dispose() {
		owner.getInputMultiplexer().removeProcessor(this.inputHandler);
	}

	/*
	 * Internal classes
	 */


	private class InputHandler extends InputAdapter {
		@Override
		public boolean touchDown(int screenX, int screenY, int pointer, int button) {
			if (visible){
				handler.touchDown(screenX, screenY, pointer, button);
			}
			// Always returns false, so touches also reach processors behind this one even when a
			// button handled them.
			return false;
		}

		@Override
		public boolean touchUp(int screenX, int screenY, int pointer, int button) {
			if (visible){
				handler.touchUp(screenX, screenY, pointer, button);
			}
			return false;
		}
	}
	private InputHandler inputHandler = new InputHandler();
}
