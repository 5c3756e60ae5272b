/*
 * Routes task-queue events into UDBManager: upload start and success run and halt its progress
 * poll timer, and a logout matching the stored check task lets activation continue.
 */
package udb;

class ManagerTaskListener extends EventAdapter {
	final UDBManager manager;

	ManagerTaskListener(UDBManager _manager){
		super();
		this.manager = _manager;
	}

	@Override
	public void songListLoaded(UdbEvent e){
	}

	@Override
	public void uploadStarted(UdbEvent e){
		manager.pollTimer.start();
	}

	@Override
	public void uploadSucceeded(UdbEvent e){
		manager.pollTimer.stop();
	}

	@Override
	public void logoutSucceeded(UdbEvent e){
		if (e.matchesSong(manager.checkTaskId)) {
			manager.onCheckPassed();			
		}
	}


	@Override
	public void taskFailed(UdbEvent e){
		manager.log("taskFailed taskID: " + e.getSongId());
		// Polling stops on every failure, before the task ID is compared.
		manager.pollTimer.stop();
		if (e.matchesSong(manager.udbTaskId)) {
			manager.handleCheckFailure(e);
		}
		if (e.matchesSong(manager.checkTaskId)) {
			manager.handleCheckFailure(e);						
		}
	}
}
