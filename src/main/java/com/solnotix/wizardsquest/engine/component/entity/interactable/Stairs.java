/*
 * Builds a one-tile staircase entity that either rises from the floor or sinks into it. create
 * turns the tile's integer corner into three things: a textured triangle mesh, a wireframe outline
 * and a set of ray-picking triangles. It also blocks the tile in the collision map. render draws
 * the mesh, renderHighlight draws the outline only while highlight is in effect, and
 * getClosestIntersection tests picking rays against the triangles. interact either sends the
 * player to the level named by changeLevel or, when none is set, shows a short yelled message near
 * the stairs that replaces any earlier one. create must run before render, renderHighlight,
 * getClosestIntersection or dispose, since all of them read state it fills in.
 */
package com.solnotix.wizardsquest.engine.component.entity.interactable;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.FloatArray;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.engine.Engine;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.engine.player.YellText;

/**
 * Implements Disposable because create allocates a Mesh that only dispose releases.
 */
public class Stairs extends Entity implements Interactable, Disposable {
    
    /**
     * Number of steps each flight is cut into; both builders split the one-unit tile width and the
     * one-unit height into equal parts, so 4 gives steps 0.25 wide and 0.25 high.
     */
    protected static final int STEPS = 4;
    
    /**
     * Built once in create; static vertex data with no index buffer, so every three uploaded
     * vertices form one triangle.
     */
    protected Mesh mesh;
    /**
     * Flat triangle list for ray picking, nine floats (three x,y,z corners) per triangle: six
     * triangles for the rising flight, four for the sunken one.
     */
    protected float[] collisionVertices;
    
    /**
     * Set by highlight, cleared by dehighlight; renderHighlight draws nothing while it is false.
     */
    protected boolean highlighted = false;
    /**
     * Outline segments, six floats (two x,y,z endpoints) per segment, nine segments in either
     * direction.
     */
    protected float[] highlightVertices;
    
    /**
     * Last message shown by interact, kept so the next interaction can destroy it before showing a
     * new one.
     */
    protected YellText tmpText;
    
    /**
     * Level to switch to on interact; null means the stairs only show a message.
     */
    protected String changeLevel;
    /**
     * Chooses the rising flight (true) or the flight sunk below the floor (false) for the mesh,
     * outline, picking triangles and message.
     */
    protected boolean up;
    
    /**
     * The exact vector passed to the constructor, the caller's own object, returned by
     * getPosition.
     */
    protected Vector2 interactPosition;
    /**
     * Whole-number tile corner that all geometry and the collision map are built from.
     */
    protected Vector2 position;
    
    /**
     * No geometry exists until create is called; the constructor only records where the stairs go
     * and what they lead to.
     */
    public Stairs(Vector2 position, String changeLevel, boolean up, Engine.Controls engineControls) {
        super(engineControls);
        
        this.interactPosition = position;
        // The (int) casts truncate toward zero, so (3.7, 5.2) becomes tile corner (3, 5).
        this.position = new Vector2((int) position.x, (int) position.y);
        this.changeLevel = changeLevel;
        this.up = up;
    }
    
    @Override
    public void create(){
        // One texture region is reused for every face, and each quad maps it across its full U..U2
        // and V..V2 range.
        TextureRegion tmp = engineControls.getLevelManager().getLevelMeshes().getTexturePack().getStairsTile();
        
        // Each vertex takes eight floats: position x,y,z, normal x,y,z, then u,v. For four steps
        // the rising builder writes 102 vertices and the sunken one 60, so this starting capacity
        // simply grows as floats are added.
        FloatArray vertices = new FloatArray(17);
        // Map x becomes mesh x, height goes on mesh y starting from 0, and map y becomes mesh z.
        if (up){
            newStairUp(vertices, position.x, 0f, position.y, STEPS, tmp);
        }else{
            newStairDown(vertices, position.x, 0f, position.y, STEPS, tmp);
        }
        // Trims the backing array to exactly size floats; setVertices below uploads vertices.items
        // whole, so without this the unused spare capacity would be uploaded too.
        vertices.shrink();
        
        // The attribute order must match the eight-float layout the builders write: position,
        // normal, then texture coordinate.
        mesh = new Mesh(true, vertices.size/5, 0, new VertexAttribute(VertexAttributes.Usage.Position, 3, "a_position"),
                new VertexAttribute(VertexAttributes.Usage.Normal, 3, "a_normal"), new VertexAttribute(VertexAttributes.Usage.TextureCoordinates, 2, "a_texCoord0"));
        mesh.setVertices(vertices.items);
        
        // Blocks the stairs' tile for movement.
        engineControls.getCollisionMap().setWalkable(this.position.x, this.position.y, false);
        // Nine segments tracing the tile's edges, read in endpoint pairs by renderHighlight; the
        // rising variant uses 0 and -1 for the third coordinate, the sunken variant 0 and 1.
        if (up){
            highlightVertices = new float[]{position.x, position.y, 0, 
                position.x+1f, position.y, 0,

                position.x, position.y, 0, 
                position.x+1f, position.y, -1f,

                position.x+1f, position.y, 0, 
                position.x+1f, position.y, -1f,

                position.x, position.y+1f, 0, 
                position.x+1f, position.y+1f, 0,

                position.x, position.y+1f, 0, 
                position.x+1f, position.y+1f, -1f,

                position.x+1f, position.y+1f, 0, 
                position.x+1f, position.y+1f, -1f,

                position.x, position.y, 0, 
                position.x, position.y+1f, 0,

                position.x+1f, position.y, 0, 
                position.x+1f, position.y+1f, 0,

                position.x+1f, position.y, -1f, 
                position.x+1f, position.y+1f, -1f};
        }else{
            highlightVertices = new float[]{position.x, position.y, 0, 
                position.x, position.y, 1f,

                position.x, position.y, 0, 
                position.x+1f, position.y, 1f,

                position.x, position.y, 1f, 
                position.x+1f, position.y, 1f,

                position.x, position.y+1f, 0, 
                position.x, position.y+1f, 1f,

                position.x, position.y+1f, 0, 
                position.x+1f, position.y+1f, 1f,

                position.x, position.y+1f, 1f, 
                position.x+1f, position.y+1f, 1f,

                position.x, position.y, 0, 
                position.x, position.y+1f, 0,

                position.x, position.y, 1f, 
                position.x, position.y+1f, 1f,

                position.x+1f, position.y, 1f, 
                position.x+1f, position.y+1f, 1f};
        }
        
        // Rising flight: two side triangles at z = y and z = y+1, two for the back wall at x+1 up
        // to height 1, and two for a single slope from height 0 at x to height 1 at x+1 that
        // stands in for the steps when picking.
        if (up){
            collisionVertices = new float [] {position.x,0, position.y, position.x+1,0, position.y, position.x+1,  1, position.y, //triangle1
                position.x, 0, position.y+1, position.x+1,0, position.y+1, position.x+1, 1, position.y+1, //triangle2
                
                position.x+1,0, position.y, position.x+1,0, position.y+1, position.x+1,  1, position.y+1, //triangle3
                position.x+1,0, position.y, position.x+1, 1, position.y, position.x+1,  1, position.y+1, //triangle4
                
                position.x,0, position.y, position.x+1, 1, position.y, position.x+1,  1, position.y+1, //triangle5
                position.x,0, position.y, position.x,0, position.y+1, position.x+1,  1, position.y+1}; //triangle6

        }else{
            // Sunken flight: two side triangles below the floor and two for a slope falling from
            // height 0 at x to -1 at x+1.
            collisionVertices = new float []{position.x,0, position.y, position.x,-1, position.y, position.x+1,  -1, position.y, //triangle1
                position.x, 0, position.y+1, position.x,-1, position.y+1, position.x+1, -1, position.y+1, //triangle2
                
                position.x,0, position.y, position.x+1, -1, position.y, position.x+1,  -1, position.y+1, //triangle3
                position.x,0, position.y, position.x,0, position.y+1, position.x+1,  -1, position.y+1};//triangle4
            
        }
    }

    /**
     * Draws the mesh as a plain triangle list with the shader the caller has already begun and
     * configured.
     */
    @Override
    public void render(ShaderProgram shaderProgram) {
        mesh.render(shaderProgram, GL20.GL_TRIANGLES);
    }

    @Override
    public void debugRender() {
        //nothing
    }

    /**
     * Only draws while highlighted, using the shared ShapeRenderer.
     */
    @Override
    public void renderHighlight() {
        if (highlighted){
            // Depth testing is switched off so the blue lines show through the mesh and
            // surrounding geometry; it is switched back on after end so later drawing is
            // depth-tested again.
            Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
            DrawableData.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            DrawableData.shapeRenderer.setColor(0f, 0f, 1f, 1f);
            // Each pass reads one segment: floats i..i+2 are the start point and i+3..i+5 the end
            // point, so the array length must stay a multiple of six.
            for (int i=0;i<highlightVertices.length; i+=6){
                DrawableData.shapeRenderer.line(highlightVertices[i], highlightVertices[i+1], highlightVertices[i+2], highlightVertices[i+3], highlightVertices[i+4], highlightVertices[i+5]);
            }
            DrawableData.shapeRenderer.end();
            Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        }
    }

    /**
     * Returns the unrounded constructor vector, not the truncated tile corner the geometry uses.
     */
    @Override
    public Vector2 getPosition() {
        return this.interactPosition;
    }

    @Override
    public void highlight() {
        this.highlighted = true;
    }

    @Override
    public void dehighlight() {
        this.highlighted = false;
    }

    @Override
    public boolean isHighlighted() {
        return this.highlighted;
    }

    /**
     * Writes the nearest hit on any collision triangle into vector3 and returns whether any
     * triangle was hit; collisionVertices must already be filled by create.
     */
    @Override
    public boolean getClosestIntersection(Ray ray, Vector3 vector3) {
        return Intersector.intersectRayTriangles(ray, collisionVertices, vector3);
    }

    /**
     * With a target level set, hands the switch to the player. Otherwise a message appears at
     * floor height one unit toward -z from the tile corner, with different wording for rising and
     * sunken stairs.
     */
    @Override
    public void interact() {
        if (changeLevel == null){
            if (up){
                Vector3 textPosition = new Vector3();
                textPosition.set(position.x, 0, position.y - 1);
                // Destroys the previous message so repeated interactions replace it instead of
                // stacking copies.
                if (tmpText != null){tmpText.destroy();}
                String [] texts = {"I don't want to go back there...", "I came from there just now...", "No need for me to go back!",
                    "Developer is too lazy to implement this."};
                // MathUtils.random(3) is inclusive and returns 0 to 3, so any of the four messages
                // can be chosen.
                tmpText = new YellText(engineControls, textPosition, texts[MathUtils.random(3)], Color.WHITE);
                engineControls.getPlayer().getTextEffectManager().addTextEffect(tmpText);
            }else{
                Vector3 textPosition = new Vector3();
                textPosition.set(position.x, 0, position.y - 1);
                if (tmpText != null){tmpText.destroy();}
                String [] texts = {"Nah, go to your portal! Only your mercenaries go through these stairs!"};
                // random(0) returns 0, selecting the only message.
                tmpText = new YellText(engineControls, textPosition, texts[MathUtils.random(0)], Color.WHITE);
                engineControls.getPlayer().getTextEffectManager().addTextEffect(tmpText);
            }
        }else{
            engineControls.getPlayer().setLevelAndSaveExit(changeLevel, false);
        }
    }

    /**
     * No decal; the stairs are drawn from the mesh in render.
     */
    @Override
    public Decal getDecal() {
        return null;
    }

    @Override
    public boolean remove() {
        return false;
    }

    @Override
    public void onRemove() {
        //nothing
    }

    @Override
    public String getName() {
        return "Stairs";
    }

    @Override
    public float getPercentualHealth() {
        return 0f;
    }

    /**
     * Frees the GPU mesh; calling this before create fails because mesh is still null.
     */
    @Override
    public void dispose() {
        this.mesh.dispose();
    }

    @Override
    public void tick() {
        //nothing
    }
    
    /**
     * Appends a rising flight inside one tile. For each step i it adds a top quad at height
     * posY+(i+1)*height spanning x from i*width to (i+1)*width, a riser at the step's left x, and
     * side quads at posZ and posZ+1; the last step also gets a back wall. Each quad is two
     * triangles of six vertices. For steps = 4 and i = 2, the top sits at posY+0.75 between
     * posX+0.5 and posX+0.75.
     */
    private void newStairUp(FloatArray vertices, float posX, float posY, float posZ, int steps, TextureRegion tmp){
        float height = 1/(float)steps;
        float width = 1/(float)steps;
        for (int i=0;i<steps;i++){
            
            // Top face of step i, normal +Y.
            vertices.add(posX+i*width);
            vertices.add(posY+i*height+height);
            vertices.add(posZ);
            
            vertices.add(0f);
            vertices.add(1f);
            vertices.add(0f);
            
            vertices.add(tmp.getU());
            vertices.add(tmp.getV());
            
            vertices.add(posX+i*width+width);
            vertices.add(posY+i*height+height);
            vertices.add(posZ);
            
            vertices.add(0f);
            vertices.add(1f);
            vertices.add(0f);
            
            vertices.add(tmp.getU2());
            vertices.add(tmp.getV());
            
            vertices.add(posX+i*width+width);
            vertices.add(posY+i*height+height);
            vertices.add(posZ+1);
            
            vertices.add(0f);
            vertices.add(1f);
            vertices.add(0f);
            
            vertices.add(tmp.getU2());
            vertices.add(tmp.getV2());
            
            vertices.add(posX+i*width+width);
            vertices.add(posY+i*height+height);
            vertices.add(posZ+1);
            
            vertices.add(0f);
            vertices.add(1f);
            vertices.add(0f);
            
            vertices.add(tmp.getU2());
            vertices.add(tmp.getV2());
            
            vertices.add(posX+i*width);
            vertices.add(posY+i*height+height);
            vertices.add(posZ+1);
            
            vertices.add(0f);
            vertices.add(1f);
            vertices.add(0f);
            
            vertices.add(tmp.getU());
            vertices.add(tmp.getV2());
            
            vertices.add(posX+i*width);
            vertices.add(posY+i*height+height);
            vertices.add(posZ);
            
            vertices.add(0f);
            vertices.add(1f);
            vertices.add(0f);
            
            vertices.add(tmp.getU());
            vertices.add(tmp.getV());
            
            // Riser at the step's left edge facing -X, from height 0 rather than posY up to the
            // step's top; for i = 0 that spans 0 to 0.25.
            vertices.add(posX+i*width);//ted zacinam s normalama -1
            vertices.add(0f);
            vertices.add(posZ);
            
            vertices.add(-1f);
            vertices.add(0f);
            vertices.add(0f);
            
            vertices.add(tmp.getU());
            vertices.add(tmp.getV());
            
            vertices.add(posX+i*width);
            vertices.add(0f);
            vertices.add(posZ+1);
            
            vertices.add(-1f);
            vertices.add(0f);
            vertices.add(0f);
            
            vertices.add(tmp.getU2());
            vertices.add(tmp.getV());
            
            vertices.add(posX+i*width);
            vertices.add(posY+i*height+height);
            vertices.add(posZ+1);
            
            vertices.add(-1f);
            vertices.add(0f);
            vertices.add(0f);
            
            vertices.add(tmp.getU2());
            vertices.add(tmp.getV2());
            
            vertices.add(posX+i*width);
            vertices.add(posY+i*height+height);
            vertices.add(posZ+1);
            
            vertices.add(-1f);
            vertices.add(0f);
            vertices.add(0f);
            
            vertices.add(tmp.getU2());
            vertices.add(tmp.getV2());
            
            vertices.add(posX+i*width);
            vertices.add(posY+i*height+height);
            vertices.add(posZ);
            
            vertices.add(-1f);
            vertices.add(0f);
            vertices.add(0f);
            
            vertices.add(tmp.getU());
            vertices.add(tmp.getV2());
            
            vertices.add(posX+i*width);
            vertices.add(0f);
            vertices.add(posZ);
            
            vertices.add(-1f);
            vertices.add(0f);
            vertices.add(0f);
            
            vertices.add(tmp.getU());
            vertices.add(tmp.getV());
            
            // Only after the tallest step: a back wall at posX+1 facing +X, from 0 to full height,
            // closes the flight.
            if (i+1==steps){
                vertices.add(posX+i*width+width);
                vertices.add(0f);
                vertices.add(posZ);

                vertices.add(1f);
                vertices.add(0f);
                vertices.add(0f);

                vertices.add(tmp.getU());
                vertices.add(tmp.getV());

                vertices.add(posX+i*width+width);
                vertices.add(0f);
                vertices.add(posZ+1);

                vertices.add(1f);
                vertices.add(0f);
                vertices.add(0f);

                vertices.add(tmp.getU2());
                vertices.add(tmp.getV());

                vertices.add(posX+i*width+width);
                vertices.add(posY+i*height+height);
                vertices.add(posZ+1);

                vertices.add(1f);
                vertices.add(0f);
                vertices.add(0f);

                vertices.add(tmp.getU2());
                vertices.add(tmp.getV2());

                vertices.add(posX+i*width+width);
                vertices.add(posY+i*height+height);
                vertices.add(posZ+1);

                vertices.add(1f);
                vertices.add(0f);
                vertices.add(0f);

                vertices.add(tmp.getU2());
                vertices.add(tmp.getV2());

                vertices.add(posX+i*width+width);
                vertices.add(posY+i*height+height);
                vertices.add(posZ);

                vertices.add(1f);
                vertices.add(0f);
                vertices.add(0f);

                vertices.add(tmp.getU());
                vertices.add(tmp.getV2());

                vertices.add(posX+i*width+width);
                vertices.add(0f);
                vertices.add(posZ);

                vertices.add(1f);
                vertices.add(0f);
                vertices.add(0f);

                vertices.add(tmp.getU());
                vertices.add(tmp.getV());
            }
            
            // Side at posZ facing -Z, as wide as the step, from height 0 up to the step's top.
            vertices.add(posX+i*width);
            vertices.add(0f);
            vertices.add(posZ);
            
            vertices.add(0f);
            vertices.add(0f);
            vertices.add(-1f);
            
            vertices.add(tmp.getU());
            vertices.add(tmp.getV());
            
            vertices.add(posX+i*width+width);
            vertices.add(0f);
            vertices.add(posZ);
            
            vertices.add(0f);
            vertices.add(0f);
            vertices.add(-1f);
            
            vertices.add(tmp.getU2());
            vertices.add(tmp.getV());
            
            vertices.add(posX+i*width+width);
            vertices.add(posY+i*height+height);
            vertices.add(posZ);
            
            vertices.add(0f);
            vertices.add(0f);
            vertices.add(-1f);
            
            vertices.add(tmp.getU2());
            vertices.add(tmp.getV2());
            
            vertices.add(posX+i*width+width);
            vertices.add(posY+i*height+height);
            vertices.add(posZ);
            
            vertices.add(0f);
            vertices.add(0f);
            vertices.add(-1f);
            
            vertices.add(tmp.getU2());
            vertices.add(tmp.getV2());
            
            vertices.add(posX+i*width);
            vertices.add(posY+i*height+height);
            vertices.add(posZ);
            
            vertices.add(0f);
            vertices.add(0f);
            vertices.add(-1f);
            
            vertices.add(tmp.getU());
            vertices.add(tmp.getV2());
            
            vertices.add(posX+i*width);
            vertices.add(0f);
            vertices.add(posZ);
            
            vertices.add(0f);
            vertices.add(0f);
            vertices.add(-1f);
            
            vertices.add(tmp.getU());
            vertices.add(tmp.getV());
            
            // Matching side at posZ+1 facing +Z.
            vertices.add(posX+i*width);
            vertices.add(0f);
            vertices.add(posZ+1);
            
            vertices.add(0f);
            vertices.add(0f);
            vertices.add(1f);
            
            vertices.add(tmp.getU());
            vertices.add(tmp.getV());
            
            vertices.add(posX+i*width+width);
            vertices.add(0f);
            vertices.add(posZ+1);
            
            vertices.add(0f);
            vertices.add(0f);
            vertices.add(1f);
            
            vertices.add(tmp.getU2());
            vertices.add(tmp.getV());
            
            vertices.add(posX+i*width+width);
            vertices.add(posY+i*height+height);
            vertices.add(posZ+1);
            
            vertices.add(0f);
            vertices.add(0f);
            vertices.add(1f);
            
            vertices.add(tmp.getU2());
            vertices.add(tmp.getV2());
            
            vertices.add(posX+i*width+width);
            vertices.add(posY+i*height+height);
            vertices.add(posZ+1);
            
            vertices.add(0f);
            vertices.add(0f);
            vertices.add(1f);
            
            vertices.add(tmp.getU2());
            vertices.add(tmp.getV2());
            
            vertices.add(posX+i*width);
            vertices.add(posY+i*height+height);
            vertices.add(posZ+1);
            
            vertices.add(0f);
            vertices.add(0f);
            vertices.add(1f);
            
            vertices.add(tmp.getU());
            vertices.add(tmp.getV2());
            
            vertices.add(posX+i*width);
            vertices.add(0f);
            vertices.add(posZ+1);
            
            vertices.add(0f);
            vertices.add(0f);
            vertices.add(1f);
            
            vertices.add(tmp.getU());
            vertices.add(tmp.getV());
        }
    }
    
    /**
     * Appends a flight sunk into the floor. For each step i it adds a top quad at height
     * posY-(i+1)*height and a drop face at the step's left x, twelve vertices per step; after the
     * loop two walls close the pit. With four steps the tops sit at -0.25, -0.5, -0.75 and -1.
     */
    private void newStairDown(FloatArray vertices, float posX, float posY, float posZ, int steps, TextureRegion tmp){
        float height = 1/(float)steps;
        float width = 1/(float)steps;
        
        for (int i=0;i<steps;i++){
            // Top face of step i, normal +Y.
            vertices.add(posX+i*width);
            vertices.add(posY-i*height-height);
            vertices.add(posZ);
            
            vertices.add(0f);
            vertices.add(1f);
            vertices.add(0f);
            
            vertices.add(tmp.getU());
            vertices.add(tmp.getV());
            
            vertices.add(posX+i*width+width);
            vertices.add(posY-i*height-height);
            vertices.add(posZ);
            
            vertices.add(0f);
            vertices.add(1f);
            vertices.add(0f);
            
            vertices.add(tmp.getU2());
            vertices.add(tmp.getV());
            
            vertices.add(posX+i*width+width);
            vertices.add(posY-i*height-height);
            vertices.add(posZ+1);
            
            vertices.add(0f);
            vertices.add(1f);
            vertices.add(0f);
            
            vertices.add(tmp.getU2());
            vertices.add(tmp.getV2());
            
            vertices.add(posX+i*width+width);
            vertices.add(posY-i*height-height);
            vertices.add(posZ+1);
            
            vertices.add(0f);
            vertices.add(1f);
            vertices.add(0f);
            
            vertices.add(tmp.getU2());
            vertices.add(tmp.getV2());
            
            vertices.add(posX+i*width);
            vertices.add(posY-i*height-height);
            vertices.add(posZ+1);
            
            vertices.add(0f);
            vertices.add(1f);
            vertices.add(0f);
            
            vertices.add(tmp.getU());
            vertices.add(tmp.getV2());
            
            vertices.add(posX+i*width);
            vertices.add(posY-i*height-height);
            vertices.add(posZ);
            
            vertices.add(0f);
            vertices.add(1f);
            vertices.add(0f);
            
            vertices.add(tmp.getU());
            vertices.add(tmp.getV());
            
            // Drop face facing +X between the previous step's top and this one's; for i = 0 it
            // runs from the floor at 0 down to -0.25.
            vertices.add(posX+i*width);
            vertices.add(posY-i*height);
            vertices.add(posZ);
            
            vertices.add(1f);
            vertices.add(0f);
            vertices.add(0f);
            
            vertices.add(tmp.getU());
            vertices.add(tmp.getV());
            
            vertices.add(posX+i*width);
            vertices.add(posY-i*height);
            vertices.add(posZ+1);
            
            vertices.add(1f);
            vertices.add(0f);
            vertices.add(0f);
            
            vertices.add(tmp.getU2());
            vertices.add(tmp.getV());
            
            vertices.add(posX+i*width);
            vertices.add(posY-i*height-height);
            vertices.add(posZ+1);
            
            vertices.add(1f);
            vertices.add(0f);
            vertices.add(0f);
            
            vertices.add(tmp.getU2());
            vertices.add(tmp.getV2());
            
            vertices.add(posX+i*width);
            vertices.add(posY-i*height-height);
            vertices.add(posZ+1);
            
            vertices.add(1f);
            vertices.add(0f);
            vertices.add(0f);
            
            vertices.add(tmp.getU2());
            vertices.add(tmp.getV2());
            
            vertices.add(posX+i*width);
            vertices.add(posY-i*height-height);
            vertices.add(posZ);
            
            vertices.add(1f);
            vertices.add(0f);
            vertices.add(0f);
            
            vertices.add(tmp.getU());
            vertices.add(tmp.getV2());
            
            vertices.add(posX+i*width);
            vertices.add(posY-i*height);
            vertices.add(posZ);
            
            vertices.add(1f);
            vertices.add(0f);
            vertices.add(0f);
            
            vertices.add(tmp.getU());
            vertices.add(tmp.getV());
        }
            //the underground part
            vertices.add(posX);
            // Pit wall at posZ facing +Z across the whole tile width, from 0 down to -1. These
            // heights are literals, not derived from posY and steps, so they meet the lowest step
            // only while create passes posY as 0 and steps*height equals 1.
            vertices.add(0f);
            vertices.add(posZ);
            
            vertices.add(0f);
            vertices.add(0f);
            vertices.add(1f);
            
            vertices.add(tmp.getU());
            vertices.add(tmp.getV());
            
            vertices.add(posX+1);
            vertices.add(0f);
            vertices.add(posZ);
            
            vertices.add(0f);
            vertices.add(0f);
            vertices.add(1f);
            
            vertices.add(tmp.getU2());
            vertices.add(tmp.getV());
            
            vertices.add(posX+1);
            vertices.add(-1f);
            vertices.add(posZ);
            
            vertices.add(0f);
            vertices.add(0f);
            vertices.add(1f);
            
            vertices.add(tmp.getU2());
            vertices.add(tmp.getV2());
            
            vertices.add(posX+1);
            vertices.add(-1f);
            vertices.add(posZ);
            
            vertices.add(0f);
            vertices.add(0f);
            vertices.add(1f);
            
            vertices.add(tmp.getU2());
            vertices.add(tmp.getV2());
            
            vertices.add(posX);
            vertices.add(-1f);
            vertices.add(posZ);
            
            vertices.add(0f);
            vertices.add(0f);
            vertices.add(1f);
            
            vertices.add(tmp.getU());
            vertices.add(tmp.getV2());
            
            vertices.add(posX);
            vertices.add(0f);
            vertices.add(posZ);
            
            vertices.add(0f);
            vertices.add(0f);
            vertices.add(1f);
            
            vertices.add(tmp.getU());
            vertices.add(tmp.getV());
            
            // Opposite pit wall at posZ+1, facing -Z.
            vertices.add(posX);
            vertices.add(0f);
            vertices.add(posZ+1);
            
            vertices.add(0f);
            vertices.add(0f);
            vertices.add(-1f);
            
            vertices.add(tmp.getU());
            vertices.add(tmp.getV());
            
            vertices.add(posX+1);
            vertices.add(0f);
            vertices.add(posZ+1);
            
            vertices.add(0f);
            vertices.add(0f);
            vertices.add(-1f);
            
            vertices.add(tmp.getU2());
            vertices.add(tmp.getV());
            
            vertices.add(posX+1);
            vertices.add(-1f);
            vertices.add(posZ+1);
            
            vertices.add(0f);
            vertices.add(0f);
            vertices.add(-1f);
            
            vertices.add(tmp.getU2());
            vertices.add(tmp.getV2());
            
            vertices.add(posX+1);
            vertices.add(-1f);
            vertices.add(posZ+1);
            
            vertices.add(0f);
            vertices.add(0f);
            vertices.add(-1f);
            
            vertices.add(tmp.getU2());
            vertices.add(tmp.getV2());
            
            vertices.add(posX);
            vertices.add(-1f);
            vertices.add(posZ+1);
            
            vertices.add(0f);
            vertices.add(0f);
            vertices.add(-1f);
            
            vertices.add(tmp.getU());
            vertices.add(tmp.getV2());
            
            vertices.add(posX);
            vertices.add(0f);
            vertices.add(posZ+1);
            
            vertices.add(0f);
            vertices.add(0f);
            vertices.add(-1f);
            
            vertices.add(tmp.getU());
            vertices.add(tmp.getV());
    }
    
}
