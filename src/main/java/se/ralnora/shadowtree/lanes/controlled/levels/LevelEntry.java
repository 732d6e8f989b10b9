/*
 * Holds one level's map path, its fixed id and number, and the player's counters and bests for it.
 * Entries form a chain through nextLevel. The counters round-trip through a colon-separated
 * string: encode writes it and decode reads it back.
 */
package se.ralnora.shadowtree.lanes.controlled.levels;

public final class LevelEntry
{
    /**
     * The next entry in the chain, or null when this entry has no successor.
     */
    private LevelEntry nextLevel;
    
    /**
     * Stable key for this level's stored player data. The registry stores it under "lvl" followed
     * by this id.
     */
    private final long id;
    
    private final int number;
    
    private final String path;
    /**
     * Counts how often the level's map has been loaded. The counter is cleared by reset, but
     * bestScore and bestTime are not.
     */
    private int tries = 0;
    private int plays = 0;
    
    private int bestScore = 0;
    private int bestTime = 0;
    
    public LevelEntry(String mapPath, int number, long id)
    {
        this.id = id;
        this.path = mapPath;
        this.number = number;
    }
    
    /**
     * @return the player data as "bestScore:tries:plays:bestTime"
     */
    public final String encode()
    {
        // Example: bestScore 120, tries 3, plays 2 and bestTime 45 give "120:3:2:45".
        return bestScore + ":" + tries + ":" + plays + ":" + bestTime;
    }
    
    /**
     * @param str player data as written by {@link #encode()}, may be null
     */
    public final void decode(String str)
    {
        // A null string leaves every field as it is.
        if (str != null)
        {
            // Fields missing from a short string become 0. For example, "120:3" sets tries 3,
            // plays 0 and bestTime 0. A non-numeric part makes parseInt throw
            // NumberFormatException.
            String[] arr = str.split(":");
            bestScore = arr.length > 0 ? Integer.parseInt(arr[0]) : 0;
            tries = arr.length >= 2 ? Integer.parseInt(arr[1]) : 0;
            plays = arr.length >= 3 ? Integer.parseInt(arr[2]) : 0;
            bestTime = arr.length >= 4 ? Integer.parseInt(arr[3]) : 0;
        }
    }
    
    public final long getId()
    {
        return id;
    }
    
    public final String getPath()
    {
        return path;
    }
    
    public final int getNumber()
    {
        return number;
    }
    
    public final void setBestScore(int score, boolean addScore)
    {
        // With addScore, only a higher score replaces the best: a best of 120 and a score of 90
        // keep 120. Without it, the given score overwrites the best, even when it is lower.
        if (addScore)
            this.bestScore = Math.max(score, bestScore);
        else
            this.bestScore = score;
    }
    
    public final int getBestScore()
    {
        return bestScore;
    }
    
    public final LevelEntry getNextLevel()
    {
        return nextLevel;
    }
    
    public final void setNextLevel(LevelEntry level)
    {
        nextLevel = level;
    }
    
    public final void incrementPlays()
    {
        plays++;
    }
    
    public final void incrementTries()
    {
        tries++;
    }
    
    public final int getBestTime()
    {
        return bestTime;
    }
    
    public final void setBestTime(int time, boolean addTime)
    {
        if (addTime)
        {
            // Keeps the larger of the two times when addTime is set. Otherwise it overwrites.
            this.bestTime = Math.max(time, bestTime);
        }
        else
        {
            bestTime = time;
        }
    }
    
    public final void reset()
    {
        // Only the two counters are cleared. The best score and best time survive.
        plays = 0;
        tries = 0;
    }
}
