/*
 * Simulates one idle dungeon party tick by tick. Each tick moves the party, may trigger a random
 * event or a monster fight, wipes the party if it has passed its maximum distance, and reports
 * loot through the callback. Loot grows with distance. All state lives in a private copy of the
 * given IdleGameData, which getData exposes live so the event generator can change it. Nothing
 * happens while the party is empty.
 */
package com.solnotix.wizardsquest.idlegame;

import com.badlogic.gdx.math.MathUtils;

public class IdleGame {

    private IdleGameData data;

    private IdleGameCallback callback;

    public IdleGame(IdleGameData data, IdleGameCallback callback){
        // The data is copied, so ticks never change the caller's object.
        this.data = data.copy();
        this.callback = callback;
    }

    public void tick(){

        if(data.getPartyCount() > 0){

            // More than 150 from the limit, the party only advances, by 5 to 20 per tick. Nearer
            // the limit it takes a random step of up to 15 either way, clamped between 0 and the
            // limit.
            if(Math.abs(data.currentDistance - data.getMaxDistance()) > 150){
                data.currentDistance += MathUtils.random(5,20);
            }else{
                data.currentDistance += MathUtils.random(-15,15);

                if(data.currentDistance > data.getMaxDistance()){
                    data.currentDistance = data.getMaxDistance();
                }
                if(data.currentDistance < 0){
                    data.currentDistance = 0;
                }
            }


            // One tick in a hundred triggers a random event, which can kill or add a member or cut
            // the distance.
            if(MathUtils.randomBoolean(0.01f)){
                IdleGameEventGenerator.randomEvent(this);
            }

            // Stops the tick if the event emptied the party or left it past its limit.
            if(!checkStatus())return;


            if(MathUtils.randomBoolean(data.getEncounterChance())){
                IdleGameMonsterGenerator.MonsterPack monster = IdleGameMonsterGenerator.generatePack(data.currentDistance);

                float monsterAttack = monster.attack;
                float monsterDefense = monster.defense;

                float playerAttack = data.getAttack();
                float playerDefense = data.getDefense();


                int prevSoldierCount = data.soldierCount;
                int prevScoutCount = data.scoutCount;
                int prevCollectorCount = data.collectorCount;
                int prevCartographerCount = data.cartographerCount;
                int prevMedicCount = data.medicCount;


                // The player strikes first, and each blow removes 33 to 100 percent of the
                // attacker's value. Monster blows drain the party's defense pool, and once the
                // pool is spent each monster turn kills one random member. Attack is positive
                // whenever the party has members, so the loop ends when the monster's defense is
                // gone or the party is.
                boolean isPlayerTurn = true;
                while(data.getPartyCount() >0 && monsterDefense > 0){

                    if(isPlayerTurn){
                        monsterDefense -=MathUtils.random(0.33f,1f)*playerAttack;
                    }else{
                        if(playerDefense > 0){
                            playerDefense -= MathUtils.random(0.33f,1f)*monsterAttack;
                        }else{
                            data.killRandomPartyMember();
                        }

                    }

                    isPlayerTurn = !isPlayerTurn;
                }

                if(data.getPartyCount() > 0) {

                    // Compares the snapshots with the current counts to build a subject such as
                    // "-2 Soldiers, -1 Medic"; with no losses the subject stays empty and the log
                    // entry gets no prefix.
                    StringBuilder sb = new StringBuilder();

                    if (prevSoldierCount > data.soldierCount) {
                        int count = prevSoldierCount - data.soldierCount;
                        sb.append("-");
                        sb.append(count);
                        sb.append(" Soldier" + (count > 1 ? "s" : ""));
                    }
                    if (prevScoutCount > data.scoutCount) {

                        if(sb.length() > 0){
                            sb.append(", ");
                        }
                        int count = prevScoutCount - data.scoutCount;
                        sb.append("-");
                        sb.append(count);
                        sb.append(" Scout" + (count > 1 ? "s" : ""));
                    }
                    if (prevCollectorCount > data.collectorCount) {

                        if(sb.length() > 0){
                            sb.append(", ");
                        }
                        int count = prevCollectorCount - data.collectorCount;
                        sb.append("-");
                        sb.append(count);
                        sb.append(" Collector" + (count > 1 ? "s" : ""));
                    }
                    if (prevCartographerCount > data.cartographerCount) {

                        if(sb.length() > 0){
                            sb.append(", ");
                        }
                        int count = prevCartographerCount - data.cartographerCount;
                        sb.append("-");
                        sb.append(count);
                        sb.append(" Cartographer" + (count > 1 ? "s" : ""));
                    }
                    if (prevMedicCount > data.medicCount) {

                        if(sb.length() > 0){
                            sb.append(", ");
                        }
                        int count = prevMedicCount - data.medicCount;
                        sb.append("-");
                        sb.append(count);
                        sb.append(" Medic" + (count > 1 ? "s" : ""));
                    }
                    addMessageToLog(sb.toString(), "Party has encountered "+ monster.name+" with "+(int)monster.attack+" attack and "+(int)monster.defense+" defense at distance "+data.currentDistance+"m.");
                }else{
                    addMessageToLog("Party lost", "Party was killed by "+ monster.name+" with "+(int)monster.attack+" attack and "+(int)monster.defense+" defense at distance "+data.currentDistance+"m.");

            }
            }


            if(!checkStatus())return;


            // Loot is base raised to distance/8, divided by 100, plus 3 percent per collector. At
            // 80m with 3 collectors: 1.07^10 is about 1.967, times 1.09 gives about 2.144, so
            // about 0.0214 is reported.
            double base;

            if( data.currentDistance > 400){
                base = 1.05;
            }else {
                base = 1.07;
            }

            double lootGained = Math.pow(base,data.currentDistance/8.0);

            float collectorMultiplier = 1f + data.collectorCount*0.03f;

            callback.addLoot((float)(lootGained*collectorMultiplier)/100f);

        }

    }


    /**
     * Past the limit the whole party is lost and the distance resets to 0; the method returns
     * whether any member remains.
     */
    private boolean checkStatus(){

        if(data.currentDistance > data.getMaxDistance()){
            data.soldierCount = 0;
            data.scoutCount = 0;
            data.collectorCount = 0;
            data.cartographerCount = 0;
            data.medicCount = 0;
            addMessageToLog("Party lost","They wandered too deep into dungeon. (Distance: "+data.currentDistance+")");
            data.currentDistance = 0;
        }

        return data.getPartyCount() > 0;

    }



    public void addSoldier(){
        data.soldierCount++;
    }
    public void addScout(){
        data.scoutCount++;
    }

    public void addCollector(){
        data.collectorCount++;
    }

    public void addCartographer(){
        data.cartographerCount++;
    }

    public void addMedic(){
        data.medicCount++;
    }

    public void addMessageToLog(String subject, String message){
        // The ": " separator is added only when the subject is non-empty.
        subject = (subject.length() > 0 ? subject + ": ": subject);
        // Entries are stored newest first; beyond 100 entries the oldest are dropped.
        data.messages.addFirst(subject + message);

        while (data.messages.size() > 100){
            data.messages.removeLast();
        }
    }


    public IdleGameData getData(){
        return data;
    }


    public interface IdleGameCallback{
        void addLoot(float lootGained);
    }

}
