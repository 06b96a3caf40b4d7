/*
 * Tests for the Tool Box window that the control bar's toolbox button opens. The first test uses
 * the shared bar from ControlBarPanelTest.startBar and checks that a second run reuses the open
 * window. It also checks that closing re-enables the button and that the next opening restores the
 * moved location. The second test clears the static button and checks that closing still works and
 * stores the location under ToolBox.LOC_KEY.
 */
package ij.gui;

import static org.junit.Assert.*;

import ij.Prefs;
import ij.WindowManager;
import ij2x.plugin.ControlBarPanelTest;
import ij2x.plugin.Control_Bar_Panel;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.WindowEvent;

import javax.swing.JButton;

import org.junit.Test;

public class ToolBoxTest {
	@Test
	public void toolboxButtonOpensOneToolBoxAndClosingEnablesItAndKeepsTheLocation() throws Exception {
		ControlBarPanelTest.startBar();
		Control_Bar_Panel.toolboxButton.doClick();
		Frame frame = WindowManager.getFrame("Tool Box");
		assertTrue(frame instanceof ToolBox);
		assertTrue(frame.isShowing());
		assertFalse(Control_Bar_Panel.toolboxButton.isEnabled());
		// The toolbar is expected to be the frame's first component.
		Toolbar toolbar = (Toolbar) frame.getComponent(0);
		assertTrue(toolbar.getToolId("Developer Menu") >= 0);

		// Running another ToolBox while one is showing must not add a window, so the loop counts
		// ToolBox instances among the non-image windows.
		new ToolBox().run("");
		int frames = 0;
		for (Frame f : WindowManager.getNonImageWindows()) {
			if (f instanceof ToolBox) frames++;
		}
		assertEquals(1, frames);

		new Robot().waitForIdle(); // lets the X server's events of the first show arrive before the move
		// The box is moved just before closing so that the close handler has a new location to
		// save.
		frame.setLocation(123, 77);
		frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
		assertTrue(Control_Bar_Panel.toolboxButton.isEnabled());
		assertNull(WindowManager.getFrame("Tool Box"));

		Control_Bar_Panel.toolboxButton.doClick();
		Frame reopened = WindowManager.getFrame("Tool Box");
		// A closed box is not reused, so a new frame must open at the saved place.
		assertNotSame(frame, reopened);
		// While the window is shown, the X server may report another place for a moment.
		ControlBarPanelTest.waitFor(() -> new Point(123, 77).equals(reopened.getLocation()));
		// Closing here leaves the button enabled and no box open for later tests.
		reopened.dispatchEvent(new WindowEvent(reopened, WindowEvent.WINDOW_CLOSING));
	}

	@Test
	public void closingAToolBoxOpenedWithoutTheControlBarStillClosesAndSavesTheLocation() {
		JButton button = Control_Bar_Panel.toolboxButton;
		// A null button stands for running without the bar; the static field is shared, so the
		// finally block restores it.
		Control_Bar_Panel.toolboxButton = null;
		try {
			ToolBox box = new ToolBox();
			box.run("");
			box.setLocation(150, 90);
			box.dispatchEvent(new WindowEvent(box, WindowEvent.WINDOW_CLOSING));
			assertNull(WindowManager.getFrame("Tool Box"));
			// The stored location is compared with the box's own reported location, not with the
			// requested point.
			assertEquals(box.getLocation(), Prefs.getLocation(ToolBox.LOC_KEY));
		} finally {
			Control_Bar_Panel.toolboxButton = button;
		}
	}
}
