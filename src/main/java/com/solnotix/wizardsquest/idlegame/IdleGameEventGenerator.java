/*
 * Picks random events and applies them to an IdleGame: a fall that cuts distance, the death of one
 * member, or a returning member. The three are chosen with equal chance from a static list. The
 * death event then picks one of five role-specific deaths with equal chance, and each does nothing
 * when its role is empty, so small parties lose members less often. Every event edits the game's
 * live data and writes a log message.
 */
package com.solnotix.wizardsquest.idlegame;

import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;

public class IdleGameEventGenerator {

    private static ArrayList<Event> events = new ArrayList<>();
    private static String[] names = {"Oliver", "Jack", "Charlie", "Harry", "Oscar", "Thomas", "Jacob", "Ethan", "Noah", "James", "William", "Joshua", "George", "Leo", "Max", "Henry", "Alfie", "Lucas", "Daniel", "Dylan"};


    static {
        events.add(new DistanceChanger());
        events.add(new PartyMemberDeath());
        events.add(new PartyMemberFound());
    }


    public static void randomEvent(IdleGame game){
        // MathUtils.random(int) includes its upper bound, so size minus one reaches every element.
        Event e = events.get(MathUtils.random(events.size()-1));
        e.doEvent(game);
    }




    private static class DistanceChanger implements Event{

        @Override
        public void doEvent(IdleGame game) {
            // Runs only above 10m; the drop ranges from 10 up to the whole distance, so the party
            // lands between 0 and 10m short of where it was.
            if(game.getData().currentDistance > 10){
                int change = MathUtils.random(10,game.getData().currentDistance);
                game.getData().currentDistance  -= change;
                if(game.getData().currentDistance < 0){
                    game.getData().currentDistance = 0;
                }
                game.addMessageToLog("-"+change+"m Distance","Your party fell through the floor into the previous level. That sucks.");
            }
        }
    }

    private static class PartyMemberDeath implements Event{

        private ArrayList<Event> subEvents;

        public PartyMemberDeath(){
            subEvents = new ArrayList<>();
            subEvents.add(new SoldierDeath());
            subEvents.add(new ScoutDeath());
            subEvents.add(new CollectorDeath());
            subEvents.add(new CartographerDeath());
            subEvents.add(new MedicDeath());
        }


        @Override
        public void doEvent(IdleGame game) {
            // The choice is uniform over the five roles, however many members each role has.
            subEvents.get(MathUtils.random(subEvents.size()-1)).doEvent(game);
        }
    }


    private static class PartyMemberFound implements Event{

        @Override
        public void doEvent(IdleGame game) {
            // Adds one member of a uniformly chosen role, with no upper limit on counts.
            switch (MathUtils.random(1,5)){
                case 1:
                    game.getData().soldierCount++;
                    game.addMessageToLog("+1 Soldier","A man in rugged clothes arrives to your base. He says he used to work for you but got lost.");
                    break;
                case 2:
                    game.getData().scoutCount++;
                    game.addMessageToLog("+1 Scout","A man in rugged clothes arrives to your base. He says he used to work for you but got lost.");
                    break;
                case 3:
                    game.getData().collectorCount++;
                    game.addMessageToLog("+1 Collector","A man in rugged clothes arrives to your base. He says he used to work for you but got lost.");
                    break;
                case 4:
                    game.getData().cartographerCount++;
                    game.addMessageToLog("+1 Cartographer","A man in rugged clothes arrives to your base. He says he used to work for you but got lost.");
                    break;
                case 5:
                    game.getData().medicCount++;
                    game.addMessageToLog("+1 Medic","A man in rugged clothes arrives to your base. He says he used to work for you but got lost.");
                    break;
                default: throw new IllegalArgumentException("Unknown number!");
            }
        }
    }

/*
SUB EVENTS
 */

    private static class SoldierDeath implements Event{

        @Override
        public void doEvent(IdleGame game) {

            // Each death needs at least one member of that role; the message is logged before the
            // count drops.
            if(game.getData().soldierCount > 0){
                game.addMessageToLog("-1 Soldier",names[MathUtils.random(names.length-1)]+" badly tripped and fell on his sword. Poor fella.");
                game.getData().soldierCount--;
            }

        }
    }

    private static class ScoutDeath implements Event{

        @Override
        public void doEvent(IdleGame game) {

            if(game.getData().scoutCount > 0){
                game.addMessageToLog("-1 Scout",names[MathUtils.random(names.length-1)]+" went ahead and didn't return.");
                game.getData().scoutCount--;
            }

        }
    }
    private static class CollectorDeath implements Event{

        @Override
        public void doEvent(IdleGame game) {

            if(game.getData().collectorCount > 0){
                game.addMessageToLog("-1 Collector",names[MathUtils.random(names.length-1)]+" found a poisonous spider inside a loot bag. Well that sucks.");
                game.getData().collectorCount--;
            }

        }
    }
    private static class CartographerDeath implements Event{

        @Override
        public void doEvent(IdleGame game) {

            // The distance must also be below the limit for one fewer cartographer, so this death
            // never leaves the party past its new limit. With 2 cartographers the limit would fall
            // from 300 to 250, so this death only happens below 250m.
            if(game.getData().cartographerCount > 0 && game.getData().currentDistance < game.getData().getMaxDistance(game.getData().cartographerCount-1)){
                game.addMessageToLog("-1 Cartographer",names[MathUtils.random(names.length-1)]+" has lost it. He is running around with a map screaming that he's found a negative cycle.");
                game.getData().cartographerCount--;
            }

        }
    }
    private static class MedicDeath implements Event{

        @Override
        public void doEvent(IdleGame game) {

            if(game.getData().medicCount > 0){

                game.addMessageToLog("-1 Medic",names[MathUtils.random(names.length-1)]+" had no reason to die. Developer is just a dick. ");
                game.getData().medicCount--;
            }

        }
    }


    /**
     * A single action applied to a game, implemented both by the top-level events and by the death
     * sub-events.
     */
    private interface Event{
        void doEvent(IdleGame game);
    }





}
