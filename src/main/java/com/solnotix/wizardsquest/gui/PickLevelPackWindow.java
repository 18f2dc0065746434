/*
 * Lets the player restart from the first level of one of up to four level packs, laid out two per
 * row. Choosing a pack resets the saved starting level and part time, saves, and returns to
 * PlayMenuWindow; Back returns without changing anything.
 */
package com.solnotix.wizardsquest.gui;

import com.solnotix.wizardsquest.MainApplicationListener;
import com.solnotix.wizardsquest.engine.component.level.Level;
import com.solnotix.wizardsquest.engine.persistence.PersistentData;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.screens.MainMenuScreen;
import com.solnotix.wizardsquest.util.RenderUtils;

public class PickLevelPackWindow extends MainMenuScreen.MenuWindow{



	public PickLevelPackWindow(MainMenuScreen owner, MainApplicationListener.Controls controls) {
		super(owner, controls);

		int[] x = {0, 66};
		int[] y = {Y2, Y3};
		final PersistentData data = PersistentData.get();
		// The i < 4 limit matches the 2-by-2 grid: i%2 picks the column and i/2 picks the row, so
		// pack 3 lands at x 66 on row Y3.
		for (int i = 0; i < Level.levelPacks.length && i < 4; i++){
			// Copied into a final local so that each anonymous callback captures its own
			// iteration's index.
			final int index = i;
			MainMenuScreen.MediumMenuButton b = new MainMenuScreen.MediumMenuButton(this, x[i%2], y[i/2], Level.levelPacks[i].name, new Button.ButtonCallback() {
				
				@Override
				public void onClick() {
					// Only the starting level and the part timer are reset; the rest of the save
					// is kept and is written out at once.
					data.currentLevel = Level.levelPacks[index].beginLevel;
					data.completePartTime = 0L;
					PersistentData.save();
					Level.resetRandom();
					owner.setWindow(new PlayMenuWindow(owner, mainControls));

				}
			});
			
			handler.buttons.add(b);
		}
		
		
		handler.buttons.add(
				new MainMenuScreen.LargeMenuButton(this, 0, Y4, "Back", new Button.ButtonCallback(){
					@Override
					public void onClick() {
						owner.setWindow(new PlayMenuWindow(owner, mainControls));

					}
				})
		);
		

	}

	@Override
	public void renderUI() {
		super.renderUI();

		// The hint appears only when a save already exists, meaning statsPack is set.
		if (PersistentData.get().statsPack != null){
			int y = Y1+8;
			RenderUtils.blitText("Select part you want to play from beginning", (getWindowTopLeftX() + sizeScale*64), (getWindowTopLeftY() + sizeScale*(y)),
					RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
			RenderUtils.blitText("(You will keep your items and level)", (getWindowTopLeftX() + sizeScale*64), (getWindowTopLeftY() + sizeScale*(y+16)),
					RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
		}
	}

	
}
