/*
 * A scrollbar thumb inside a window that moves along a vertical rail. Its offset currentY is
 * measured in unscaled window units and kept between 5 and height. The thumb is drawn 5 units
 * above that offset. handleMouseY converts a screen y into the offset. getPercentualPosition maps
 * the offset to a value from 0 to 100.
 */
package com.solnotix.wizardsquest.gui.support;

import com.solnotix.wizardsquest.gui.UIWindow;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

public class Scrollbar {
	public UIWindow parent;

	/** The position of the top-left corner of scrollbar rail .*/
	public int posx, posy;
	/**
	 * Starts at the lowest allowed offset, so the thumb's top sits at the top of the rail.
	 */
	public int currentY = 5;

	/** Height of the scroll rail. */
	public int height;

    public static final int SizeX = 10;
    public static final int SizeY = 11;

    private static ManagedRegion textureScrollbar = new ManagedRegion("gui/gui-scrollbar",0,0,SizeX,SizeY);

    public Scrollbar(UIWindow parent, int posx, int posy, int maxY){
    	this.parent = parent;
    	this.posx = posx;
    	this.posy = posy;
    	// With maxY 100, height is 94. At that offset the thumb spans posy+89 to posy+100, ending
    	// exactly at maxY.
    	this.height = maxY - 6;
    }

    public void render(){
    	int X = parent.getWindowTopLeftX() + posx * parent.getSizeScale();
    	int Y = parent.getWindowTopLeftY() + posy * parent.getSizeScale() + currentY * parent.getSizeScale() - parent.getSizeScale() * 5;
    	int sizeX = parent.getSizeScale() * SizeX;
    	int sizeY = parent.getSizeScale() * SizeY;
    	RenderUtils.blit( textureScrollbar, X, Y, sizeX, sizeY, 0f, false );
    }

    public boolean hits(float x, float y){
    	final int SIZ = parent.getSizeScale();
    	int X = parent.getWindowTopLeftX() + posx * SIZ;
    	int Y = parent.getWindowTopLeftY() + ( posy + currentY - 5) * SIZ;
    	int sizeX = SIZ * SizeX;
    	int sizeY = SIZ * SizeY;
    	return x > X && x < X + sizeX && y > Y && y < Y + sizeY;
    }

	public void handleMouseY( float y ) {
		int maxY = height;
		// Converts to window units relative to the rail top. With scale 2, rail top 200 and y 231,
		// relY is 15.5, and the int cast then stores 15.
		float relY = ( y - (posy * parent.getSizeScale() + parent.getWindowTopLeftY() ) ) / parent.getSizeScale();
		if ( relY < 5 )
			this.currentY = 5;
		else if ( relY >= maxY )
			this.currentY = maxY;
		else
			this.currentY = (int)relY;
	}

	public float getPercentualPosition(){
		// Maps offsets 5 through height onto 0 through 100. With height 94 and currentY 50, the
		// result is 45/89*100, about 50.6.
		return (float)( currentY - 5 ) / (float)( height - 5 ) * 100 ;
	}

}
