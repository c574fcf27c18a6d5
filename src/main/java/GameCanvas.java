import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

/**
 * Draws the status rows and the kingdom picture, and is the command listener of every list and
 * form it creates. commandAction tells screens apart by the identity of the command and the
 * source, so the same Command objects are shared across screens.
 */
public class GameCanvas
extends Canvas implements CommandListener, ItemStateListener {

    //midlet that owns this canvas
    public DarkEmperor midlet;

    //canvas display object
    public Display display;

    private List menuList;

    private List buildList;

    private List tradeList;

    private List gameList;

    private StringItem infoText;

    private StringItem resourceText;

    private StringItem reportText;

    private StringItem summaryText;

    //string message box
    private String message;

    private Form form;

    //trade or title screen currently shown
    private TradeScreen screen;

    private Command doneCommand;

    private Command startCommand;

    private Command cancelCommand;

    private Command abortCommand;

    private Command exitCommand;

    private Command closeCommand;

    private Command backCommand;

    public GameState gameState;

    //popup gauge used in Form display
    private Gauge gauge;

    //string to show currently selected option in submenu
    private String selectedKind;

    //persistent random number generator
    private Roller rng;

    //last game action from key press
    private int gameAction;

    //result of last roll
    private int rolled;

    //font height for canvas paint
    private int fontHeight;

    private int iconHeight;

    private int rowHeight;

    private Font font;

    // current gauge action
    private byte actionKind;

    // false after a failed load, so that back exits the game
    private boolean canContinue;

    // true from resolving a turn until the menu shows again
    private boolean turnResolved;

    // true if the title screen is still to be shown
    private boolean titleRaised;

    // true if the status rows are hidden
    private boolean rowsHidden;

    // true if random event crossed threshold
    private boolean pendingEvent;

    // game messages from resources
    public Messages strings;

    // game images
    public Assets assets;

    // timer and task used for delay before result
    private TimerTask delayTask;

    private Timer delayTimer;

    /**
     * Initialize game canvas.
     *
     * @param owner       midlet calling this canvas
     * @param name        current player name
     * @param sex         player sex, passed to the game state
     * @param difficulty  game difficulty, passed to the game state
     * @param images      game images
     * @param texts       message and title strings
     */
    public GameCanvas (DarkEmperor owner, String name, byte sex, byte difficulty, Assets images,
                       Messages texts) {
        //set up midlet display
        display = Display.getDisplay(owner);
        midlet = owner;
        //get message strings
        strings = texts;
        assets = images;

        //game can continue until a load fails
        canContinue = true;

        //use small text for historical data output
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
                            Font.SIZE_SMALL);

        //set up random number generator
        rng = new Roller();
        //create game state object
        gameState = new GameState (name, sex, difficulty, strings);
        //status rows shown when started
        rowsHidden = false;

        //save metrics for icons and font
        iconHeight = Assets.goldIcon.getHeight();
        // rowHeight takes the taller of icon+1 and font, then adds 1. For example, icon 10 and
        // font 12 give 13, while icon 14 and font 12 give 16. Assets.goldIcon must already be
        // loaded, since its height is read here.
        fontHeight = font.getHeight();
        //find taller of these
        rowHeight = iconHeight > fontHeight ? iconHeight + 1 : fontHeight;
        //add a pixel at top and bottom
        rowHeight ++;

        //set up commonly used menu commands
        initCommands();
    }

    /**
     * Makes this canvas object current on display
     */
    public void show() {
        display.setCurrent(this);
    }

    /**
     * Reset the state of the current game.
     */
    public void resetState() {
        // These fields are cleared before showLoadResult loads. If the load fails they stay cleared,
        // and back on the error form exits the game.
        gameState.playerName = "";
        gameState.turns = 0;
        gameState.rank = 0;
        showLoadResult();
    }

    /**
     * Handles all canvas display painting.
     */
    public void paint (Graphics gr) {
        //local copy of row height
        int rh = rowHeight;
        //white-out canvas area
        gr.setGrayScale(255);
        // Every paint redraws the whole canvas, so the background is cleared first.
        gr.fillRect(0, 0, getWidth(), getHeight());
        //paint text in black
        gr.setGrayScale(0);

        //set font
        gr.setFont(font);
        //only display gauges while playing
        if (!rowsHidden) {
            //paint player name at top
            gr.drawString(gameState.rulerTitle() + " "
                          + gameState.playerName, 1, 0, Graphics.LEFT | Graphics.TOP);
            //gold is yellow
            try {
                // The colour set here also applies to the gold amount drawn next. drawImage does
                // not use it.
                gr.setColor(204, 153, 0);
            } catch (IllegalArgumentException ignored) {}
            // Icons sit one pixel above their text row. The extra pixels in rowHeight leave room
            // for this.
            gr.drawImage(Assets.goldIcon, 1, rh - 1,
                         Graphics.LEFT | Graphics.TOP);
            //paint gold amount
            gr.drawString(String.valueOf(gameState.gold), 1 +
                          Assets.goldIcon.getWidth() + 3, rh,
                          Graphics.LEFT | Graphics.TOP);

            //population is green
            gr.drawImage(Assets.citizensIcon,
                         getWidth() - 1, rh - 1,
                         Graphics.RIGHT | Graphics.TOP);
            try {
                gr.setColor(51, 153, 0);
            } catch (IllegalArgumentException ignored) {}
            //paint population amount
            gr.drawString(String.valueOf(gameState.citizens),
                          getWidth() - 1 -
                          (Assets.citizensIcon.getWidth() + 3), rh,
                          Graphics.RIGHT | Graphics.TOP);

            //soldiers are gray
            gr.drawImage(Assets.soldiersIcon, 1, rh * 2 - 1,
                         Graphics.LEFT | Graphics.TOP);
            try {
                gr.setColor(102, 102, 102);
            } catch (IllegalArgumentException ignored) {}
            //paint soldiers amount
            gr.drawString(String.valueOf(gameState.soldiers),
                          1 + Assets.soldiersIcon.getWidth() + 3,
                          rh * 2, Graphics.LEFT | Graphics.TOP);

            //food is brown
            gr.drawImage(Assets.foodIcon,
                         getWidth() - 1, rh * 2 - 1,
                         Graphics.RIGHT | Graphics.TOP);
            try {
                gr.setColor(153, 102, 51);
            } catch (IllegalArgumentException ignored) {}
            //paint food amount
            gr.drawString(String.valueOf(gameState.foodReserve),
                          getWidth() - 1 -
                          (Assets.foodIcon.getWidth() + 3),
                          rh * 2, Graphics.RIGHT | Graphics.TOP);
            //set text color back to black
            gr.setGrayScale(0);
        }
        //if the rows are hidden, use 0 row height so status rows are skipped
        else {
            // With rh at 0, rh*3 is 0 and the kingdom picture moves up to the top of the canvas.
            rh = 0;
        }

        //paint defenses backdrop
        byte lvl = gameState.militaryLevel;
        //always paint throne
        gr.drawImage(Assets.throneIcon,
                     getWidth() / 2, rh * 3,
                     Graphics.HCENTER | Graphics.TOP);

        //and castle, or castle ruins
        if (gameState.militaryLevel == 0) {
            // Buildings are bottom-anchored on the line rh*3+27, so images of different heights
            // share one ground line.
            gr.drawImage(Assets.ruinsIcon,
                         getWidth() / 2, rh * 3 + 27,
                         Graphics.HCENTER | Graphics.BOTTOM);
        } else if (lvl < 5) {
            // The plain castle appears only for levels 1 to 4. From 5 up, the keep and towers
            // drawn below take its place.
            gr.drawImage(Assets.castleIcon,
                         getWidth() / 2, rh * 3 + 27,
                         Graphics.HCENTER | Graphics.BOTTOM);
        }
        //left wall
        if (lvl > 1) {
            gr.drawImage(Assets.wallIcon,
                         getWidth() / 2 - 22, rh * 3 + 27,
                         Graphics.LEFT | Graphics.BOTTOM);
        }
        //left tower
        if (lvl > 2) {
            gr.drawImage(Assets.towerIcon,
                         getWidth() / 2 - 15, rh * 3 + 27,
                         Graphics.LEFT | Graphics.BOTTOM);
        }
        //core keep
        if (lvl > 3) {
            gr.drawImage(Assets.keepIcon,
                         getWidth() / 2, rh * 3 + 27,
                         Graphics.HCENTER | Graphics.BOTTOM);
        }
        //right tower
        if (lvl > 4) {
            gr.drawImage(Assets.towerIcon,
                         getWidth() / 2 + 16, rh * 3 + 27,
                         Graphics.RIGHT | Graphics.BOTTOM);
        }
        //right wall
        if (lvl > 5) {
            gr.drawImage(Assets.wallIcon,
                         getWidth() / 2 + 23, rh * 3 + 27,
                         Graphics.RIGHT | Graphics.BOTTOM);
        }
        //castle guards
        if (lvl > 6) {
            // Guards are drawn after the walls and towers so they appear on top. Their base is 7
            // pixels above the building line.
            gr.drawImage(Assets.guardIcon,
                         getWidth() / 2 - 14, rh * 3 + 20,
                         Graphics.LEFT | Graphics.BOTTOM);
        }
        //and again
        if (lvl > 7) {
            gr.drawImage(Assets.guardIcon,
                         getWidth() / 2 + 15, rh * 3 + 20,
                         Graphics.RIGHT | Graphics.BOTTOM);
        }

        //with at least one farm, draw a farm
        if (gameState.farms > 0) {
            // Farm pictures appear at 1, 20, 30, 40, 50 and 100 farms. Each later threshold adds
            // one picture at its own offset.
            gr.drawImage(Assets.farmIcon,
                         getWidth() / 2 - 27, rh * 3 + 27,
                         Graphics.RIGHT | Graphics.BOTTOM);
        }
        //above 19 farms, draw second farm
        if (gameState.farms > 19) {
            gr.drawImage(Assets.farmIcon,
                         getWidth() / 2 - 36, rh * 3 + 27,
                         Graphics.RIGHT | Graphics.BOTTOM);
        }
        //above 29 farms, draw third farm
        if (gameState.farms > 29) {
            gr.drawImage(Assets.farmIcon,
                         getWidth() / 2 - 18, rh * 3 + 38,
                         Graphics.RIGHT | Graphics.BOTTOM);
        }
        //above 39 farms
        if (gameState.farms > 39) {
            gr.drawImage(Assets.farmIcon,
                         getWidth() / 2 - 35, rh * 3 + 48,
                         Graphics.RIGHT | Graphics.BOTTOM);
        }
        //above 49 farms
        if (gameState.farms > 49) {
            gr.drawImage(Assets.farmIcon,
                         getWidth() / 2 - 12, rh * 3 + 49,
                         Graphics.RIGHT | Graphics.BOTTOM);
        }
        //above 99 farms
        if (gameState.farms > 99) {
            gr.drawImage(Assets.farmIcon,
                         getWidth() / 2 - 21, rh * 3 + 49,
                         Graphics.RIGHT | Graphics.BOTTOM);
        }

        //with at least one market, draw a market
        if (gameState.markets > 0) {
            // The market thresholds of 5 and 10 are the same counts that unlock iron and weapons
            // trading in showTradeMenu.
            gr.drawImage(Assets.marketIcon,
                         getWidth() / 2 + 22, rh * 3 + 39,
                         Graphics.RIGHT | Graphics.BOTTOM);
        }
        //above 4 markets, draw second market
        if (gameState.markets > 4) {
            gr.drawImage(Assets.marketIcon,
                         getWidth() / 2 + 31, rh * 3 + 39,
                         Graphics.RIGHT | Graphics.BOTTOM);
        }
        //above 9 markets, draw third market
        if (gameState.markets > 9) {
            gr.drawImage(Assets.marketIcon,
                         getWidth() / 2 + 40, rh * 3 + 39,
                         Graphics.RIGHT | Graphics.BOTTOM);
        }
        //above 39 markets
        if (gameState.markets > 39) {
            gr.drawImage(Assets.marketIcon,
                         getWidth() / 2 + 25, rh * 3 + 49,
                         Graphics.RIGHT | Graphics.BOTTOM);
        }
        //above 49 markets
        if (gameState.markets > 49) {
            gr.drawImage(Assets.marketIcon,
                         getWidth() / 2 + 34, rh * 3 + 49,
                         Graphics.RIGHT | Graphics.BOTTOM);
        }
        //above 99 markets
        if (gameState.markets > 99) {
            gr.drawImage(Assets.marketIcon,
                         getWidth() / 2 + 43, rh * 3 + 49,
                         Graphics.RIGHT | Graphics.BOTTOM);
        }

        //with at least one mine, draw the first mine
        if (gameState.mines > 0) {
            // Mines and smithies share a lower row, 69 and 63 pixels below rh*3.
            gr.drawImage(Assets.mineIcon,
                         getWidth() / 2 - 27, rh * 3 + 69,
                         Graphics.RIGHT | Graphics.BOTTOM);
        }
        //above 19 mines, draw second mine
        if (gameState.mines > 19) {
            gr.drawImage(Assets.mineIcon,
                         getWidth() / 2 - 16, rh * 3 + 69,
                         Graphics.RIGHT | Graphics.BOTTOM);
        }
        //above 29 mines, draw third mine
        if (gameState.mines > 29) {
            gr.drawImage(Assets.mineIcon,
                         getWidth() / 2 - 5, rh * 3 + 69,
                         Graphics.RIGHT | Graphics.BOTTOM);
        }

        //with at least one smithy, draw the first smithy
        if (gameState.smithies > 0) {
            gr.drawImage(Assets.smithyIcon,
                         getWidth() / 2 + 16, rh * 3 + 63,
                         Graphics.RIGHT | Graphics.BOTTOM);
        }
        //above 19 smithies, draw second smithy
        if (gameState.smithies > 19) {
            gr.drawImage(Assets.smithyIcon,
                         getWidth() / 2 + 27, rh * 3 + 63,
                         Graphics.RIGHT | Graphics.BOTTOM);
        }
        //above 29 smithies, draw third smithy
        if (gameState.smithies > 29) {
            gr.drawImage(Assets.smithyIcon,
                         getWidth() / 2 + 40, rh * 3 + 64,
                         Graphics.RIGHT | Graphics.BOTTOM);
        }
    }

    /**
     * Processes various commands listened for on canvas display.
     *
     * @param c    Command object from selected entry
     * @param s    Displayable object from selected entry
     */
    public void commandAction (Command c, Displayable s) {
        //process a selected option from menu
        if (c == List.SELECT_COMMAND && s == menuList) {
            //get current selection
            int idx = menuList.getSelectedIndex();
            //process first option to resolve turn
            if (idx == 0) {
                // These indexes follow the options array built in showMainMenu. Reordering one
                // means reordering the other.
                resolveTurn();
            }
            //process second option to open build menu
            else if (idx == 1) {
                showBuildMenu();
            }
            //or process third option to open trade menu
            else if (idx == 2) {
                showTradeMenu();
            }
            //or process troop display options
            else if (idx == 3) {
                screen = new TradeScreen (Messages.soldiersLabel,
                                          gameState.recruitPrice,
                                          gameState.soldiers,
                                          (short)0,
                                          false, display, menuList,
                                          gameState, Assets.soldiersIcon, assets,
                                          strings);
                display.setCurrent(screen);
            }
            //or process food ration options
            else if (idx == 4) {
                //save action index and show gauge
                actionKind = 1;
                // actionKind must be set before showSlider, because showSlider calls
                // itemStateChanged itself and that reads actionKind to choose the preview. The
                // gauge runs 0..5, so each label array indexed by its value needs six entries.
                showSlider (Messages.foodRationsLabel,
                            Messages.rationLevels, null,
                            gameState.foodRation);
            }
            //or process tax rate options
            else if (idx == 5) {
                actionKind = 2;
                showSlider (Messages.taxesLabel, Messages.taxLevels,
                            null, gameState.taxRate);
            }
            //or process advisor options
            else if (idx == 6) {
                showAdvisor();
            }

            //display end of year report
            else if (idx == 7) {
                showReport();
            }
            //display game options menu
            else if (idx == 8) {
                showGameMenu();
            }
        }
        //Handle selection of game option
        else if (c == List.SELECT_COMMAND && s == gameList) {
            // gameList is nulled after any selection, so a later event from this list no longer
            // matches s == gameList.
            int option = gameList.getSelectedIndex();
            //if user selects save, transition to screen
            if (option == 0) {
                showSaveWait();
            }
            //or load a game
            else if (option == 1) {
                showLoadWait();
            }
            //or confirm exit
            else if (option == 2) {
                showConfirm();
            }
            //finished with menu
            gameList = null;
        }
        //handle selection of building to display
        else if (c == List.SELECT_COMMAND && s == buildList) {
            //get current option
            int kind = buildList.getSelectedIndex();
            // Indexes follow the arrays in showBuildMenu. Any index past 3 is treated as the
            // castle, which is always the last entry.
            Image icon;
            short price;
            short owned;
            //depending on selectedKind, general trade screen with item-specific
            //parameters
            if (kind == 0) {
                selectedKind = Messages.farmLabel;
                icon = Assets.farmIcon;
                price = gameState.farmPrice;
                owned = gameState.farms;
            } else if (kind == 1) {
                selectedKind = Messages.marketLabel;
                icon = Assets.marketIcon;
                price = gameState.marketPrice;
                owned = gameState.markets;
            } else if (kind == 2) {
                selectedKind = Messages.mineLabel;
                icon = Assets.mineIcon;
                price = gameState.minePrice;
                owned = gameState.mines;
            } else if (kind == 3) {
                selectedKind = Messages.smithyLabel;
                icon = Assets.smithyIcon;
                price = gameState.smithyPrice;
                owned = gameState.smithies;
            } else {
                selectedKind = Messages.castleLabel;
                icon = Assets.castleIcon;
                price = gameState.castlePrice;
                owned = gameState.militaryLevel;
            }
            //display build screen for the selected unit
            screen = new TradeScreen (selectedKind,
                                      price,
                                      owned,
                                      (short)0,
                                      false, display,
                                      buildList, gameState, icon, assets,
                                      strings);
            display.setCurrent(screen);
        }
        //handle selection of good to trade
        else if (c == List.SELECT_COMMAND && s == tradeList) {
            //get selected item
            int option = tradeList.getSelectedIndex();
            // Index 1 is iron and 2 is weapons only because showTradeMenu appends rows in that
            // fixed order. Food passes -1 where the others pass their stock.
            short stock;
            selectedKind = null;
            Image icon;
            short price;

            //depending on item, adjust screen appearance
            if (option == 0) {
                selectedKind = Messages.foodRationsLabel;
                icon = Assets.foodIcon;
                stock = -1;
                price = gameState.foodPrice;
            } else if (option == 1) {
                //display sale screen for iron
                selectedKind = Messages.ironLabel;
                icon = Assets.ironIcon;
                stock = gameState.iron;
                price = gameState.ironPrice;
            } else {
                //display sale screen for weapons
                selectedKind = Messages.weaponsLabel;
                icon = Assets.weaponsIcon;
                stock = gameState.weapons;
                price = gameState.weaponPrice;
            }

            //open trade screen with item-specific strings
            screen = new TradeScreen (selectedKind, price, stock,
                                      stock, true, display,
                                      tradeList, gameState, icon,
                                      assets, strings);
            display.setCurrent(screen);
        }
        //check for accept command from slider screen
        else if (c == doneCommand) {
            //update state appropriately
            applySlider();
            //finished with gauge
            gauge = null;
            //control goes to menu from gauges
            display.setCurrent(menuList);
        }
        //check for back command after resolving a turn
        else if (turnResolved && c == backCommand && !pendingEvent) {
            // turnResolved is set by resolveTurn and cleared by showMainMenu. Back on the turn report
            // therefore returns to the canvas instead of the menu.
            display.setCurrent(this);
        }
        //show pending event
        else if (pendingEvent && c == backCommand) {
            // Back on the report shows a pending event first. The event form also carries
            // backCommand, and once pendingEvent is cleared that back lands in the branch above.
            showEvent();
        }
        //check for cancel command from main menu
        else if (c == cancelCommand && s == menuList) {
            // Cancel from the main menu returns to the canvas. Cancel from any other list falls
            // through to the last branch and returns to the menu.
            display.setCurrent(this);
        }
        //check for done command from exit confirmation
        else if (c == exitCommand || (!canContinue && c == backCommand)) {
            //exit game
            midlet.exitGame();
        }
        //handle user commands from information display
        else if (c == backCommand || c == abortCommand || c == cancelCommand ||
                  c == closeCommand) {
            //finished with options
            gameList = null;
            //build main menu if none exists yet
            if (menuList == null) {
                // abortCommand carries the abort label. From the slider form it arrives here, so
                // applySlider is skipped and the setting stays unchanged. A failed load never
                // reaches here with back, because the exit test above claims it first.
                showMainMenu();
            }
            //otherwise control goes back to menu
            else {
                display.setCurrent(menuList);
            }
        }
    }

    //event listener for user interaction with item states
    //called when item changes state
    public void itemStateChanged (Item item) {
        //temporary variables for calculations
        int amount = 0;
        //check if gauge was modified
        if (item == gauge) {
            //current gauge value
            int level = gauge.getValue();
            //display current gauge and calculated information for food
            if (actionKind == 1) {
                //calculate amount of food
                amount =  gameState.citizens * ( (level * 34) - 2 ) / 100;
                //capped at zero
                if (amount < 0) {
                    // Mirrors the food formula in resolveTurn, so the preview matches what is
                    // eaten. Level 0 gives citizens*(-2)/100, which is negative and clamped to 0.
                    // At 500 citizens, level 3 gives 500.
                    amount = 0;
                }
                //display level and amount in info window
                infoText.setText(new StringBuffer().
                    append(Messages.rationLevels[level]).append(" (")
                    .append(amount).append(")\n").toString());
            }
            //or display current values for tax gauge
            else if (actionKind == 2) {
                //calculate expected tax income
                amount = gameState.citizens * (level * 10) / 30;
                //tax income capped at zero
                if (amount < 0) {
                    // Mirrors the tax base in resolveTurn without its random term. For example,
                    // 300 citizens at level 2 gives 300*20/30 = 200.
                    amount = 0;
                }
                //display level and amount
                infoText.setText(new StringBuffer().
                    append(Messages.taxLevels[level]).append(" (")
                    .append(amount).append(")\n").toString());
            }
        }
    }

    /**
     * Processes key input from the canvas.
     *
     * @param code     keypad value
     */
    protected void keyPressed (int code) {
        //type of key received
        gameAction = getGameAction(code);
        //check for hide command
        if (gameAction == Canvas.DOWN && (! rowsHidden ) ) {
            //flag status rows as hidden
            rowsHidden = true;
            //redraw without status rows
            repaint();
        }
        //check for show command
        else if (gameAction == Canvas.UP && rowsHidden) {
            //show status rows again
            rowsHidden = false;
            //repopulate gauges
            repaint();
        }
        else if (gameAction == Canvas.UP ||
                  gameAction == Canvas.DOWN) {
            //other up and down presses are ignored
        }
        //show game menu
        else {
            //display menu
            showMainMenu();
        }
    }

    //load canvas commands from resources
    public void initCommands() {
        startCommand = new Command (Messages.exitLabel,
                                    Command.EXIT, 4);
        // backCommand and doneCommand share label, type and priority. They differ only by
        // identity, which decides the branch taken in commandAction.
        backCommand = new Command (Messages.okLabel,
                                   Command.OK, 1);
        doneCommand = new Command (Messages.okLabel,
                                   Command.OK, 1);

        //cancel gauge window
        abortCommand = new Command (Messages.abortLabel,
                                 Command.CANCEL, 2);

        //button to move up one level
        cancelCommand = new Command (Messages.backLabel, Command.BACK, 2);
        //Button to exit game
        exitCommand = new Command (Messages.yesLabel, Command.OK, 1);
        //button to cancel game exit
        closeCommand = new Command (Messages.noLabel, Command.CANCEL, 2);

    }

    //display form with gauge
    public void showSlider (String title, String[] labels,
                            String plural, byte current) {
        //reset the output screen
        form = new Form (title);
        //initialize gauge at the current setting
        gauge = new Gauge ("", true, 5, current);
        //initialize main slider output to current values
        infoText = new StringItem ("", "");
        //add gauge to form
        form.append(gauge);
        //add output to form
        form.append(infoText);

        //display food status on food screen
        if (title == Messages.foodRationsLabel) {
            // The title is compared by reference, so only the exact Messages.foodRationsLabel
            // object passed from commandAction adds the reserve line.
            message = new StringBuffer().append(Messages.reserveLabel)
                .append(": ").
                append(gameState.foodReserve).toString();
            resourceText = new StringItem ("", message);
            form.append(resourceText);
        }
        //show initial gauge text
        itemStateChanged (gauge);
        //done and cancel commands
        form.addCommand(doneCommand);
        // doneCommand applies the gauge. abortCommand leaves it without applying anything.
        form.addCommand(abortCommand);
        //enable buttons
        form.setCommandListener(this);
        //activate event listener
        form.setItemStateListener(this);
        //switch to event display
        display.setCurrent(form);
    }

    /**
     * Apply current gauge settings.
     */
    public void applySlider() {
        //if food menu is current
        if (actionKind == 1) {
            //set new food ration level
            gameState.foodRation = (byte)gauge.getValue();
        }
        //or if tax menu is current
        else if (actionKind == 2) {
            //set new tax rate
            gameState.taxRate = (byte)gauge.getValue();
        }
    }

    /**
     * Show main menu for player turn input.
     */
    public void showMainMenu() {
        // Each call builds a fresh menuList and ends the turn-result mode for back commands.
        turnResolved = false;
        //main menu options
        String[] options = new String[] {
            Messages.endRoundLabel,
            Messages.buildLabel,
            Messages.tradeLabel,
            Messages.navyLabel,
            Messages.foodRationsLabel,
            Messages.taxesLabel,
            Messages.advisorLabel,
            Messages.reportLabel,
            Messages.gameLabel
        };
        // Entry order here fixes the index mapping in commandAction.
        menuList = new List ("DarkEmperorMD",
                             Choice.IMPLICIT, options, null);

        //add back command
        menuList.addCommand(cancelCommand);
        //listen for commands on menu
        menuList.setCommandListener(this);
        //show menu immediately
        display.setCurrent(menuList);

    }

    /**
     * Show menu with game actions.
     */
    public void showGameMenu() {
        //create menu
        String[] options = new String[] {
            Messages.saveGameLabel,
            Messages.loadGameLabel,
            Messages.exitLabel
        };
        //set game menu text
        gameList = new List (Messages.gameLabel,
                             Choice.IMPLICIT, options, null);
        //add back command
        gameList.addCommand(cancelCommand);
        //register commandAction for commands
        gameList.setCommandListener(this);
        //activate menu
        display.setCurrent(gameList);
    }

    /**
     * Display menu of buildings to build
     */
    public void showBuildMenu() {
        //show options for buildings
        String[] units = new String[] {
            Messages.farmLabel,
            Messages.marketLabel,
            Messages.mineLabel,
            Messages.smithyLabel,
            //castle listed last
            Messages.castleLabel
        };
        //icons for buildings
        Image[] icons = new Image[] {
            Assets.farmIcon,
            Assets.marketIcon,
            Assets.mineIcon,
            Assets.smithyIcon,
            Assets.castleIcon
        };
        //open menu
        buildList = new List (Messages.buildLabel,
                             Choice.IMPLICIT, units, icons);
        //if castle already built, remove option from menu
        if (gameState.castleBuilt) {
            // Deleting the last entry keeps indexes 0 to 3 unchanged for commandAction.
            buildList.delete(buildList.size() - 1);
        }
        //add back command
        buildList.addCommand(cancelCommand);
        //register commandAction for commands
        buildList.setCommandListener(this);
        //activate menu
        display.setCurrent(buildList);
    }

    /**
     * Displays menu for trade.
     */
    public void showTradeMenu() {
        //market count determines whether trade screen has been unlocked
        short markets = gameState.markets;
        //if it has...
        if (markets > 0) {
            //open trade screen
            tradeList = new List (Messages.tradeLabel, Choice.IMPLICIT);
            //offer to buy food
            tradeList.append(Messages.foodRationsLabel, Assets.foodIcon);
            //iron trading is unlocked at second level
            if (markets > 4) {
                // The thresholds 5 and 10 markets match the extra market pictures in paint.
                // Weapons need more markets than iron, so rows always come in the order food,
                // iron, weapons.
                tradeList.append(Messages.ironLabel, Assets.ironIcon);
            }
            //and arms trading starts at third level
            if (markets > 9) {
                tradeList.append (Messages.weaponsLabel,
                                  Assets.weaponsIcon);
            }
            //add back command
            tradeList.addCommand(cancelCommand);
            //register commandAction for commands
            tradeList.setCommandListener(this);
            //activate menu screen
            display.setCurrent(tradeList);
        }
        //if market hasn't been built yet...
        else {
            //open informational screen
            form = new Form(Messages.tradeLabel);
            // With no markets the form has only backCommand, which goes to the generic branch of
            // commandAction.
            infoText = new StringItem ("",
                                       Messages.marketFirstMessage);
            //add message to display
            form.append(infoText);
            //add back command
            form.addCommand(backCommand);
            //listen for back command in current screen
            form.setCommandListener(this);
            //activate screen
            display.setCurrent(form);
        }
    }

    /**
     * Show recent events from the game state.
     */
    public void showAdvisor() {
        //use advisor for status options
        form = new Form(Messages.advisorLabel);
        //get recent game events
        String[] events = gameState.recentEvents();
        //compile non-empty events into info
        StringBuffer output = new StringBuffer();
        for (int i = 0; i < events.length; i ++) {
            // Null entries are skipped. If every entry is null, or the array is empty,
            // comingSoonMessage is shown instead.
            if (events[i] != null) {
                output.append(events[i]).append("\n");
            }
        }
        if (output.length() > 0) {
            infoText = new StringItem("", output.toString());
        }
        //if there are no messages to display...
        else {
            //display empty message
            infoText = new StringItem("",
                                      Messages.comingSoonMessage);
        }

        //put text in form
        form.append(infoText);
        //add back command
        form.addCommand(backCommand);
        //listen for commands from screen
        form.setCommandListener(this);
        //display status
        display.setCurrent(form);
    }


    /**
     * Process the results of player inputs, and determine what
     * events occur this year.
     */
    public void resolveTurn() {
        //raise the title if earned and remember it for the report
        titleRaised = gameState.raiseTitle();
        // titleRaised is read before anything below changes the state. showReport uses it to
        // decide whether the title screen comes first.
        System.gc();

        //if game is over...
        if (gameState.gameOver) {
            //show title screen if user won game
            if (gameState.victory) {
                //start title screen
                showTitleScreen();
            }
            //or finish the game after a short wait
            else {
                // On a loss the end screen waits 300 ms, then onDelayFired hands the results to
                // the midlet.
                showGameEndWait();
            }

        }
        //otherwise update state based on results of this turn
        else {
            //start by recording current popularity
            gameState.previousPopularity = gameState.popularity;

            //turn in progress
            turnResolved = true;
            //calculate amount of tax income
            if ( (gameState.taxRate != 0) &&
                  (gameState.citizens > 0) ) {
                // The random part grows with population: 300 citizens gives roll(11), 3 bits,
                // ±0..7. The base is citizens*taxRate*10/30, so taxRate 3 with 300 citizens gives
                // 300 before the roll. Multiplying before dividing keeps small populations from
                // truncating to zero.
                rolled = rng.roll(gameState.citizens / 30 + 1, true);
                gameState.taxIncome = gameState.citizens *
                    (gameState.taxRate * 10) / 30 + rolled;
                //check for bankruptcy
                if (gameState.taxIncome < 0) {
                    gameState.taxIncome = 0;
                }
            }
            //if tax rate is zero, no taxes can be collected
            else {
                gameState.taxIncome = 0;
            }
            //calculate amount of income from markets
            if (gameState.markets > 0) {
                // Income is 200 per market plus a small signed roll. For example, 5 markets give
                // 1000 plus roll(6), ±0..3.
                rolled = rng.roll(gameState.markets + 1, true);
                gameState.marketIncome = gameState.markets * 200 +
                    rolled;
            }
            //no market, no income
            else {
                gameState.marketIncome = 0;
            }
            //if there are smithies in the empire...
            if (gameState.smithies > 0) {
                //determine how much iron to use in weapons
                int a = gameState.smithies * 8;
                // Forging takes 8 iron per smithy, limited first by the iron in stock and then by
                // room under ironLimit for weapons. For example, 5 smithies with 30 iron forge 30,
                // not 40.
                if (a > gameState.iron) {
                    a = gameState.iron;
                }
                //don't exceed the storage limit
                if (gameState.weapons + a > gameState.ironLimit) {
                    a = gameState.ironLimit - gameState.weapons;
                }
                //create weapons with available iron
                gameState.weapons += a;
                //reduce iron reserve accordingly
                gameState.iron -= a;
            }
            //mine iron if there are mines already open
            if (gameState.mines > 0) {
                //determine whether there is enough space for the new
                //iron available
                if ( (gameState.iron + gameState.mines * 10) >
                        gameState.ironLimit) {
                    //cap iron at storage limit
                    gameState.iron = gameState.ironLimit;
                }
                //or add mined iron
                else {
                    // Mining runs after forging, so iron mined this turn is forged only in a later
                    // turn. Swapping the smithy and mine blocks changes how much iron becomes
                    // weapons.
                    gameState.iron += gameState.mines * 10;
                }
            }
            //calculate amount of food produced if there are farms
            if (gameState.farms > 0) {
                //random factor
                rolled = rng.roll(64, false);
                //116 per farm plus random bonus
                gameState.harvest = gameState.farms * 116 +
                    gameState.farms * (rolled * 12);
                //harvest percentage
                gameState.harvestPercent = gameState.harvest /
                    (gameState.farms * 5);

            }
            //otherwise, no harvest
            else {
                // With farms, harvest is farms*(116 + 12*roll) for a roll of 0..63, so
                // harvestPercent equals (116 + 12*roll)/5, that is 23 to 174, whatever the farm
                // count. This branch zeroes both values so the report and food price see no
                // harvest.
                gameState.harvest = 0;
                gameState.harvestPercent = 0;
            }

            //calculate food maintenance cost
            int foodEaten = gameState.citizens * ((gameState.foodRation * 34) - 2) / 100;
            //spending capped at zero
            if (foodEaten < 0) {
                foodEaten = 0;
            }
            //current food reserve determines which ration is eaten
            int rationEaten;
            // foodEaten uses the same formula as the gauge preview. When the reserve can't cover it, the
            // ration level actually eaten is recovered by inverting that formula. For example,
            // reserve 100 with 500 citizens gives 100*100/500/34 = 0, the lowest level, and the
            // reserve is emptied with an extra popularity loss of 4.
            if (gameState.foodReserve >= foodEaten) {
                //consume rations
                gameState.foodReserve -= foodEaten;
                //effect is determined by ration amount
                rationEaten = gameState.foodRation;
            }
            //if not enough food is available
            else {
                //calculate ration from food remaining and population
                rationEaten = gameState.foodReserve * 100 / gameState.citizens / 34;
                //food supply is exhausted
                gameState.foodReserve = 0;
                //starvation lowers popularity
                gameState.addPopularity ( (byte) -4);
            }

            //popularity change from rations
            int a = 0;
            //citizen-based change from rations
            int b = 0;
            // rationEaten outside 0..5 leaves a and b at zero. b is passed to addGold and scales with
            // citizens. At 500 citizens, level 5 gives +35 and level 0 gives -40.
            switch (rationEaten) {
                case 0: {
                    //-5 popularity
                    a = -5;
                    b = -(gameState.citizens * 8 / 100);
                    break;
                }
                case 1: {
                    //-2 popularity
                    a = -2;
                    b = -(gameState.citizens * 6 / 100);
                    break;
                }
                case 2: {
                    //-1 popularity
                    a = -1;
                    b = -(gameState.citizens * 3 / 100);
                    break;
                }
                case 3: {
                    //no popularity change
                    b = gameState.citizens * 1 / 100;
                    break;
                }
                case 4: {
                    //+1 popularity
                    a = 1;
                    b = gameState.citizens * 4 / 100;
                    break;
                }
                case 5: {
                    //+3 popularity
                    a = 3;
                    b = gameState.citizens * 7 / 100;
                    break;
                }
            }

            //apply ration effects
            gameState.addPopularity ((byte)a);
            gameState.addGold(b);

            //apply harvest
            gameState.applyHarvest(gameState.harvest);

            //random variation
            rolled = rng.roll(4, false);
            //offset of 4
            rolled += 4;
            // rolled is 4..7 here (roll(4) gives 0..3, then +4). Tax rate 0 therefore adds 40..70
            // gold and rate 5 removes 36..63. Rates outside 0..5 leave d and c at zero.
            int d = 0;
            int c = 0;
            //tax rate effects
            switch (gameState.taxRate) {
                case 0: {
                    //+5 popularity
                    d = 5;
                    c = rolled * 10;
                    break;
                }
                case 1: {
                    //+3 popularity
                    d = 3;
                    c = rolled * 8;
                    break;
                }
                case 2: {
                    //+2 popularity
                    d = 2;
                    c = rolled * 4;
                    break;
                }
                case 3: {
                    //no popularity change
                    c = rolled;
                    break;
                }
                case 4: {
                    //-3 popularity
                    d = -3;
                    c = -(rolled * 5);
                    break;
                }
                case 5: {
                    //-5 popularity
                    d = -5;
                    c = -(rolled * 9);
                    break;
                }
            }
            //adjust popularity
            gameState.addPopularity ((byte)d);
            gameState.addGold(c);

            //small random adjustments
            rolled = rng.roll(4, true);
            gameState.addGold(rolled);
            rolled = rng.roll(4, true);
            // A second signed roll(4) nudges popularity by -3..3. The first nudged gold by the
            // same range.
            gameState.addPopularity ((byte)rolled);
            //add tax and market income
            gameState.addIncome(gameState.taxIncome + gameState.marketIncome);

            //set up prices for food, iron
            //food price depends on supply and harvest if there are farms
            if (gameState.farms > 0) {
                //calculate value for food
                a = gameState.foodSupply * 100 / gameState.harvestPercent;
                //random factor
                rolled = rng.roll(a / 5, false);
                //price at least 25
                if (a < 25) {
                    // a came from foodSupply*100/harvestPercent. harvestPercent is at least 23
                    // whenever farms is positive, so that divisor is non-zero. The roll was drawn
                    // from the unclamped a and is subtracted after the clamp, so the clamp bounds
                    // a only before the subtraction.
                    a = 25;
                }
                //cap food price at 100
                if (a > 100) {
                    a = 100;
                }
                //subtract random factor from calculated price
                a -= rolled;
                //store food price
                gameState.foodPrice = (short)a;
            }
            //otherwise apply default rate
            else {
                //random factor around supply
                rolled = rng.roll(gameState.foodSupply * 50 / 100, true);
                // With no farms the price is foodSupply plus a signed roll over half of it. For
                // example, supply 40 uses roll(20), 4 bits, giving 25..55.
                gameState.foodPrice = (short)rolled;
                //add base supply
                gameState.foodPrice += gameState.foodSupply;
            }

            //set iron price by adding random range to base iron value
            a = gameState.ironBase * 20 / 100;
            // The price is base plus 20% plus a signed roll over that 20%. For example, ironBase
            // 100 gives a = 20, roll(20) = ±0..15, so the price is 105..135.
            rolled = rng.roll(a, true);
            a += (gameState.ironBase + rolled);
            gameState.ironPrice = (short)a;

            //set weapon price by adding fluctuation to base weapon price
            a = gameState.weaponBase * 20 / 100;
            // The weapons price follows the same rule as iron, based on weaponBase.
            rolled = rng.roll(a, true);
            a += (gameState.weaponBase + rolled);
            gameState.weaponPrice = (short)a;

            // roll(8) gives 0..7, so values 5, 6 and 7 make an event pending: 3 chances in 8 per
            // turn.
            rolled = rng.roll(8, false);
            //activate event screen if number exceeds threshold
            if (rolled > 4) {
                //start new random event
                pendingEvent = true;
            }

            //display report
            showReport();
        }
    }

    /**
     * Display end-of-year report with statistics.
     */
    private void showReport() {
        //free some memory
        System.gc();
        //report covers the previous year
        int year = gameState.year;
        //minus one
        year --;
        //initialize form
        form = new Form (new StringBuffer().append(Messages.reportLabel)
                         .append(" ")
                         .append(year).toString());
        //tax income
        infoText = new StringItem ("",
                                   new StringBuffer().append(Messages.taxesLabel)
                                   .append(": ")
                                   .append(gameState.taxIncome)
                                   .append("\n").toString());
        //market income
        resourceText = new StringItem ("",
                                       new StringBuffer().append(Messages.marketLabel)
                                       .append(": ")
                                       .append(gameState.marketIncome)
                                       .append("\n").toString());
        //and harvest info
        reportText = new StringItem ("",
                                     new StringBuffer().append(Messages.harvestLabel)
                                     .append(": ")
                                     .append(gameState.harvest)
                                     .append(" (")
                                     .append(gameState.harvestPercent)
                                     .append("%)")
                                     .append("\n").toString());
        //sign prefix for popularity change
        message = "";
        // Only a positive change gets a "+". A negative change carries its own minus from append,
        // and zero shows no sign. For example, 50 after 47 shows "(+3)".
        if (gameState.popularity - gameState.previousPopularity > 0) {
            message = "+";
        }
        //append sign to annual output
        summaryText = new StringItem ("",
                                      new StringBuffer().append(Messages.popularityLabel)
                                      .append(": ")
                                      .append(gameState.popularity)
                                      .append("% \n(")
                                      .append(message)
                                      .append(gameState.popularity -
                                              gameState.previousPopularity)
                                      .append(")")
                                      .append("\n").toString());
        //add back command
        form.addCommand(backCommand);
        //append texts to form
        form.append(infoText);
        form.append(resourceText);
        form.append(reportText);
        form.append(summaryText);
        //listen for commands
        form.setCommandListener(this);
        //start title screen if outcome has not yet been shown
        //otherwise display form immediately
        if (titleRaised) {
            // showTitleScreen clears titleRaised, so a later showReport from menu index 7 goes
            // straight to the form. The title screen is given this form.
            showTitleScreen();
        } else {
            display.setCurrent(form);
        }
    }

    /**
     * Show title screen.
     */
    private void showTitleScreen() {
        //title shown at this point
        titleRaised = false;
        //create title screen
        screen = new TradeScreen (this, display, form, gameState,
                                  assets, strings);
        display.setCurrent(screen);
    }

    /**
     * Pick and display a random event.
     */
    private void showEvent() {
        //not pending when event displayed
        pendingEvent = false;
        //initialize event object
        RandomEvent event = new RandomEvent (gameState, strings);
        //pick story for the event
        int story = rng.roll(16, false);
        //food loss from event
        int foodLoss = rng.roll(gameState.foodReserve * 30 / 100, false) + 200;
        //gold loss from event
        int goldLoss = rng.roll(gameState.gold * 40 / 100, false) + 50;
        //population loss from event
        rolled = rng.roll(gameState.citizens * 9 / 100, false) + 5;
        // Population loss is 5 plus roll(9% of citizens). For example, 1000 citizens gives
        // roll(90), 6 bits, so 5..68.
        short populationLoss = (short)rolled;
        //soldier loss from event
        rolled = rng.roll(gameState.soldiers * 10 / 100, false) + 2;
        // Soldier loss is 2 plus roll(10% of soldiers).
        short soldierLoss = (short)rolled;
        //calculate farms lost to event
        rolled = rng.roll(2, false) + 2;
        // Farm loss is 2 or 3, since roll(2) gives 0..1.
        byte farmLoss = (byte)rolled;
        //randomly select event and calculate impact
        message = event.formatEvent(story, farmLoss, populationLoss,
                                    soldierLoss, foodLoss,
                                    goldLoss);
        //if message wasn't created...
        if (message == "") {
            //exit from current screen and continue game
            display.setCurrent(this);
        }
        //otherwise process it
        else {
            //remember the event for the advisor
            gameState.addEvent(message);
            //create event screen
            form = new Form (Messages.eventLabel);
            //and message string
            infoText = new StringItem ("",
                                       message);
            form.append(infoText);
            //set command listener
            form.addCommand(backCommand);
            // This form's back command returns to the canvas, because pendingEvent is already
            // false and turnResolved is still set from the turn.
            form.setCommandListener(this);
            //switch to event screen
            display.setCurrent(form);
        }
    }

    /**
     * Display result of save command.
     */
    private void showSaveResult() {
        //get game save status
        GameStorage controller = new GameStorage (gameState);
        if (controller.saveGame() ) {
            message = Messages.gameSavedMessage;
        } else {
            message = Messages.errorLabel;
        }
        form = new Form(Messages.saveGameLabel);
        infoText = new StringItem("", message);
        form.append(infoText);
        //command to go back
        form.addCommand(backCommand);
        //listen for back button
        form.setCommandListener(this);
        //show result
        display.setCurrent(form);
    }

    /**
     * Show waiting screen during save.
     */
    private void showSaveWait() {
        // The waiting form is shown first and the save runs 300 ms later from the timer, so the
        // message is on screen before the save starts.
        form = new Form(Messages.saveGameLabel);
        infoText = new StringItem("",
                                  Messages.savingMessage);
        form.append(infoText);
        display.setCurrent(form);

        //show result after a short delay
        delayTimer = new Timer();
        //TimerTask object to move to next screen
        delayTask = new TimerTask() {
            public void run() {
                // Runs on the Timer's own thread, not the event thread, so the screen change after
                // saving happens from there.
                onDelayFired(SAVE_TRIGGER);
            }
        };
        //wait 300 ms
        delayTimer.schedule(delayTask, 300);
    }

    /**
     * Show waiting screen during load.
     */
    private void showLoadWait() {
        // Same pattern as saving: show the message first, load after 300 ms.
        form = new Form(Messages.loadGameLabel);
        infoText = new StringItem("",
                                  Messages.loadingMessage);
        form.append(infoText);
        display.setCurrent(form);

        //show result after a short delay
        delayTimer = new Timer();
        //TimerTask object to move to next screen
        delayTask = new TimerTask() {
            public void run() {
                onDelayFired(LOAD_TRIGGER);
            }
        };
        //wait 300 ms
        delayTimer.schedule(delayTask, 300);
    }

    /**
     * Display result of load command.
     */
    private void showLoadResult() {
        //try to load game
        GameStorage controller = new GameStorage (gameState);
        // On success the canvas is repainted and shown. On failure canContinue turns false, so
        // back on the error form leaves the game.
        boolean succeeded = controller.loadGame();
        //if load succeeded...
        if (succeeded) {
            //repaint game screen
            repaint();
            //switch to game screen
            display.setCurrent(this);
        }
        //if load failed...
        else {
            //back command now exits the game
            canContinue = false;
            form = new Form(Messages.loadGameLabel);
            infoText = new StringItem ("", Messages.errorLabel);
            form.append(infoText);
            //command to go back
            form.addCommand(backCommand);
            //listen for back button
            form.setCommandListener(this);
            //show result
            display.setCurrent(form);
        }
    }

    /**
     * Show waiting screen during end of turn actions.
     */
    public void showGameEndWait() {
        //display waiting message
        screen = null;
        // The screen reference is dropped because no trade or title screen follows the end of the
        // game.
        form = new Form("DarkEmperorMD");
        infoText = new StringItem ("", Messages.loadingMessage);
        form.append(infoText);
        //set form as current display
        display.setCurrent(form);

        delayTimer = new Timer();
        //TimerTask object to move to next screen
        delayTask = new TimerTask() {
            public void run() {
                onDelayFired(GAME_END_TRIGGER);
            }
        };
        //wait 300 ms
        delayTimer.schedule(delayTask, 300);
    }

    /**
     * Confirm that user wants to quit game.
     */
    public void showConfirm() {
        //quit screen with a confirm option
        form = new Form("DarkEmperorMD");
        //quit prompt
        infoText = new StringItem ("", Messages.endGamePrompt);
        form.append(infoText);
        //yes and no options
        form.addCommand(exitCommand);
        // exitCommand leaves the game. closeCommand returns to the menu through the generic
        // branch.
        form.addCommand(closeCommand);
        //set form as current display
        form.setCommandListener(this);
        display.setCurrent(form);
    }

    /**
     * Continue after the delay of a waiting screen.
     *
     * @param option Trigger value for action relay
     */
    public void onDelayFired (byte option) {
        //timer finished
        delayTimer.cancel();
        delayTimer = null;
        // Each wait creates its own Timer, which is cancelled and dropped once it fires. Any
        // trigger other than the two checked below ends the game.
        delayTask = null;
        //exiting save message
        if (option == SAVE_TRIGGER) {
            //display save results
            showSaveResult();
        }
        //exiting load message
        else if (option == LOAD_TRIGGER) {
            //check result of load
            showLoadResult();
        }
        //otherwise end the game
        else {
            midlet.showResults(gameState.victory, gameState.finalScore(),
                               gameState.playerName);
            // Results are read from gameState before it is cleared. Reversing these two lines
            // would read from null.
            gameState = null;
        }
    }

    // timer action for save option
    public static final byte SAVE_TRIGGER = 1;

    // timer action for load option
    public static final byte LOAD_TRIGGER = 2;

    // timer action for end of game
    public static final byte GAME_END_TRIGGER = 3;

    //internal class for pseudorandom number generation
    private class Roller extends Random {
        /**
         * Returns a pseudorandom int value.
         *
         * @param div Value whose bit length sets the range of the result
         * @param sign True if result value can be negative
         * @return int    Randomly-generated int value
         */
        public int roll (int div, boolean sign) {
            //placeholder for number of bits to use in calculation
            bits = 0;
            //take several bits from incoming value
            value = div;
            // Turns div into a bit count, floor(log2(div)), and returns next(bits), so the
            // magnitude is 0 to 2^bits - 1. For example, div 30 halves 30, 15, 7, 3, 1, giving 4
            // bits and 0..15. div 64 gives 6 bits and 0..63. div 4 gives 0..3, and div 8 gives
            // 0..7. With sign set, a second bit negates the value half the time. The working
            // values are kept in fields, so each call overwrites them.
            while (value >= 2) {
                //calculate number of significant bits
                value /= 2;
                //increment bit counter
                bits ++;
            }
            //at least one bit for calculations
            if (bits == 0) {
                // div below 2, including zero or negative input, still draws one bit and yields 0
                // or 1 (or -1 when signed).
                bits = 1;
            }
            //get random value
            result = next (bits);
            //handle negative int cases
            if (sign) {
                //determine whether it will be negative
                this.sign = next (1);
                //if it was randomly selected to be negative
                if (this.sign == 0) {
                    //make a negative number
                    result -= 2 * result;
                }
            }
            // The range is symmetric when signed, -(2^bits - 1) to 2^bits - 1, and zero can come
            // from either sign draw.
            return result;
        }

        //returns int value
        private int result;
        //remaining value while counting bits
        private int value;
        //number of bits to use
        private int bits;
        //random sign bit of result
        private int sign;

    }
}
