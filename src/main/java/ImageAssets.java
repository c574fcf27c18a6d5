import javax.microedition.lcdui.Image;

/**
 * Shared images live in static fields, so they stay null until an instance is built, and every new
 * instance reloads all of them.
 */
public class ImageAssets {
    public static Image backdrop;
    public static Image gold;
    public static Image man;
    public static Image iron;
    public static Image smithy;
    public static Image market;
    public static Image mine;
    public static Image farm;
    public static Image food;
    public static Image soldier;
    public static Image land;
    public static Image castle0;
    public static Image castle1;
    public static Image castle2;
    public static Image castle3;
    public static Image castle4;
    public static Image castle5;
    public static Image weapons;

    public ImageAssets() {
        try {
            // Each path is a resource name inside the application JAR, and the leading slash
            // resolves it from the JAR root.
            backdrop = Image.createImage("/images/de2.png");
            man = Image.createImage("/images/deg_man.png");
            gold = Image.createImage("/images/deg_gold.png");
            soldier = Image.createImage("/images/deg_soldier.png");
            food = Image.createImage("/images/deg_food.png");
            mine = Image.createImage("/images/deg_mine.png");
            iron = Image.createImage("/images/deg_iron.png");
            land = Image.createImage("/images/deg_land.png");
            farm = Image.createImage("/images/deg_farm.png");
            // castle0 to castle5 are separate fields rather than an array, so adding a stage needs
            // its own field and load line.
            castle0 = Image.createImage("/images/deg_castle0.png");
            castle1 = Image.createImage("/images/deg_castle1.png");
            castle2 = Image.createImage("/images/deg_castle2.png");
            castle3 = Image.createImage("/images/deg_castle3.png");
            castle4 = Image.createImage("/images/deg_castle4.png");
            castle5 = Image.createImage("/images/deg_castle5.png");
            smithy = Image.createImage("/images/deg_smithy.png");
            market = Image.createImage("/images/deg_market.png");
            weapons = Image.createImage("/images/deg_weapons.png");
        }catch (Exception e) {
            // a failed load leaves this and the remaining images null
        }
    }
}
