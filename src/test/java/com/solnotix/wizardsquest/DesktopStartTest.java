/*
 * Starts a new desktop game through GameHarness and walks it from the first level to the main menu
 * in three phases kept in seen[]. First it checks the level and the hero's position and presses
 * Escape; next it clicks Exit To Menu; then it waits for the main menu screen. click finds a
 * button by its text through reflection and presses it at a point found by scanning the window.
 */
package com.solnotix.wizardsquest;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.persistence.PersistentData;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.gui.GameMenuWindow;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.ButtonHandler;
import com.solnotix.wizardsquest.gui.support.GameButton;
import com.solnotix.wizardsquest.screens.MainMenuScreen;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DesktopStartTest {

	/**
	 * A new game opens on the first level with the hero on its begin cell; Escape opens the pause
	 * menu and its "Exit To Menu" button leads to the main menu.
	 */
	@Test
	public void newGameStartsOnFirstLevelAndPauseMenuExitsToMainMenu() {
		final boolean[] seen = new boolean[3];
		GameHarness.run(new GameHarness.Step() {
			public boolean step(int frame) {
				Engine.Controls engine = GameHarness.engine();
				if (!seen[0]) {
					// Checks begin only once the player exists and 30 frames have run.
					if (engine == null || engine.getPlayer() == null || frame < 30) {
						return false;
					}
					assertEquals(PersistentData.DEFAULT_LEVEL, PersistentData.get().currentLevel);
					// The hero must stand on the spawn point within 0.01 on each axis.
					assertEquals(engine.getLevel().getSpawnPoint().x, engine.getPlayer().getHero().getPosition().x, 0.01f);
					assertEquals(engine.getLevel().getSpawnPoint().y, engine.getPlayer().getHero().getPosition().y, 0.01f);
					// Escape is sent straight to the game's input processor, as a real key press
					// would reach it.
					Gdx.input.getInputProcessor().keyDown(Input.Keys.ESCAPE);
					GameMenuWindow menu = (GameMenuWindow) GameHarness.get(engine.getPlayer(), Player.class, "gameMenuWindow");
					assertTrue(menu.isVisible());
					seen[0] = true;
					return false;
				}
				if (!seen[1]) {
					GameMenuWindow menu = (GameMenuWindow) GameHarness.get(engine.getPlayer(), Player.class, "gameMenuWindow");
					click(GameHarness.get(menu, GameMenuWindow.class, "handler"), "Exit To Menu");
					seen[1] = true;
					return false;
				}
				seen[2] = GameHarness.screen() instanceof MainMenuScreen;
				// Returns true only while the main menu is current and after frame 200, so the
				// menu keeps running for a while before the window closes.
				return seen[2] && frame > 200;
			}
		});
		assertTrue(seen[2]);
	}

	/**
	 * Presses and releases the mouse on the button with the given text, as a player would.
	 */
	static void click(Object buttonHandler, String text) {
		@SuppressWarnings("unchecked")
		List<Button> buttons = (List<Button>) GameHarness.get(buttonHandler, ButtonHandler.class, "buttons");
		for (Button button : buttons) {
			if (!(button instanceof GameButton) || !text.equals(((GameButton) button).text)) {
				continue;
			}
			// Scans every second pixel of the window and presses at the first point the button
			// reports as hit. touchDown followed by touchUp at that point makes one click.
			for (int y = 0; y < Gdx.graphics.getHeight(); y += 2) {
				for (int x = 0; x < Gdx.graphics.getWidth(); x += 2) {
					if (button.hits(x, y)) {
						Gdx.input.getInputProcessor().touchDown(x, y, 0, Input.Buttons.LEFT);
						Gdx.input.getInputProcessor().touchUp(x, y, 0, Input.Buttons.LEFT);
						return;
					}
				}
			}
		}
		// Reached when no GameButton has this text, or when none of the sampled points hits it.
		throw new AssertionError("no button " + text);
	}
}
