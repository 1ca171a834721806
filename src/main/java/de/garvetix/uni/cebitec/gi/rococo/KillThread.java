/*
 * Sleeps for the given minutes, then prints an error and exits the whole process with status 1; an
 * interrupt ends it silently.
 */
package de.garvetix.uni.cebitec.gi.rococo;

class KillThread extends Thread {
	
	int minutes;
	
	KillThread(int minutes){
		this.minutes = minutes;
	}
	
	@Override
	public void run(){
		try {
			// Converts minutes to milliseconds, e.g. 5 minutes gives 300000 ms.
			sleep(minutes*60*1000);
			System.out.println("***error: Maximal running time of "+minutes+" minutes exceeded.");
			System.exit(1);
		} catch (InterruptedException e) {}
	}
	
}
