/*
 * Loads every image the game draws from the application's resources into static fields, so any
 * class can read them without holding an instance. Each construction loads them all again and
 * overwrites the fields; DarkEmperor builds a new Assets for each game it opens, before creating
 * the game canvas. The fields are null until the first construction.
 */
import javax.microedition.lcdui.Image;

public class Assets {
    public static Image portraitImage;
    public static Image goldIcon;
    public static Image citizensIcon;
    public static Image ironIcon;
    public static Image smithyIcon;
    public static Image marketIcon;
    public static Image mineIcon;
    public static Image farmIcon;
    public static Image foodIcon;
    public static Image soldiersIcon;
    public static Image throneIcon;
    public static Image ruinsIcon;
    public static Image castleIcon;
    public static Image wallIcon;
    public static Image towerIcon;
    public static Image keepIcon;
    public static Image guardIcon;
    public static Image weaponsIcon;

    /**
     * Loads in one fixed order inside a single try, so the first missing or unreadable file stops
     * every load after it, and no exception reaches the caller.
     */
    public Assets() {
        try {
            // The leading slash makes each path an absolute resource name, read from the root of
            // the application's JAR.
            portraitImage = Image.createImage("/images/de2.png");
            citizensIcon = Image.createImage("/images/deg_man.png");
            goldIcon = Image.createImage("/images/deg_gold.png");
            soldiersIcon = Image.createImage("/images/deg_soldier.png");
            foodIcon = Image.createImage("/images/deg_food.png");
            mineIcon = Image.createImage("/images/deg_mine.png");
            ironIcon = Image.createImage("/images/deg_iron.png");
            throneIcon = Image.createImage("/images/deg_land.png");
            farmIcon = Image.createImage("/images/deg_farm.png");
            // ruinsIcon to guardIcon are separate fields rather than an array, so adding a stage needs
            // its own field and load line.
            ruinsIcon = Image.createImage("/images/deg_castle0.png");
            castleIcon = Image.createImage("/images/deg_castle1.png");
            wallIcon = Image.createImage("/images/deg_castle2.png");
            towerIcon = Image.createImage("/images/deg_castle3.png");
            keepIcon = Image.createImage("/images/deg_castle4.png");
            guardIcon = Image.createImage("/images/deg_castle5.png");
            smithyIcon = Image.createImage("/images/deg_smithy.png");
            marketIcon = Image.createImage("/images/deg_market.png");
            weaponsIcon = Image.createImage("/images/deg_weapons.png");
        }catch (Exception e) {
            // a failed load leaves this and the remaining images null
        }
    }
}
