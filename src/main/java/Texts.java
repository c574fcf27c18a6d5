// text constants for localization
public class Texts {

	// Menus:
	public static String aboutTitle;
	public static String credits;
	public static String backLabel;
	/**
	 * okLabel titles both OK commands that GameScreen creates.
	 */
	public static String okLabel;
	public static String cancelLabel;
	public static String nameQuestion;
	public static String eventLabel;
	public static String exitLabel;
	public static String startLabel;
	public static String settingsLabel;
	public static String languageLabel;
	public static String foodLabel;
	public static String taxesLabel;
	public static String goldLabel;
	public static String costLabel;
	public static String castleLabel;
	public static String buildLabel;
	public static String farmLabel;
	public static String marketLabel;
	public static String forgeLabel;
	public static String mineLabel;
	public static String reportLabel;
	public static String nextYearLabel;
	public static String harvestLabel;
	public static String ratingLabel;
	public static String soldiersLabel;
	public static String armyLabel;
	public static String loadingMsg;
	public static String savingMsg;
	public static String weaponsLabel;
	public static String tradeLabel;
	public static String ironLabel;
	public static String priceLabel;
	public static String availableLabel;
	public static String limitMsg;
	public static String advisorLabel;
	public static String allGoodMsg;
	public static String genderLabel;
	public static String complexityLabel;
	public static String victoryMsg;
	public static String defeatMsg;
	public static String congratsMsg;
	public static String quitQuestion;
	public static String saveGameLabel;
	public static String gameSavedMsg;
	public static String loadGameLabel;
	public static String gameTitle;
	public static String errorMsg;
	public static String noLabel;
	public static String yesLabel;
	public static String pointsLabel;
	public static String bestPlayerLabel;
	public static String marketFirstMsg;

	/**
	 * genderNames has two entries, complexityNames three, happinessLevels and foodLevels six each,
	 * and titleRanks two rows of six.
	 */
	public static String[] genderNames;
	public static String[] complexityNames;
	public static String[][] titleRanks;
	public static String[] happinessLevels;
	public static String[] foodLevels;
	public static String peasantsLabel;

	/**
	 * Constructing a Texts object fills the static fields, so one must exist before any screen
	 * reads a label; each later instance assigns the same values again.
	 */
	public Texts() {
		initStrings();
	}

	/**
	 * Every assignment here uses a string literal, and Java interns literals, so rerunning this
	 * method yields the very same String objects and keeps GameScreen's reference comparisons on
	 * itemKind matching.
	 */
	public void initStrings() {

		// Menus:
		aboutTitle = "Об игре";
		// Embedded \n sequences split the credits into separate lines and blank-line-separated
		// paragraphs.
		credits = "DarkEmperorMD 1.0.2 by Max Mustermann\nПеревод на русский Иван Иванов\n\nДля ознакомления с правилами и описания посетите: www.game.example\n\nЭта программа бесплатна для личного пользования.";
		backLabel = "Назад";
		okLabel = "Ок";
		cancelLabel = "Отмена";
		nameQuestion = "Ваше имя?";
		exitLabel = "Выход";
		startLabel = "Начать игру";
		settingsLabel = "Настройки";
		languageLabel = "Язык";

		// foodLabel, castleLabel, farmLabel, mineLabel, marketLabel, forgeLabel, soldiersLabel,
		// ironLabel and weaponsLabel also act as the item kinds that GameScreen identifies by
		// reference.
		foodLabel = "Пища";
		taxesLabel = "Налоги";
		goldLabel = "Золото";
		costLabel = "Стоимость";
		castleLabel = "Замок";
		buildLabel = "Строить";
		farmLabel = "Ферма";
		mineLabel = "Шахта";
		marketLabel = "Рынок";
		marketFirstMsg = "Сначала постройте рынок!";
		forgeLabel = "Кузница";
		nextYearLabel = "Следующий год";
		reportLabel = "Отчет";
		
		harvestLabel = "Урожай";
		loadingMsg = "Загрузка...";
		savingMsg = "Запись...";
		ratingLabel = "Ваш рейтинг";
		soldiersLabel = "Солдаты";
		armyLabel = "Армия";
		
		peasantsLabel = "Жители";
		weaponsLabel = "Оружие";
		tradeLabel = "Торговля";
		ironLabel = "Железо";
		priceLabel = "Цена";
		availableLabel = "Имеется";

		// GameScreen draws this at the right of the step bar whenever a key press is refused.
		limitMsg = "Предел";

		advisorLabel = "Консультант";
		allGoodMsg = "Все в порядке\n:-)";

		// Both level arrays run from none at index 0 to very high at index 5.
		happinessLevels = new String[] { "нет", "очень низкие",
				"низкие", "средние", "высокие", "очень высокие" };
		foodLevels = new String[] { "нет", "очень мало", "мало",
				"норма", "много", "очень много" };

		genderLabel = "Пол";
		genderNames = new String[] { "мужской", "женский" };

		complexityLabel = "Сложность";
		complexityNames = new String[] { "простая", "средняя", "тяжелая" };

		// Two rows of six ranks, lowest first; the second row holds the feminine forms of the
		// first, in the same order as genderNames.
		titleRanks = new String[][] {
				new String[] { "Барон", "Граф", "Герцог", "Принц", "Король",
						"Император" },
				new String[] { "Баронесса", "Графиня", "Герцогиня", "Принцесса",
				"Королева", "Императрица" } };

		victoryMsg = "Победа!";
		defeatMsg = "Вы проиграли!";
		congratsMsg = "Поздравляем!";
		quitQuestion = "Закончить игру?";
		saveGameLabel = "Сохранить игру";
		gameSavedMsg = "Игра сохранена!";
		loadGameLabel = "Загрузить игру";
		gameTitle = "Игра";
		errorMsg = "Ошибка!";
		noLabel = "Нет";
		yesLabel = "Да";
		eventLabel = "Событие";
		pointsLabel = "Очков";
		bestPlayerLabel = "Лучший игрок";
	}
}
