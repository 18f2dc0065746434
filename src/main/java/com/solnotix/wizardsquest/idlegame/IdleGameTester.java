/*
 * Runs 100 simulated idle games, each starting with 10 soldiers, 10 medics and 10 cartographers.
 * Each game ticks until its party count reaches zero, and the step it ended on is printed. Static
 * counters collect steps and loot levels across all runs for the final averages, while step is
 * reset at the start of each run.
 */
package com.solnotix.wizardsquest.idlegame;

public class IdleGameTester {
	
	private static int step;
	private static int stepSum;
	private static int stepCount;
	
	private static int lootSum;
	private static int lootCount;
	
	public static void main(String[] args) throws InterruptedException {
		for(int i=0;i<100;i++){
			step = 0;
			IdleGame idle = new IdleGame(new IdleGameData(), new IdleGame.IdleGameCallback() {
				
				@Override
				public void addLoot(float level) {
					System.out.println("!!ADD LOOT!! "+level+" level");
					// lootSum is an int, so the compound assignment narrows the float sum back to
					// int and drops the fraction.
					lootSum+=level;
					lootCount++;
				}
			});
			for(int j=0;j<10;j++)
				idle.addSoldier();
			for(int j=0;j<10;j++)
				idle.addMedic();
			for(int j=0;j<10;j++)
				idle.addCartographer();
			
			// The party count check below is the only way out of this loop.
			while(true){
				step++;
				idle.tick();
				if(idle.getData().getPartyCount() <= 0){
					break;
				}
			}
			System.out.println("End at step: "+step);
			stepSum+= step;
			stepCount++;
		}
		System.out.println("Average step: "+ stepSum / stepCount);
		// This is integer division, and it throws ArithmeticException if no run ever called
		// addLoot, because lootCount is then 0.
		System.out.println("Average loot: "+ lootSum / lootCount);
	}
	
}
