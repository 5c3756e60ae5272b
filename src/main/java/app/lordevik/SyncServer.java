/*
 * Runs queued upload and download requests for drill files one at a time on a low-priority worker
 * thread and reports progress to listeners on the Swing event thread. Callers enqueue requests and
 * then call resume, which announces work and starts the first request. Each finished request pulls
 * the next one from the queue on the same thread. An empty queue sends an idle event and resets
 * the server. currentRequest, worker and cancelled are plain fields shared between the calling
 * thread and the worker, and a thrown exception sends a failure event and ends processing without
 * taking the next request.
 */
package app.lordevik;

import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.Iterator;
import java.util.Queue;
import java.util.Vector;

import javax.swing.SwingUtilities;

import app.core.MainController;
import app.drill.Drill;
import app.drill.TeamFile;
import app.drill.TransferState;
import app.model.AppClient;

public class SyncServer implements Runnable {
	private MainController session = null;
	private Drill teamModel = null;
	private AppClient remoteStorage;

	private Thread worker = null;
	private SyncServerRequest currentRequest = null;
	private boolean cancelled = false;

	/**
	 * Concurrent queue, so enqueue can add requests while the worker polls.
	 */
	private Queue requestQueue = new ConcurrentLinkedQueue();
	/**
	 * Raw vector of SyncServerListener, read by the dispatcher on the event thread.
	 */
	Vector listeners = new Vector();

	public SyncServer(MainController session, Drill teamModel) {
		this.session = session;
		this.teamModel = teamModel;
		this.remoteStorage = session.getAudio();
	}

	private void download(TeamFile file) throws IOException {
		if (cancelled) return;
		
		// Status is set on the request's file while the download uses the file argument;
		// processCurrent passes the same object for both.
		currentRequest.getFile().status = TransferState.Downloading;
		// 7 = download started
		dispatch(new SyncServerEvent(this, 7, currentRequest));
		
		try {
			String name = file.getFileName();
			String path = session.getProfile().getTempDir();
			// The tag records where the file lands, the temp dir plus the name, so dir/ and a.3dj
			// give dir/a.3dj; this assumes getTempDir ends with a separator.
			String tag = path + name;
			remoteStorage.downloadFile(name, path, name);
			file.setTag(tag);
		} catch (Exception ex) {
			// On failure the status is reset and the tag cleared before rethrowing, so
			// processCurrent reports the failure and no finished event is sent.
			currentRequest.getFile().status = TransferState.Idle;
			
			file.setTag(null);
			ex.printStackTrace();
			throw ex;
		}
		currentRequest.getFile().status = TransferState.Idle;
		// 8 = download finished
		dispatch(new SyncServerEvent(this, 8, currentRequest));
	}

	private void upload() {
		if (cancelled) return;
		
		currentRequest.getFile().status = TransferState.Uploading;
		// 5 = upload started
		dispatch(new SyncServerEvent(this, 5, currentRequest));
		
		String filepath = teamModel.getSheetInfo().getPackagePath();
		String title = teamModel.getTitle();

		remoteStorage.uploadFile(filepath, title, "Design Team Master File", teamModel.getPageCount(),
				teamModel.getStepList().getLabelAt(0, false), teamModel.getPageCount());

		remoteStorage.loadFiles();

		currentRequest.getFile().status = TransferState.Idle;
		// 6 = upload finished
		dispatch(new SyncServerEvent(this, 6, currentRequest, teamModel.getSheetInfo().getPackagePath()));
	}

	private void uploadWorkfile() {
		if (cancelled) return;
		
		currentRequest.getFile().status = TransferState.Uploading;
		dispatch(new SyncServerEvent(this, 5, currentRequest));
		
		// The path comes from the request's message, which forWorkfileUpload sets; upload instead
		// sends the package path, yet the finished event here still carries the package path.
		String filepath = currentRequest.getMessage();
		String title = teamModel.getTitle();
		String desc = currentRequest.getFile().getLabel() + " - Team Collaboration Workfile";

		remoteStorage.uploadFile(filepath, title, desc, teamModel.getPageCount(),
				teamModel.getStepList().getLabelAt(0, false), teamModel.getPageCount());

		remoteStorage.loadFiles();

		currentRequest.getFile().status = TransferState.Idle;
		dispatch(new SyncServerEvent(this, 6, currentRequest, teamModel.getSheetInfo().getPackagePath()));
	}

	@Override
	public void run() {
		// Entry point of the worker thread; with no current request it returns at once.
		if (currentRequest != null) {
			processCurrent();
		}
	}

	private void processCurrent() {
		// Any exception, including a rethrown download failure, skips startNext, so the queue is
		// left as it is and the worker field stays set.
		try {
			if (currentRequest != null) {
				// 104 = sync download, 102 = workfile download, 103 = sync upload, 101 = workfile upload
				if (currentRequest.hasCode(104)) {
					download(currentRequest.getFile());

				} else if (currentRequest.hasCode(102)) {
					download(currentRequest.getFile());

				} else if (currentRequest.hasCode(103)) {
					upload();

				} else if (currentRequest.hasCode(101)) {
					uploadWorkfile();
				}
			}

			// Reached after each request, so the next one runs one level deeper in the same call
			// stack on this thread; each queued request adds a level.
			startNext();

		} catch (Exception ex) {
			// 9 = server failed
			dispatch(new SyncServerEvent(this, 9, currentRequest, ex.getMessage()));
			ex.printStackTrace();
		}
	}

	private void clearQueue() {
		requestQueue.clear();
		currentRequest = null;
	}

	private void startNext() {
		// poll returns null on an empty queue, which takes the idle path.
		currentRequest = (SyncServerRequest) requestQueue.poll();
		if (currentRequest == null) {
			// 2 = server idle
			dispatch(new SyncServerEvent(this, 2));
			stop();
		} else {
			// On the worker thread the next request runs in place; from any other thread, such as
			// the one calling resume, a new worker is started.
			if (worker == Thread.currentThread()) {
				processCurrent();

			} else {
				System.out.println("new SyncServer thread created");
				worker = new Thread(this);
				worker.setName("SyncServer Thread");
				worker.setPriority(Thread.MIN_PRIORITY);
				worker.start();
			}
		}
	}

	// ============================================================================================
	// -- public methods
	// --------------------------------------------------------

	public boolean hasRequest(int code) {
		// Scans only waiting requests; the request being processed has already been polled out of
		// the queue.
		for (Iterator i = requestQueue.iterator(); i.hasNext();) {
			SyncServerRequest req = (SyncServerRequest) i.next();
			if (req.hasCode(code)) {
				return true;
			}
		}
		return false;
	}

	public boolean isRunning() {
		// True from the first start until stop clears worker; a failed run leaves it true.
		return worker != null;
	}

	public int enqueue(SyncServerRequest request) {
		// Only queues the request and returns its key; nothing runs until resume is called.
		requestQueue.offer(request);

		return request.getKey();
	}

	public boolean resume() {
		// Resets cancelled. An empty queue returns false with no events. A live worker polls the
		// queue after each request, so it returns true without starting a second thread.
		cancelled = false;
		if (requestQueue.isEmpty()) {
			return false;
		}
		if (worker != null && worker.isAlive()) {
			return true;
		}

		// 1 = server working
		dispatch(new SyncServerEvent(this, 1));
		startNext();

		return true;
	}

	public void stop() {
		// Drops waiting requests and forgets the worker without interrupting it, so a running
		// thread still finishes its current request.
		requestQueue.clear();

		cancelled = false;
		worker = null;
	}

	private void dispatch(SyncServerEvent be) {
		Runnable dpr = new SyncServerEventDispatcher(this, be);
		// Listeners thus run only on the Swing event thread, and events from the worker reach them
		// in the order they were dispatched.
		try {
			// run directly on the event dispatching thread, otherwise queue it there
			if (SwingUtilities.isEventDispatchThread()) {
				System.out.println("dispatchSyncServerEvent isEventDispatchThread");
				dpr.run();
			} else {
				System.out.println("dispatchSyncServerEvent NOT isEventDispatchThread");
				SwingUtilities.invokeLater(dpr);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void addListener(SyncServerListener l) {
		// Listeners are notified in the order they were added.
		listeners.addElement(l);
	}
	
}
