/*
 * Sign that reports which level packs are finished and where a RANDOM_PART portal would send the
 * player next. interact reads PersistentData, builds a multi-line report and shows it as a white
 * YellText, replacing the previous one from this sign. The destination line follows the same
 * branches Portal.interact takes for RANDOM_PART.
 */
package com.solnotix.wizardsquest.engine.component.entity.interactable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.level.Level;
import com.solnotix.wizardsquest.engine.component.level.LevelNameMapper;
import com.solnotix.wizardsquest.engine.persistence.PersistentData;
import com.solnotix.wizardsquest.engine.player.YellText;
import com.solnotix.wizardsquest.util.ManagedRegion;

import java.util.TreeSet;

public class SignLevelCompletion extends StaticInteractable {
	private YellText tmpText;

	public SignLevelCompletion(Vector2 position, Engine.Controls engineControls) {
		super(position, new Vector2(1, 1), engineControls);
	}

	@Override
	public Decal createDecal() {
		ManagedRegion textureRegion = new ManagedRegion("entities/interactable-sign", 0, 0, 16, 16);
		return engineControls.createDecal(position, size.x, size.y, textureRegion);
	}

	@Override
	public void interact() {
		StringBuilder sb = new StringBuilder();
		TreeSet<Integer> completedParts = new TreeSet<Integer>();
		PersistentData persistentData = PersistentData.get();
		boolean allFinished = true;
		for (int index = 0; index < Level.levelPacks.length; index++) {
			Level.LevelPack levelPack = Level.levelPacks[index];
			// A pack is finished when its last level appears in levelsVisited; any unfinished pack
			// clears allFinished.
			if (persistentData.levelsVisited.contains(levelPack.lastLevel)) {
				completedParts.add(index);
			} else {
				allFinished = false;
			}
		}
		sb.append("Part I: " + (completedParts.contains(0) ? "Finished" : "Not Finished") + "\n");
		sb.append("Part II: " + (completedParts.contains(1) ? "Finished" : "Not Finished") + "\n");
		sb.append("Part III: " + (completedParts.contains(2) ? "Finished" : "Not Finished") + "\n");
		sb.append("Part IV: " + (completedParts.contains(3) ? "Finished" : "Not Finished") + "\n");
		sb.append("Part V: " + (completedParts.contains(4) ? "Finished" : "Not Finished") + "\n");
		sb.append("Part VI: " + (completedParts.contains(5) ? "Finished" : "Not Finished") + "\n");
		sb.append("Part VII: " + (completedParts.contains(6) ? "Finished" : "Not Finished") + "\n");
		// With no stored return level, the text says random part only when every pack is finished,
		// and non visited part otherwise, matching the portal's choice.
		if (persistentData.teleportedFromLevel == null) {
			if (allFinished) {
				sb.append("Teleporting to: random part.");
			} else {
				sb.append("Teleporting to: non visited part.");
			}
		} else {
			// When a return level is set, its display name comes from LevelNameMapper.
			sb.append("Teleporting to: " + LevelNameMapper.getName(persistentData.teleportedFromLevel));
		}

		Vector3 pos = new Vector3();
		// Same placement as Sign: one unit toward smaller y on the ground plane.
		pos.set(position.x, 0f, position.y - 1f);
		if (tmpText != null) {
			tmpText.destroy();
		}
		tmpText = new YellText(engineControls, pos, sb.toString(), Color.WHITE);
		engineControls.getPlayer().getTextEffectManager().addTextEffect(tmpText);
	}

	@Override
	public String getName() {
		return "Sign";
	}
}
