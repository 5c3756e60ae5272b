/*
 * Holds one pending dialog update (a text, a job result or a tab index) and schedules it on a
 * one-shot Swing timer, so StatusUpdater applies it on the event dispatch thread about two
 * milliseconds later. Fields a constructor does not set stay null or -1, which StatusUpdater reads
 * as nothing to change.
 */
package app.rules;

import teltetec.JobEvent;

import javax.swing.Timer;

class StatusMessage {

	Timer      timer;
	String     text;
	JobEvent     result;
	int        tabIndex;
	final UpdateDialog dialog ;


	public StatusMessage (UpdateDialog dialog,String text){
		this.dialog = dialog ;
		timer = new Timer(2,new StatusUpdater(this.dialog,this));
		this.text = null ;
		this.result = null ;
		this.tabIndex = -1 ;
		this.text= text;
		timer.setRepeats(false);
		timer.start();
	}

	public StatusMessage(UpdateDialog dialog,JobEvent result){
		this.dialog = dialog ;
		timer = new Timer(2,new StatusUpdater(this.dialog,this));
		this.text= null;
		this.result = null ;
		this.tabIndex = -1 ;
		this.result= result;
		timer.setRepeats(false);
		timer.start();
	} //StatusMessage()

	public StatusMessage(UpdateDialog dialog,int tabIndex){
		this.dialog = dialog ;
		timer = new Timer(2,new StatusUpdater(this.dialog,this));
		this.text= null;
		this.result = null ;
		this.tabIndex = -1 ;
		this.tabIndex= tabIndex;
		timer.setRepeats(false);
		timer.start();
	}


} //class StatusMessage
