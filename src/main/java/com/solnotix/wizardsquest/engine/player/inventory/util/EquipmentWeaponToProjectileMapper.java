/*
 * Chooses which projectile a weapon fires, keyed by the weapon's icon path string. A static
 * initializer fills one map of icon keys to small factory objects once, when the class loads.
 * getProjectileForWeapon then looks up the icon and passes the shot's start point, target point,
 * speed, range, engine controls and callback to the matching factory. Icons with no entry fall
 * back to the DEFAULT factory, so a lookup yields a projectile as long as that entry stays in the
 * map.
 */
package com.solnotix.wizardsquest.engine.player.inventory.util;

import com.badlogic.gdx.math.Vector2;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.projectile.Projectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.SimpleProjectile;
import com.solnotix.wizardsquest.engine.component.entity.projectile.WeaponHeavenlyMeteorProjectile;

import java.util.HashMap;
import java.util.Map;

public class EquipmentWeaponToProjectileMapper {
	
	/**
	 * Reserved map key for the fallback factory; it must stay in the map, since
	 * getProjectileForWeapon calls it for every unmatched icon.
	 */
	public static final String DEFAULT = "DEFAULT";
	
	/**
	 * Filled only inside the static block and not changed afterwards; keys are full icon paths
	 * such as equipments/equip-staff-woolen.
	 */
	private static final Map<String, ProjectileFactory> projectiles;
	static {
		projectiles = new HashMap<String, ProjectileFactory>();
		
		// Fallback factory used for any weapon icon missing from the map, a null icon included.
		projectiles.put(DEFAULT, new ProjectileFactory() {
			
			@Override
			public Projectile create(Vector2 from, Vector2 to, float speed, float range, Engine.Controls engineControls, Projectile.Callback callback) {
				return SimpleProjectile.TO_DO.get(from, to, speed, range, engineControls, callback);
			}
		});
		
		//make sure icon is correct any time you change image in these methods
		projectiles.put("equipments/equip-dynamic-staff-random1", new ProjectileFactory() {
			
			@Override
			public Projectile create(Vector2 from, Vector2 to, float speed, float range, Engine.Controls engineControls, Projectile.Callback callback) {
				return SimpleProjectile.WEAPON_PROJECTILE_DYNAMIC_WEAPON_1.get(from, to, speed, range, engineControls, callback);
			}
		});
		
		// Each remaining entry ties one exact icon path to one SimpleProjectile preset; a key
		// spelled or cased differently is not matched and gets the DEFAULT projectile without any
		// error.
		projectiles.put("equipments/equip-dynamic-staff-random2", new ProjectileFactory() {
			
			@Override
			public Projectile create(Vector2 from, Vector2 to, float speed, float range, Engine.Controls engineControls, Projectile.Callback callback) {
				return SimpleProjectile.WEAPON_PROJECTILE_DYNAMIC_WEAPON_2.get(from, to, speed, range, engineControls, callback);
			}
		});
		
		projectiles.put("equipments/equip-dynamic-staff-random3", new ProjectileFactory() {
			
			@Override
			public Projectile create(Vector2 from, Vector2 to, float speed, float range, Engine.Controls engineControls, Projectile.Callback callback) {
				return SimpleProjectile.WEAPON_PROJECTILE_DYNAMIC_WEAPON_3.get(from, to, speed, range, engineControls, callback);
			}
		});
		
		projectiles.put("equipments/equip-staff-woolen", new ProjectileFactory() {
			
			@Override
			public Projectile create(Vector2 from, Vector2 to, float speed, float range, Engine.Controls engineControls, Projectile.Callback callback) {
				return SimpleProjectile.WEAPON_PROJECTILE_WOOLEN.get(from, to, speed, range, engineControls, callback);
			}
		});
		
		projectiles.put("equipments/equip-staff-occult", new ProjectileFactory() {
			
			@Override
			public Projectile create(Vector2 from, Vector2 to, float speed, float range, Engine.Controls engineControls, Projectile.Callback callback) {
				return SimpleProjectile.WEAPON_PROJECTILE_OCCULT.get(from, to, speed, range, engineControls, callback);
			}
		});
		
		projectiles.put("equipments/equip-staff-leather", new ProjectileFactory() {
			
			@Override
			public Projectile create(Vector2 from, Vector2 to, float speed, float range, Engine.Controls engineControls, Projectile.Callback callback) {
				return SimpleProjectile.WEAPON_PROJECTILE_LEATHER.get(from, to, speed, range, engineControls, callback);
			}
		});
		
		projectiles.put("equipments/equip-staff-lawdoom", new ProjectileFactory() {
			
			@Override
			public Projectile create(Vector2 from, Vector2 to, float speed, float range, Engine.Controls engineControls, Projectile.Callback callback) {
				return SimpleProjectile.WEAPON_PROJECTILE_LAWDOOM.get(from, to, speed, range, engineControls, callback);
			}
		});
		
		projectiles.put("equipments/equip-staff-demonic", new ProjectileFactory() {
			
			@Override
			public Projectile create(Vector2 from, Vector2 to, float speed, float range, Engine.Controls engineControls, Projectile.Callback callback) {
				return SimpleProjectile.WEAPON_PROJECTILE_DEMONIC.get(from, to, speed, range, engineControls, callback);
			}
		});
		
		// The heavenly staff builds its own projectile class instead of a SimpleProjectile preset.
		projectiles.put("equipments/equip-staff-heavenly", new ProjectileFactory() {
			
			@Override
			public Projectile create(Vector2 from, Vector2 to, float speed, float range, Engine.Controls engineControls, Projectile.Callback callback) {
				// Only from, to, the controls and the callback are passed on, so the caller's
				// speed and range have no effect for this weapon.
				return new WeaponHeavenlyMeteorProjectile(from, to, engineControls, callback);
			}
		});
	}
	
	/**
	 * Common shape of every map entry, so getProjectileForWeapon treats all weapons alike whatever
	 * projectile class they build.
	 */
	private static interface ProjectileFactory  {
		Projectile create(Vector2 from, Vector2 to, float speed, float range, Engine.Controls engineControls, Projectile.Callback callback);
	}
	
	/**
	 * Builds the projectile for the weapon with the given icon; the arguments go unchanged to the
	 * factory, and the callback goes with the projectile it creates.
	 */
	public static Projectile getProjectileForWeapon(String weaponIcon, Vector2 from, Vector2 to, float speed, float range, Engine.Controls engine, Projectile.Callback callback) {
		// Example: equipments/equip-staff-occult finds its entry and yields the occult preset,
		// while an icon path absent from the map takes the else branch.
		if (projectiles.containsKey(weaponIcon)) {
			return projectiles.get(weaponIcon).create(from, to, speed, range, engine, callback);
		} else {
			return projectiles.get(DEFAULT).create(from, to, speed, range, engine, callback); //return default one if no specific weapon projectile exists
		}
	}

}
