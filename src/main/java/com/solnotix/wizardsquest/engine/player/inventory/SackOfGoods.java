/*
 * Non-stackable usable that carries a Loot of gold, gems, items and recipes. It starts from an
 * EmptyLoot, which getLoot exposes for filling. Using it as a Hero moves the gold, gems and items
 * to the player through the engine controls. save flattens the loot into one JSON string under the
 * "data" key, and load parses that string and adds what it finds to the current loot, rebuilding
 * items by class name and recipes by RecipeList constant.
 */
package com.solnotix.wizardsquest.engine.player.inventory;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Hero;
import com.solnotix.wizardsquest.engine.component.entity.Unit;
import com.solnotix.wizardsquest.engine.component.entity.loot.EmptyLoot;
import com.solnotix.wizardsquest.engine.component.entity.loot.Loot;
import com.solnotix.wizardsquest.engine.player.crafting.RecipeList;

import java.util.HashMap;
import java.util.Map;

public class SackOfGoods extends Usable {

    private Attribute[] attributes = new Attribute[] {
            new Attribute("Open to recieve all the goodies inside!", Item.MODIFIER_COLOR),
    };

    private Loot loot;

    /**
     * Each sack gets its own EmptyLoot here, and loot is assigned nowhere else, so it is never
     * null.
     */
    public SackOfGoods() {
        this.loot = new EmptyLoot();
    }

    @Override
    public TextureRegion getTexture() {
        return DrawableData.findTextureRegion("items/item-sack");
    }

    @Override
    public Color getNameColor() {
        return PURPLE;
    }


    @Override
    public Attribute[] getAttributes() {
        return attributes;
    }

    @Override
    public void use(Unit unit) {
        // Nothing happens for units that are not a Hero, not even a sound.
        if (unit instanceof Hero) {

            Engine.Controls controls = unit.getEngineControls();
            // Gold and gems go to the player before any item is offered.
            controls.getPlayer().pickGoldAndGems(loot.getGold(), loot.getGems());
            boolean fullInventory = false;
            // Every item is offered; those that can't be added are dropped
            for (Item item : loot.getItems()) {
                // addInventoryItemDropIfFull is called for every item, so each one is either added
                // or dropped by this loop.
                if (!controls.getPlayer().addInventoryItemDropIfFull(item)) {
                    fullInventory = true;
                }
            }

            // hideUI runs once after the loop, and only if at least one item was refused.
            if (fullInventory)
                controls.getPlayer().hideUI();
        }
    }

    public Loot getLoot() {
        return loot;
    }

    @Override
    public String getName() {
        return "Sack of Goodies";
    }

    @Override
    public String getText() {
        return "Some say these sacks can contain more items than your inventory. They are correct.";
    }

    @Override
    public int getTransmuteValue() {
        return -1;
    }

    @Override
    public boolean isStackable() {
        return false;
    }

    /**
     * Stores the loot's gold and gems, each loot item under its class name, with that item's own
     * saved map, plus each recipe's enum key name, all as one JSON string under "data". It always
     * returns true, even though isStackable is false.
     */
    @Override
    public boolean save(Map<String, String> data) {
        PersistenceData persistence = new PersistenceData();
        persistence.gold = loot.getGold();
        persistence.gems = loot.getGems();
        // Sized to the item list so its indices line up with loot.getItems().
        persistence.items = new PersistentItem[loot.getItems().size()];
        for (int i = 0; i < loot.getItems().size(); i++) {
            persistence.items[i] = new PersistentItem();
            // Stores the fully qualified class name so load can find the class with Class.forName.
            persistence.items[i].className = loot.getItems().get(i).getClass().getName();
            // Each item writes its own fields into its entry's map, which ends up nested in the
            // JSON.
            loot.getItems().get(i).save(persistence.items[i].data);
        }

        persistence.recipes = new String[loot.getRecipes().size()];
        for (int i = 0; i < loot.getRecipes().size(); i++) {
            // Recipes are stored by RecipeList constant name and read back with
            // RecipeList.valueOf. Renaming a constant makes old saved recipes fail to load and be
            // skipped.
            persistence.recipes[i] = loot.getRecipes().get(i).getEnumKey().name();
        }

        Json json = new Json();
        json.setOutputType(JsonWriter.OutputType.json);
        // Desktop builds get indented JSON and other platforms get compact JSON. load parses both
        // the same way.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            data.put("data", json.prettyPrint(persistence));
        } else {
            data.put("data", json.toJson(persistence));
        }
        return true;
    }

    /**
     * Loading adds gold, gems, items and recipes to the existing loot without clearing it first.
     */
    @Override
    public void load(Map<String, String> data) {
        try {
            // Without a "data" entry the loot is left as it is.
            if (data.containsKey("data")) {
                String raw = data.get("data");
                Json json = new Json();
                // JSON fields that PersistenceData lacks are skipped instead of failing the parse.
                json.setIgnoreUnknownFields(true);
                PersistenceData persistence = json.fromJson(PersistenceData.class, raw);
                // Gold and gems are added before the items, so they stay even if a later step
                // throws.
                loot.addGoldAndGems(persistence.gold, persistence.gems);
                for (int i = 0; i < persistence.items.length; i++) {
                    try {
                        // Each item class needs an accessible no-argument constructor. A failure
                        // here skips only this entry.
                        Item item = (Item) Class.forName(persistence.items[i].className).newInstance();
                        item.load(persistence.items[i].data);
                        loot.addItem(item);
                    } catch (Exception e) {
                        e.printStackTrace(System.err);
                    }
                }

                for (int i = 0; i < persistence.recipes.length; i++) {
                    try {
                        // An unknown name makes valueOf throw IllegalArgumentException, which
                        // skips only that recipe.
                        RecipeList recipeType = RecipeList.valueOf(persistence.recipes[i]);
                        loot.addRecipe(recipeType.getNewRecipe());
                    } catch (Exception e) {
                        e.printStackTrace(System.err);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }

    /**
     * Public fields and the implicit no-argument constructor let libGDX Json write and fill this
     * class by reflection.
     */
    public static class PersistenceData {
        public int gold;
        public int gems;
        public PersistentItem[] items;
        public String[] recipes;
    }

    public static class PersistentItem {
        public String className;
        /**
         * Starts as an empty HashMap so the item's save can put entries straight into it.
         */
        public Map<String, String> data = new HashMap<>();
    }
}
