/*
 * Draws a target's health bar as a frame sprite plus a red or green filament whose width eases
 * toward the value given to setCompletion. render must be called inside an open sprite batch. It
 * ends that batch and writes a stepped-corner mask into the depth buffer with the shape renderer.
 * It then restarts the batch and draws the filament with an equal depth test, so the filament is
 * clipped to that mask.
 */
package com.solnotix.wizardsquest.gui.support;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.gui.UIWindow;
import com.solnotix.wizardsquest.util.ManagedRegion;
import com.solnotix.wizardsquest.util.RenderUtils;

public class TargetHealthProgressBar {

    static public final int SIZE_X = 64;
    static public final int SIZE_Y = 16;

    private static final ManagedRegion bar = new ManagedRegion("gui/gui-casting-bar",0,0,64,16);
    private static final ManagedRegion filament = new ManagedRegion("gui/gui-casting-bar",0,17,64,16);


    private float completion = 1;
    private float targetCompletion = 1;
    public int posX, posY;
    private boolean friendly = false;

    private UIWindow parent;

    public TargetHealthProgressBar(UIWindow parent, int x, int y){
        this.parent = parent;
        posX = x;
        posY = y;
    }


    public void render(){

        // Each call closes a tenth of the gap and snaps once within 0.01; for example, 1 moving
        // toward 0.5 gives 0.95, then 0.905.
        if(Math.abs(targetCompletion -completion) >0.01f){
            completion += (targetCompletion - completion)/10;
        }else{
            completion = targetCompletion;
        }

        int scale = parent.getSizeScale();

        int baseX = parent.getWindowTopLeftX()+ (posX * scale);
        int baseY = parent.getWindowTopLeftY() + (posY * scale);

        int sizeX = scale * SIZE_X;
        int sizeY = scale * SIZE_Y;
        RenderUtils.blit(bar,baseX,baseY,sizeX,sizeY,0,false);


        DrawableData.spriteBatch.end();
        Gdx.gl.glDepthFunc(GL20.GL_LESS);
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        Gdx.gl.glDepthMask(true);
        // Colour writes are off, so the rectangles below only fill the depth buffer.
        Gdx.gl.glColorMask(false, false, false, false);

        DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

            DrawableData.shapeRenderer.setColor(1,1,1,0.5f);

            // These three overlapping insets form a rectangle with stepped corners; at scale 1
            // they are 56x12, 58x10 and 60x8.
            DrawableData.shapeRenderer.rect(baseX+4*scale,baseY+2*scale,sizeX-8*scale,sizeY-4*scale);
            DrawableData.shapeRenderer.rect(baseX+3*scale,baseY+3*scale,sizeX-6*scale,sizeY-6*scale);
            DrawableData.shapeRenderer.rect(baseX+2*scale,baseY+4*scale,sizeX-4*scale,sizeY-8*scale);

        DrawableData.shapeRenderer.end();



        DrawableData.spriteBatch.begin();
        Gdx.gl.glColorMask(true, true, true, true);
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        // GL_EQUAL passes filament pixels only where their depth equals the value the mask
        // rectangles wrote.
        Gdx.gl.glDepthFunc(GL20.GL_EQUAL);

        if(!friendly){
            DrawableData.spriteBatch.setColor(1,0,0,1);
        }else{
            DrawableData.spriteBatch.setColor(0,0.7f,0,1);
        }

        // Screen width and source width both scale by completion, so the texture is cropped rather
        // than squashed; at scale 2 and completion 0.5 it draws 64 pixels from 32 texels.
        RenderUtils.blit(filament,baseX,baseY,sizeX*completion,sizeY,1f,1f,filament.getRegionWidth()*completion,filament.getRegionHeight(),0,false);


        DrawableData.spriteBatch.setColor(1,1,1,1);
        // The batched filament is flushed while the depth test is still on; otherwise it would be
        // drawn after the test is disabled.
        DrawableData.spriteBatch.flush();
        Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);



    }

    public void stopCompletionInterpolation(){
        completion = targetCompletion;
    }

    /**
     * Only the target changes here; render reaches it over later frames unless
     * stopCompletionInterpolation snaps it.
     */
    public void setCompletion(boolean isFriendly, float value){
        friendly = isFriendly;
        targetCompletion = value;

    }

}
