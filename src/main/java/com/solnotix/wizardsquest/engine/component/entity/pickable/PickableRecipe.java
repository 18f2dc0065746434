/*
 * A recipe lying on the ground that teaches the player the recipe when picked. It can always be
 * picked and is never stashed. It draws at full pickup size with a shared recipe texture and uses
 * the recipe's name.
 */
package com.solnotix.wizardsquest.engine.component.entity.pickable;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.engine.player.crafting.Recipe;

public class PickableRecipe extends PickableEntity{
    
    /**
     * Recipe taught on pickup; its name is what getName() shows.
     */
    private Recipe recipe;

    public PickableRecipe(Vector2 position, Engine.Controls engineControls, Recipe recipe) {
        super(position, engineControls);
        this.recipe = recipe;
    }

    @Override
    public Decal createDecal(Vector2 position, float width, float height, float y) {
        // Full size decal, 0.5 on each side, using the shared recipe texture rather than anything
        // from the recipe.
        return engineControls.createDecal(
                position,
                size,
                size,
                y, getTexture());
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.findTextureRegion("items/pickable-recipe");
    }

    @Override
    public String getName() {
        return recipe.getName();
    }

    @Override
    public boolean onPick(Player player) {
        // Pickup always succeeds after learning, so the entity is removed on the next remove()
        // check.
        player.learnRecipe(recipe);
        return true;
    }

    @Override
    public boolean addToStash(Player player) {
        // Recipes never go to the stash.
        return false;
    }

    @Override
    public boolean canPick(Player player) {
        return true;
    }
    
}
