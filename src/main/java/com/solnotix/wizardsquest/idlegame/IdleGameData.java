/*
 * Holds the party's per-role counts, its distance and its message log, and derives combat
 * strength, distance limit and encounter odds from the counts. IdleGame works on a copy made by
 * copy(), and events change the public fields directly.
 */
package com.solnotix.wizardsquest.idlegame;

import com.badlogic.gdx.math.MathUtils;

import java.util.LinkedList;

public class IdleGameData {

    public int soldierCount = 0;
    public int scoutCount = 0;
    public int collectorCount = 0;
    public int cartographerCount = 0;
    public int medicCount = 0;

    public int currentDistance = 0;

    public LinkedList<String> messages = new LinkedList<>();

    public IdleGameData copy(){
        IdleGameData copy = new IdleGameData();
        copy.soldierCount = soldierCount;
        copy.scoutCount = scoutCount;
        copy.collectorCount = collectorCount;
        copy.cartographerCount = cartographerCount;
        copy.medicCount = medicCount;
        copy.currentDistance = currentDistance;
        // Uses a new list so copies don't share one log; the strings themselves are shared.
        copy.messages = new LinkedList<>(messages);
        return copy;
    }



    /**
     * Twice the soldiers plus the other members, times 1 plus 0.1 per soldier; 2 soldiers and 1
     * medic give 5 x 1.2 = 6.
     */
    public float getAttack(){
        return (float)(soldierCount*2+scoutCount+collectorCount+cartographerCount+medicCount)*(1f+0.1f*(float)soldierCount);
    }

    /**
     * Medics count twice and add 10 percent each; 2 soldiers and 1 medic give 4 x 1.1 = 4.4.
     */
    public float getDefense(){
        return (soldierCount+scoutCount+collectorCount+cartographerCount+medicCount*2
                )*(1f+0.1f*(float)medicCount);
    }

    public int getMaxDistance(){
        return getMaxDistance(cartographerCount);
    }

    /**
     * With r = distance / (750 + 25 per scout), the chance is r/(1+r)/4. It stays below 0.25 and
     * falls as scouts are added; 750m with no scouts gives 0.5/4 = 0.125.
     */
    public float getEncounterChance(){
        return (float)currentDistance/((float)(scoutCount*25+750))/(1f+((float)currentDistance/(float)(scoutCount*25+750)))/4f;
    }

    public int getPartyCount(){
        return soldierCount+scoutCount+collectorCount+cartographerCount+medicCount;
    }

    /**
     * Rerolls a role until it hits one with members, so the party must not be empty, or this loop
     * never ends.
     */
    public void killRandomPartyMember(){

        boolean killed = false;
        while(!killed){
            switch (MathUtils.random(1,5)){
                case 1:
                    if(soldierCount > 0){
                        killed = true;
                        soldierCount--;
                    }
                    break;
                case 2:
                    if(scoutCount > 0){
                        killed = true;
                        scoutCount--;
                    }
                    break;
                case 3:
                    if(collectorCount > 0){
                        killed = true;
                        collectorCount--;
                    }
                    break;
                case 4:
                    if(cartographerCount > 0){
                        killed = true;
                        cartographerCount--;
                    }
                    break;
                case 5:
                    if(medicCount > 0){
                        killed = true;
                        medicCount--;
                    }
                    break;
                default: throw new IllegalArgumentException("Unknown number!");
            }

        }


    }

    /**
     * 200m plus 50m per cartographer; the parameter lets callers test a count other than the
     * current one.
     */
    public int getMaxDistance(int cartographerCount){
        return 200+cartographerCount*50;
    }



}
