// Ресурсы текста

public class TextResources
{

    // Текст меню
    public static String aboutTitle = null;
    /**
     * Every text field is static and stays null until a TextResources instance is constructed,
     * because only initTexts assigns them.
     */
    public static String aboutText = null;

    public static String backButton = null;

    public static String okButton = null;
    public static String cancelButton = null;

    public static String nameQuestion = null;

    public static String eventLabel = null;

    public static String exitButton = null;
    public static String startButton = null;

    public static String settingsMenu = null;
    public static String languageItem = null;

    // Текст главной формы игры
    public static String foodItem = null;
    public static String taxesItem = null;
    public static String goldItem = null;
    public static String costItem = null;

    public static String castleItem = null;
    public static String buildItem = null;
    public static String farmItem = null;
    public static String marketItem = null;
    public static String foundryItem = null;
    public static String availableLabel = null;
    public static String mineItem = null;

    public static String reportItem = null;
    public static String nextYearItem = null;
    public static String harvestItem = null;

    public static String ratingLabel = null;
    public static String soldiersLabel = null;
    public static String armyLabel = null;
    public static String peasantsLabel = null;
    public static String weaponsLabel = null;
    public static String tradeLabel = null;
    public static String ironLabel = null;
    public static String priceLabel = null;
    public static String limitLabel = null;
    public static String helperLabel = null;

    public static String loadingText = null;
    public static String savingText = null;

    // Текст меню начала игры
    public static String genderLabel = null;
    /**
     * Two entries, feminine at index 0 and masculine at index 1, in the same order as the rows of
     * titleNames.
     */
    public static String[] genderNames = null;
    public static String difficultyLabel = null;
    /**
     * Three entries, indices 0 to 2, running from easiest to hardest.
     */
    public static String[] difficultyNames = null;

    public static String winMessage = null;
    public static String loseMessage = null;
    public static String congratsMessage = null;
    public static String endGameQuestion = null;
    public static String saveGameItem = null;
    public static String savedMessage = null;
    public static String loadGameItem = null;

    public static String gameTitle = null;

    public static String errorMessage = null;

    // Текст экрана рекордов
    public static String noButton = null;
    public static String yesButton = null;
    public static String pointsLabel = null;
    public static String bestPlayerLabel = null;

    public static String allOkText = null;

    public static String marketRequiredMessage = null;

    // Табличка уровней
    public static String[] levelNames = null;
        // Табличка размеров валюты
    public static String[] quantityLevelsLow = null;
        // Табличка титулов
    public static String[][] titleNames = null;

    /**
     * All instances share the static fields, so each construction reassigns them, and the arrays
     * are replaced with new instances.
     */
    public TextResources(){
            initTexts();
    }

    // [russian]
    public void initTexts(){
            // Assigns the Russian text to every field; calling it again writes the same strings.
            aboutTitle = "Об игре";
            aboutText = "Император Тьмы 0.9\nПеревод Иван Петров\n2003 год\n\nПривет и спасибо всем участникам форума forum.example";

            backButton = "Назад";
            okButton = "OK";
            cancelButton = "Отмена";
            nameQuestion = "Ваше имя?";
            eventLabel = "Событие";
            exitButton = "Выход";
            startButton = "Начать";
            settingsMenu = "Установки";
            languageItem = "Язык";

            foodItem = "Пища";
            taxesItem = "Налоги";
            goldItem = "Золото";
            costItem = "Стоимость";

        // The building group also sets marketRequiredMessage here, although it is declared further
        // down the class.
        castleItem = "Замок";
            buildItem = "Строить";
            farmItem = "Ферма";
            mineItem = "Шахта";
            marketItem = "Рынок";
            marketRequiredMessage = "Сначала постройте рынок!";
            foundryItem = "Кузница";
            nextYearItem = "Следующий год";
            reportItem = "Отчет";
            harvestItem = "Урожай";
            loadingText = "Загрузка...";
            savingText = "Запись...";

            // The report labels come next, with availableLabel set among them although it is
            // declared in the building group.
            ratingLabel = "Ваш рейтинг";
            soldiersLabel = "Солдаты";
            armyLabel = "Армия";
            peasantsLabel = "Жители";
            weaponsLabel = "Оружие";
            tradeLabel = "Торговля";
            ironLabel = "Железо";
            priceLabel = "Цена";
            availableLabel = "Имеется";
            limitLabel = "Предел";
            helperLabel = "Помошник";

            // The embedded newline makes this text show on two lines.
            allOkText = "Все в порядке\n:-)";

            // Six amount words on a scale from index 0 (none) to 5 (a great many).
            quantityLevelsLow = new String[] {"нет", "очень мало", "мало", "средне", "много", "очень много"};

            // Six level words on the same 0 to 5 scale, running from none up to very high.
            levelNames = new String[] {"нет", "очень низкие", "низкие", "средние", "высокие", "очень высокие"};

            genderLabel = "Пол";
            genderNames = new String[] {"женский", "мужской"};

            difficultyLabel = "Сложность";
            difficultyNames = new String[] {"простая", "средняя", "тяжелая"};

            // Row 0 holds the feminine titles and row 1 the masculine ones, each with six titles
            // from lowest to highest, so titleNames[1][5] is the top masculine title.
            titleNames = new String[][] {{"Баронесса", "Графиня", "Герцогиня", "Принцесса", "Королева", "Императрица"},
                                         {"Барон", "Граф", "Герцог", "Принц", "Король", "Император"}};
            // The end-of-game, save and load messages and the yes/no texts follow; the menu and
            // score screen draw on these fields once initTexts has run.
            winMessage = "Вы выиграли!";
            loseMessage = "Вы проиграли!";
            congratsMessage = "Поздравляю!";
            endGameQuestion = "Закончить игру?";
            saveGameItem = "Сохранить игру";
            savedMessage = "Игра сохранена!";
            loadGameItem = "Загрузить игру";
            gameTitle = "Игра";
            errorMessage = "Ошибка!";
            noButton = "Нет";
            yesButton = "Да";
            bestPlayerLabel = "Лучший игрок";
            pointsLabel = "Очков";
    }
}
