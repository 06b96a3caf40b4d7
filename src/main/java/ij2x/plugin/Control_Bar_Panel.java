/*
 * Builds a row of borderless icon buttons and a clock label and places it at the top of ImageJ's
 * main window, where each button runs an ImageJ command or plugin. run builds the bar through
 * createControlBar and swaps it in for the bar of any earlier run. Every instance starts a clock
 * thread in its constructor, and that thread refreshes the label until stop is called. Moving the
 * mouse over a button shows its command in ImageJ's status line. The toolbox button opens a
 * ToolBox frame and stays disabled until that frame closes.
 */
package ij2x.plugin;

import ij.IJ;
import ij.ImageJ;
import ij.ImagePlus;
import ij.Prefs;
import ij.gui.ToolBox;
import ij.plugin.PlugIn;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class Control_Bar_Panel extends JPanel implements PlugIn,
	ActionListener, MouseListener, MouseMotionListener, Runnable {
	protected ImagePlus imp;
	protected ImageJ ij;
	/**
	 * Fixed width, in pixels, of the blank label that separates the last button from the clock.
	 */
	private int offset = 90;
	private int offsetHeight;

	public JButton infoButton, draggedButton, closeButton, undecoratedButton;
	protected JButton newButton, openButton, undoButton, copyButton, cutButton,
		pasteButton, clearButton, fillButton, drawButton, roicolorButton,
		colorpickerButton, selectButton, nonselectButton, splineButton,
		duplicateButton, captureButton, specifyButton;
	/**
	 * Static so that ToolBox can re-enable it when its frame closes; it holds the button of the
	 * bar built last.
	 */
	public static JButton toolboxButton;

	private BevelBorder bb = null;
	private Border lightGrayBorder = BorderFactory.createBevelBorder(
		BevelBorder.RAISED, Color.lightGray, Color.lightGray);
	private long mouseDownTime;
	private static int current;
	/**
	 * Milliseconds; mousePressed compares the time since the previous press against this value.
	 */
	public static final int DOUBLE_CLICK_THRESHOLD = 150;

	/**
	 * run replaces this with the panel that createControlBar returns, which is the panel field;
	 * getInsets reads whichever one is current.
	 */
	public JPanel controlBarPanel = new JPanel();
	public JLabel spaceLabel, clockLabel, label;
	public JPanel panel = new JPanel();

	protected Date date = new Date();
	/**
	 * volatile so that a stop call made from another thread is seen by the clock loop on its next
	 * check.
	 */
	private volatile boolean running = false;
	private Thread timer;
	private String time;
	private DateFormat timeFormat;
	private static boolean isparent = false;
	/** The instance whose bar is in ImageJ's window; a later run replaces it. */
	private static Control_Bar_Panel shownBar;

	/**
	 * The clock thread starts here, before run. An instance whose bar is never shown still keeps a
	 * thread going until stop is called.
	 */
	public Control_Bar_Panel() {
		ij = IJ.getInstance();
		timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);
		start();
	}

	public void run(String arg) {
		ij = IJ.getInstance();
		// The bar of an earlier run is taken out and its clock stopped, so the window holds one bar.
		if (shownBar != null) {
			shownBar.stop();
			ij.remove(shownBar.controlBarPanel);
		}
		shownBar = this;
		controlBarPanel = createControlBar();
		ij.add(controlBarPanel, BorderLayout.NORTH);
		// pack resizes ImageJ's window to fit the added bar.
		ij.pack();
	}

	/**
	 * Lays out the panel field left-aligned with no gaps, so the buttons sit edge to edge. It then
	 * creates each button with normal, rollover and pressed icons; a missing icon file leaves that
	 * state without an icon. The buttons are added in a fixed order that ends with the spacer, the
	 * clock and the toolbox button, and the same panel object is returned.
	 */
	public JPanel createControlBar() {
		FlowLayout flayout = new FlowLayout(FlowLayout.LEFT);
		flayout.setHgap(0);
		flayout.setVgap(0);
		panel.setLayout(flayout);
		panel.setBorder(lightGrayBorder);

		clockLabel = createLabel(clockLabel, "");
		setDate(new Date());
		clockLabel.setBorder(lightGrayBorder);

		infoButton = createButton(infoButton, "Show Info ...");
		infoButton.setIcon(createIcon("s_info"));
		infoButton.setRolloverIcon(createIcon("s_info_ro"));
		infoButton.setPressedIcon(createIcon("s_info_press"));

		newButton = createButton(newButton, "New Image");
		newButton.setIcon(createIcon("s_new"));
		newButton.setRolloverIcon(createIcon("s_new_ro"));
		newButton.setPressedIcon(createIcon("s_new_press"));

		openButton = createButton(openButton, "Open Image");
		openButton.setIcon(createIcon("s_open"));
		openButton.setRolloverIcon(createIcon("s_open_ro"));
		openButton.setPressedIcon(createIcon("s_open_press"));

		duplicateButton = createButton(duplicateButton, "Duplicate Image");
		duplicateButton.setIcon(createIcon("s_duplicate"));
		duplicateButton.setRolloverIcon(createIcon("s_duplicate_ro"));
		duplicateButton.setPressedIcon(createIcon("s_duplicate_press"));

		undoButton = createButton(undoButton, "Undo Action");
		undoButton.setIcon(createIcon("s_undo"));
		undoButton.setRolloverIcon(createIcon("s_undo_ro"));
		undoButton.setPressedIcon(createIcon("s_undo_press"));

		copyButton = createButton(copyButton, "Copy Shape");
		copyButton.setIcon(createIcon("s_copy"));
		copyButton.setRolloverIcon(createIcon("s_copy_ro"));
		copyButton.setPressedIcon(createIcon("s_copy_press"));

		cutButton = createButton(cutButton, "Cut Shape");
		cutButton.setIcon(createIcon("s_cut"));
		cutButton.setRolloverIcon(createIcon("s_cut_ro"));
		cutButton.setPressedIcon(createIcon("s_cut_press"));

		pasteButton = createButton(pasteButton, "Paste Shape");
		pasteButton.setIcon(createIcon("s_paste"));
		pasteButton.setRolloverIcon(createIcon("s_paste_ro"));
		pasteButton.setPressedIcon(createIcon("s_paste_press"));

		clearButton = createButton(clearButton, "Clear Shape");
		clearButton.setIcon(createIcon("s_clear"));
		clearButton.setRolloverIcon(createIcon("s_clear_ro"));
		clearButton.setPressedIcon(createIcon("s_clear_press"));

		fillButton = createButton(fillButton, "Fill Shape");
		fillButton.setIcon(createIcon("s_fill"));
		fillButton.setRolloverIcon(createIcon("s_fill_ro"));
		fillButton.setPressedIcon(createIcon("s_fill_press"));

		drawButton = createButton(drawButton, "Draw Shape");
		drawButton.setIcon(createIcon("s_pencil"));
		drawButton.setRolloverIcon(createIcon("s_pencil_ro"));
		drawButton.setPressedIcon(createIcon("s_pencil_press"));


		selectButton = createButton(selectButton, "Select Image");
		selectButton.setIcon(createIcon("s_select"));
		selectButton.setRolloverIcon(createIcon("s_select_ro"));
		selectButton.setPressedIcon(createIcon("s_select_press"));

		nonselectButton = createButton(nonselectButton, "Non Select Image");
		nonselectButton.setIcon(createIcon("s_nonselect"));
		nonselectButton.setRolloverIcon(createIcon("s_nonselect_ro"));
		nonselectButton.setPressedIcon(createIcon("s_nonselect_press"));

		splineButton = createButton(splineButton, "Fit Spline");
		splineButton.setIcon(createIcon("s_spline"));
		splineButton.setRolloverIcon(createIcon("s_spline_ro"));
		splineButton.setPressedIcon(createIcon("s_spline_press"));

		roicolorButton = createButton(roicolorButton, "Shape Color");
		roicolorButton.setIcon(createIcon("s_shapecolor"));
		roicolorButton.setRolloverIcon(createIcon("s_shapecolor_ro"));
		roicolorButton.setPressedIcon(createIcon("s_shapecolor_press"));

		colorpickerButton = createButton(colorpickerButton, "JColor Picker");
		colorpickerButton.setIcon(createIcon("s_picker"));
		colorpickerButton.setRolloverIcon(createIcon("s_picker_ro"));
		colorpickerButton.setPressedIcon(createIcon("s_picker_press"));

		captureButton = createButton(captureButton, "Capture Screen");
		captureButton.setIcon(createIcon("s_captscreen"));
		captureButton.setRolloverIcon(createIcon("s_captscreen_ro"));
		captureButton.setPressedIcon(createIcon("s_captscreen_press"));

		specifyButton = createButton(specifyButton, "Spezify Roi");
		specifyButton.setIcon(createIcon("s_spezifyroi"));
		specifyButton.setRolloverIcon(createIcon("s_spezifyroi_ro"));
		specifyButton.setPressedIcon(createIcon("s_spezifyroi_press"));

		toolboxButton = createButton(toolboxButton, "Move Button");
		toolboxButton.setIcon(createIcon("s_toolbar"));
		toolboxButton.setPressedIcon(createIcon("s_toolbar_press"));
		toolboxButton.setRolloverIcon(createIcon("s_toolbar_ro"));

		spaceLabel = new JLabel();
		// The spacer takes the info button's preferred height plus one, so its height follows
		// whatever the info icon and zero margins give.
		offsetHeight = (int) infoButton.getPreferredSize().getHeight();
		spaceLabel.setMinimumSize(new Dimension(offset, offsetHeight + 1));
		spaceLabel.setMaximumSize(new Dimension(offset, offsetHeight + 1));
		spaceLabel.setPreferredSize(new Dimension(offset, offsetHeight + 1));

		panel.add(newButton);
		panel.add(openButton);
		panel.add(undoButton);
		panel.add(copyButton);
		panel.add(cutButton);
		panel.add(pasteButton);
		panel.add(clearButton);
		panel.add(fillButton);
		panel.add(drawButton);
		panel.add(colorpickerButton);
		panel.add(specifyButton);
		panel.add(selectButton);
		panel.add(nonselectButton);
		panel.add(splineButton);
		panel.add(duplicateButton);
		panel.add(captureButton);
		panel.add(infoButton);
		panel.add(spaceLabel);
		panel.add(clockLabel);
		panel.add(toolboxButton);

		return panel;
	}

	/**
	 * The passed label is ignored and a new one is made. Presses on it are forwarded to
	 * labelEvent, which does nothing here.
	 */
	private JLabel createLabel(JLabel dlabel, String info) {
		dlabel = new JLabel();
		dlabel.setToolTipText(info);
		dlabel.addMouseListener(new MouseListener() {
			public void mousePressed(MouseEvent e) {
				labelEvent(e);
			}

			public void mouseReleased(MouseEvent e) {}

			public void mouseExited(MouseEvent e) {}

			public void mouseClicked(MouseEvent e) {}

			public void mouseEntered(MouseEvent e) {}
		});

		return dlabel;
	}

	public Insets getInsets() {
		return controlBarPanel.getInsets();
	}

	public void labelEvent(MouseEvent e) {
	}

	/**
	 * The passed button is ignored as well. This panel becomes the new button's action, mouse and
	 * motion listener; mouseMoved and actionPerformed rely on that to tell buttons apart by
	 * identity.
	 */
	private JButton createButton(JButton act, String info) {
		act = new JButton();
		act.setToolTipText(info);
		act.addActionListener(this);
		act.addMouseListener(this);
		act.addMouseMotionListener(this);
		setBorderlessButton(act);

		return act;
	}

	/**
	 * Builds dir + image + ".gif" and resolves it relative to this class's package, as
	 * Class.getResource does for names without a leading slash. For example, "s_info" with no
	 * icondir preference becomes images/subtoolbar/s_info.gif under ij2x/plugin. Returns null when
	 * the resource is absent, and the button then shows no icon for that state.
	 */
	private Icon createIcon(String image) {
		Icon icon = null;
		String dir = Prefs.getString("icondir");
		if (dir == null) {
			dir = "images/subtoolbar/";
		}
		String picname = image + ".gif";
		String filename = dir + picname;
		URL url = this.getClass().getResource(filename);
		if (url != null) {
			icon = new ImageIcon(url);
		}
		return icon;
	}

	void setButtonDim(JButton act, Dimension max, Dimension pref, Dimension min) {
		act.setMaximumSize(max);
		act.setPreferredSize(pref);
		act.setMinimumSize(min);
	}

	/**
	 * With no margin, border, content fill or focus ring, only the button's icon is drawn.
	 */
	void setBorderlessButton(JButton button) {
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setFocusPainted(false);
	}

	/**
	 * Records the time of each press; the gap since the previous press is compared against
	 * DOUBLE_CLICK_THRESHOLD.
	 */
	public void mousePressed(MouseEvent e) {
		boolean doubleClick = ((System.currentTimeMillis() - mouseDownTime) <= DOUBLE_CLICK_THRESHOLD);
		mouseDownTime = System.currentTimeMillis();
	}

	public void mouseReleased(MouseEvent e) {}

	public void mouseExited(MouseEvent e) {}

	public void mouseClicked(MouseEvent e) {

	}

	public void mouseEntered(MouseEvent e) {}

	public void mouseDragged(MouseEvent e) {}

	public void mouseMoved(MouseEvent e) {
		// The cast holds because this listener is added only in createButton. Buttons with no case
		// here, such as the specify and toolbox buttons, leave the status line unchanged.
		JButton action = (JButton) e.getSource();
		if (action == infoButton) {
			IJ.showStatus("Command: Show Info...");
		} else if (action == openButton) {
			IJ.showStatus("Command: Open...");
		} else if (action == newButton) {
			IJ.showStatus("Command: Image...");
		} else if (action == undoButton) {
			IJ.showStatus("Command: Undo");
		} else if (action == copyButton) {
			IJ.showStatus("Command: Copy");
		} else if (action == cutButton) {
			IJ.showStatus("Command: Cut");
		} else if (action == pasteButton) {
			IJ.showStatus("Command: Paste");
		} else if (action == clearButton) {
			IJ.showStatus("Command: Clear");
		} else if (action == fillButton) {
			IJ.showStatus("Command: Fill");
		} else if (action == drawButton) {
			IJ.showStatus("Command: Draw");
		} else if (action == duplicateButton) {
			IJ.showStatus("Command: Duplicate...");
		} else if (action == selectButton) {
			IJ.showStatus("Command: Select All");
		} else if (action == nonselectButton) {
			IJ.showStatus("Select None");
		} else if (action == splineButton) {
			IJ.showStatus("Command: Fit Spline");
		} else if (action == roicolorButton) {
			IJ.showStatus("Command: Roi Color");
		} else if (action == colorpickerButton) {
			IJ.showStatus("Command: JColor Picker...");
		} else if (action == captureButton) {
			IJ.showStatus("Command: Capture Screen ");
		} else if (action == draggedButton) {
			IJ.showStatus("Move...");
		} else if (action == closeButton) {
			IJ.showStatus("Decorated Frame");
		} else if (action == undecoratedButton) {
			IJ.showStatus("Undecorated Frame");
		}
	}

	public void actionPerformed(ActionEvent e) {
		JButton action = (JButton) e.getSource();
		// Disabling the button before the frame opens stops further clicks from opening another
		// ToolBox; ToolBox.windowClosing enables it again.
		if (action.equals(toolboxButton)) {
			toolboxButton.setEnabled(false);
			new ToolBox().run("");
			return;
		}
		// Any exception from a command is caught and dropped, so the bar keeps working and nothing
		// is reported here.
		try {
			if (action == infoButton) {
				IJ.doCommand("Show Info...");
			} else if (action == openButton) {
				IJ.doCommand("Open...");
			} else if (action == newButton) {
				IJ.doCommand("Image...");
			} else if (action == undoButton) {
				IJ.doCommand("Undo");
			} else if (action == copyButton) {
				IJ.doCommand("Copy");
			} else if (action == cutButton) {
				IJ.doCommand("Cut");
			} else if (action == pasteButton) {
				IJ.doCommand("Paste");
			} else if (action == clearButton) {
				IJ.doCommand("Clear");
			} else if (action == fillButton) {
				IJ.doCommand("Fill");
			} else if (action == drawButton) {
				IJ.doCommand("Draw");
			} else if (action == duplicateButton) {
				IJ.doCommand("Duplicate...");
			} else if (action == selectButton) {
				IJ.doCommand("Select All");
			} else if (action == nonselectButton) {
				IJ.doCommand("Select None");
			} else if (action == splineButton) {
				IJ.doCommand("Fit Spline");
			} else if (action == colorpickerButton) {
				// The two color buttons run plugins by class name through IJ.runPlugIn rather than
				// menu commands.
				IJ.runPlugIn("ij.plugin.frame.ColorPicker", "");
			} else if (action == roicolorButton) {
				IJ.runPlugIn("ij2x.plugin.ThreeColor", "");
			} else if (action == captureButton) {
				IJ.doCommand("Capture Screen");
			} else if (action == specifyButton) {
				IJ.doCommand("Specify...");
			}
		} catch (Exception ex) {}
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getTimeFormatToString() {
		return time;
	}

	public void setTimeFormatToString(String time) {
		this.time = time;
	}

	/**
	 * start() is called from the constructor; a thread is started only when none runs.
	 */
	public void start() {
		// Setting running before the check means a start that follows a stop keeps a thread that
		// is still in its loop instead of starting a second one.
		running = true;
		if (timer == null) {
			timer = new Thread(this);
			timer.start();
		}
	}

	public void stop() {
		running = false;
	}

	/**
	 * Each pass formats the current time in the locale's medium time style, stores it and the
	 * date, sleeps 100 ms, then hands the label update to the Swing event thread, so the clock
	 * refreshes about ten times a second. clockLabel is null until createControlBar runs, and the
	 * update is skipped until then.
	 */
	public void run() {
		while (running) {
			String tFormat = timeFormat.format(new Date());
			setTimeFormatToString(tFormat);
			setDate(new Date());
			try {
				Thread.sleep(100);
				if (clockLabel != null) {
					// Swing components are changed on the event dispatch thread. tFormat is a
					// fresh local on each pass, so each queued update shows the time of its own
					// pass.
					SwingUtilities.invokeLater(() -> {
						clockLabel.setText(tFormat);
						clockLabel.setToolTipText("Die Zeit:" + tFormat);
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Reached only after stop() sets running false.
		timer = null;
	}

	public static void main(String args[]) {
	}
}
