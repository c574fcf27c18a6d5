/**
 * The realm of one game: its holdings, prices and settings, and the rules that change them at the
 * end of a year. GameCanvas, TradeScreen, RandomEvent and GameStorage read and write its fields.
 */
public class GameState {

    //price of one farm
    public static final short farmPrice = 500;

    //price of one market
    public static final short marketPrice = 800;

    //price of one mine
    public static final short minePrice = 1000;

    //price of one smithy
    public static final short smithyPrice = 1200;

    //price of the castle
    public static final short castlePrice = 5000;

    //price of one recruit
    public static final short recruitPrice = 20;

    //most of any holding
    public static final short ironLimit = 9999;

    //base food price
    public static final short foodSupply = 40;

    //base iron price
    public static final short ironBase = 20;

    //base weapon price
    public static final short weaponBase = 50;

    //player name
    public String playerName;

    //player sex, difficulty and earned title
    public byte sex, difficulty, rank;

    //castle level, food ration and tax rate
    public byte militaryLevel, foodRation, taxRate;

    //popularity now and before the last year
    public byte popularity, previousPopularity;

    //current year and years played
    public short year, turns;

    //army and buildings
    public short soldiers, farms, markets, mines, smithies;

    //stock of iron and weapons
    public short iron, weapons;

    //current prices
    public short foodPrice, ironPrice, weaponPrice;

    //treasury, population and food
    public int gold, citizens, foodReserve;

    //income and harvest of the last year
    public int taxIncome, marketIncome, harvest, harvestPercent;

    //true once the castle has been bought
    public boolean castleBuilt;

    //true once the game has ended, won or lost
    public boolean gameOver;

    //true if the game ended with the top title
    public boolean victory;

    //game messages
    private Messages strings;

    //last three event messages, newest first
    private String[] events;

    /**
     * Sets up a new realm.
     *
     * @param name        player name
     * @param s           player sex
     * @param d           difficulty, 0 to 2
     * @param messages    message and title strings
     */
    public GameState (String name, byte s, byte d, Messages messages) {
        playerName = name;
        sex = s;
        difficulty = d;
        strings = messages;
        events = new String[3];
        year = 1;
        citizens = 500;
        soldiers = 20;
        weapons = 10;
        popularity = 50;
        previousPopularity = 50;
        foodRation = 3;
        taxRate = 3;
        //harder games start poorer
        gold = new int[] {5000, 3000, 1500}[d];
        foodReserve = new int[] {2000, 1500, 1000}[d];
        //opening prices
        foodPrice = foodSupply;
        ironPrice = ironBase + ironBase / 5;
        weaponPrice = weaponBase + weaponBase / 5;
    }

    //change gold, never below zero, returning the size of the change
    public int addGold (int change) {
        int old = gold;
        gold = Math.max(gold + change, 0);
        return Math.abs(gold - old);
    }

    //change food reserve, never below zero, returning the size of the change
    public int addFood (int change) {
        int old = foodReserve;
        foodReserve = Math.max(foodReserve + change, 0);
        return Math.abs(foodReserve - old);
    }

    //change population, never below zero, returning the size of the change
    public int addPopulation (int change) {
        int old = citizens;
        citizens = Math.max(citizens + change, 0);
        return Math.abs(citizens - old);
    }

    //change soldiers, never below zero, returning the size of the change
    public int addSoldiers (short change) {
        int old = soldiers;
        soldiers = (short)Math.max(soldiers + change, 0);
        return Math.abs(soldiers - old);
    }

    //change weapons, never below zero, returning the size of the change
    public int addWeapons (short change) {
        int old = weapons;
        weapons = (short)Math.max(weapons + change, 0);
        return Math.abs(weapons - old);
    }

    //change popularity within 0..100, returning the size of the change
    public int addPopularity (byte change) {
        int old = popularity;
        popularity = (byte)Math.min(Math.max(popularity + change, 0), 100);
        return Math.abs(popularity - old);
    }

    //add the year's harvest to the food reserve
    public void applyHarvest (int amount) {
        foodReserve += amount;
    }

    /**
     * Adds the year's income and closes the year.
     *
     * @param income    tax and market income
     */
    public void addIncome (int income) {
        addGold(income);
        year ++;
        turns ++;
        //people come to a popular ruler and leave an unpopular one
        addPopulation(citizens * (popularity - 50) / 200);
        //a standing castle grows with the army
        if (castleBuilt) {
            militaryLevel = (byte)Math.min(1 + soldiers / 50, 8);
        }
        //nobody follows a ruler without popularity
        if (popularity == 0) {
            gameOver = true;
        }
    }

    /**
     * Score of the realm.
     *
     * @return short    citizens, soldiers, buildings and castle, at most 32767
     */
    public short finalScore () {
        int score = citizens + soldiers
            + 10 * (farms + markets + mines + smithies)
            + 100 * militaryLevel;
        return (short)Math.min(score, Short.MAX_VALUE);
    }

    /**
     * Raises the title when the score has earned a higher one; the top title wins the game.
     *
     * @return boolean  true if the title rose
     */
    public boolean raiseTitle () {
        if (gameOver) {
            return false;
        }
        int title = Math.min(finalScore() / 1000, 5);
        if (title <= rank) {
            return false;
        }
        rank = (byte)title;
        if (rank == 5) {
            gameOver = true;
            victory = true;
        }
        return true;
    }

    //title of the ruler by sex and earned title
    public String rulerTitle () {
        return strings.rankTitles[sex][rank];
    }

    //remember an event message for the advisor
    public void addEvent (String message) {
        events[2] = events[1];
        events[1] = events[0];
        events[0] = message;
    }

    //last three event messages, newest first, null where none yet
    public String[] recentEvents () {
        return events;
    }
}
