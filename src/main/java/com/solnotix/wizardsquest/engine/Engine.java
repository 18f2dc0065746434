/*
 * Runs one game level. It owns the camera, the decal batch, the level, entity and player managers,
 * the collision map and the light state, and drives them from tick, render and renderUI.
 * Components reach this shared state through the inner Controls class, and each component gets its
 * own instance. create must run before tick or render because it builds the batch and the
 * managers; a later call keeps the loaded level, entities and player and reloads them. A reload
 * request is only acted on at the end of the next tick, which swaps in a new game screen.
 */
package com.solnotix.wizardsquest.engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.CameraGroupStrategy;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.utils.Disposable;
import com.solnotix.wizardsquest.DrawableData;
import com.solnotix.wizardsquest.MainApplicationListener;
import com.solnotix.wizardsquest.engine.component.EntityManager;
import com.solnotix.wizardsquest.engine.component.LevelManager;
import com.solnotix.wizardsquest.engine.component.entity.Entity;
import com.solnotix.wizardsquest.engine.component.level.Level;
import com.solnotix.wizardsquest.engine.pathfinding.CollisionMap;
import com.solnotix.wizardsquest.engine.persistence.PersistentData;
import com.solnotix.wizardsquest.engine.player.Player;
import com.solnotix.wizardsquest.platform.PlatformSpecificControlsHandler;
import com.solnotix.wizardsquest.screens.MainGameScreen;
import com.solnotix.wizardsquest.screens.MainMenuScreen;
import com.solnotix.wizardsquest.screens.Screen;

import java.util.Comparator;

public class Engine implements Disposable {

    public static final Color DEFAULT_COLOR = new Color(0.9f, 0.9f, 0.9f, 1f);
    private LevelManager levelManager;
    private EntityManager entityManager;
    private Level levelData;
    private Player player;
    private CollisionMap collisionMap;
    private PerspectiveCamera camera;
    private DecalBatch normalDecalBatch;
    private boolean reload = false;
    private boolean gamePaused = false;
    //Light
    private Color lightColor = DEFAULT_COLOR;
    private float lightIntensity = 0.03f;
    /**
     * levelupEffect and levelupLowering drive the light dip that render plays after a level-up;
     * lightIntensity moves between levelupIntensity and normalLightIntensity.
     */
    private boolean levelupEffect = false;
    private boolean levelupLowering = true;
    private final float normalLightIntensity = 0.03f;
    private final float levelupIntensity = 0.005f;
    private Screen owner;
    private MainApplicationListener.Controls mainControls;
    /**
     * Scratch objects reused by focusCamera and getCameraLookAt for ground math; the plane is y =
     * 0 with its normal along +y.
     */
    private final Vector3 intersection = new Vector3();
    private final Plane plane = new Plane(new Vector3(0, 1, 0), 0f);
    private Ray ray = new Ray(new Vector3(), new Vector3());
    private Vector3 lookAt = new Vector3();

    public Engine(Screen owner, MainApplicationListener.Controls mainControls) {
        this.owner = owner;
        this.mainControls = mainControls;
        camera = new PerspectiveCamera(67, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera.near = 1f;
        camera.far = 100f;

        // The camera sits 6.67 above the ground and 2 back on z, looking down at the origin with a
        // 67 degree field of view.
        camera.position.set(0f, 6.666667f, 2f);
        camera.lookAt(0, 0, 0);
    }

    public void create() {
        normalDecalBatch = new DecalBatch(new CameraGroupStrategy(camera,
                new Comparator<Decal>() {
                    @Override
                    public int compare(Decal o1, Decal o2) {
                        // If either decal is below 0.1 or above 1 in height, the pair is ordered
                        // by height; otherwise it is ordered by z. Example: two decals at height
                        // 0.2 with z 3 and 5 compare as -1, and a flat decal at 0.05 against one
                        // at 0.2 also gives -1, by height.
                        int comp = (o1.getPosition().y < 0.1f || o2.getPosition().y < 0.1f || o1.getPosition().y > 1f || o2.getPosition().y > 1f)
                                ? (int) Math.signum(o1.getPosition().y - o2.getPosition().y) : (int) Math.signum(o1.getPosition().z - o2.getPosition().z);
                        return comp;
                    }
                }));
        // The level and collision map are built only on the first create, from the level name
        // stored in PersistentData, and the level-entered event is reported only then.
        if (levelData == null) {
            levelData = new Level(Gdx.files.internal("data/level/" + PersistentData.get().currentLevel), new Controls());
            collisionMap = levelData.buildCollisionMap();

            PlatformSpecificControlsHandler.getClient().getLeaderboardsAchievementsBox().onLevelEntered(PersistentData.get().currentLevel);
        }
        // The level manager is rebuilt on every create, while the entity manager and player are
        // created once and reloaded on later calls.
        levelManager = new LevelManager(levelData, new Controls());
        if (entityManager == null) {
            entityManager = new EntityManager(new Controls());
            entityManager.loadFromLevel(levelData);
        } else {
            entityManager.reload();
        }
        if (player == null) {
            player = new Player(new Controls());
        } else {
            player.reload();
        }
    }

    public void tick() {
        // While paused, the level, entities and player stop updating, but the player UI still
        // ticks.
        if (!gamePaused) {
            levelManager.tick();
            entityManager.tick();
            player.tick();
        }
        player.tickUI();
        // The screen switch is deferred to here so it runs after this tick's updates; clearing the
        // flag makes it fire once.
        if (reload) {
            mainControls.setScreen(new MainGameScreen(mainControls));
            reload = false;
        }
    }

    public void render() {
        // The light drops by 0.03/16 per frame until it reaches 0.005, then climbs by 0.03/48 per
        // frame back to 0.03. There it is clamped, the effect ends and the player is told of the
        // level-up, which takes about 14 frames down and 42 up.
        if (levelupEffect) {
            if (levelupLowering) {
                lightIntensity -= normalLightIntensity / 16;
                if (lightIntensity <= levelupIntensity) {
                    levelupLowering = false;
                }
            } else {
                lightIntensity += normalLightIntensity / 48;
                if (lightIntensity >= normalLightIntensity) {
                    lightIntensity = normalLightIntensity;
                    levelupLowering = true;
                    levelupEffect = false;
                    player.onLevelUp();
                }
            }
        }
        // The camera is updated here, so changes from resize or focusCamera take effect on the
        // next render.
        camera.update();
        DrawableData.shapeRenderer.setProjectionMatrix(camera.combined);
        // Shapes are rotated 90 degrees about x for the world pass. Depth testing with LEQUAL is
        // on only while the level and entities draw, and identity() resets the transform
        // afterwards.
        DrawableData.shapeRenderer.rotate(1f, 0, 0, 90);
        Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        Gdx.gl.glDepthFunc(GL20.GL_LEQUAL);
        levelManager.render();
        entityManager.render();
        Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
        DrawableData.shapeRenderer.identity();
    }

    public void renderUI() {
        player.renderUI();
    }

    @Override
    public void dispose() {
        levelManager.dispose();
        entityManager.dispose();
        player.dispose();
        normalDecalBatch.dispose();
    }

    public void resize(int width, int height) {
        camera.viewportWidth = width;
        camera.viewportHeight = height;
        player.resize(width, height);
    }

    public void reload() {
        reload = true;
    }

    /**
     * Gives components access to the engine's state. The getters read the outer Engine's fields at
     * call time, so they see values set later, such as the managers built in create.
     */
    public class Controls {

        public LevelManager getLevelManager() {
            return levelManager;
        }

        public EntityManager getEntityManager() {
            return entityManager;
        }

        public void addEntity(Entity entity) {
            getEntityManager().addEntity(entity);
        }

        public Player getPlayer() {
            return player;
        }

        public boolean isGamePaused() {
            return gamePaused;
        }

        public void pauseGame(boolean pause) {
            gamePaused = pause;
        }

        public CollisionMap getCollisionMap() {
            return collisionMap;
        }

        public Level getLevel() {
            return levelData;
        }

        public DecalBatch getDecalBatch() {
            return normalDecalBatch;
        }

        public Decal createDecal(Vector2 position, float width, float height, TextureRegion texture) {
            // Upright decals default to height 0.2.
            return createDecal(position, width, height, 0.2f, texture);
        }

        /**
         * Height must be at least 0.1 so the batch comparator orders the decal by z. The 2D
         * position maps to world (x, height, y), and the decal is turned to face along the camera
         * direction.
         */
        public Decal createDecal(Vector2 position, float width, float height, float positionHeight, TextureRegion texture) {
            if (positionHeight < 0.1f) {
                throw new IllegalArgumentException("Height lower than 0.1f will not properly render as non-flat!");
            }
            Decal decal = Decal.newDecal(width, height, texture, true);
            decal.setPosition(position.x, positionHeight, position.y);
            decal.lookAt(decal.getPosition().cpy().add(camera.direction), Vector3.Y);
            return decal;
        }

        /**
         * Stretches one decal between two points at height 0.5: its width is their distance, its
         * centre their midpoint, and its first rotation angle is 360 minus the vector's angle in
         * degrees. Example: (0,0) to (4,0) gives a 4-wide decal centred at (2, 0.5, 0) with angle
         * 360.
         */
        public Decal createRepeatedRayDecal(Vector2 from, Vector2 to, float height, TextureRegion texture) {
            float length = from.dst(to);
            Decal decal = Decal.newDecal(length, height, texture, true);
            Vector2 size = to.cpy().sub(from);
            float angle = 360 - size.angle();
            size.scl(0.5f).add(from);
            decal.setPosition(size.x, 0.5f, size.y);
            decal.setRotation(angle, 90f, 0);
            return decal;
        }

        /**
         * Flat decals must sit below 0.1 so the comparator orders them by height, and they are
         * rotated -90 degrees so they lie on the ground.
         */
        public Decal createFlatDecal(Vector2 position, float width, float height, float positionHeight, TextureRegion texture) {
            if (positionHeight >= 0.1f) {
                throw new IllegalArgumentException("Height higher than 0.1f will not properly render as flat!");
            }
            Decal decal = Decal.newDecal(width, height, texture, true);
            decal.setPosition(position.x, positionHeight, position.y);
            decal.setRotation(0, -90, 0f);
            return decal;
        }

        public void startLevelUpEffect() {
            SoundData.playSound("level-up", 0.5f);
            levelupEffect = true;
        }

        public void setLightColor(Color lightColor) {
            Engine.this.lightColor = lightColor;
        }

        public Color getLightColor() {
            return lightColor;
        }

        public float getLightIntensity() {
            return lightIntensity;
        }

        public PerspectiveCamera getCamera() {
            return camera;
        }

        /**
         * Casts the view ray onto the y = 0 plane and shifts the camera by the offset from that
         * hit to the target, so the view then centres on (x, 0, y). Example: a hit at (0,0,0) with
         * target (3,5) moves the camera by (3,0,5).
         */
        public void focusCamera(Vector2 position) {
            ray.set(camera.position, camera.direction);
            Intersector.intersectRayPlane(ray, plane, intersection);
            camera.position.sub(intersection.sub(position.x, 0, position.y));
        }

        /**
         * Returns the shared lookAt vector, which the next call overwrites, so a caller that needs
         * to keep it must copy it.
         */
        public Vector3 getCameraLookAt() {
            ray.set(camera.position, camera.direction);
            Intersector.intersectRayPlane(ray, plane, lookAt);
            return lookAt;
        }

        public void reload() {
            Engine.this.reload();
        }

        public MainApplicationListener.Controls getMainControls() {
            return mainControls;
        }

        public void goToMainMenu() {
            mainControls.setScreen(new MainMenuScreen(mainControls));
        }

        public InputMultiplexer getInputMultiplexer() {
            return owner.getInputMultiplexer();
        }

        public int getPersistedHeroLevel() {
            // A hero with no saved stats counts as level 1.
            if (PersistentData.get().statsPack == null) {
                return 1;
            }
            return PersistentData.get().statsPack.getLevel();
        }

        public float getActionBarScale() {
            return PersistentData.get().actionBarScale;
        }

        public float getTextEffectScale() {
            // Scales by 1 + (density - 1) / 2, truncated to a multiple of 0.25. Example: density 2
            // gives 1.5, and density 1.3 gives 1.15, which drops to 1.0.
            return (PersistentData.get().textEffectsScale) *
                    (int) ((1f + (DrawableData.getDensity() - 1f) / 2f) / 0.25f) * 0.25f;
        }

        public long getGameTimeSpent() {
            // Returns 0 until create has built the player.
            if (player == null) {
                return 0;
            }
            return player.getGameTimeSpent();
        }
    }
}
