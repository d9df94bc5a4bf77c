/*
 * Runs the dialog core's calculation as a SwingWorker task. When it is finished, it re-enables the
 * run button and closes the progress window.
 */
package xzli.project.pced;

class CalculateDialogClosure15x1 extends SwingWorker {

	final CalculateDialogClosure15 outer;

	CalculateDialogClosure15x1(CalculateDialogClosure15 closure)
	{
		super();
		outer = closure;
	}

	public Object construct()
	{
		outer.dialog.core.calculate();
		// No result is returned, because finished reads nothing back.
		return null;
	}

	public void finished()
	{
		outer.dialog.runButton.setEnabled(true);
		outer.dialog.progress.dispose();
	}
}
