/*
 * Holds the game's shared rendering resources in static fields: a sprite batch, a shape renderer,
 * named standalone textures, three packed atlases and two generated fonts. loadData builds
 * everything and must run before any getter, and it begins by calling dispose so a second call
 * releases what the first created. Region lookups search the normal, hero-equip and GUI atlases in
 * that fixed order, and findTextureSource follows the same order so it names the atlas that
 * findTextureRegion would use. The font helpers swap and rescale one shared current font, so any
 * scale or color set stays in force until the next call.
 */
package com.solnotix.wizardsquest;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.util.HashMap;
import java.util.Map;

public final class DrawableData {

  public static final String FONT_CHARACTERS = "abcdefghijklmnoprstquvwxyzABCDEFGHIJKLMNOPRSTQUVWXYZ1234567890+-*/()\\\"':;,.?![]{}_|<>@#$%^&~=";
  public static final String LATIN_NORMAL = "abcdefghijklmnoprstquvwxyzABCDEFGHIJKLMNOPRSTQUVWXYZ1234567890+-*/()\\\"':;,.?![]{}_|<>@#$%^&~=";

  /**
   * Public and replaced on every loadData, so a reference kept across a reload points at a
   * disposed object.
   */
  public static SpriteBatch spriteBatch;
  public static ShapeRenderer shapeRenderer;
  
  /**
   * Keyed by short names such as "chain-lightning"; getTexture throws for any key that loadData
   * did not put here.
   */
  private static HashMap<String, Texture> textures = new HashMap<String, Texture>();
  
  private static TextureAtlas normalTextureAtlas;
  private static Texture normalAtlasTexture;
  
  private static TextureAtlas heroEquipTextureAtlas;
  private static Texture heroEquipAtlasTexture;
  
  private static TextureAtlas guiTextureAtlas;
  private static Texture guiAtlasTexture;

  /**
   * fontCurrent only ever points at fontNormal or fontMid and owns nothing itself; dispose
   * releases the two fonts it can point to.
   */
  private static BitmapFont fontNormal;
  private static BitmapFont fontMid;
  private static BitmapFont fontCurrent;

  /**
   * Raw screen density with a floor of 1, so values below 1 come back as 1.
   */
  public static float getDensity() {
    float density = Gdx.graphics.getDensity();

    if (density < 1) {
      density = 1;
    }
    return density;
  }

  /**
   * Like getDensity but also rounded down to a multiple of 0.5: a density of 1.8 gives 1.8 / 0.5 =
   * 3.6, truncated to 3, times 0.5 = 1.5, while 0.75 is first raised to 1 and stays 1.
   */
  public static float getRoundedDensity() {
    float density = Gdx.graphics.getDensity();
    if (density < 1) {
      density = 1;
    }
    density = 0.5f * ((int)(density / 0.5f));
    return density;
  }

  public static void loadData() {
    // Releases any resources from an earlier call before the static references are replaced, so a
    // reload does not keep the old GPU objects allocated.
    dispose();

    spriteBatch = new SpriteBatch();
    shapeRenderer = new ShapeRenderer();

    textures = new HashMap<String, Texture>();

    textures.put("chain-lightning", new Texture(Gdx.files.internal("data/drawable/textures/chain-lightning.png")));
    // Repeat horizontally lets the texture tile when drawn wider than itself; vertically it clamps
    // to the edge pixels.
    textures.get("chain-lightning").setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.ClampToEdge);
    textures.put("chain-heal", new Texture(Gdx.files.internal("data/drawable/textures/chain-heal.png")));
    textures.get("chain-heal").setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.ClampToEdge);
    textures.put("gui/gplus-signin-up", new Texture(Gdx.files.internal("data/drawable/textures/gui/gplus-signin-up.png")));
    textures.put("gui/gplus-signin-down", new Texture(Gdx.files.internal("data/drawable/textures/gui/gplus-signin-down.png")));
    textures.put("gui/games-achievements", new Texture(Gdx.files.internal("data/drawable/textures/gui/games-achievements.png")));
    textures.put("gui/games-leaderboards", new Texture(Gdx.files.internal("data/drawable/textures/gui/games-leaderboards.png")));
    
    normalTextureAtlas = new TextureAtlas(Gdx.files.internal("data/drawable/packed/normal-textures.atlas"));
    // Each atlas must pack to a single page, because getTextureFor hands out one Texture per
    // source, and regions on a second page would not belong to that Texture.
    if(normalTextureAtlas.getTextures().size > 1){
      throw new IllegalStateException("TextureAtlas can't have more than 1 texture otherwise ManagedRegion will not work properly!");
    }
    normalAtlasTexture = normalTextureAtlas.getTextures().iterator().next();
    
    heroEquipTextureAtlas = new TextureAtlas(Gdx.files.internal("data/drawable/packed/hero-equip-textures.atlas"));
    if(heroEquipTextureAtlas.getTextures().size > 1){
      throw new IllegalStateException("HeroEquipTextureAtlas can't have more than 1 texture otherwise ManagedRegion will not work properly!");
    }
    heroEquipAtlasTexture = heroEquipTextureAtlas.getTextures().iterator().next();
    
    guiTextureAtlas = new TextureAtlas(Gdx.files.internal("data/drawable/packed/gui-textures.atlas"));
    if(guiTextureAtlas.getTextures().size > 1){
      throw new IllegalStateException("GUITextureAtlas can't have more than 1 texture otherwise ManagedRegion will not work properly!");
    }
    guiAtlasTexture = guiTextureAtlas.getTextures().iterator().next();

    // One generator produces both fonts from the same TTF and is disposed only after both are
    // generated; the BitmapFonts it produced remain in use.
    FreeTypeFontGenerator fontGen = new FreeTypeFontGenerator(Gdx.files.internal("data/drawable/font/font.ttf"));

    FreeTypeFontGenerator.FreeTypeFontParameter fontParam = new FreeTypeFontGenerator.FreeTypeFontParameter();
    fontParam.size = 8;
    fontParam.characters = FONT_CHARACTERS;
    // Flipped glyphs match the y-down projection that the UI camera sets up with setToOrtho(true,
    // ...).
    fontParam.flip = true;

    fontNormal = fontGen.generateFont(fontParam);
    fontNormal.setColor(Color.WHITE);

    fontParam = new FreeTypeFontGenerator.FreeTypeFontParameter();
    fontParam.size = 12;
    fontParam.characters = FONT_CHARACTERS;
    fontParam.flip = true;

    fontMid = fontGen.generateFont(fontParam);
    fontMid.setColor(Color.WHITE);
    fontGen.dispose();

    // Starts with the 8-pixel font selected as current.
    setFontNormal();
  }

  /**
   * Null checks let this run before the first load; every disposed field except the texture map is
   * set back to null.
   */
  public static void dispose() {

    if (spriteBatch != null) {
      spriteBatch.dispose();
      spriteBatch = null;
    }
    if (shapeRenderer != null) {
      shapeRenderer.dispose();
      shapeRenderer = null;
    }
    
    // The normal, hero-equip and GUI atlases are all released here.
    if (normalTextureAtlas != null) {
      normalTextureAtlas.dispose();
      normalTextureAtlas = null;
    }

    if (heroEquipTextureAtlas != null) {
      heroEquipTextureAtlas.dispose();
      heroEquipTextureAtlas = null;
    }

    if (guiTextureAtlas != null) {
      guiTextureAtlas.dispose();
      guiTextureAtlas = null;
    }

    if (fontNormal != null) {
      fontNormal.dispose();
      fontNormal = null;
    }

    if (fontMid != null) {
      fontMid.dispose();
      fontMid = null;
    }

    if (textures != null) {
      for (Map.Entry<String, Texture> entry : textures.entrySet()) {
        entry.getValue().dispose();
      }
    }

  }

  /**
   * Throws instead of returning null, so a misspelled key fails at the call site.
   */
  public static Texture getTexture(String name) {
    if (!textures.containsKey(name)) {
      throw new IllegalArgumentException("Texture with name " + name + " does not exist!");
    }
    return textures.get(name);
  }

  public static BitmapFont getCurrentFont() {
    return fontCurrent;
  }

  public static void setFontNormal() {
    fontCurrent = fontNormal;
  }

  public static void setFontMid() {
    fontCurrent = fontMid;
  }

  /**
   * Colors both fonts, so the color survives a switch between normal and mid.
   */
  public static void setFontColor(Color color) {
    fontNormal.setColor(color);
    fontMid.setColor(color);
  }

  public static void setFontColor(float r, float g, float b, float a) {
    fontNormal.setColor(r, g, b, a);
    fontMid.setColor(r, g, b, a);
  }

  /**
   * Selects the normal font and scales it by relativeSize itself, with values below 1 raised to 1;
   * for example, 4 gives the 8-pixel font at scale 4.
   */
  public static void setBigFontScale(int relativeSize) {
    setFontNormal();
    float size = (float)relativeSize;
    if (size < 1f) {
      size = 1f;
    }
    getCurrentFont().getData().setScale(size);
  }

  /**
   * Odd sizes up to 3 use the 12-pixel mid font scaled by relativeSize / 3; all other sizes use
   * the 8-pixel normal font scaled by half of relativeSize, truncated. Traces: 3 gives mid at
   * scale 1, 1 gives 1/3 raised to the 0.666666 floor, 4 gives normal at 2, and 0 gives normal at
   * 0 raised to 1. A negative odd size such as -1 has a remainder of -1 in Java, so it takes the
   * normal branch.
   */
  public static void setFontScale(int relativeSize) {
    if ((relativeSize % 2) == 1 && relativeSize <= 3) {
      setFontMid();

      float size = 1f;

      if (relativeSize == 3) {
        size = 1f;
      } else if (relativeSize == 5) {
        size = 1.66f;
      } else {
        size = (float)relativeSize / (float)3;
      }
      
      if (size < 0.666666f) {
        size = 0.666666f;
      }

      getCurrentFont().getData().setScale(size);
    } else {
      setFontNormal();

      // The int cast truncates before the value becomes a float again, so odd sizes round down: 7
      // * 0.5 = 3.5 becomes 3.
      float size = (int)(relativeSize * 0.5f);

      if (size < 1) {
        size = 1;
      }
      getCurrentFont().getData().setScale(size);
    }
  }

  /**
   * Normal font scaled to a quarter of relativeSize with a floor of 0.5: 6 gives 1.5, and 1 gives
   * 0.25, which is raised to 0.5.
   */
  public static void setSmallFontScale(int relativeSize) {
    setFontNormal();

    float size = (float)relativeSize;
    size = size * 0.25f;

    if (size < 0.5f) {
      size = 0.5f;
    }
    getCurrentFont().getData().setScale(size);
  }
  
  /**
   * Finds texture region in which texture source it is. In case it is not found it shows "to-do" symbol.
   * */
  public static TextureRegion findTextureRegion(String name){
    // The first atlas in this order that holds the name wins, so a name present in several atlases
    // resolves to the earliest one.
    TextureRegion region = normalTextureAtlas.findRegion(name);
    if(region != null){
      return region;
    }
    
    region = heroEquipTextureAtlas.findRegion(name);
    if(region != null){
      return region;
    }
    
    region = guiTextureAtlas.findRegion(name);
    if(region != null){
      return region;
    }
    
    // The fallback comes from the normal atlas, and findTextureSource reports NORMAL for the same
    // unknown name, so the two results agree.
    return normalTextureAtlas.findRegion("to-do");
  }
  
  /**
   * Returns the single page texture that loadData took from the chosen atlas; before loadData has
   * run these fields are null, so this throws.
   */
  public static Texture getTextureFor(TextureSource source){
    Texture texture = null;
    
    switch(source){
      case NORMAL:
        texture = normalAtlasTexture;
        break;
        
      case HERO_EQUIP:
        texture = heroEquipAtlasTexture;
        break;
        
      case GUI:
        texture = guiAtlasTexture;
        break;
    }
    
    if(texture == null){
      throw new IllegalArgumentException("Couldn't find texture for source " + source + ".");
    }
    
    return texture;
  }
  
  /**
   * Finds source of textures where this region is located. If no region under that name is found, returns NORMAL.
   * */
  public static TextureSource findTextureSource(String name){
    TextureRegion region = normalTextureAtlas.findRegion(name);
    if(region != null){
      return TextureSource.NORMAL;
    }
    
    region = heroEquipTextureAtlas.findRegion(name);
    if(region != null){
      return TextureSource.HERO_EQUIP;
    }
    
    region = guiTextureAtlas.findRegion(name);
    if(region != null){
      return TextureSource.GUI;
    }
    
    return TextureSource.NORMAL;
  }
  
  /**
   * Names the three atlases; getTextureFor switches over all of them.
   */
  public static enum TextureSource{
    NORMAL,
    HERO_EQUIP,
    GUI
  }
}
