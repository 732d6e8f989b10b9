/*
 * Keeps fixed tables of level entries for three modes plus a set of background maps. The tables
 * live in a lazily created singleton that chains each table's entries in order. Player data for
 * every level is loaded from GameSettings preferences at construction and written back by
 * saveLevels, under the key "lvl" plus the entry id. loadMap reads a level's map file line by line
 * and builds model objects by their "type" value. It records the ids of those objects in NodeLink
 * records and, once the whole file is read, resolves the ids into object references in linkNodes.
 * dispose saves the data and drops the instance, so the next getInstance builds fresh entries and
 * reloads the stored data.
 */
package se.ralnora.shadowtree.lanes.controlled.levels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import se.ralnora.shadowtree.lanes.GameSettings;
import se.ralnora.shadowtree.lanes.assets.TextureAssets;
import se.ralnora.shadowtree.lanes.model.LaneModel;
import se.ralnora.shadowtree.lanes.model.actors.Effect;
import se.ralnora.shadowtree.lanes.model.actors.SignalIndicator;
import se.ralnora.shadowtree.lanes.model.effects.GlowingImage;
import se.ralnora.shadowtree.lanes.model.effects.HighlightArrow;
import se.ralnora.shadowtree.lanes.model.effects.RenderableFactory;
import se.ralnora.shadowtree.lanes.model.pathing.PathNode;
import se.ralnora.shadowtree.lanes.model.pathing.TrafficSource;
import se.ralnora.shadowtree.lanes.model.utils.DefaultMap;

public final class LevelRegistry
{
    /**
     * The names of all environments.
     */
    private final String[] environmentNames = 
    {
        "Suburban", 
        "Town", 
        "Winter",
        "Rush Hour",
        "New Zealand"
    };
    
    /**
     * The goal levels. 
     */
    private final LevelEntry[] goalLevels =
    {
        new LevelEntry("maps/data/goal/1.map", 1, 1),
        new LevelEntry("maps/data/goal/2.map", 2, 2),
        new LevelEntry("maps/data/goal/3.map", 3, 3),
        new LevelEntry("maps/data/goal/4.map", 4, 4),
        new LevelEntry("maps/data/goal/5.map", 5, 5),
        new LevelEntry("maps/data/goal/6.map", 6, 6),
        new LevelEntry("maps/data/goal/8.map", 7, 9),
        new LevelEntry("maps/data/goal/11.map", 8, 12),
        new LevelEntry("maps/data/goal/12.map", 9, 13),
        new LevelEntry("maps/data/goal/15.map", 10, 16),
        new LevelEntry("maps/data/goal/17.map", 11, 18),
        new LevelEntry("maps/data/goal/20.map", 12, 21),
        
        new LevelEntry("maps/data/goal/7.map", 1, 8),
        new LevelEntry("maps/data/goal/9.map", 2, 10),
        new LevelEntry("maps/data/goal/10.map", 3, 11),
        new LevelEntry("maps/data/goal/13.map", 4, 14),
        new LevelEntry("maps/data/goal/14.map", 5, 15),
        new LevelEntry("maps/data/goal/16.map", 6, 17),
        new LevelEntry("maps/data/goal/18.map", 7, 19),
        new LevelEntry("maps/data/goal/19.map", 8, 20),
        new LevelEntry("maps/data/goal/21.map", 9, 22),
        new LevelEntry("maps/data/goal/22.map", 10, 23),
        new LevelEntry("maps/data/goal/23.map", 11, 25),
        new LevelEntry("maps/data/goal/24.map", 12, 24),
        
        new LevelEntry("maps/data/goal/25.map", 1, 26),
        new LevelEntry("maps/data/goal/27.map", 2, 28),
        new LevelEntry("maps/data/goal/26.map", 3, 27),
        new LevelEntry("maps/data/goal/31.map", 4, 32),
        new LevelEntry("maps/data/goal/32.map", 5, 33),
        new LevelEntry("maps/data/goal/30.map", 6, 31),
        new LevelEntry("maps/data/goal/28.map", 7, 29),
        new LevelEntry("maps/data/goal/29.map", 8, 30),
        new LevelEntry("maps/data/goal/33.map", 9, 34),
        new LevelEntry("maps/data/goal/34.map", 10, 35),
        new LevelEntry("maps/data/goal/35.map", 11, 36),
        new LevelEntry("maps/data/goal/36.map", 12, 37),
        
        new LevelEntry("maps/data/goal/37.map", 1, 38),
        new LevelEntry("maps/data/goal/38.map", 2, 39),
        new LevelEntry("maps/data/goal/39.map", 3, 40),
        new LevelEntry("maps/data/goal/40.map", 4, 41),
        new LevelEntry("maps/data/goal/41.map", 5, 42),
        new LevelEntry("maps/data/goal/42.map", 6, 43),
        new LevelEntry("maps/data/goal/43.map", 7, 44),
        new LevelEntry("maps/data/goal/44.map", 8, 45),
    
        new LevelEntry("maps/data/goal/45.map", 9, 46),
        new LevelEntry("maps/data/goal/46.map", 10, 47),
        new LevelEntry("maps/data/goal/47.map", 11, 48),
        new LevelEntry("maps/data/goal/48.map", 12, 49),
        
        new LevelEntry("maps/data/goal/49.map", 1, 50),
        new LevelEntry("maps/data/goal/50.map", 2, 51),
        new LevelEntry("maps/data/goal/51.map", 3, 52),
        new LevelEntry("maps/data/goal/52.map", 4, 53),
        new LevelEntry("maps/data/goal/53.map", 5, 54),
        new LevelEntry("maps/data/goal/54.map", 6, 55),
        new LevelEntry("maps/data/goal/55.map", 7, 56),
        new LevelEntry("maps/data/goal/56.map", 8, 57),
    
        new LevelEntry("maps/data/goal/57.map", 9, 58),
        new LevelEntry("maps/data/goal/58.map", 10, 59),
        new LevelEntry("maps/data/goal/59.map", 11, 60),
        new LevelEntry("maps/data/goal/60.map", 12, 61)
    };
    
    /**
     * The classic levels. 
     */
    private final LevelEntry[] classicLevels =
    {
        new LevelEntry("maps/data/classic/1.map", 1, 201),
        new LevelEntry("maps/data/classic/2.map", 2, 202),
        new LevelEntry("maps/data/classic/3.map", 3, 203),
        new LevelEntry("maps/data/classic/4.map", 4, 204),
        new LevelEntry("maps/data/classic/5.map", 5, 205),
        new LevelEntry("maps/data/classic/6.map", 6, 206),
        new LevelEntry("maps/data/classic/8.map", 7, 208),
        new LevelEntry("maps/data/classic/11.map", 8, 211),
        new LevelEntry("maps/data/classic/12.map", 9, 212),
        new LevelEntry("maps/data/classic/15.map", 10, 215),
        new LevelEntry("maps/data/classic/17.map", 11, 217),
        new LevelEntry("maps/data/classic/20.map", 12, 220),
        
        new LevelEntry("maps/data/classic/7.map", 1, 207),
        new LevelEntry("maps/data/classic/9.map", 2, 209),
        new LevelEntry("maps/data/classic/10.map", 3, 210),
        new LevelEntry("maps/data/classic/13.map", 4, 213),
        new LevelEntry("maps/data/classic/14.map", 5, 214),
        new LevelEntry("maps/data/classic/16.map", 6, 216),
        new LevelEntry("maps/data/classic/18.map", 7, 218),
        new LevelEntry("maps/data/classic/19.map", 8, 219),
        new LevelEntry("maps/data/classic/21.map", 9, 221),
        new LevelEntry("maps/data/classic/22.map", 10, 222),
        new LevelEntry("maps/data/classic/23.map", 11, 223),
        new LevelEntry("maps/data/classic/24.map", 12, 224),
        
        new LevelEntry("maps/data/classic/25.map", 1, 225),
        new LevelEntry("maps/data/classic/27.map", 2, 227),
        new LevelEntry("maps/data/classic/26.map", 3, 226),
        new LevelEntry("maps/data/classic/31.map", 4, 231),
        new LevelEntry("maps/data/classic/32.map", 5, 232),
        new LevelEntry("maps/data/classic/30.map", 6, 230),
        new LevelEntry("maps/data/classic/28.map", 7, 228),
        new LevelEntry("maps/data/classic/29.map", 8, 229),
        new LevelEntry("maps/data/classic/33.map", 9, 233),
        new LevelEntry("maps/data/classic/34.map", 10, 234),
        new LevelEntry("maps/data/classic/35.map", 11, 235),
        new LevelEntry("maps/data/classic/36.map", 12, 236),
        
        new LevelEntry("maps/data/classic/37.map", 1, 237),
        new LevelEntry("maps/data/classic/38.map", 2, 238),
        new LevelEntry("maps/data/classic/39.map", 3, 239),
        new LevelEntry("maps/data/classic/40.map", 4, 240),
        new LevelEntry("maps/data/classic/41.map", 5, 241),
        new LevelEntry("maps/data/classic/42.map", 6, 242),
        new LevelEntry("maps/data/classic/43.map", 7, 243),
        new LevelEntry("maps/data/classic/44.map", 8, 244),
    
        new LevelEntry("maps/data/classic/45.map", 9, 245),
        new LevelEntry("maps/data/classic/46.map", 10, 246),
        new LevelEntry("maps/data/classic/47.map", 11, 247),
        new LevelEntry("maps/data/classic/48.map", 12, 248),
        
        new LevelEntry("maps/data/classic/49.map", 1, 249),
        new LevelEntry("maps/data/classic/50.map", 2, 250),
        new LevelEntry("maps/data/classic/51.map", 3, 251),
        new LevelEntry("maps/data/classic/52.map", 4, 252),
        new LevelEntry("maps/data/classic/53.map", 5, 253),
        new LevelEntry("maps/data/classic/54.map", 6, 254),
        new LevelEntry("maps/data/classic/55.map", 7, 255),
        new LevelEntry("maps/data/classic/56.map", 8, 256),
    
        new LevelEntry("maps/data/classic/57.map", 9, 257),
        new LevelEntry("maps/data/classic/58.map", 10, 258),
        new LevelEntry("maps/data/classic/59.map", 11, 259),
        new LevelEntry("maps/data/classic/60.map", 12, 260)
    };
    
    /**
     * The challenge levels. 
     */
    private final LevelEntry[] challengeLevels =
    {
        new LevelEntry("maps/data/goal/1.map", 1, 401),
        new LevelEntry("maps/data/goal/2.map", 2, 402),
        new LevelEntry("maps/data/goal/3.map", 3, 403),
        new LevelEntry("maps/data/goal/4.map", 4, 404),
        new LevelEntry("maps/data/goal/5.map", 5, 405),
        new LevelEntry("maps/data/goal/6.map", 6, 406),
        new LevelEntry("maps/data/goal/8.map", 7, 408),
        new LevelEntry("maps/data/goal/11.map", 8, 411),
        new LevelEntry("maps/data/goal/12.map", 9, 412),
        new LevelEntry("maps/data/goal/15.map", 10, 415),
        new LevelEntry("maps/data/goal/17.map", 11, 417),
        new LevelEntry("maps/data/goal/20.map", 12, 420),
        
        new LevelEntry("maps/data/goal/7.map", 1, 407),
        new LevelEntry("maps/data/goal/9.map", 2, 409),
        new LevelEntry("maps/data/goal/10.map", 3, 410),
        new LevelEntry("maps/data/goal/13.map", 4, 413),
        new LevelEntry("maps/data/goal/14.map", 5, 414),
        new LevelEntry("maps/data/goal/16.map", 6, 416),
        new LevelEntry("maps/data/goal/18.map", 7, 418),
        new LevelEntry("maps/data/goal/19.map", 8, 419),
        new LevelEntry("maps/data/goal/21.map", 9, 421),
        new LevelEntry("maps/data/goal/22.map", 10, 422),
        new LevelEntry("maps/data/goal/23.map", 11, 423),
        new LevelEntry("maps/data/goal/24.map", 12, 424),
        
        new LevelEntry("maps/data/goal/25.map", 1, 425),
        new LevelEntry("maps/data/goal/27.map", 2, 427),
        new LevelEntry("maps/data/goal/26.map", 3, 426),
        new LevelEntry("maps/data/goal/31.map", 4, 431),
        new LevelEntry("maps/data/goal/32.map", 5, 432),
        new LevelEntry("maps/data/goal/30.map", 6, 430),
        new LevelEntry("maps/data/goal/28.map", 7, 428),
        new LevelEntry("maps/data/goal/29.map", 8, 429),
        new LevelEntry("maps/data/goal/33.map", 9, 433),
        new LevelEntry("maps/data/goal/34.map", 10, 434),
        new LevelEntry("maps/data/goal/35.map", 11, 435),
        new LevelEntry("maps/data/goal/36.map", 12, 436),
        
        new LevelEntry("maps/data/goal/37.map", 1, 437),
        new LevelEntry("maps/data/goal/38.map", 2, 438),
        new LevelEntry("maps/data/goal/39.map", 3, 439),
        new LevelEntry("maps/data/goal/40.map", 4, 440),
        new LevelEntry("maps/data/goal/41.map", 5, 441),
        new LevelEntry("maps/data/goal/42.map", 6, 442),
        new LevelEntry("maps/data/goal/43.map", 7, 443),
        new LevelEntry("maps/data/goal/44.map", 8, 444),
    
        new LevelEntry("maps/data/goal/45.map", 9, 445),
        new LevelEntry("maps/data/goal/46.map", 10, 446),
        new LevelEntry("maps/data/goal/47.map", 11, 447),
        new LevelEntry("maps/data/goal/48.map", 12, 448),
        
        new LevelEntry("maps/data/goal/49.map", 1, 449),
        new LevelEntry("maps/data/goal/50.map", 2, 450),
        new LevelEntry("maps/data/goal/51.map", 3, 451),
        new LevelEntry("maps/data/goal/52.map", 4, 452),
        new LevelEntry("maps/data/goal/53.map", 5, 453),
        new LevelEntry("maps/data/goal/54.map", 6, 454),
        new LevelEntry("maps/data/goal/55.map", 7, 455),
        new LevelEntry("maps/data/goal/56.map", 8, 456),
    
        new LevelEntry("maps/data/goal/57.map", 9, 457),
        new LevelEntry("maps/data/goal/58.map", 10, 458),
        new LevelEntry("maps/data/goal/59.map", 11, 459),
        new LevelEntry("maps/data/goal/60.map", 12, 460)
    };
    
    /**
     * Background entries all have number 0 and id 0. They are never linked, loaded, saved or
     * reset, so their nextLevel stays null and their counters stay at zero. Only
     * getRandomBackground uses them.
     */
    private final LevelEntry[] backgroundLevels = 
    {
        new LevelEntry("maps/data/background/1.map", 0, 0),
        new LevelEntry("maps/data/background/2.map", 0, 0),
        new LevelEntry("maps/data/background/3.map", 0, 0),
        new LevelEntry("maps/data/background/4.map", 0, 0),
        new LevelEntry("maps/data/background/5.map", 0, 0)
    };
    
    /**
     * Null until the first getInstance call, and null again after dispose.
     */
    private static LevelRegistry instance = null;
    
    
    /**
     * Each array is chained only within itself, so the last entry of each mode has no next level.
     * Challenge entries reuse goal map paths but carry ids from a separate range, so their stored
     * data never share a key with goal data.
     */
    private LevelRegistry()
    {
        linkAndLoad(goalLevels);
        
        linkAndLoad(classicLevels);
        
        linkAndLoad(challengeLevels);
    }
    
    /**
     * Links each level to the following one and reads its stored player data.
     */
    private static void linkAndLoad(LevelEntry[] list)
    {
        // The settings object is looked up once and reused for every entry.
        GameSettings settings = GameSettings.getInstance();
        for (int i = 0; i<list.length; i++)
        {
            LevelEntry entry = list[i];
            
            // The last index has no successor. With 60 entries, index 59 keeps a null nextLevel.
            if (i+1 < list.length)
                entry.setNextLevel(list[i+1]);
            
            // The key for id 13 is "lvl13". null is passed as the fallback value, and decode
            // treats null as no stored data, leaving the fields at zero.
            entry.decode(settings.getPrefs().getString("lvl"+entry.getId(), null));
        }
    }
    
    /**
     * The first call builds the tables and reads all stored data. Later calls return that same
     * object until dispose clears it.
     */
    public static LevelRegistry getInstance()
    {
        if (instance == null)
        {
            instance = new LevelRegistry();
        }
        return instance;
    }
    
    public final void dispose()
    {
        // Saving comes before clearing the reference, so progress is written out before the
        // entries become unreachable.
        saveLevels();
        instance = null;
    }
    
    public final String[] getEnvironmentNames()
    {
        return environmentNames;
    }
    
    /**
     * writes back the player data
     */
    public final void saveLevels()
    {
        // Only these three arrays are written. Background entries have no stored data.
        saveLevelArray(goalLevels);
        
        saveLevelArray(classicLevels);
        
        saveLevelArray(challengeLevels);
    }
    
    private static void saveLevelArray(LevelEntry[] list)
    {
        GameSettings settings = GameSettings.getInstance();
        for (int i = 0; i<list.length; i++)
        {
            LevelEntry entry = list[i];
            // Uses the same key scheme as linkAndLoad, so each value written here is read back by
            // decode on the next construction.
            String key = "lvl"+entry.getId();
            
            // The value has the encode format, for example "120:3:2:45".
            settings.getPrefs().putValue(key, entry.encode());
        }
    }
    
    public final LevelEntry[] getGoalLevels()
    {
        return goalLevels;
    }
    
    public final LevelEntry[] getClassicLevels()
    {
        return classicLevels;
    }
    
    public final LevelEntry[] getChallengeLevels()
    {
        return challengeLevels;
    }
    
    public final LevelEntry getRandomBackground()
    {
        // Math.random is in [0, 1). Multiplying by 5 and truncating gives an index from 0 to 4, so
        // the index always stays within the array.
        return backgroundLevels[(int)(Math.random()*backgroundLevels.length)];
    }
    
    public final LevelEntry getRandomLevel()
    {
        // Weights the choice by array size. With 60 goal and 60 classic entries, goalProb is
        // 60/120 = 0.5, so each of the 120 entries is equally likely. Challenge entries are never
        // chosen.
        float goalProb = ((float)goalLevels.length / (goalLevels.length+classicLevels.length));
        
        if (Math.random() < goalProb)
        {
            return goalLevels[(int)(Math.random()*goalLevels.length)];
        }
        else
        {
            return classicLevels[(int)(Math.random()*classicLevels.length)];
        }
    }
    
    /**
     * @param model the model to fill with the data of its current level
     */
    public static void loadMap(LaneModel model)
    {
        // The level's tries counter rises before the file is opened, so the attempt is counted
        // even if reading later fails.
        LevelEntry level = model.getController();
        level.incrementTries();
        // Objects from any previous level are removed first, so every list below starts empty.
        model.clearAll();
        
        // Maps each id read from the file to its object and pending link ids. A repeated id
        // replaces the earlier record, so only the last object with that id can be linked to.
        Map<Integer, NodeLink> idNodes = new HashMap<Integer, NodeLink>();
        
        try 
        {
            // Opens the map file from the packaged internal assets as a BufferedReader with a
            // 64-character buffer.
            BufferedReader br = Gdx.files.internal(level.getPath()).reader(64);
            
            String line;
            
            // version line, only checked to be a number
            Integer.parseInt(br.readLine());
            // The second line names the map image relative to "maps/". For example, "town.png"
            // becomes "maps/town.png".
            String mapfile = "maps/"+br.readLine();
            
            // One map object is reused for every line. It is cleared before each parse, so keys
            // from an earlier line never leak into the next one.
            DefaultMap data = new DefaultMap();
            
            while ((line = br.readLine()) != null)
            {
                //parse line into map data
                data.clear();
                // parseLine fills and returns the same map it is given.
                data = parseLine(line, data);
                
                //if this is a map
                int type = Integer.parseInt(data.get("type"));
                // Type 0 is the map itself, type 1 a traffic source, type 2 a path node, type 3 a
                // decoration effect and type 4 a signal indicator. Any other type value is
                // silently skipped.
                if (type == 0)
                {
                    model.loadMap(data);
                    
                    // Drops the last four characters of the image path and appends a suffix. For
                    // example, "maps/town.png" becomes "maps/town_middle.png". This assumes a
                    // four-character extension such as ".png".
                    String middleFile = (data.getBooleanOrDefault("middle",false) ?
                            (mapfile.substring(0,mapfile.length()-4)+"_middle.png") : null);
                    
                    String overFile = (data.getBooleanOrDefault("over",false) ?
                            (mapfile.substring(0,mapfile.length()-4)+"_over.png") : null);
                    
                    model.setMapInfo(mapfile, middleFile, overFile);
                }
                //if this is a traffic source
                else if (type == 1)
                {
                    // A traffic source gets only its own id. Its head and entry nodes are attached
                    // later, from the path nodes that name it as their parentId.
                    TrafficSource ts = new TrafficSource();
                    ts.load(data);
                    
                    // Every id must be an int, because getInt is used with no default. Path nodes
                    // refer to this source through that id.
                    NodeLink nl = new NodeLink(ts);
                    nl.id = data.getInt("id");
                    
                    idNodes.put(nl.id, nl);
                    model.getPaths().add(ts);
                }
                //if this is a path node
                else if (type == 2)
                {
                    PathNode pn = new PathNode(model.getEventHandler(), data.getInt("x"), data.getInt("y"));
                    pn.loadConfig(data);
                    
                    NodeLink nl = new NodeLink(pn);
                    nl.id = data.getInt("id");
                    // -1 marks an absent link. linkNodes compares against -1 to decide which links
                    // to set.
                    nl.nextId = data.getIntOrDefault("nextId",-1);
                    nl.prevId = data.getIntOrDefault("prevId",-1);
                    nl.altId = data.getIntOrDefault("altId",-1);
                    nl.zipId = data.getIntOrDefault("zipId",-1);     
                    nl.parentId = data.getIntOrDefault("parentId",-1);
                    nl.ragePosId = data.getIntOrDefault("ragePosId",-1);
                    
                    idNodes.put(nl.id, nl);
                    
                    // A node can be both a light and a listener, in which case it lands in both
                    // lists.
                    if (pn.isLight())
                    {
                        model.getPathNodes().add(pn);
                    }
                    if (pn.hasListenEvents())
                    {
                        model.getPathListeners().add(pn);
                    }
                    // A node with a ragePosId gets a pedestrian-crossing icon. The icon is shifted
                    // left and down by its own width and height, so its opposite corner meets the
                    // node's position.
                    if (nl.ragePosId != -1)
                    {
                        TextureRegion reg = TextureAssets.getInstance().getRegion("icon_pedx");
                        GlowingImage glowImg = new GlowingImage(reg);
                        // Setting the origin to the region's centre makes any rotation or scaling
                        // of the icon happen about its middle.
                        glowImg.setOrigin(reg.getRegionWidth()/2, reg.getRegionHeight()/2);
                        glowImg.setPosition(pn.getX()-glowImg.getWidth(), pn.getY()-glowImg.getHeight());
                        
                        pn.setPedCrossingIcon(glowImg);
                        model.getDecorations().add(glowImg);
                    }
                }
                else if (type == 3)
                {
                    // The factory may return null for a graphics value it does not handle. In that
                    // case nothing is added and any id on the line is ignored.
                    Effect effect = RenderableFactory.create( data.getInt("x"), 
                                                              data.getInt("y"), 
                                                              data.getInt("graphics"), 
                                                              data.getStringOrDefault("data",""),
                                                              model );
                    
                    if (effect != null)
                    {
                        model.getDecorations().add(effect);
                        
                        int id = data.getIntOrDefault("id", -1);
                        
                        // Only effects with a non-negative id can be targets of ids in the file.
                        // linkNodes casts a ragePosId target to HighlightArrow, so that id must
                        // name such an effect.
                        if (id >= 0)
                        {
                            NodeLink nl = new NodeLink(effect);
                            nl.id = id;
                            
                            idNodes.put(nl.id, nl);
                        }
                    }
                }
                else if (type == 4)
                {
                    // Signal indicators are never put in idNodes, so no id in the file can refer
                    // to them.
                    SignalIndicator si = new SignalIndicator( data.getInt("x"), 
                                                              data.getInt("y"), 
                                                              model.getEventHandler() );
                    si.configure(data);
                    model.getSignalIndicators().add(si);
                }
            }
            br.close();
            
            // Linking waits until every line is read, because a node may name an id that appears
            // later in the file.
            linkNodes(idNodes);
        } catch (IOException e) { e.printStackTrace(); }
        
        // Runs even after an IOException, so the model is refreshed with whatever objects were
        // loaded before the failure.
        model.updatePaths();
    }
    
    /**
     * Puts the "key:value" pairs of a ';' separated line into data.
     */
    private static DefaultMap parseLine(String line, DefaultMap data)
    {
        // Example: "type:2;id:7;x:100;y:40" stores type "2", id "7", x "100" and y "40". Text
        // after a second colon in a pair is dropped, so "data:a:b" stores only "a".
        String[] split = line.split(";");
        for (int i = 0; i<split.length; i++)
        {
            String[] splitData = split[i].split(":");
            data.put(splitData[0], splitData[1]);
        }
        
        return data;
    }
    
    /**
     * Resolves the ids read from the map file into references between the loaded objects.
     */
    private static void linkNodes(Map<Integer, NodeLink> idNodes)
    {
        // HashMap values come in no fixed order. Each link is set from its own node's record, so
        // the order does not change the result.
        for (NodeLink link : idNodes.values())
        {
            // Only path nodes hold outgoing links. Traffic sources and effects serve only as
            // targets.
            if (link.node instanceof PathNode)
            {
                // Each link looks its target up in idNodes by id and casts it to the kind the link
                // expects: PathNode for next, alternate and zipper links, TrafficSource for the
                // parent, and HighlightArrow for the rage indicator. The file must therefore give
                // each id the right kind of object.
                PathNode node = (PathNode) link.node;
                
                //link next node
                NodeLink nl = idNodes.get(link.nextId);
                // A nextId with no matching record, including -1 when no object has that id,
                // leaves the next node unset.
                if (nl != null)
                    node.setNextNode( (PathNode) nl.node );
                
                //get parent for this node
                TrafficSource parent = (TrafficSource) idNodes.get(link.parentId).node;
                
                //assign head and entry
                if (link.prevId == -1)
                    parent.setHead(node);
                // A node with no previous node becomes the head of its parent source, and a node
                // with no next node becomes its entry. A single-node path is both the head and the
                // entry.
                if (link.nextId == -1)
                    parent.setEntry(node);
                
                //link alternate nodes
                if (link.altId != -1)
                    node.setBranchNode((PathNode)idNodes.get(link.altId).node);
                
                //link zipper nodes
                if (link.zipId != -1)
                    node.linkZipper((PathNode)idNodes.get(link.zipId).node);
                
                //link parent
                if (link.parentId != -1)
                    node.setParent(parent);
                
                //link to arrow
                if (link.ragePosId != -1)
                    node.setRageIndicator((HighlightArrow)(idNodes.get(link.ragePosId).node));
            }
        }
    }
    
    /**
     * Clears only tries and plays for each mode. Nothing is written to preferences here, so the
     * cleared values persist only after a later saveLevels or dispose.
     */
    public final void resetLevels()
    {
        resetLevelArray(goalLevels);
        
        resetLevelArray(classicLevels);
        
        resetLevelArray(challengeLevels);
    }
    
    private static void resetLevelArray(LevelEntry[] list)
    {
        for (int i = 0; i<list.length; i++)
        {
           // Background entries are not touched, since they are never passed in.
           list[i].reset();
        }
    }
}
