import com.hellomoto.fullscreen.FullCn;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * Full-screen canvas that draws the intro, the loading message, the game-over screen or the record
 * table, and handles commands for the menu and the new-game forms. The mode comes from
 * messageShown, gameOver and showingScores.
 */
class MainCanvas extends PlayerData implements CommandListener {
	private Image introImage;
	private Image secondImage;
	// локализуемые тексты
	public Texts texts;
	// команда "назад"
	private Command backCommand;
	// команда формы для запроса имени игрока
	private Command nameCommand;
	// команда формы для выбора пола игрока
	private Command sexCommand;
	// команда формы для выбора сложности
	private Command difficultyCommand;
	// главное меню
	private List menu;
	private Display display;
	private DarkEmperor game;
	
	private Font titleFont;
	private Font textFont;
	// признак режима моментального сообщения
	public boolean messageShown;

	// форма инфо
	private StringItem infoItem;
	private Form form;
	// поле для запроса имени игрока
	private TextField nameField;
	// список для выбора пола или сложности
	private ChoiceGroup choiceGroup;
	// общие данные игрока
	private short score; // количество очков игрока
	private boolean gameOver;           // признак завершения игры
	private boolean won;                // признак победы игрока
	private boolean showingScores;
	// результаты для списка рекордов
	private GameStorage session;

	/**
	 * Start-up constructor with no finished game, so paint shows the intro until a key opens the
	 * menu.
	 */
	public MainCanvas(DarkEmperor dkem, Texts textz) {
		game = dkem;
		display = Display.getDisplay(game);

		texts = textz;
		
		gameOver = false;
		won = false;
		showingScores = false;
		
		session = new GameStorage(this);
		// попытаться загрузить список рекордов из таблицы
		session.loadScores(false);
		initUi();
	}
	
	// вызывается при завершении игры с признаком победы или проигрыша
	public MainCanvas(boolean winner, short myScore, String myName, DarkEmperor dkem, Texts textz) {
		game = dkem;
		display = Display.getDisplay(game);
		
		texts = textz;
		gameOver = true;
		won = winner;
		
		showingScores = false;
		session = new GameStorage(this);
		// попытаться загрузить список рекордов из таблицы
		session.loadScores(true);
		
		session.addScore(myName, myScore);
		// частные результаты текущей игры
		score = myScore;
		initUi();
	}

	/**
	 * Ends by making this canvas current, so building a MainCanvas shows it at once.
	 */
	private void initUi() {
		// инициализация общих ресурсов и опорных переменных
		titleFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		textFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		
		// по умолчанию "сообщение не показано"
		messageShown = false;
		
		// инициализация команд
		createCommands();
		
		// задание видимой формы по умолчанию
		display.setCurrent(this);
	}
	
	
	/**
	 * Only one mode is drawn per call, checked in this order. When messageShown and showingScores
	 * are false and the intro test fails, gameOver is true.
	 */
	public void paint(Graphics g) {
		g.setGrayScale(255);
		g.fillRect(0, 0, getWidth(), getHeight());
		
		g.setGrayScale(0);
		g.setFont(titleFont);
		// если выводить общую заставку
		if(!messageShown && !gameOver && !showingScores) {
			// Images load on the first intro paint. introImage is also overwritten by the outcome
			// picture, so keyPressed clears it and the intro picture is loaded again next time.
			if (introImage == null) loadImages();
			// заставка
			g.drawImage(introImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			// This image's bottom-left corner is 8 px right of and 4 px below the screen centre.
			g.drawImage(secondImage, getWidth() / 2 + 8, getHeight() / 2 + 4, Graphics.BOTTOM | Graphics.LEFT);
		}
		
		else if (messageShown) {
			// вывод страницы сообщения
			g.drawString(Texts.loadingMsg, getWidth() / 2, getHeight() / 2, Graphics.BASELINE | Graphics.HCENTER);
		}
		
		else if (!showingScores) {
			// сообщение при победе или проигрыше
			String grats; // поздравления (только для выигрыша)
			String smallMessage; // сообщение в зависимости от исхода игры
			
			if(won) {
				grats = Texts.congratsMsg;
				smallMessage = Texts.victoryMsg;
				try {
					// Loaded again on every game-over paint. If loading fails, introImage keeps
					// whatever it held before.
					introImage = Image.createImage("/images/deg_win.png");
				}
				catch (Exception e) {
				}
			}
			else {
				grats = "";
				smallMessage = Texts.defeatMsg;
				// The gray level is still 0 here, so a defeat screen gets a black background.
				g.fillRect(0, 0, getWidth(), getHeight());
				try {
					introImage = Image.createImage("/images/deg_lost.png");
					}
				catch (Exception e){
				}
			}
			
			g.setFont(textFont);
			g.drawString(grats, this.getWidth() / 2, 1, Graphics.HCENTER | Graphics.TOP);  
				
			// вывод картинки исхода игры
			if(won)
				g.drawImage(introImage, getWidth() / 2, getHeight() - 10, Graphics.HCENTER | Graphics.BOTTOM);
			else
				g.drawImage(introImage, 0, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
			
			
			// набранные очки
			String scoreString = score + " " + Texts.pointsLabel;
			
			// подложка
			g.setGrayScale(255);
			// The box has 2 px of padding on each side, and its top is 2 px above the text. For a
			// 40 px string on a 128 px screen: x = 64 - 20 - 2 = 42, width 44.
			g.fillRect(getWidth() / 2 - textFont.stringWidth(scoreString) / 2 - 2, 
					textFont.getHeight() + 18, textFont.stringWidth(scoreString) + 4, 
					textFont.getHeight() + 2);
			
			// окантовка
			g.setGrayScale(0);
			g.drawRect(
					getWidth() / 2 - textFont.stringWidth(scoreString) / 2 - 2, 
					textFont.getHeight() + 18,
					textFont.stringWidth(scoreString) + 4, 
					textFont.getHeight() + 2
					);
			
			// сам текст
			g.drawString(scoreString, getWidth() / 2, textFont.getHeight() + 20, Graphics.HCENTER | Graphics.TOP);

			// сообщение внизу экрана
			try {
				g.setColor(0x666666);
			}
			catch(IllegalArgumentException ex) {
			}
			g.drawString(smallMessage, getWidth() / 2, getHeight() - 1, Graphics.HCENTER | Graphics.BOTTOM);
			
		}
		// если выводим список рекордов
		else if (showingScores){
			g.setFont(textFont);
			// выводим надпись над списком
			g.drawString(Texts.bestPlayerLabel, getWidth() / 2, 1, Graphics.HCENTER | Graphics.TOP);
			// выводим список с именами и набранными очками
			for(int i = 0; i < 5; i++){
				// имя
				g.setGrayScale(0);
				// Row i starts at h + 4 + (h*i + 1), where h is the small font height. With h = 12
				// and i = 2 that gives 41.
				g.drawString((i + 1) + ". " + scoreNames[i], 3, textFont.getHeight() + 4 + (textFont.getHeight() * i + 1), 
						Graphics.LEFT | Graphics.TOP
						);
				
				// набранные очки
				String scoresString = scoreValues[i] + "";
				// подложка
				g.setGrayScale(255);

				// The score is drawn in textFont but measured with titleFont, so its white box is
				// sized by the other font.
				g.fillRect(getWidth() - 4 - titleFont.stringWidth(scoresString), 
						textFont.getHeight() + 3 + (textFont.getHeight() * i + 1), 
						titleFont.stringWidth(scoresString) + 5, 
						titleFont.getHeight() - 2
						);
				
				// сам текст
				try {
					g.setColor(0x666666);
				}
				catch(IllegalArgumentException ex) {
				}
				g.drawString(scoresString, getWidth() - 3, textFont.getHeight() + 4 + (textFont.getHeight() * i + 1), 
						Graphics.RIGHT | Graphics.TOP
						);
			}
			
			// рисуем рамку вокруг списка
			try {
				g.setColor(0x6699CC);
			}
			catch(IllegalArgumentException ex) {
			}
			// The frame starts 1 px above the first row and is 5h + 2 high, enough for the five
			// rows.
			g.drawRect(0, textFont.getHeight() + 3, getWidth() - 1, textFont.getHeight() * 5 + 2);
		}
	}
	

	/**
	 * Menu indexes 0..4 follow the element order in showMenu. Both places must change together.
	 */
	public void commandAction(Command action, Displayable source) {
		// в главном меню:
		if (action == List.SELECT_COMMAND && source == menu) {
			int choice = menu.getSelectedIndex();
			// если выбрана команда старта
			if (choice == 0) {
				playerName = "";
				sexIndex = 0;
				difficultyIndex = 0; 
				// session is set to null once the difficulty form is confirmed, so a later new
				// game needs a fresh one.
				if (session == null) {
	                      	session = new GameStorage(this);
				}
				// Loads the last player's data before the name form.
				session.loadInput();
				showNameForm();
			}
			// если выбрана команда продолжения
			if (choice == 1) {
				// messageShown makes paint show the loading text.
				game.loadGame();
				messageShown = true;
				display.setCurrent(this);
			}
			// если выбрана команда рекордов
			if (choice == 2) {
				showingScores = true;
				// Records are read only if this canvas has none loaded yet.
				if(scoreValues == null || scoreNames == null) {
					session.loadScores(false);
				}
				this.repaint();
				display.setCurrent(this);
			}
			// если выбран просмотр инфо
			if (choice == 3) {
				// выведем форму инфо
				showInfo();
			}
			// если выбран выход
			if (choice == 4) {
				game.notifyDestroyed();
			}
		}
		// если была нажата кнопка вернуться
		else if (action == backCommand) {
			// если в форме
			if(source == form) {
				// вернем меню
				display.setCurrent(menu);
			}
			// если в странице
			else {
				// The only other screen carrying backCommand is the menu, so this returns to the
				// canvas.
				display.setCurrent(this);	
			}
		}
			
		// если в этой форме нажат ОК - введя имя игрока
		else if(action == nameCommand) {
			// сохраняем имя
			playerName = 
				(nameField.size() > 12) ? 
					nameField.getString().substring(0, 11) : 
					nameField.getString();
			// если не ввел имя
			if(playerName.length() < 1) {
				// выведем форму ввода имени еще раз
				showNameForm();
			}
			// если ввел имя - переходим к выбору пола
			else {
				// An empty name shows the form again. A non-empty one moves on to the gender
				// choice.
				showSexForm();
			}
		}
		
		// в форме выбора пола
		else if(action == sexCommand) {
			// сохраняем пол
			sexIndex = (byte)choiceGroup.getSelectedIndex();
			showDifficultyForm();
		}
		
		// в форме выбора сложности
		else if(action == difficultyCommand) {
			// сохраняем сложность
			difficultyIndex = (byte)choiceGroup.getSelectedIndex();
			// The player is saved before the session is dropped, then the loading message is
			// shown.
			session.saveInput();
			// закрываем сеанс
			session = null;

			// переходим к отображению
			messageShown = true;
			display.setCurrent(this);
		}
	}
	

	/**
	 * Any key moves on: game-over screen to records, records to the menu, everything else to the
	 * menu.
	 */
	protected void keyPressed(int params) {
		// переходим в зависимости от режима
			if (!messageShown && gameOver && !showingScores) {
				showingScores = true;
				introImage = null;
				this.repaint();
				display.setCurrent(this);
			}
			else if (showingScores) {
				showingScores = false;
				// Clearing won and gameOver here lets the canvas draw the intro again after the
				// records.
				won = false;
				gameOver = false;
				this.repaint();
				// Reuses the menu if it was already built, otherwise creates it.
				if(menu != null)
					display.setCurrent(menu); 
				else
					showMenu();
			}
			else {
				showMenu();
			}
	}
	
	public void showMenu() {
		String[] menuElements = new String[] {
				Texts.startLabel,
				Texts.loadGameLabel,
				Texts.bestPlayerLabel,
				Texts.aboutTitle,
				Texts.exitLabel};
		// A new List is built on each call. backCommand on it leads back to this canvas.
		menu = new List("DarkEmperorMD", List.IMPLICIT, menuElements, null);
		menu.addCommand(backCommand);
		menu.setCommandListener(this);
		display.setCurrent(menu);
	}
	
	
	/**
	 * The three OK commands share a label but are separate objects, so commandAction tells the
	 * form stage by identity.
	 */
	public void createCommands() {
		// команда "назад"
		backCommand = new Command(Texts.backLabel, Command.BACK, 2);
		// команда "ок"
		// этап ввода имени игрока
		nameCommand = new Command(Texts.okLabel, Command.SCREEN, 1);
		// этап выбора пола игрока
		sexCommand = new Command(Texts.okLabel, Command.SCREEN, 1);
		// этап выбора сложности
		difficultyCommand = new Command(Texts.okLabel, Command.SCREEN, 1);
	}
	
	public void loadImages() {
		// If the first image fails, the second is not attempted. Either field may stay null.
		try {
			introImage = Image.createImage("/images/de1.png");
			secondImage = Image.createImage("/images/de2.png");
		}
		catch (Exception e) {
		}
	}
	
	public void showInfo() {
		form = new Form(Texts.aboutTitle);
		infoItem = new StringItem("", Texts.credits);
		form.append(infoItem);
		form.addCommand(backCommand);
		form.setCommandListener(this);
			
		// показать форму инфо
		display.setCurrent(form);
	}
	
	
	public void showNameForm() {
		form = new Form(Texts.startLabel);
		// перед показом формы запросим имя игрока
		nameField = new TextField(Texts.nameQuestion, playerName, 12, TextField.ANY);
		// сформируем форму
		form.append(nameField);
		form.addCommand(nameCommand);
		form.setCommandListener(this);
		
		// показать форму для старта новой игры
		display.setCurrent(form);
	}
	
	public void showSexForm() {
		form = new Form(Texts.startLabel);
		String[] genders = new String[2];
		genders[0] = Texts.genderNames[0];
		genders[1] = Texts.genderNames[1];
		choiceGroup = new ChoiceGroup(Texts.genderLabel, ChoiceGroup.EXCLUSIVE, genders, null);
		// отмечаем ранее выбранный вариант
		try {
			// An index outside the two items throws and is ignored, so the default selection
			// stays.
			choiceGroup.setSelectedIndex(sexIndex, true);
		}
		catch (IndexOutOfBoundsException ex) {
		}
		form.append(choiceGroup);
		
		// добавляем команду "ок"
		form.addCommand(sexCommand);
		form.setCommandListener(this);
		
		// показать форму для старта новой игры
		display.setCurrent(form);
	}
	
	public void showDifficultyForm() {
		form = new Form(Texts.startLabel);
		String[] difficulties = new String[3];
		difficulties[0] = Texts.complexityNames[0];
		difficulties[1] = Texts.complexityNames[1];
		difficulties[2] = Texts.complexityNames[2];
		choiceGroup = new ChoiceGroup(Texts.complexityLabel, ChoiceGroup.EXCLUSIVE, difficulties, null);
		// отмечаем ранее выбранный вариант
		try {
			choiceGroup.setSelectedIndex(difficultyIndex, true);
		}
		catch (IndexOutOfBoundsException ex) {
		}
		form.append(choiceGroup);
		
		// добавляем команду "ок"
		form.addCommand(difficultyCommand);
		form.setCommandListener(this);
		
		// показать форму для старта новой игры
		display.setCurrent(form);
	}
	
}
