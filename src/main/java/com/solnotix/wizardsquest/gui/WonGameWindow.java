/*
 * Shows the end-of-game window: a congratulation line, three credit lines and a wrapped note about
 * replay options, with a single button that leads back to the main menu.
 */
package com.solnotix.wizardsquest.gui;

import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.MainApplicationListener;
import com.solnotix.wizardsquest.engine.persistence.PersistentData;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.screens.MainMenuScreen;
import com.solnotix.wizardsquest.screens.Screen;
import com.solnotix.wizardsquest.util.RenderUtils;

public class WonGameWindow extends MainMenuScreen.MenuWindow {

	public WonGameWindow(final Screen screen, final MainApplicationListener.Controls mainControls) {
		super(screen, mainControls);

		handler.buttons.add(new MainMenuScreen.MediumMenuButton(this, 0, Y4, "Menu", new Button.ButtonCallback() {
			@Override
			public void onClick() {
				// Builds a fresh main menu screen rather than returning to an earlier one.
				WonGameWindow.this.mainControls.setScreen(new MainMenuScreen(WonGameWindow.this.mainControls));
			}
		}));
	}

	@Override
	public void renderUI() {
		super.renderUI();

		// Lines are drawn only while visible, 12 units apart starting at row Y1. Each one is
		// centred at x 64 and bottom-aligned.
		if (visible) {
			int sY = Y1;
			PersistentData.get();

			setBigFontScale();
			RenderUtils.blitText("Congratulations! You've won the game!", getWindowTopLeftX() + sizeScale * 64,
					getWindowTopLeftY() + sizeScale * (sY), RenderUtils.TextAlligment.MIDDLE,
					RenderUtils.TextAlligment.BOTTOM);
			RenderUtils.blitText("Programming & Design: Alex Morrow", getWindowTopLeftX() + sizeScale * 64,
					getWindowTopLeftY() + sizeScale * (12 + sY), RenderUtils.TextAlligment.MIDDLE,
					RenderUtils.TextAlligment.BOTTOM);
			RenderUtils.blitText("Pixel Artist: Dana Ellis", getWindowTopLeftX() + sizeScale * 64,
					getWindowTopLeftY() + sizeScale * (24 + sY), RenderUtils.TextAlligment.MIDDLE,
					RenderUtils.TextAlligment.BOTTOM);
			RenderUtils.blitText("Level Design & Sound: Sam Corwin", getWindowTopLeftX() + sizeScale * 64,
					getWindowTopLeftY() + sizeScale * (36 + sY), RenderUtils.TextAlligment.MIDDLE,
					RenderUtils.TextAlligment.BOTTOM);

			// The note wraps within 220 units starting 46 units left of the window, so its centre
			// falls at -46 + 110 = 64, the same x as the lines above. The argument 1 centres each
			// wrapped line.
			DrawableData.getCurrentFont().draw(DrawableData.spriteBatch,
					"You can now replay parts from Play->Select with levels of enemies adjusted to yours. " +
							"Part III is completely random generated.",
					getWindowTopLeftX() - sizeScale * 46,
					getWindowTopLeftY() + sizeScale * (62 + sY), sizeScale * 220, 1, true);
		}
	}
}
