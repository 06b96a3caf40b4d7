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

/**
 * Icon filled with one colour, drawn either as a plain rectangle or as a bevelled box with a white
 * notch and stacked black lines.
 */
public class ColorIcon  implements Icon{
	 protected Color color;
	 protected Color oldcolor;
	 protected int iconWidth=9;
	 protected int iconHeight=9;
	 protected int iconWidth1=0;
	 protected int iconHeight1=0;
	 protected Shape icon;
	 protected Shape polygon;
	 protected Vector shapeEventListeners = new Vector();
	 protected Graphics2D offScrGc;
	 protected int x;
	 protected int y;
	 private PropertyChangeSupport pcs;
     protected BufferedImage bimage;
     protected boolean isPolygon=false;
     protected boolean modal=false;

     /**
      * Sets isPolygon, so paintIcon draws the bevelled form; w1 and h1 size the notch and model
      * picks raised or sunken fill.
      */
     public ColorIcon(Color c, int w, int h ,int w1, int h1, boolean model) {
        try {
        	this.color = c;
            this.iconWidth = w;
            this.iconHeight = h;
            this.iconWidth1 = w1;
            this.iconHeight1 = h1;
            this.modal=model;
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
      * Width and height stay at the field defaults of 9 by 9, and isPolygon stays false.
      */
     public  ColorIcon(Color c) {
        try {
        	this.color = c;
            this.pcs= new PropertyChangeSupport(this);
         }catch (Exception ex){

         }
      }
    /**
     * The PropertyChangeSupport made by the delegated constructor is replaced here, so no listener
     * can have been added to the first one.
     */
    public  ColorIcon() {
        this(Color.white, 9, 9);
        this.pcs= new PropertyChangeSupport(this);
       }


    /**
     * Keeps the last Graphics and position, so getIconGC returns the context of the most recent
     * paint.
     */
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
   			offScrGc.draw3DRect(x-2,y-2 , iconWidth+3, iconHeight+3, true);
   			offScrGc.setColor(this.getColor());
   			offScrGc.fill3DRect(x,y , iconWidth, iconHeight,modal);
   			offScrGc.setColor(Color.white);
   			// The notch sits in the icon's lower right, offset from y as x offsets the columns.
   			offScrGc.fillRect(x+iconWidth-iconWidth1-1,y+iconHeight-iconHeight1+3,iconWidth1+2,iconHeight1);
   			offScrGc.setColor(Color.black);
   			// Each line is two pixels narrower and one row lower than the last, stepping the start
   			// right by one; with iconWidth1 = 8 the widths are 6, 4, 2 and 0.
   			offScrGc.drawRect(x+iconWidth-iconWidth1+1,y+iconHeight-iconHeight1+5,iconWidth1-2,1);
   			offScrGc.drawRect(x+iconWidth-iconWidth1+2,y+iconHeight-iconHeight1+6,iconWidth1-4,1);
   			offScrGc.drawRect(x+iconWidth-iconWidth1+3,y+iconHeight-iconHeight1+7,iconWidth1-6,1);
   			offScrGc.drawRect(x+iconWidth-iconWidth1+4,y+iconHeight-iconHeight1+8,iconWidth1-8,1);
	   }
   }
   public  Color getColor() {
       return color;
   }
   /**
    * oldcolor starts as null, so the first call always fires; later calls fire only when the new
    * colour differs by equals from the last one set.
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
