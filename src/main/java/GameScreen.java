/*
 * Shows a full-screen canvas in one of two modes: mode 1 lets the player raise or lower a quantity
 * of one item with the direction keys, and mode 2 shows the ruler's portrait, title and name with
 * a single OK command. In mode 1 the constructor copies gold and weapons from GameState into
 * working fields. keyPressed changes those copies together with amount, unitsHeld or pendingFood,
 * paint redraws them, and commandAction writes them back to GameState only for the confirm
 * command. Holding a key starts a Timer that calls repeatKey, which re-enters keyPressed until
 * keyReleased cancels the timer.
 */
import com.hellomoto.fullscreen.FullCn;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends FullCn implements CommandListener {

	private Command cancelCommand;
	private Command confirmCommand;
	private Command okCommand;
	private Display display;
	private Displayable previousScreen;
	public GameState state;
	private Assets resources;
	private GameCanvas gameCanvas;
	private Texts texts;
	private Font font;
	private Image icon;
	/**
	 * itemKind is compared by reference with the Texts label fields throughout, so it must be one
	 * of those very String objects for any kind-specific rule to apply.
	 */
	private String itemKind;
	private String itemName;
	private StringBuffer infoText;
	/**
	 * Gold per unit in the ordinary mode, but per 100 units in food mode.
	 */
	private short unitCost;
	private short amount;
	/**
	 * Units added or removed per key press; it starts at 1 or 100 and LEFT and RIGHT only ever set
	 * it to a power of ten between 1 and 1000000.
	 */
	private int step;
	private short unitsHeld;
	private short weaponsLeft;
	private int gold;
	/**
	 * Set to 1 for the item editor built by the first constructor and 2 for the portrait screen
	 * built by the second; paint draws only the white background for any other value.
	 */
	private byte mode;
	private int gameAction;
	private int panelHeight;
	private int pendingFood;
	private int lineHeight;
	private TimerTask repeatTask;
	private Timer repeatTimer;
	/**
	 * Set when the last press was refused and then drawn as Texts.limitMsg; it is cleared at the
	 * start of each keyPressed.
	 */
	private boolean warning;
	private boolean isSale;
	
	/**
	 * unitsHeld is the count shown in brackets after amount when the screen is not a sale, and it
	 * is also the value checked against state.ironLimit when buying.
	 */
	public GameScreen(String itemKind, short unitCost, short unitsHeld, short amount, boolean isSale, Display display, Displayable previousScreen, GameState state, Image icon, Assets resources, Texts texts) {
		
		this.itemKind = itemKind;
		this.display = display;
		this.previousScreen = previousScreen;
		this.state = state;
		this.resources = resources;
		this.texts = texts;
		this.isSale = isSale;
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		pendingFood = -1;
		this.amount = amount;
		step = 1;
		// A negative amount switches to food mode: pendingFood starts from the food reserve and
		// steps of 100; pendingFood of -1 marks the ordinary mode.
		if (amount < 0) {
			pendingFood = this.state.foodReserve;
			step = 100;
		}
		// Gold and the weapons left are working copies, written back to state only when the
		// player confirms.
		gold = this.state.gold;
		weaponsLeft = this.state.weapons;
		this.unitCost = unitCost;
		mode = 1;
		this.icon = icon;
		this.unitsHeld = unitsHeld;
		this.createCommands();
		this.addCommand(confirmCommand);
		this.addCommand(cancelCommand);
		this.setCommandListener(this);
	}

	/**
	 * Builds the portrait screen with only the OK command, so commandAction never writes state
	 * back from it; amount and pendingFood keep their default of 0 here.
	 */
	public GameScreen(GameCanvas gameCanvas, Display display,
			Displayable previousScreen, GameState state,
			Assets resources, Texts texts) {
		this.display = display;
		this.previousScreen = previousScreen;
		this.state = state;
		this.gameCanvas = gameCanvas;
		this.resources = resources;
		this.texts = texts;
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		mode = 2;
		step = 1;
		this.createCommands();
		this.addCommand(okCommand);
		this.setCommandListener(this);
	}

	public void paint(Graphics graphics) {

		// lineHeight is the taller of the gold icon and the font, plus one pixel; for example a
		// 12-pixel icon and a 14-pixel font give 15. It is recomputed on every paint.
		lineHeight = Assets.goldIcon.getHeight() > font.getHeight() ? Assets.goldIcon
				.getHeight()
				: font.getHeight();
		lineHeight++;
		graphics.setGrayScale(255);
		graphics.fillRect(0, 0, this.getWidth(), this.getHeight());

		graphics.setGrayScale(0);
		graphics.setFont(font);
		if (mode == 1) {

			// gold info:
			panelHeight = (lineHeight + font.getHeight() * 2 + 5);

			graphics.drawImage(Assets.goldIcon, 1, lineHeight - 1,
					Graphics.LEFT | Graphics.BOTTOM);
			try {
				graphics.setColor(204, 153, 0);
			} catch (IllegalArgumentException e) {
			}
			graphics.drawString(String.valueOf(this.gold),
					1 + Assets.goldIcon.getWidth() + 3, lineHeight,
					Graphics.LEFT | Graphics.BOTTOM);
			
			// The soldier editor also shows the remaining weapons at the top right, because each
			// recruit uses up one weapon.
			if (itemKind == Texts.soldiersLabel) {
				graphics.drawImage(Assets.soldiersIcon, this.getWidth() - 2, lineHeight - 1,
						Graphics.RIGHT | Graphics.BOTTOM);
				try {
					graphics.setColor(102, 102, 102);
				} catch (IllegalArgumentException e) {
				}
				graphics.drawString(String.valueOf(weaponsLeft),
						this.getWidth() - 2 - Assets.soldiersIcon.getWidth()
								- 3,
								lineHeight,
								Graphics.RIGHT | Graphics.BOTTOM);
			}			

			// frame:
			try {
				graphics.setColor(102, 153, 204);
			} catch (IllegalArgumentException e) {
			}
			// With lineHeight 15 and font height 14, panelHeight is 15+28+5 = 48, so the frame
			// spans y 16 to 64 and the step bar below it starts at y 65.
			graphics.drawRect(0, lineHeight + 1, this.getWidth() - 1, panelHeight);

			// clip area:
			graphics.setGrayScale(0);
			// The clip keeps long names and numbers inside the frame; it is reset to the whole
			// screen before the step bar is drawn.
			graphics.setClip(2, lineHeight + 2, this.getWidth() - 3,
					panelHeight - 1);

			// item icon:
			graphics.drawImage(icon, 4, lineHeight * 2 + 2,
					Graphics.LEFT | Graphics.BOTTOM);

			// item name:
			itemName = itemKind;
			graphics.drawString(itemName, icon.getWidth() + 4 + 3,
					lineHeight * 2 + 2, Graphics.LEFT | Graphics.BASELINE);

			infoText = new StringBuffer();

			// item cost:
			if (!isSale) {
				infoText.append(Texts.costLabel);
			} else {
				infoText.append(Texts.priceLabel);
			}
			infoText.append(": ").append(unitCost);
			if (itemKind == Texts.foodLabel) {
				infoText.append(" (").append(state.foodRation).append(")");
			}
			graphics.drawString(infoText.toString(), 3,
					lineHeight * 2 + font.getHeight() + 2, Graphics.LEFT
							| Graphics.BASELINE);

			// "currently have":
			infoText = new StringBuffer();
			if (isSale) {
				infoText.append(Texts.availableLabel).append(": ");
			}
			// Food mode shows the pending food reserve, while the ordinary mode shows amount.
			if (pendingFood < 0) {
				infoText.append(amount);
			} else {
				infoText.append(pendingFood);
			}
			if (!isSale)
				infoText.append(" (").append(unitsHeld).append(")");
			graphics.drawString(infoText.toString(), 3, lineHeight * 2
					+ font.getHeight() * 2 + 2, Graphics.LEFT | Graphics.BASELINE);

			// step num:
			graphics.setClip(0, 0, this.getWidth(), this.getHeight());
			try {
				graphics.setColor(0, 0, 102);
			} catch (IllegalArgumentException e) {
			}
			graphics.fillRect(0, panelHeight + lineHeight + 2, this.getWidth(),
					font.getHeight() + 2);
			try {
				graphics.setColor(255, 255, 255);
			} catch (IllegalArgumentException e) {
			}
			// The bar shows the current step as x followed by the number, for example x100.
			infoText = new StringBuffer("x").append(step);
			graphics.drawString(infoText.toString(), 3, panelHeight
					+ lineHeight + 2 + 1, Graphics.LEFT | Graphics.TOP);
			if (warning)
				graphics.drawString(Texts.limitMsg, this.getWidth() - 3,
						panelHeight + lineHeight + 2 + 1, Graphics.RIGHT
								| Graphics.TOP);

		} else if (mode == 2) {
			graphics.drawImage(Assets.portraitImage, this.getWidth() / 2, 2,
					Graphics.TOP | Graphics.HCENTER);

			graphics.drawString(state.rulerTitle(), this.getWidth() / 2,
					Assets.portraitImage.getHeight() + 5, Graphics.TOP
							| Graphics.HCENTER);

			graphics.drawString(state.playerName, this.getWidth() / 2,
					Assets.portraitImage.getHeight() + 6 + font.getHeight(),
					Graphics.TOP | Graphics.HCENTER);
		}
	}

	public void createCommands() {
		// confirmCommand and okCommand share a label but are distinct objects; commandAction
		// matches them by identity, so only the editor's confirm writes state.
		confirmCommand = new Command(Texts.okLabel, Command.OK, 1);
		okCommand = new Command(Texts.okLabel, Command.OK, 1);
		cancelCommand = new Command(Texts.cancelLabel, Command.BACK, 3);
	}

	/**
	 * Cancel skips the write-back, so the working gold, amount and pendingFood are dropped and
	 * GameState is left as it was.
	 */
	public void commandAction(Command c, Displayable displayable) {
		if (c == confirmCommand) {
			// Gold is written back for every item kind before the kind-specific update.
			state.gold = this.gold;
			if (itemKind == Texts.castleLabel) {
				// A castle counts only when one was bought; keyPressed keeps amount at 0 or 1 and
				// refuses any purchase once castleBuilt is set.
				if (this.amount > 0) {
					state.militaryLevel += this.amount;
					state.castleBuilt = true;
				}
			} else if (itemKind == Texts.mineLabel) {
				state.mines += this.amount;
			} else if (itemKind == Texts.farmLabel) {
				state.farms += this.amount;
			} else if (itemKind == Texts.forgeLabel) {
				state.smithies += this.amount;
			} else if (itemKind == Texts.marketLabel) {
				state.markets += this.amount;
			} else if (itemKind == Texts.soldiersLabel) {
				// Each recruit takes one citizen and one weapon, matching the weaponsLeft
				// bookkeeping in keyPressed.
				state.citizens -= this.amount;
				state.weapons -= this.amount;
				state.soldiers += this.amount;
			} else if (itemKind == Texts.ironLabel) {
				// Iron and weapons are assigned rather than added, so for these kinds amount holds
				// the new total.
				state.iron = this.amount;
			} else if (itemKind == Texts.foodLabel) {
				state.foodReserve = pendingFood;
			} else if (itemKind == Texts.weaponsLabel) {
				state.weapons = this.amount;
			}
		}
		// The first constructor leaves gameCanvas null, so gameOver must be false whenever
		// an editor screen closes.
		if (this.state.gameOver) {
			this.gameCanvas.showGameEndWait();
		} else {
			display.setCurrent(previousScreen);
		}
	}

	protected synchronized void keyPressed(int i) {
		warning = false;
		gameAction = this.getGameAction(i);
		// LEFT divides step by ten, with 10 and any unlisted value falling to 1; food never drops
		// below 100 because it is priced per 100.
		if (gameAction == this.LEFT) {
			switch (step) {
			case 100:
				step = 10;
				break;
			case 1000:
				step = 100;
				break;
			case 10000:
				step = 1000;
				break;
			case 100000:
				step = 10000;
				break;
			case 1000000:
				step = 100000;
				break;
			default:
				step = 1;
				break;
			}
			if (itemKind == Texts.foodLabel && step < 100)
				step = 100;
		} else if (gameAction == this.RIGHT) {
			// RIGHT multiplies step by ten up to 1000000; castles stay at 1 and every kind but
			// food is capped at 1000, so 1000 becomes 10000 and is cut back to 1000.
			switch (step) {
			case 1:
				step = 10;
				break;
			case 10:
				step = 100;
				break;
			case 100:
				step = 1000;
				break;
			case 1000:
				step = 10000;
				break;
			case 10000:
				step = 100000;
				break;
			default:
				step = 1000000;
				break;
			}
			if (itemKind == Texts.castleLabel && step > 1)
				step = 1;
			else if (itemKind != Texts.foodLabel && step > 1000)
				step = 1000;
		} else {
			// In the ordinary mode DOWN removes step units with a full refund, and any other key,
			// including one with no game action, buys.
			if (pendingFood < 0) {
				if (gameAction == this.DOWN) {
					// A step larger than amount is ignored without a warning; for example amount 5
					// with step 10 does nothing.
					if (this.amount - this.step < 0) {
					} else {
						amount -= step;
						unitsHeld -= step;
						gold += (unitCost * step);
						if (itemKind == Texts.soldiersLabel) {
							weaponsLeft += step;
						}
					}
				} else {
					if (gold >= unitCost * step) {
						// At least 200 citizens must remain beyond the recruits, and a weapon must
						// be left for each one. With 500 citizens, amount 250 and step 100, 300 <
						// 350, so the press is refused.
						if (itemKind == Texts.soldiersLabel
								&& ((this.state.citizens - 200 < amount + step) || (this.weaponsLeft < step))) {
							warning = true;
						} else if (itemKind == Texts.castleLabel
								&& (amount != 0 || state.castleBuilt)) {
							warning = true;
						} else if ((unitsHeld + step > state.ironLimit)) {
							warning = true;
						} else {
							amount += step;
							unitsHeld += step;
							gold -= unitCost * step;
							if (itemKind == Texts.soldiersLabel) {
								weaponsLeft -= step;
							}
						}
					} else
						warning = true;
				}
			} else {
				// DOWN is allowed only while pendingFood covers the step; any other key buys if
				// gold covers step/100 lots at unitCost each.
				if (pendingFood >= step && gameAction == this.DOWN) {
					pendingFood -= step;
					// Food is priced per 100 food; step is at least 100 here, so step 1000 at
					// unitCost 3 costs 30 gold.
					gold += unitCost * (step / 100);
				} else if (pendingFood >= 0 && gameAction != this.DOWN
						&& gold >= (unitCost * (step / 100))) {
					pendingFood += step;
					gold -= unitCost * (step / 100);
				} else
					warning = true;
			}
		}
		this.repaint();
		// Only the first press starts a timer; repeated calls from the timer thread find it
		// running and do not start another, and none runs once the key is released.
		if (repeatTimer == null) {
			repeatTask = new TimerTask() {
				public void run() {
					repeatKey(i);
				}
			};
			repeatTimer = new Timer();
			// Repeats start after 700 ms and then come every 70 ms, or every 30 ms for sales and
			// soldiers.
			long repeatDelay = (!isSale && itemKind != Texts.soldiersLabel) ? 70 : 30;
			repeatTimer.schedule(repeatTask, 700, repeatDelay);
		}
	}

	/**
	 * Clearing the field as well as cancelling lets the next press start a fresh timer.
	 */
	protected synchronized void keyReleased(int i) {
		if (repeatTimer != null) {
			repeatTimer.cancel();
			repeatTimer = null;
		}
	}

	/**
	 * Runs on the Timer thread; because it is synchronized on the same monitor as keyReleased, a
	 * run that was already due when the key came up sees the null timer and skips the press.
	 */
	public synchronized void repeatKey(int i) {
		if (repeatTimer != null)
			keyPressed(i);
	}
}
