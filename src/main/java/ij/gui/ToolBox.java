/*
 * Shows one non-resizable frame holding an ImageJ Toolbar. run either raises a registered frame
 * titled "Tool Box" or builds this frame and restores its saved position. When the frame closes,
 * it stores that position under LOC_KEY and re-enables the control bar's toolbox button, so the
 * next run reopens it where it was left.
 */
package ij.gui;

import ij.IJ;
import ij.IJEventListener;
import ij.ImageJ;
import ij.Prefs;
import ij.WindowManager;
import ij.plugin.MacroInstaller;
import ij.plugin.frame.PlugInFrame;

import ij2x.plugin.Control_Bar_Panel;

import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

public class ToolBox extends PlugInFrame implements ActionListener {
	protected ImageJ ij;
	private Toolbar toolBar = new Toolbar();

	private Frame instance;
	static final String LOC_KEY = "tbf.loc";

	public ToolBox() {
		super("Tool Box");

	}

	public void run(String arg) {
		// The lookup goes by title, so a frame left open by an earlier ToolBox is reused, and this
		// instance is then never shown.
		instance = WindowManager.getFrame("Tool Box");
		if (instance != null) {
			instance.toFront();
			toolBar.repaint();
			return;
		}
		ij = IJ.getInstance();

		MacroInstaller.installFromJar("/macros/StartupMacros.txt");
		add(toolBar);
		pack();
		WindowManager.addWindow(this);
		// Prefs returns null before any position has been saved; the frame then keeps the place
		// that pack and the platform give it.
		Point loc = Prefs.getLocation(LOC_KEY);
		if (loc != null) {
			setLocation(loc);
		}
		setResizable(false);
		setVisible(true);
	}

	public void close() {
		super.close();
		instance = null;
		// The location is read after super.close, which still works because the frame object
		// survives being disposed.
		Prefs.saveLocation(LOC_KEY, getLocation());
		IJ.notifyEventListeners(IJEventListener.COLOR_PICKER_CLOSED);
	}

	public void actionPerformed(ActionEvent e) {

	}

	public void windowActivated(WindowEvent e) {
	}

	/**
	 * Enables the control bar's toolbox button again; the static field is assigned only in
	 * Control_Bar_Panel.createControlBar(), so it is null, and skipped, until that has run.
	 */
	public void windowClosing(WindowEvent e) {
		if (Control_Bar_Panel.toolboxButton != null)
			Control_Bar_Panel.toolboxButton.setEnabled(true);
		close();
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {

	}

	public void windowOpened(WindowEvent e) {

	}
}
