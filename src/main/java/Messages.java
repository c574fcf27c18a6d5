/**
 * Holds the Spanish text for every label, prompt and message as public static fields, which
 * initStrings fills when a Messages object is built. Because the fields are static, every instance
 * shares one set of values, and building another instance only assigns the same literals again.
 * Other classes read them through an instance reference. TradeScreen compares resource names
 * against them with ==, which works because each field holds the literal's single interned String.
 */
public class Messages {

	// Localization: Spanish

	// misc
	public static String aboutTitle,
	aboutText,
	backLabel,
	okLabel,
	abortLabel,
	nameprompt,
	eventLabel,
	yesLabel,
	noLabel,
	errorLabel;
			
	// menu options
	public static String exitLabel,
	startGameLabel,
	loadGameLabel,
	saveGameLabel,
	gameLabel,
	settingsLabel,
	languageLabel;

	// main menu items
	public static String foodRationsLabel,
	taxesLabel,
	goldLabel,
	costLabel,
	castleLabel,
	buildLabel,
	farmLabel,
	mineLabel,
	marketLabel,
	marketFirstMessage,
	smithyLabel,
	reportLabel,
	endRoundLabel,
	harvestLabel;

	// status bar info
	public static String popularityLabel,
	soldiersLabel,
	navyLabel,
	weaponsLabel,
	tradeLabel,
	ironLabel,
	priceLabel,
	reserveLabel,
	citizensLabel,
	advisorLabel,
	comingSoonMessage,
	loadingMessage,
	savingMessage,
	limitLabel;

	// game parameter labels
	public static String sexLabel, difficultyLabel;

	// end of game
	public static String winMessage,
	loseMessage,
	congratsMessage,
	endGamePrompt,
	scoresLabel,
	pointsLabel;
	
	// in-game labels
	public static String gameSavedMessage;
	
	// special arrays of game values
	public static String[] sexOptions,
	difficultyOptions,
	taxLevels,
	rationLevels;
	
	/**
	 * Two rows of six rank names.
	 */
	public static String[][] rankTitles;
		
    public Messages( )
    {
    	// The strings are set as soon as the first instance is built; until then every field is
    	// null.
    	this.initStrings( );
    }
    
	public void initStrings( )
	{	
		aboutTitle =			"Acerca de...";
		aboutText =				"DarkEmperorMD 1.0.2 por Max Muster\nTraducido al Espa\u00f1ol por Juan \"Tigre\" Ejemplo\n\nPara descripcion y mas informacion: www.game.example\n\nEsta aplicacion es gratuita para uso personal.";
	
		// menu-specific
	    backLabel	=			"Atras";
	    okLabel =				"OK";
	    abortLabel =			"Abortar";
	    
	    nameprompt =		"Tu Nombre?";
	    
	    // menu options
	    exitLabel	=	"Salir";

	    // game-specific
		noLabel		=	"No";	
		yesLabel	=	"Si";
		errorLabel =	"Error!";

		// main menu options
	    startGameLabel	=	"Iniciar Juego";
	    loadGameLabel	=	"Cargar Juego";
	    saveGameLabel	=	"Salvar Juego";
	    settingsLabel	=	"Configuracion";
	    languageLabel	=	"Lenguaje";

		// main screen
	    foodRationsLabel	=	"Raciones de Comida";
		taxesLabel			=	"Impuestos";
		goldLabel			=	"Oro";
		costLabel			=	"Costo(s)";
		castleLabel			=	"Castillo";
		buildLabel			=	"Construir";
		farmLabel			=	"Granja";
		mineLabel			=	"Mina";
		marketLabel			=	"Mercado";
		marketFirstMessage	=	"Primero construye un mercado!";
		smithyLabel			=	"Herreria";
		endRoundLabel		=	"Finalizar Ronda";
		reportLabel			=	"Reporte";
		harvestLabel		=	"Cosecha";

		loadingMessage		=	"Cargando...";
		savingMessage		=	"Salvando...";

		// status bar
		popularityLabel	=	"Popularidad";
		soldiersLabel =	"Soldados";
		navyLabel		=	"Armada";
		citizensLabel	=	"Ciudadanos";
		weaponsLabel	=	"Armas";
		tradeLabel		=	"Comercio";
		ironLabel		=	"Hierro";
		priceLabel		=	"Precio";
		reserveLabel	=	"Reserva(s)";
		limitLabel		=	"LIMITE";
		advisorLabel	=	"Consultor";
		
		comingSoonMessage 	= "Viene pronto!\n:-)";

		// Six levels each, from none to very high; a level's index selects its name.
		taxLevels = new String[] { "Nada", "Muy bajo", "Bajo", "Medio", "Alto", "Muy alto" };
		rationLevels = new String[] { "Nada", "Muy bajo", "Bajo", "Medio", "Alto", "Muy alto" };
			
		// game parameters
		sexLabel	=	"Sexo";
		
		// This order fixes the meaning of sexIndex: MenuScreen shows these two choices in this
		// order and stores the selected index.
		sexOptions = new String[] { "Mujer", "Hombre" };	
		
		difficultyLabel	=	"Dificultad";

		// MenuScreen copies exactly these three, so this order defines difficultyIndex 0 to 2.
		difficultyOptions = new String[] { "Facil", "Media", "Dificil" };
		
		// Female forms come first, in the same order as sexOptions.
		rankTitles = new String[][] { 
			{ "Baronesa", "Condesa", "Duquesa", "Princesa", "Reyna", "Emperatriz" },
			{ "Baron", "Conde", "Duque", "Principe", "Rey", "Emperador" },
		};
		
		// end-of-game
		winMessage		=	"Ganaste!";
		loseMessage		=	"Perdiste!";
		congratsMessage	=	"Felicitaciones!";
		endGamePrompt	=	"Finalizar Juego?";
		
		// in-game
		
		gameLabel	=	"Juego";
		
		gameSavedMessage	=	"Juego Salvado!";
		
		eventLabel			=	"Evento";		
		pointsLabel		=	"Puntos";
		scoresLabel		=	"Puntuaciones";
		     	  
	}

}
