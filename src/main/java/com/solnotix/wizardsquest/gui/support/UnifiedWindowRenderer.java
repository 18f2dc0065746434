/*
 * Draws a tabbed window from static calls: a row of tabs, an icon on each tab, the body under the
 * row, and a short strip joining the active tab to the body. The active tab is 32 units wide and
 * the others 26, all multiplied by scale. Every horizontal position is therefore found by summing
 * the widths of the earlier tabs in getTabX.
 */
package com.solnotix.wizardsquest.gui.support;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.util.RenderUtils;

public final class UnifiedWindowRenderer {

    public static int TABS_HEIGHT = 21;

    private UnifiedWindowRenderer(){}



    public static void renderWindow(int x, int y, int tabCount, int current, int scale, TextureRegion[] regions){
        renderTabs(x,y,tabCount,current,scale);
        renderIcons(regions,x,y,tabCount,current,scale);

        TextureRegion windowTile = DrawableData.findTextureRegion("gui/gui-unified-window");


        // The body starts 21 scaled units down, directly below the tab row.
        RenderUtils.blit(windowTile,x, y + 21 * scale, 230 * scale, 99 * scale, 0, false);
        // The 32x3 strip is drawn after the body so it covers the body's top edge under the active
        // tab; the first tab takes the texture row at 0 and any other tab the row at 4.
        if (current  == 0) {
            RenderUtils.blit(DrawableData.findTextureRegion("gui/gui-unified-tabs"),x, y + 21 * scale, 32 * scale, 3 * scale, 0, 0,32,3, 0, false);
        } else {
            RenderUtils.blit(DrawableData.findTextureRegion("gui/gui-unified-tabs"),getTabX(x,y,tabCount,current,scale,current), y + 21 * scale, 32 * scale, 3 * scale, 0, 4,32,3, 0, false);

        }
    }


    private static void renderTabs(int x, int y, int tabs, int current, int scale){


        for(int i = 0; i < tabs; i++){

            if(i == current){
                TextureRegion region =  DrawableData.findTextureRegion("buttons/buttons-unified-tab-active");
                RenderUtils.blit(region,x,y,32 *scale, 21 *scale, 0, false);
                x+= 32*scale;
            }else{
                TextureRegion region = DrawableData.findTextureRegion("buttons/buttons-unified-tab-not-active");
                RenderUtils.blit(region,x,y,26*scale, 21 *scale, 0, false);
                x+= 26*scale;
            }

        }
    }

    private static void renderIcons(TextureRegion[] regions, int x, int y, int tabsCount, int current, int scale){

        // This check runs after renderTabs, so when it fails the tab row has already been
        // submitted without icons.
        if(tabsCount > regions.length){
            throw new IllegalArgumentException("Regions length is less than tabs count.");
        }

        for(int i = 0; i< tabsCount; i++) {
            drawIcon(regions[i], x, y, tabsCount, current, scale, i);
        }

    }


    private static void drawIcon(TextureRegion icon, int x, int y, int tabsCount, int current, int scale, int iconIndex){

        // Inactive icons are dimmed to 70% grey, and the colour is reset to white after every icon
        // so the tint reaches no later draw.
        if(iconIndex != current){
            DrawableData.spriteBatch.setColor(0.7f,0.7f,0.7f,1);
        }

        float iconX = getIconX(x,y,tabsCount,current,scale,iconIndex);
        float iconY = getIconY(y,scale);

        float sizeX = 16 * scale;
        float sizeY = 16 * scale;

        RenderUtils.blit(icon, iconX, iconY, sizeX, sizeY, 0, false);

        DrawableData.spriteBatch.setColor(1,1,1,1);

    }

    private static int getIconX(int x, int y, int tabsCount, int current, int scale, int iconIndex){

        int iconXOffset;
        // The active icon sits 8 units into its wider tab, the others 5 units in.
        if(current == iconIndex){
          iconXOffset = 8 * scale;
        }else{
            iconXOffset = 5 * scale;
        }

        return iconXOffset + getTabX(x,y,tabsCount,current,scale,iconIndex);
    }

    private static int getIconY(int y, int scale){
        return y + (4 * scale);

    }

    /**
     * Adds up the widths of the tabs before iconIndex; with three tabs, current 1, scale 2 and x
     * 0, the tabs start at 0, 52 and 116, and the active icon sits at 68. An index at or past
     * tabsCount gives the x just after the last tab.
     */
    private static int getTabX(int x, int y, int tabsCount, int current, int scale, int iconIndex){


        for(int i = 0; i< tabsCount; i++){
            if(iconIndex == i){
               return x;
            }

            if(i == current){
                x += 32*scale;
            }else{
                x += 26*scale;
            }

        }

        return x;
    }





}
