/*
 * Checks ColorIcon painting and its property-change events. Painting goes into an 80 by 80 RGB
 * image whose untouched pixels stay black.
 */
package ij2x.plugin;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ColorIconTest {
	/**
	 * A null component is passed, so the icon paints from only the graphics and position.
	 */
	static BufferedImage paint(ColorIcon icon, int x, int y) {
		BufferedImage image = new BufferedImage(80, 80, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		icon.paintIcon(null, g, x, y);
		g.dispose();
		return image;
	}

	@Test
	public void plainFormFillsItsRectangleAtTheGivenPosition() {
		BufferedImage image = paint(new ColorIcon(Color.red, 10, 12), 5, 30);
		// A 10 by 12 icon at (5,30) covers x 5 to 14 and y 30 to 41, so (14,41) is its last pixel.
		assertEquals(Color.red.getRGB(), image.getRGB(5, 30));
		assertEquals(Color.red.getRGB(), image.getRGB(14, 41));
		// Row 42 is the first row below the icon and stays black.
		assertEquals(Color.black.getRGB(), image.getRGB(5, 42));
	}

	@Test
	public void bevelledFormDrawsItsNotchInsideTheIconAtAnyY() {
		BufferedImage image = paint(new ColorIcon(Color.blue, 20, 20, 8, 8, true), 10, 40);
		// (12,42) lies in the icon's body, away from the notch in the lower right.
		assertEquals(Color.blue.getRGB(), image.getRGB(12, 42));
		// notch: columns x+11 to x+20 from row y+15; its black lines start at row y+17
		assertEquals(Color.white.getRGB(), image.getRGB(10 + 18, 40 + 15));
		assertEquals(Color.white.getRGB(), image.getRGB(10 + 12, 40 + 16));
		assertEquals(Color.black.getRGB(), image.getRGB(10 + 13, 40 + 17));
	}

	@Test
	public void setColorFiresIconColorOnlyWhenTheColorChanges() {
		ColorIcon icon = new ColorIcon(Color.white, 9, 9);
		List<Object> fired = new ArrayList<>();
		icon.addPropertyChangeListener(e -> fired.add(e.getPropertyName() + "=" + e.getNewValue()));
		icon.setColor(Color.green);
		// Setting the same colour again must fire nothing, so exactly one event is expected.
		icon.setColor(Color.green);
		assertEquals(1, fired.size());
		// The event carries the property name "iconColor" and the new colour.
		assertEquals("iconColor=" + Color.green, fired.get(0));
		assertEquals(Color.green, icon.getColor());
	}
}
