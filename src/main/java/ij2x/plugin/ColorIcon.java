/*
 * Paints a colored Swing icon in one of two forms: a flat filled rectangle, or, with the
 * six-argument constructor, a bevelled box in a 3D frame with a white notch and a stepped black
 * mark at its lower right. paintIcon keeps the position and Graphics of its latest call, so
 * getIconGC returns null until the icon has been painted. setColor changes the fill and reports
 * the change to listeners added through the property change methods.
 */
package ij2x.plugin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.Icon;

public class ColorIcon  implements Icon{
	 protected Color color;
	 /**
	  * Holds the color given to the last setColor call; it stays null until then, because the
	  * constructors set only color.
	  */
	 protected Color oldcolor;
	 protected int iconWidth=9;
	 protected int iconHeight=9;
	 protected int notchWidth=0;
	 protected int notchHeight=0;
	 protected Shape icon;
	 protected Shape polygon;
	 protected Vector shapeEventListeners = new Vector();
	 protected Graphics2D offScrGc;
	 protected int x;
	 protected int y;
	 private PropertyChangeSupport pcs;
     protected BufferedImage bimage;
     protected boolean isPolygon=false;
     protected boolean raised=false;

     /**
      * Sets isPolygon, so paintIcon draws the bevelled form; notchWidth and notchHeight size the
      * notch and raised picks a raised or a sunken fill.
      */
     public ColorIcon(Color c, int w, int h ,int notchWidth, int notchHeight, boolean raised) {
        try {
        	this.color = c;
            this.iconWidth = w;
            this.iconHeight = h;
            this.notchWidth = notchWidth;
            this.notchHeight = notchHeight;
            this.raised=raised;
            isPolygon=true;
            this.pcs= new PropertyChangeSupport(this);
        }catch (Exception ex){

        }
    }
    public  ColorIcon(Color c, int w, int h) {
        try {
        	this.color = c;
            this.iconWidth = w;
            this.iconHeight = h;
            isPolygon=false;
            this.pcs= new PropertyChangeSupport(this);
        }catch (Exception ex){

        }
    }

     /**
      * Width and height keep their field defaults of 9, and the icon is painted flat.
      */
     public  ColorIcon(Color c) {
        try {
        	this.color = c;
            this.pcs= new PropertyChangeSupport(this);
         }catch (Exception ex){

         }
      }
    public  ColorIcon() {
        this(Color.white, 9, 9);
        this.pcs= new PropertyChangeSupport(this);
       }


    public void paintIcon(Component c, Graphics g, int x, int y) {
       this.x=x;
       this.y=y;
       offScrGc=(Graphics2D) g;
	   offScrGc.setColor(getColor());
	   if (!isPolygon){
	        icon = new Rectangle(x, y, iconWidth, iconHeight);
	        offScrGc.fill(icon);
	   }else{
   			offScrGc.setColor(Color.black);
   			// draw3DRect covers one pixel more than its size. With x = 0 and iconWidth = 16, the
   			// frame spans columns -2 to 17 around a fill of 0 to 15, leaving a one-pixel gap on
   			// each side.
   			offScrGc.draw3DRect(x-2,y-2 , iconWidth+3, iconHeight+3, true);
   			offScrGc.setColor(this.getColor());
   			offScrGc.fill3DRect(x,y , iconWidth, iconHeight,raised);
   			// With x = y = 0, icon size 16 by 16, notchWidth 8 and notchHeight 4, the white block
   			// starts at (7, 15) and is 10 by 4, so it reaches three rows below the fill.
   			offScrGc.setColor(Color.white);
   			// The notch sits in the icon's lower right, offset from y as x offsets the columns.
   			offScrGc.fillRect(x+iconWidth-notchWidth-1,y+iconHeight-notchHeight+3,notchWidth+2,notchHeight);
   			// drawRect outlines width + 1 by height + 1 pixels, so each mark of height 1 is two
   			// rows tall, and the last one, of width 0, is a two-pixel vertical stroke.
   			offScrGc.setColor(Color.black);
   			// Each line is two pixels narrower and one row lower than the last, stepping the start
   			// right by one; with notchWidth = 8 the widths are 6, 4, 2 and 0.
   			offScrGc.drawRect(x+iconWidth-notchWidth+1,y+iconHeight-notchHeight+5,notchWidth-2,1);
   			offScrGc.drawRect(x+iconWidth-notchWidth+2,y+iconHeight-notchHeight+6,notchWidth-4,1);
   			offScrGc.drawRect(x+iconWidth-notchWidth+3,y+iconHeight-notchHeight+7,notchWidth-6,1);
   			offScrGc.drawRect(x+iconWidth-notchWidth+4,y+iconHeight-notchHeight+8,notchWidth-8,1);
	   }
   }
   public  Color getColor() {
       return color;
   }
   /**
    * PropertyChangeSupport sends no event when the old and new values are equal and non-null, so
    * repeating a color fires nothing. The first call fires with null as the old value.
    */
   public void setColor(Color color){
      this.color = color;
      pcs.firePropertyChange("iconColor",oldcolor,color);
      oldcolor = color;
    }

    public Graphics2D getIconGC(){
      return offScrGc;
    }
    public  int getIconWidth() {
    	return iconWidth;
    }
    public  int getIconHeight() {
    	return iconHeight;
    }

    public void updateShape(){

    }

    public void addPropertyChangeListener(PropertyChangeListener p){
      pcs.addPropertyChangeListener(p);
     }
    public void removePropertyChangeListener(PropertyChangeListener p){
      pcs.removePropertyChangeListener(p);
    }
}
