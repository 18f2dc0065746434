/*
 * Static drawing helpers over the shared DrawableData sprite batch and current font. Positions are
 * given either directly or as an offset from a screen anchor, which calculateX and calculateY turn
 * into pixels from the current Gdx.graphics size. Text helpers measure the string in one shared
 * GlyphLayout, shift the draw point by the text alignment, set the font colour, draw, and then
 * reset the colour to white. Calls must run on one thread while the batch is begun.
 */
package com.solnotix.wizardsquest.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;

public final class  RenderUtils {

    /**
     * Every text call reuses this layout to measure the string and overwrites it, so its contents
     * only hold the last measured text.
     */
    public static final GlyphLayout GL = new GlyphLayout();

    /**
     * Returns the left x for an item currentWidth wide. On an 800 px wide screen, MIDDLE with
     * offset 10 and width 200 gives 400 + 10 - 100 = 310, and RIGHT with offset -20 and width 200
     * gives 800 - 20 - 200 = 580. Integer division drops odd halves.
     */
    public static int calculateX(HorizontalAlignment alignment, int offset, int currentWidth) {
        int width = Gdx.graphics.getWidth();
        switch(alignment) {
            case LEFT:
                return offset;
            case MIDDLE:
                return (width /2) + offset - currentWidth /2;
            case RIGHT:
                return width + offset - currentWidth;
            // Each of the three constants returns above, so none of them reaches this branch.
            default:
                return -1;
        }
    }

    /**
     * Same scheme on the vertical axis using the screen height. On a 480 px high screen, MIDDLE
     * with offset 0 and height 100 gives 240 - 50 = 190.
     */
    public static int calculateY(VerticalAlignment alignment, int offset, int currentHeight) {
        int height = Gdx.graphics.getHeight();
        switch(alignment) {
            case TOP:
                return offset;
            case MIDDLE:
                return (height/2) + offset - currentHeight /2;
            case BOTTOM:
                return height + offset - currentHeight ;
            default:
                return -1;
        }
    }

    /**
     * Draws the region at an anchored position, width by height, at scale 1 and rotated about its
     * centre (origin width/2, height/2). flip mirrors it horizontally, and the final true always
     * flips it vertically.
     */
    public static void blit(TextureRegion region, HorizontalAlignment alignment, int offset, VerticalAlignment verticalAlignment,
                            int voffset, int width, int height, float rotation, boolean flip) {

        int scaledX = calculateX(alignment, offset, width);
        int scaledY = calculateY(verticalAlignment, voffset, height);
        DrawableData.spriteBatch.draw(region.getTexture(),
                scaledX,
                scaledY,
                width /2,
                height /2,
                width,
                height,
                1,
                1,
                rotation,
                region.getRegionX(),
                region.getRegionY(),
                region.getRegionWidth(),
                region.getRegionHeight(),
                flip,
                true);

    }

    /**
     * Same draw as above, but at absolute coordinates with no screen anchoring.
     */
    public static void blit(TextureRegion region, float x, float y, float width, float height, float rotation, boolean flip) {
        DrawableData.spriteBatch.draw(region.getTexture(),
                x,
                y,
                width /2,
                height /2,
                width,
                height,
                1,
                1,
                rotation,
                region.getRegionX(),
                region.getRegionY(),
                region.getRegionWidth(),
                region.getRegionHeight(),
                flip,
                true);

    }

    /**
     * Draws only part of the region. xOffset and yOffset are added to the region's own origin,
     * while widthOffset and heightOffset are used as the source width and height themselves, each
     * truncated to int.
     */
    public static void blit(TextureRegion region, float x, float y, float width, float height, float xOffset, float yOffset, float widthOffset, float heightOffset, float rotation, boolean flip) {
        DrawableData.spriteBatch.draw(region.getTexture(),
                x,
                y,
                width /2,
                height /2,
                width,
                height,
                1,
                1,
                rotation,
                region.getRegionX()+ (int)xOffset,
                region.getRegionY()+ (int)yOffset,
                (int)widthOffset,
                (int)heightOffset,
                flip,
                true);

    }

    /**
     * Draws the text twice: first in fontColor, shifted by textOutlineWidth on both axes, then in
     * white at the given point on top of it. Returns the layout of the white pass.
     */
    public static GlyphLayout blitTextTwoPass(CharSequence text, int xPos, int yPos, Color fontColor, int textOutlineWidth, TextAlligment alligment, TextAlligment alignmentVertical) {
        blitText(text, xPos + textOutlineWidth, yPos + textOutlineWidth, fontColor, alligment, alignmentVertical);
        return blitText(text, xPos, yPos, Color.WHITE, alligment, alignmentVertical);
    }

    public static GlyphLayout blitText(CharSequence text, int xPos, int yPos, TextAlligment alignment, TextAlligment alignmentVertical) {
        return blitText(text, xPos, yPos, Color.WHITE, alignment, alignmentVertical);
    }

    /**
     * Text alignment moves the draw point. Horizontally, LEFT subtracts the full measured width,
     * MIDDLE half of it and RIGHT nothing. Vertically, BOTTOM subtracts nothing, MIDDLE half the
     * height and TOP the full height. Passing a constant from the other axis, such as TOP for the
     * horizontal switch, leaves that shift at 0.
     */
    public static GlyphLayout blitText(CharSequence text, int xPos, int yPos, Color color, TextAlligment alignment, TextAlligment alignmentVertical) {
        GL.setText(DrawableData.getCurrentFont(), text);
        float additionalX = 0;
        switch(alignment) {
            case LEFT:
                additionalX = GL.width;
                break;
            case MIDDLE:
                additionalX = GL.width /2;
                break;
            case RIGHT:
        }
        float additionalY = 0;
        switch(alignmentVertical) {
            case BOTTOM:
                break;
            case MIDDLE:
                additionalY =  GL.height /2;
                break;
            case TOP:
                additionalY = GL.height;
        }
        // The colour is set only for this draw and reset to white afterwards, so later text that
        // sets no colour comes out white.
        DrawableData.setFontColor(color);
        // Coordinates are truncated to whole pixels. The returned layout comes from the font's
        // draw, not from the shared GL.
        GlyphLayout res = DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, text, (int)(xPos-additionalX), (int)(yPos-additionalY));
        DrawableData.setFontColor(Color.WHITE);
        return res;
    }

    /**
     * One enum serves both axes, and each switch reads only the three constants for its own axis.
     */
    public static enum TextAlligment {
        LEFT, MIDDLE, RIGHT, TOP, BOTTOM;
    }
    /**
     * Anchors xPos and yPos to the screen first, passing size 0 so that MIDDLE is the exact
     * centre, then applies the same text shift as above. alpha replaces the colour's own alpha, so
     * red with alpha 0.5 draws half transparent.
     */
    public static GlyphLayout blitText(CharSequence text, HorizontalAlignment alignmentH, int xPos, VerticalAlignment alignmentV, int yPos,
                                       TextAlligment alignment, TextAlligment alignmentVertical, Color color, float alpha, Color shadowColor) {
        GL.setText(DrawableData.getCurrentFont(), text);
        float additionalX = 0;
        switch(alignment) {
            case LEFT:
                additionalX = GL.width;
                break;
            case MIDDLE:
                additionalX = GL.width /2;
                break;
            case RIGHT:
        }
        float additionalY = 0;
        switch(alignmentVertical) {
            case BOTTOM:
                break;
            case MIDDLE:
                additionalY =  GL.height /2;
                break;
            case TOP:
                additionalY = GL.height;
        }

        xPos = calculateX(alignmentH, xPos, 0);
        yPos = calculateY(alignmentV, yPos, 0);
        DrawableData.setFontColor(color.r,color.g,color.b, alpha);
        GlyphLayout res = DrawableData.getCurrentFont().draw(DrawableData.spriteBatch, text, (int)(xPos-additionalX), (int)(yPos-additionalY));
        DrawableData.setFontColor(Color.WHITE);
        return res;
    }

    public static GlyphLayout blitText(CharSequence text, HorizontalAlignment alignmentH, int xPos, VerticalAlignment alignmentV, int yPos,
                                       TextAlligment alignment, TextAlligment alignmentVertical) {
        // Draws in white; the next overload then takes white's alpha of 1.
        return blitText(text, alignmentH, xPos, alignmentV, yPos, alignment, alignmentVertical, Color.WHITE);
    }
    public static GlyphLayout blitText(CharSequence text, HorizontalAlignment alignmentH, int xPos, VerticalAlignment alignmentV, int yPos,
                                       TextAlligment alignment, TextAlligment alignmentVertical, Color color) {
        // Passes the colour's own alpha and black as the shadow colour argument.
        return blitText(text, alignmentH, xPos, alignmentV, yPos, alignment, alignmentVertical, color, color.a, Color.BLACK);
    }

    /**
     * Holds a position and a size as floats, and the int constructor widens its arguments. The
     * fields are package-private, so only code in this package can read them.
     */
    public static class ScreenInfo {
        float posx;
        float posy;
        float sizex;
        float sizey;
        public ScreenInfo(int posx, int posy, int sizex, int sizey) {
            this.posx = posx;
            this.posy = posy;
            this.sizex = sizex;
            this.sizey = sizey;
        }

        public ScreenInfo(float posx, float posy, float sizex, float sizey) {
            this.posx = posx;
            this.posy = posy;
            this.sizex = sizex;
            this.sizey = sizey;
        }
    }
}
