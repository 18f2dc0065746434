/*
 * Keeps the list of active text effects, advancing them each tick, dropping finished ones and
 * pushing overlapping ones apart. tick first ticks live effects and clears their justAdded flag,
 * then removes those whose remove() is true. It then resolves overlaps among effects that ask for
 * collision checks and finally reorders the list. renderUI draws in list order and skips effects
 * that have not yet been ticked.
 */
package com.solnotix.wizardsquest.engine.player;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TextEffectManager {

    private List<TextEffect> texts;

    public TextEffectManager() {
        this.texts = new ArrayList<>();
    }

    public void tick() {
        for (int i=0;i< texts.size();i++){
            // Effects already due for removal are not ticked again; the pass below drops them.
            if (texts.get(i).remove()){
                continue;
            }

            texts.get(i).tick();
            texts.get(i).setJustAdded(false);
        }

        List<TextEffect> remove = new ArrayList<>();
        for (TextEffect te : texts){
            if (te.remove())
                remove.add(te);
        }
        for (TextEffect te : remove){
            texts.remove(te);
        }

        List<TextEffect> calculateCollision = new ArrayList<>();
        for (int i = 0; i< texts.size(); i++){
            if (texts.get(i).shouldCheckCollision()) {
                calculateCollision.add(texts.get(i));
            }
        }
        // Sorted by camera y, largest first, so each effect is compared only with the ones after
        // it, and it is the later one that moves.
        Collections.sort(calculateCollision, new Comparator<TextEffect>() {
            @Override
            public int compare(TextEffect o1, TextEffect o2) {;
                return (int) Math.signum(o2.getCameraPosition().y - o1.getCameraPosition().y);
            }
        });
        for (int i1 = 0; i1< calculateCollision.size(); i1++) {
            Vector3 posFirst = calculateCollision.get(i1).getCameraPosition();
            GlyphLayout layoutFirst = calculateCollision.get(i1).getGlyphLayout();
            for (int i2 = i1 + 1; i2 < calculateCollision.size(); i2++) {
                Vector3 posSecond = calculateCollision.get(i2).getCameraPosition();
                GlyphLayout layoutSecond = calculateCollision.get(i2).getGlyphLayout();
                // Tests the two layouts for rectangle overlap at their camera positions. On
                // overlap the later effect keeps its x and is placed its own height plus 5 below
                // the earlier one's y.
                if (posFirst.x < posSecond.x + layoutSecond.width &&
                        posFirst.x + layoutFirst.width > posSecond.x &&
                        posFirst.y < posSecond.y + layoutSecond.height &&
                        posFirst.y + layoutFirst.height > posSecond.y) {
                    // collision detected! move down
                    calculateCollision.get(i2).setCameraPos(posSecond.x, posFirst.y - layoutSecond.height - 5);
                }
            }
        }
        // Collections.sort is stable, so effects without collision checks come first and checked
        // ones last, each group in its previous order. Because renderUI draws in list order,
        // checked effects draw over the rest.
        Collections.sort(texts, new Comparator<TextEffect>() {
            @Override
            public int compare(TextEffect o1, TextEffect o2) {
                return (int) Math.signum((o1.shouldCheckCollision() ? 1 : 0) - (o2.shouldCheckCollision() ? 1 : 0));
            }
        });
    }

    public void renderUI() {
        for (TextEffect te : texts){
            if (te.remove() || te.isJustAdded())
                continue;

            te.renderUI();
        }
    }

    public void addTextEffect(TextEffect yellText) {
        this.texts.add(yellText);
    }
}
