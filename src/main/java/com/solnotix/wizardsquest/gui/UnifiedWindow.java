/*
 * Hosts one swappable fragment panel plus an optional popup inside a single 230 by 120 player
 * window. The window keeps no visibility of its own. Visibility, ticking, rendering, resizing and
 * disposal go to the current fragment and then to the popup, so the popup is updated and drawn
 * after, and over, the fragment. A factory supplies the starting fragment and any replacement when
 * a null fragment is set.
 */
package com.solnotix.wizardsquest.gui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.gui.popup.Popup;
import com.solnotix.wizardsquest.gui.support.Button;
import com.solnotix.wizardsquest.gui.support.ButtonHandler;
import com.solnotix.wizardsquest.gui.support.GameButton;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

public class UnifiedWindow extends EngineUIWindow {

	/**
	 * Builds the fragment used at construction and whenever setFragment receives null.
	 */
	public interface DefaultFragmentFactory {
		public Fragment getDefaultFragment(UnifiedWindow parent, Player player, Engine.Controls engineControls);
	}

	private DefaultFragmentFactory defaultFragmentFactory;
	/**
	 * The up and down close-button images are stacked in one sheet, each 38 by 19. The up image
	 * covers rows 0 to 18 and the down image starts at row 20.
	 */
	private static ManagedRegion textureCloseButtonUp = new ManagedRegion("buttons/buttons-close", 0, 0, 38, 19);
	private static ManagedRegion textureCloseButtonDown = new ManagedRegion("buttons/buttons-close", 0, 20, 38, 19);

	public static class CloseButton extends GameButton {
		public CloseButton(UIWindow w, int posx, int posy, String text, Button.ButtonCallback callback) {
			super(w, posx, posy, 38, 19, text, callback);
		}

		@Override
		protected TextureRegion getButtonManagedRegionUp() {
			return textureCloseButtonUp;
		}

		@Override
		protected TextureRegion getButtonManagedRegionDown() {
			return textureCloseButtonDown;
		}

		@Override
		public void render() {
			super.render();
			// The text is scaled to the owning window and centred on the button, which for the 38
			// by 19 button is 19 and 9 units from its corner. The label always reads Close,
			// whatever text was passed to the constructor.
			DrawableData.setBigFontScale(parent.getSizeScale());
			RenderUtils.blitText("Close", parent.posX(posx + originalSizeX / 2), parent.posY(posy + originalSizeY / 2),
					RenderUtils.TextAlligment.MIDDLE, RenderUtils.TextAlligment.MIDDLE);
		}

	}

	public static class SwapButton extends GameButton {
		public SwapButton(UIWindow w, int posx, int posy, Button.ButtonCallback callback) {
			super(w, posx, posy, 26, 20, "", callback);
		}

		@Override
		protected TextureRegion getButtonManagedRegionUp() {
			return null;
		}

		@Override
		protected TextureRegion getButtonManagedRegionDown() {
			return null;
		}
	}

	public interface UnifiedFragment {
		void setInputHandler();
	}

	public static abstract class Fragment extends EngineUIWindow implements UnifiedFragment, Disposable {
		/**
		 * Placed at x 192, the 38-wide close button ends at 230, flush with the right edge of the
		 * 230-wide parent window.
		 */
		public static final int CLOSE_BUTTON_X = 192;
		public static final int CLOSE_BUTTON_Y = 1;

		protected final ButtonHandler handler = new ButtonHandler();
		protected final UnifiedWindow parent;

		public Fragment(UnifiedWindow parent, Player player, Engine.Controls engineControls) {
			// A fragment covers the whole parent area by taking the parent's window size.
			super(player, engineControls, parent.windowSizeX, parent.windowSizeY);
			this.parent = parent;

			this.handler.buttons.add(new CloseButton(this, CLOSE_BUTTON_X, CLOSE_BUTTON_Y, "", new Button.ButtonCallback() {
				@Override
				public void onClick() {
					// Closing hides the player's whole UI rather than just this fragment.
					Fragment.this.player.hideUI();
				}
			}));
		}

	}

	private Popup popup;

	private Fragment fragment;

	public UnifiedWindow(Player player, Engine.Controls engineControls, DefaultFragmentFactory defaultFragmentFactory) {
		super(player, engineControls, 230, 120);

		this.defaultFragmentFactory = defaultFragmentFactory;
		// The default fragment must exist before setInputHandler runs, because every forwarding
		// method dereferences it.
		this.fragment = defaultFragmentFactory.getDefaultFragment(this, player, engineControls);

		setInputHandler();
	}

	public void setInputHandler() {
		fragment.setInputHandler();
	}

	public void setVisibility(boolean visibility) {
		// Button mouse state is cleared before hiding so that no button stays pressed after the
		// window closes.
		if (!visibility) {
			fragment.handler.clearMouse();
		}
		fragment.setVisibility(visibility);
		// The popup is hidden with the window, but showing the window again does not bring a
		// hidden popup back.
		if (popup != null && !visibility) {
			popup.setVisibility(false);
		}
	}

	public boolean isVisible() {
		// Visibility is the fragment's alone; the popup's own visibility is not consulted.
		return fragment.isVisible();
	}

	public void resize(int screenSizeX, int screenSizeY) {
		super.resize(screenSizeX, screenSizeY);
		fragment.resize(screenSizeX, screenSizeY);

		if (popup != null) {
			popup.resize(screenSizeX, screenSizeY);
		}
	}

	public void tick() {
		// Nothing ticks while the fragment is hidden, and the popup ticks after the fragment.
		if (isVisible()) {
			fragment.tick();
			if (popup != null) {
				popup.tick();
			}
		}
	}

	public void renderUI() {
		if (isVisible()) {
			fragment.renderUI();
			// The popup is drawn after the fragment so that it appears on top.
			if (popup != null) {
				popup.renderUI();
			}
		}
	}

	public void dispose() {
		if (popup != null) {
			popup.dispose();
		}

		fragment.dispose();
	}

	public Popup getPopup() {
		return popup;
	}

	public Fragment getFragment() {
		return fragment;
	}

	public void setFragment(Fragment fragment) {
		if (fragment == null) {
			fragment = defaultFragmentFactory.getDefaultFragment(this, player, engineControls);
		}
		// The outgoing fragment is hidden and disposed before the swap. The new one then takes
		// input and is made visible.
		this.fragment.setVisibility(false);
		this.fragment.dispose();
		this.fragment = fragment;
		fragment.setInputHandler();
		this.fragment.setVisibility(true);
	}

	public void setPopup(Popup popup) {
		// Replacing the popup disposes the previous one, and passing null just removes it.
		if (this.popup != null) {
			this.popup.dispose();
		}
		this.popup = popup;
	}
}
