/*
 * Stand-in for the classic SwingWorker helper class (not javax.swing.SwingWorker) that SAED, SAKI,
 * PCED and xzli.jecp extend: construct() runs on a worker thread once start() is called, finished()
 * then runs on the event thread; interrupt() stops the worker and get() waits for its result.
 * The class is outside code that can't be had, so this small replacement does the same work.
 */
package swingworker;

import javax.swing.SwingUtilities;

public abstract class SwingWorker
{
	private Object value;
	private Thread thread;

	/** The work, run on the worker thread; its result is returned by get(). */
	public abstract Object construct();

	/** Runs on the event thread after construct() has returned. */
	public void finished() {}

	public synchronized Object getValue() { return value; }

	private synchronized void setValue(Object v) { value = v; }

	public void start()
	{
		Thread t = new Thread(() ->
		{
			try { setValue(construct()); }
			finally
			{
				synchronized (SwingWorker.this) { thread = null; }
				SwingUtilities.invokeLater(this::finished);
			}
		});
		synchronized (this) { thread = t; }
		t.start();
	}

	public void interrupt()
	{
		Thread t;
		synchronized (this) { t = thread; thread = null; }
		if (t != null) t.interrupt();
	}

	/** Waits for construct() to end and returns its result (null when interrupted). */
	public Object get()
	{
		while (true)
		{
			Thread t;
			synchronized (this) { t = thread; }
			if (t == null) return getValue();
			try { t.join(); }
			catch (InterruptedException e) { Thread.currentThread().interrupt(); return null; }
		}
	}
}
