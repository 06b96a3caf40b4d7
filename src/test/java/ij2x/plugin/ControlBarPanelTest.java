/*
 * Runs the control bar plug-in inside a real ImageJ window and checks its layout, its commands,
 * its status text and the lifecycle of its clock thread. startBar and waitFor are shared with
 * other tests, so ImageJ state carries over between tests in one JVM.
 */
package ij2x.plugin;

import static org.junit.Assert.*;

import ij.IJ;
import ij.ImageJ;
import ij.ImagePlus;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;

import org.junit.Test;

/** Runs the plug-in in a real ImageJ window, as the Plugins menu does; needs a display (Xvfb). */
public class ControlBarPanelTest {
	/** Starts ImageJ once for the JVM and runs the plug-in through IJ.runPlugIn. */
	public static Control_Bar_Panel startBar() {
		// ImageJ is created only when no instance exists, so every test shares one window.
		if (IJ.getInstance() == null) new ImageJ();
		// Each call runs the plug-in again and returns a new instance.
		return (Control_Bar_Panel) IJ.runPlugIn(Control_Bar_Panel.class.getName(), "");
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 100 times at 50 ms, about five seconds, then asserts once more so that a
		// timeout fails the test.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(50);
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void runPutsBarWithIconButtonsAndClockIntoImageJWindow() {
		Control_Bar_Panel bar = startBar();
		ImageJ ij = IJ.getInstance();
		assertSame(bar.controlBarPanel, ((BorderLayout) ij.getLayout()).getLayoutComponent(BorderLayout.NORTH));
		assertTrue(bar.controlBarPanel.isShowing());
		Component[] parts = bar.controlBarPanel.getComponents();
		// Of the 20 components, 18 are buttons, including the toolbox button at the end. The clock
		// label sits just before that button.
		assertEquals(20, parts.length);
		assertSame(bar.clockLabel, parts[18]);
		assertSame(Control_Bar_Panel.toolboxButton, parts[19]);
		int buttons = 0;
		for (Component c : parts) {
			if (c instanceof JButton) {
				assertEquals(16, ((JButton) c).getIcon().getIconWidth());
				// A positive width shows that the layout has already been done.
				assertTrue(c.getWidth() > 0);
				buttons++;
			}
		}
		assertEquals(18, buttons);
	}

	@Test
	public void selectAllThenFillFillsTheImage() throws Exception {
		Control_Bar_Panel bar = startBar();
		ImagePlus imp = IJ.createImage("bar test", "8-bit black", 20, 20, 1);
		imp.show();
		waitFor(() -> imp.getWindow() != null && imp.getWindow().isShowing());
		// A white foreground makes the fill write 255 on the black 8-bit image.
		IJ.setForegroundColor(255, 255, 255);
		bar.selectButton.doClick();
		waitFor(() -> imp.getRoi() != null);
		bar.fillButton.doClick();
		// Checking opposite corners confirms that the selection covered the whole image.
		waitFor(() -> imp.getProcessor().get(0, 0) == 255 && imp.getProcessor().get(19, 19) == 255);
		// Clearing changes lets close proceed without a save prompt.
		imp.changes = false;
		imp.close();
	}

	@Test
	public void hoveringAButtonShowsItsCommandInTheStatusBar() {
		Control_Bar_Panel bar = startBar();
		// A move at (3,3) falls inside the button and triggers its hover handling.
		bar.fillButton.dispatchEvent(new MouseEvent(bar.fillButton, MouseEvent.MOUSE_MOVED,
			System.currentTimeMillis(), 0, 3, 3, 0, false));
		assertEquals("Command: Fill", ImageJ.getStatusBarText());
	}

	@Test
	public void clockShowsCurrentTimeAndStopEndsItsThread() throws Exception {
		DateFormat format = DateFormat.getTimeInstance(DateFormat.MEDIUM);
		Control_Bar_Panel clockBar = startBar();
		waitFor(() -> {
			long now = System.currentTimeMillis();
			String text = clockBar.clockLabel.getText();
			// The previous second is also accepted, because the clock may not have ticked yet.
			return text.equals(format.format(new Date(now))) || text.equals(format.format(new Date(now - 1000)));
		});
		// The timer field is private, so it is read by reflection.
		Field timer = Control_Bar_Panel.class.getDeclaredField("timer");
		timer.setAccessible(true);
		Thread thread = (Thread) timer.get(clockBar);
		clockBar.start();
		// A second start must keep the running thread instead of making a new one.
		assertSame(thread, timer.get(clockBar));
		clockBar.stop();
		// The join is bounded at two seconds so that a thread that never stops fails the test
		// instead of hanging it.
		thread.join(2000);
		assertFalse(thread.isAlive());
	}

	@Test
	public void runningAgainReplacesTheBarAndEndsTheOldClock() throws Exception {
		Control_Bar_Panel first = startBar();
		Field timer = Control_Bar_Panel.class.getDeclaredField("timer");
		timer.setAccessible(true);
		Thread thread = (Thread) timer.get(first);
		// Running again must end the first bar's clock and remove its panel from the window.
		startBar();
		thread.join(2000);
		assertFalse(thread.isAlive());
		assertNull(first.controlBarPanel.getParent());
	}
}
