/*
 * A fixed catalogue of debris kinds. Each kind carries the texture region, world size, combat
 * flags, display name and loot class that Debris reads when it is built and drawn. Constants in
 * the texture-pack groups also record a pack name; the others use the shorter constructor, which
 * leaves that name null. getLoot() resolves the loot class by name through reflection, returns a
 * new instance on each call and falls back to EmptyLoot on any failure.
 */
package com.solnotix.wizardsquest.engine.component.level;

import com.solnotix.wizardsquest.engine.component.entity.loot.EmptyLoot;
import com.solnotix.wizardsquest.engine.component.entity.loot.Loot;

public enum DebrisType {
	/**
	 * Arguments run: texture path, region x, y, width, height, world width, height, attackable,
	 * health, walkable, randomSpawnable, display name, loot class simple name, and optionally a
	 * texture pack name. Every constant here uses a 16 by 16 region at 0, 0, a 1 by 1 footprint,
	 * attackable true, 15 health and walkable false.
	 */
	TABLE("debris/debris-table", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Table", "DebrisLoot"),
	TABLE_BOOKS("debris/debris-table-books", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Table", "DebrisLoot"),
	TABLE_LETTER("debris/debris-table-letter", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Table", "DebrisLoot"),
	CHAIR_RIGHT("debris/debris-chair-right", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Chair", "DebrisLoot"),
	CHAIR_LEFT("debris/debris-chair-left", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Chair", "DebrisLoot"),
	BOX("debris/debris-box", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Wooden Box", "DebrisLoot"),
	/**
	 * CHEST is the only constant with randomSpawnable false, and it uses ChestLoot instead of
	 * DebrisLoot.
	 */
	CHEST("debris/debris-chest", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, false, "Chest", "ChestLoot"),
	LIBRARY("debris/debris-library", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Bookcase", "DebrisLoot"),
	VASE("debris/debris-vase", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Vase", "DebrisLoot"),
	WEAPON_RACK("debris/debris-weapon-rack", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Weapon Rack", "WeaponRackLoot"),
	ARMOR_RACK("debris/debris-armor-rack", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Armor Rack", "ArmorRackLoot"),
	BUCKET_WATER("debris/debris-bucketwater", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Bucket of Water", "DebrisLoot"),
	KETTLE("debris/debris-kettle", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Kettle", "DebrisLoot"),
	FLOWERPOT_1("debris/debris-flowerpot-1", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Flowerpot", "DebrisLoot"),
	FLOWERPOT_2("debris/debris-flowerpot-2", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Flowerpot", "DebrisLoot"),
	FLOWERPOT_3("debris/debris-flowerpot-3", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Flowerpot", "DebrisLoot"),
	FLOWERPOT_4("debris/debris-flowerpot-4", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Flowerpot", "DebrisLoot"),
	SKULLS("debris/debris-skulls", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Pile of Skulls", "DebrisLoot"),
	BED("debris/debris-bed", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Bed", "DebrisLoot"),
	CHESS_TABLE("debris/debris-chess", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Chess table", "DebrisLoot"),
	WARDROBE("debris/debris-wardrobe", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Wardrobe", "DebrisLoot"),
	BARREL("debris/debris-barrel", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Barrel", "DebrisLoot"),
	BAG("debris/debris-bag", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Bag", "DebrisLoot"),
	// Part2TexturePack
	PART2_BANNER("debris/debris-part2-banner", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Banner", "DebrisLoot", "Part2TexturePack"),
	PART2_HEAD_2("debris/debris-part2-head-1", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Head on Spike", "DebrisLoot", "Part2TexturePack"),
	PART2_HEAD_1("debris/debris-part2-head-2", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Head on Spike", "DebrisLoot", "Part2TexturePack"),
	// Part3TexturePack
	PART3_STONES("debris/debris-part3-stones", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Stones", "DebrisLoot", "Part3TexturePack"),
	// Part4TexturePack
	PART4_HAND("debris/debris-part4-hand", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Hand", "DebrisLoot", "Part4TexturePack"),
	PART4_HANDBAG("debris/debris-part4-handbag", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Bloody Bag", "DebrisLoot", "Part4TexturePack"),
	PART4_PILE_OF_PARTS("debris/debris-part4-pile-of-parts", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Pile of Parts", "DebrisLoot", "Part4TexturePack"),
	// Part5TexturePack
	PART5_HOUR_GLASS("debris/debris-part5-hourglass", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Hour Glass", "DebrisLoot", "Part5TexturePack"),
	PART5_CRYSTAL_1("debris/debris-part5-crystal1", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Damaged Crystal", "DebrisLoot", "Part5TexturePack"),
	PART5_CRYSTAL_2("debris/debris-part5-crystal2", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Damaged Crystal", "DebrisLoot", "Part5TexturePack"),
	PART5_CRYSTAL_BALL("debris/debris-part5-crystal-ball", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Crystal Ball", "DebrisLoot", "Part5TexturePack"),
	// Part6TexturePack
	PART6_PILE_OF_BONES("debris/debris-part6-bones", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Pile of Bones", "DebrisLoot", "Part6TexturePack"),
	// Part7TexturePack
	PART7_BLOOD_KETTLE("debris/debris-part7-blood-kettle", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Kettle", "DebrisLoot", "Part7TexturePack"),
	// Part8TexturePack
	PART8_MUMMY_1("debris/debris-part8-mummy1", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Sarcophagus", "DebrisLoot", "Part8TexturePack"),
	PART8_MUMMY_2("debris/debris-part8-mummy2", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Sarcophagus", "DebrisLoot", "Part8TexturePack"),
	PART8_MUMMY_3("debris/debris-part8-mummy3", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Sarcophagus", "DebrisLoot", "Part8TexturePack"),
	PART8_MUMMY_4("debris/debris-part8-mummy4", 0, 0, 16, 16, 1.0f, 1.0f, true, 15, false, true, "Sarcophagus", "DebrisLoot", "Part8TexturePack"),;
	
	
	/**
	 * Texture path; together with the four tex fields below, it is used to cut a ManagedRegion in
	 * Debris.create().
	 */
	public String textureName;
	public int texBeginX;
	public int texBeginY;
	public int texSizeX;
	public int texSizeY;
	/**
	 * World-space footprint, passed to Attackable as the entity size and used for the debug
	 * outline.
	 */
	public float sizeX;
	public float sizeY;
	/**
	 * When false, Debris ignores hits and ray intersection, so the object cannot be broken.
	 */
	public boolean attackable;
	/**
	 * Starting health handed to Attackable; it is 15 for every constant.
	 */
	public int health;
	public boolean walkable;
	public boolean randomSpawnable;
	/**
	 * Returned by Debris.getName(); several constants share one name, such as the four Flowerpot
	 * kinds.
	 */
	public String debrisName;
	/**
	 * Simple class name inside the loot package, resolved by getLoot().
	 */
	private String lootClassName;
	/**
	 * Null for constants built with the 13-argument constructor.
	 */
	public String texturePackName;
	
	DebrisType(
		String textureName, int texBeginX, int texBeginY, int texSizeX, int texSizeY, 
		float sizeX, float sizeY, boolean attackable, int health, boolean walkable, 
		boolean randomSpawnable, String debrisName, String lootClassName) {
		// Delegates with a null texture pack name, so all field assignment lives in one
		// constructor.
		this(textureName, texBeginX, texBeginY, texSizeX, texSizeY, sizeX, sizeY, attackable, health, walkable, randomSpawnable, debrisName, lootClassName, null);
	}
	
	DebrisType(
		String textureName, int texBeginX, int texBeginY, int texSizeX, int texSizeY, 
		float sizeX, float sizeY, boolean attackable, int health, boolean walkable, 
		boolean randomSpawnable, String debrisName, String lootClassName, String texturePackName) {
		this.textureName = textureName;
		this.texBeginX = texBeginX;
		this.texBeginY = texBeginY;
		this.texSizeX = texSizeX;
		this.texSizeY = texSizeY;
		this.sizeX = sizeX;
		this.sizeY = sizeY;
		this.attackable = attackable;
		this.health = health;
		this.walkable = walkable;
		this.randomSpawnable = randomSpawnable;
		this.debrisName = debrisName;
		this.lootClassName = lootClassName;
		this.texturePackName = texturePackName;
	}
	
	public Loot getLoot() {
		try {
			// Builds the full name by prefixing the loot package, so "ChestLoot" becomes
			// com.solnotix.wizardsquest.engine.component.entity.loot.ChestLoot, then calls its
			// no-argument constructor. A new object comes back on each call, so each Debris gets
			// its own Loot instance.
			return (Loot)Class.forName("com.solnotix.wizardsquest.engine.component.entity.loot." + lootClassName).newInstance();
		} catch(Exception ex) {
			ex.printStackTrace(System.err);
			return new EmptyLoot();
		}
	}
}
