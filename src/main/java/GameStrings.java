/**
 * Holds the game's English interface texts in public static fields, which initStrings fills.
 * Because the fields are static, constructing any GameStrings object sets them for every reader of
 * the class. Before that, each field is null. Scalar fields hold single labels. The arrays hold
 * ordered choices, which are read by index, so the order of their entries carries meaning.
 */
public class GameStrings {
	
	public static String aboutTitle;
	public static String aboutText;
	public static String back;
	public static String ok;
	public static String abort;
	public static String namePrompt;
	public static String quit;
	public static String startGame;
	public static String settings;
	public static String language;
	public static String foodRations;
	public static String taxes;
	public static String gold;
	public static String cost;
	public static String castle;
	public static String build;
	public static String farm;
	public static String mine;
	public static String marketPlace;
	public static String marketPlaceHint;
	public static String smithy;
	public static String finishRound;
	public static String report;
	public static String harvest;
	public static String loading;
	public static String saving;
	public static String popularity;
	public static String soldiers;
	public static String army;
	public static String citizens;
	public static String weapons;
	public static String trade;
	public static String iron;
	public static String price;
	public static String stock;
	public static String limit;
	public static String consultant;
	public static String comingSoon;
	public static String rationLevels[];
	public static String taxLevels[];
	public static String sex;
	public static String sexNames[];
	public static String level;
	public static String difficultyNames[];
	public static String titles[][];
	public static String winMessage;
	public static String loseMessage;
	public static String congratulations;
	public static String finishGamePrompt;
	public static String saveGame;
	public static String gameSaved;
	public static String loadGame;
	public static String game;
	public static String error;
	public static String no;
	public static String yes;
	public static String event;
	public static String points;
	public static String highscore;

	/**
	 * Calling initStrings here means that creating one instance is enough to populate the shared
	 * static fields.
	 */
	public GameStrings() {
		initStrings();
	}

	/**
	 * Assigns every field declared above. Calling it again replaces each array with a new one, so
	 * a reference saved from an earlier call still points to the old array.
	 */
	public void initStrings() {
		// About
		aboutTitle = "About";
		// The embedded \n characters split the text into lines, and each \n\n leaves a blank line
		// between paragraphs.
		aboutText = 
			"DarkEmperorMD 1.0.2 by Alex Example\nEnglish translation by Sam Sample\n\n" +
			"For description and more information: www.game.example\n\nThis program is free for personal use.";
		
		// Common
		back = "Back"; 
		ok = "OK";
		abort = "Abort";
		namePrompt = "Your Name?";
		
		// Main menu
		quit = "Quit"; 
		startGame = "Start Game"; 
		settings = "Settings"; 
		language = "Language";

		// Game menu
		foodRations = "Food rations";
		taxes = "Taxes"; 
		gold = "Gold"; 
		cost = "Cost"; 
		castle = "Castle";  
		build = "Build";
		farm = "Farm";
		mine = "Mine";
		marketPlace = "Market place";
		marketPlaceHint = "First build a market place!";
		smithy = "Smithy";
		finishRound = "Finish round";
		report = "Report";
		harvest = "Harvest";
		loading = "Loading...";
		saving = "Saving...";
		
		// Report
		popularity = "Popularity"; 
		soldiers = "Soldiers"; 
		army = "Army"; 
		citizens = "Citizens"; 
		weapons = "Weapons"; 
		trade = "Trade"; 
		iron = "Iron"; 
		price = "Price"; 
		stock = "Stock"; 
		limit = "LIMIT"; 
		
		// Consultant
		consultant = "Consultant"; 
		// The \n puts the smiley on its own line.
		comingSoon = "Coming soon\n:-)";
		// Both level arrays have six labels, from index 0 "none" to index 5 "very high". Any index
		// outside 0..5 throws ArrayIndexOutOfBoundsException.
		rationLevels = new String[] { "none", "very low", "low", "medium", "high", "very high" };
		taxLevels = new String[] { "none", "very low", "low", "medium", "high", "very high" };
		
		// New game
		sex = "Sex";
		// Index 0 is female and index 1 is male, the same order as the rows of titles below, so
		// one sex index serves both arrays.
		sexNames = new String[] { "female", "male" };
		level = "Level";
		// Three entries, so valid indexes are 0 to 2.
		difficultyNames = new String[] { "easy", "medium", "hard" };
		// Read as titles[sex][rank]. Row 0 holds female forms and row 1 male forms, each with six
		// ranks, so titles[1][4] is "King" and titles[0][5] is "Empress".
		titles = new String[][] {
			{ "Baroness", "Countess", "Duchess", "Princess", "Queen", "Empress" },
			{ "Baron", "Count", "Duke", "Prince", "King", "Emperor" } };  
		
		// Win / Loose
		winMessage = "You win!"; 
		loseMessage = "You loose!";
		congratulations = "Congratulations!";
		finishGamePrompt = "Finish game?";
		
		// Load / save
		saveGame = "Save game"; 
		gameSaved = "Game saved!";
		loadGame = "Load game";
		game = "Game";
		error = "Error!";
		
		// Highscore
		no = "No";
		yes = "Yes";
		event = "Event";
		points = "Points";
		highscore = "Highscore";
	}

}
