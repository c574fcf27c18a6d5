/*
 * Drives the game's front end: an intro canvas, a main menu List, and Forms that collect name, sex
 * and difficulty before passing them to midlet.startGame. The class is itself the canvas. paint
 * picks one of four views from the flags messageShown, resultPending and showingScores, and
 * keyPressed and commandAction flip those flags and switch the Display's current screen. One
 * constructor opens on the intro. The other runs after a game: it records the score through
 * GameStorage and opens on the win or lose view, then the score table. Player choices live in
 * inherited fields (playerName, sexIndex, difficultyIndex, scoreNames, scoreValues) that the forms
 * read and write.
 */
import javax.microedition.lcdui.Choice;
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
* Main menu screen.
 */
class MenuScreen extends PlayerData implements CommandListener {
		
	/**
	 * Source of every label drawn or put in a menu. Both constructors set it before initView,
	 * because createCommands builds its commands from these labels.
	 */
	public Messages messages;
	
	/**
	 * Score and input storage helper bound to this screen. It is set to null once a game starts,
	 * and the start option recreates it when needed.
	 */
	private GameStorage controller;
	
	// Graphical stuff (intro screen, fonts, etc)
	private Image resultImage;
	/**
	 * Second intro picture, drawn beside resultImage. resultImage holds either the first intro
	 * picture or, on the result view, the win or lose portrait.
	 */
	private Image introSecondImage;
	
	// Text fonts
	private Font plainFont, smallFont; 
	
	/**
	 * Built by showMainMenu; keyPressed reuses it once it exists instead of building a new one.
	 */
	private List mainMenu;
	/**
	 * Whichever Form was built last (about, name, sex or difficulty); the back command compares
	 * the source screen against it.
	 */
	private Form form;
	private TextField nameField;
	/**
	 * Shared by the sex and difficulty forms; commandAction reads its selected index when the
	 * matching OK command fires.
	 */
	private ChoiceGroup optionGroup;

	// Menu commands
	private Command backCommand;
	/**
	 * Three separate OK commands with the same label, so commandAction can tell by object identity
	 * which form was confirmed.
	 */
	private Command nameOkCommand;
	private Command sexOkCommand;
	private Command difficultyOkCommand;

	// Main class & display
	private DarkEmperor midlet;
	private Display the_display;
	
	/**
	 * Points shown in the result bubble; only the after-game constructor sets it.
	 */
	private short score;
	
	/**
	 * When true, paint shows only the loading message, which takes precedence over the result and
	 * score views.
	 */
	public boolean messageShown;

	/**
	 * resultPending selects the win/lose view, victory chooses which of the two, and showingScores
	 * selects the score table.
	 */
	private boolean resultPending, victory, showingScores;
		
	private StringItem aboutText;

		
	/**
	* Class constructor. Loads the scores and shows the intro screen.
	* @param midlet - main MIDlet reference
	*/  
	public MenuScreen( DarkEmperor midlet, Messages m )
	{
		this.midlet = midlet;
		the_display = Display.getDisplay( this.midlet );
		messages = m;		
		
		resultPending = false; 
		victory = false;
		showingScores = false;
		
		controller = new GameStorage( this );
		
		// Scores are read up front, so the scores menu option can draw the table without loading
		// again.
		controller.loadScores(false);
		
		initView( );
	}
	
	public MenuScreen( boolean v, short score, String name, DarkEmperor m, Messages msg )
	{
		this.midlet = m;
		the_display = Display.getDisplay( midlet );
		messages = msg;		
		
		resultPending = true; 
		victory = v;
		showingScores = false;
		
		controller = new GameStorage( this );
		
		// Loading runs before addScore, so the finished game's name and score are added to the
		// scores just read.
		controller.loadScores(true);		
		controller.addScore(name, score);
		
		// Kept for the points bubble on the result view.
		this.score = score;

		initView( );
	}

	/**
	 * Shared tail of both constructors: fonts, a cleared loading flag and commands. It then makes
	 * this canvas current, so the first paint shows the intro or the result, depending on
	 * resultPending.
	 */
	private void initView( )
	{		
		plainFont = Font.getFont( Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM );
		
		smallFont = Font.getFont( Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL );
		
		messageShown = false;

		// initialize screen command buttons

		createCommands( );
		
		// finally show introscreen
		
		the_display.setCurrent( this );
	}
	
	/**
	* Paints the intro, loading, result or score screen.
	*/
	public void paint( Graphics g )
	{       	
		// Clears to white, then switches back to black for the text.
		g.setGrayScale( 255 );
		
        g.fillRect( 0, 0, getWidth( ), getHeight( ) );

        g.setGrayScale( 0 );

        g.setFont( plainFont );
		
		// View order: intro when no flag is set, loading message when messageShown, result when
		// resultPending is set without scores, score table when showingScores. messageShown is
		// tested before the others, so it overrides a pending result.
		if( !messageShown && !resultPending && !showingScores )
		{
			// show title(s)

			if( resultImage == null )
			{
				// Images load on the first intro paint, and again whenever keyPressed has cleared
				// resultImage.
				loadImages( );
			}
			
			// Draw graphics			
			
			g.drawImage( resultImage, getWidth( ) / 2, getHeight( ) / 2, Graphics.VCENTER | Graphics.HCENTER );
			
			// Anchored at its bottom-left corner, 8 pixels right of and 4 below the centre, so it
			// sits to the right of the centred first image.
			g.drawImage( introSecondImage, getWidth( ) / 2 + 8, getHeight( ) / 2 + 4, Graphics.LEFT | Graphics.BOTTOM );
		}
		else if( messageShown )
		{
				g.drawString( messages.loadingMessage, getWidth( ) / 2, getHeight( ) / 2, Graphics.HCENTER | Graphics.BASELINE );
		}
		else if( !showingScores )
		{
			int imgX=0, imgY=0;
			
			String msg1, msg2;
			
			if( victory )
			{
				msg1 = messages.congratsMessage;
				msg2 = messages.winMessage;

				// portrait
				try
				{
					// A failed load is ignored, leaving resultImage as it was.
					resultImage = Image.createImage( "/images/deg_win.png" );
				}
				catch( Exception e )
				{
				}
					// The win portrait is bottom-anchored 10 pixels above the lower edge, leaving
					// room for msg2 at the bottom.
					imgY = getHeight( ) - 10;
			}
			else
			{
				msg1 = "";
				msg2 = messages.loseMessage;
				
				// The colour is still black here, so the lose view first fills the whole canvas
				// black; msg1 is empty and draws nothing.
				g.fillRect( 0, 0, getWidth( ), getHeight( ) );

				// portrait
				try
				{
					resultImage = Image.createImage( "/images/deg_lost.png" );
				}
				catch( Exception e )
				{
				}

					imgX = 0;
					// Bottom-left anchored at the screen's lower-left corner.
					imgY = getHeight( );
			}

			
			g.setFont( smallFont );
			
			g.drawString( msg1, getWidth( ) / 2, 1, Graphics.HCENTER | Graphics.TOP );
			
			if( victory )
			{
				g.drawImage( resultImage, getWidth( ) / 2, imgY, Graphics.BOTTOM | Graphics.HCENTER );					
			}
			else
			{
				g.drawImage( resultImage, imgX, imgY, Graphics.BOTTOM | Graphics.LEFT );
			}

			// draw rectangle for score

            String scoreMsg = new StringBuffer( ).append( score ).append( " " ).append( messages.pointsLabel ).toString( );

            // Bubble: a white box as wide as scoreMsg plus 2 pixels each side, placed one font
            // height plus 18 below the top so it clears msg1. With a 10-pixel font, a 40-pixel
            // message and a 128-pixel screen, it spans x 42 to 86 and y 28 to 40, and the text
            // starts at y 30.
            g.setGrayScale( 255 );
            
            // draw "bubble"

            g.fillRect( getWidth( ) / 2 - smallFont.stringWidth( scoreMsg ) / 2 - 2, smallFont.getHeight( ) + 18, smallFont.stringWidth( scoreMsg ) + 4, smallFont.getHeight( ) + 2 );

            g.setGrayScale( 0 );

            g.drawRect( getWidth( ) / 2 - smallFont.stringWidth( scoreMsg ) / 2 - 2, smallFont.getHeight( ) + 18, smallFont.stringWidth( scoreMsg ) + 4, smallFont.getHeight( ) + 2 );
   
            g.drawString( scoreMsg, getWidth( ) / 2, smallFont.getHeight( ) + 20, Graphics.HCENTER | Graphics.TOP );
			
			try
			{
				// Grey for the closing message along the bottom edge.
				g.setColor( 102, 102, 102 );
			}
			catch( IllegalArgumentException e )
			{
			}

			g.drawString( msg2, getWidth( ) / 2, getHeight( ) - 1, Graphics.HCENTER | Graphics.BOTTOM );

		}
		else if( showingScores )
		{
			g.setFont( smallFont );

			g.drawString( messages.scoresLabel, getWidth( ) / 2, 1, Graphics.HCENTER | Graphics.TOP );
			
			// Exactly five rows are drawn, so scoreNames and scoreValues must each hold at least
			// five entries. Row i's top is the font height times (i+1) plus 5; with a 10-pixel
			// font the rows start at 15, 25, 35, 45 and 55.
			for( int i = 0; i < 5; i++ )
			{
    			g.setGrayScale( 0 );

    			g.drawString( ( i +1 ) + ". " + scoreNames[ i ], 3, smallFont.getHeight( ) + 4 + 1 + i*smallFont.getHeight( ), Graphics.LEFT | Graphics.TOP );    			

    			String str = new StringBuffer( ).append( scoreValues[ i ] ).toString( );
    			
    			g.setGrayScale( 255 );
    			// Each value gets a white patch sized with plainFont metrics and ending at the
    			// right edge. The value is then drawn in grey, right-aligned 3 pixels from the
    			// edge.
    			g.fillRect( getWidth( ) - 4 - plainFont.stringWidth( str ), smallFont.getHeight( ) + 3 + i*smallFont.getHeight( ) + 1, plainFont.stringWidth( str ) + 5, plainFont.getHeight( ) -2 );
    			
    			try
    			{
    				g.setColor( 102, 102, 102 );
    			}
    			catch( IllegalArgumentException e )
    			{
    			}
    			
    			g.drawString( str, getWidth( ) - 3, smallFont.getHeight( ) + 4 + 1 + i*smallFont.getHeight( ), Graphics.RIGHT | Graphics.TOP );
			}
			
			try
			{
				g.setColor( 102, 153, 204 );
			}
			catch( IllegalArgumentException e )
			{
			}

			// Blue frame from just under the header to past the fifth row: with a 10-pixel font it
			// covers y 13 to 65.
			g.drawRect( 0, smallFont.getHeight( ) + 3, getWidth( ) - 1, smallFont.getHeight( )*5 + 2);
			
			return;
		}
	}
	
	/**
	* Handles user command actions from the main menu and the forms.
	* @param c - reference to issued Command object
	* @param d - reference to displayable object
	*/    
	public void commandAction( Command c, Displayable d )
	{
		// Indices follow the label order in showMainMenu: 0 start, 1 load, 2 scores, 3 about, 4
		// exit.
		if( c == List.SELECT_COMMAND && d == mainMenu )
		{
			int option = mainMenu.getSelectedIndex( );

			// start
			
			if( option == 0 )
			{     
		    	// initialize new controller if not from new game
				
		    	playerName = "";
		    	// These fields are cleared first, then loadInput runs, and the name form shows
		    	// whatever playerName then holds.
		    	sexIndex = difficultyIndex = 0;
		    	
				// controller is set to null after a game starts, so it may need recreating before
				// loadInput.
				if( controller == null )
				{
			    	controller = new GameStorage( this );
				}
				
				controller.loadInput( );
				
	    		showNameForm( );
			}			
			
			// load
			if( option == 1 )
			{      
				midlet.loadGame( );				
				// After handing off to loadGame, this canvas shows the loading message.
				messageShown = true; 
				the_display.setCurrent( this ); 
			}			
			
			// scores
			if( option == 2 )
			{      
				showingScores = true; 
				
				// Scores are loaded only when one of the arrays is missing; otherwise the arrays
				// read at construction are reused.
				if( scoreValues == null || scoreNames == null )
				{					
					controller.loadScores( false );
				}
				
				repaint( );
				
				the_display.setCurrent( this ); 
			}			
			
			// about
			if( option == 3 )
			{      
				showAbout( ); 			
			}

			// exit
			if( option == 4 )
			{          
				midlet.notifyDestroyed( );
			}			
		}
		else if( c == backCommand )
		{
			// show the main menu
			if( d == form )
			{
				// Back from the current form returns to the menu. From any other screen, such as
				// the menu itself, it returns to this canvas, where a key press opens the menu
				// again.
				the_display.setCurrent( mainMenu );
			}
			else
			{
				the_display.setCurrent( this );
			}
		}
		else if( c == nameOkCommand )
		{
			// check for 12 or less character name
			
			playerName = nameField.size( ) > 12 ? nameField.getString( ).substring( 0, 11 ) : nameField.getString( );

			// An empty name reopens the name form, so the flow cannot move on without one.
			if( playerName.length( ) < 1 )
			{
				// flag to always have a name
				
				showNameForm( );
			}
			else
			{
	    		showSexForm( );
			}
		}		
		else if( c == sexOkCommand )
		{
			// set sex of game player
			
			sexIndex = ( byte )optionGroup.getSelectedIndex( );			
				
    		// The sex form's index is stored first, then the same optionGroup field is rebuilt for
    		// difficulty.
    		showDifficultyForm( );
		}
		else if( c == difficultyOkCommand )
		{
			// set difficulty and start game
			
			difficultyIndex = ( byte )optionGroup.getSelectedIndex( );
			
			// Input is saved before the game starts and before the controller reference is
			// dropped.
			controller.saveInput( );
			
			midlet.startGame( playerName, sexIndex, difficultyIndex );
			
			controller = null;
			
			// The loading message stays on this canvas while the game starts.
			messageShown = true;
			
			the_display.setCurrent( this );				
		}
	}

    /**
    * Handles user key presses, moving on from the intro, result and score screens.
    * @param KeyCode - key in question
    */
    protected void keyPressed( final int KeyCode )   
    {         	
    	// showing result, show the scores
    	if( !messageShown && resultPending && !showingScores )
    	{
    		// Any key on the result view moves on to the score table.
    		showingScores = true;
    		
    		// resultImage is shared with the intro. Clearing it makes the next intro paint reload
    		// the intro pictures instead of showing the portrait.
    		resultImage = null;
    		
    		repaint( );
    		
    		the_display.setCurrent( this );
    	}
    	// leaving the scores
    	else if( showingScores )
    	{
    		// Leaving the scores clears every result flag, so the canvas falls back to the intro
    		// view.
    		showingScores = false;
    		
    		victory = false;
    		
    		resultPending = false;
    		
    		repaint( );

			// show the main menu
			if( mainMenu != null )
			{
				the_display.setCurrent( mainMenu );
    		}
			else
			{
        		showMainMenu( );
			}
        }
    	else
    	{
    		// Any key on the intro or on the loading message opens the main menu.
    		showMainMenu( );
    	}
    }
	    
   /**
    * Shows the main menu.
    */
    public void showMainMenu( )
    {          
    	// General labels to be used by the menu - create it
    	
    	String[] labels = { messages.startGameLabel, messages.loadGameLabel, messages.scoresLabel, messages.aboutTitle, messages.exitLabel };
    	
    	// A new List is built on each call. Its IMPLICIT type makes a selection arrive in
    	// commandAction as List.SELECT_COMMAND.
    	mainMenu = new List( "DarkEmperorMD", Choice.IMPLICIT, labels, null );

        mainMenu.addCommand( backCommand );
        mainMenu.setCommandListener( this );                

        // Show the menu
        
        the_display.setCurrent( mainMenu );
    }

	/**
	 * init commands
	 */
	public void createCommands( )
	{	
		// Back has priority 2 and each OK has priority 1; each form gets exactly one of them.
		backCommand = new Command( messages.backLabel, Command.BACK, 2 );
	    
		nameOkCommand = new Command( messages.okLabel, Command.SCREEN, 1 );
	    
		sexOkCommand = new Command( messages.okLabel, Command.SCREEN, 1 );

		difficultyOkCommand = new Command( messages.okLabel, Command.SCREEN, 1 );		
	}
	
    /**
     * loads intro images
    */
    public void loadImages( )
    {   	
    	// Load the two intro images
    	
        try 
        {
            resultImage =  Image.createImage( "/images/de1.png" );
            introSecondImage =  Image.createImage( "/images/de2.png" );
        }
        catch( Exception e ) 
        {
        }		
    }
	    
    public void showAbout( )
    {
        // Replaces form, so back from the about page is recognised by the d == form test.
        form = new Form( messages.aboutTitle );
                
        aboutText = new StringItem( "", messages.aboutText );
        
        form.append( aboutText );
        
        // Display the About info
        form.addCommand( backCommand );
        form.setCommandListener( this );                
        
        the_display.setCurrent( form );   	
    }
	
    public void showNameForm( )
    {
        // The name field is prefilled with playerName and limited to 12 characters.
        form = new Form( messages.startGameLabel );
        
        // name textfield
        
    	nameField = new TextField( messages.nameprompt, playerName, 12, TextField.ANY );
        
        form.append( nameField );
        
        // OK from name input screen
        form.addCommand( nameOkCommand );
        form.setCommandListener( this );                

        // Display the name input form
        the_display.setCurrent( form );       	    	    
    }

    public void showSexForm( )
    {
        form = new Form( messages.startGameLabel );
        
    	// sex selection
    	String[] choices;

    	choices = new String[ 2 ];

		choices[ 0 ] = messages.sexOptions[ 0 ];
		choices[ 1 ] = messages.sexOptions[ 1 ];
             	
        optionGroup = new ChoiceGroup( messages.sexLabel, Choice.EXCLUSIVE, choices, null );
        
        try
        {
        	// Restores the earlier choice. If sexIndex lies outside the two options, the exception
        	// is ignored and the group keeps its own default selection.
        	optionGroup.setSelectedIndex( sexIndex, true );
        }
        catch( IndexOutOfBoundsException e )
        {
        }
        
        form.append( optionGroup );
        
        // OK from sex selection screen
        form.addCommand( sexOkCommand );
        form.setCommandListener( this );                

        // Display the sex selection form
        the_display.setCurrent( form );
    }
	    
    public void showDifficultyForm( )
    {
        form = new Form( messages.startGameLabel );

    	// difficulty selection
    	String[] choices;

    	// Exactly three options are copied, so difficultyOptions must have at least three entries.
    	choices = new String[ 3 ];

		choices[ 0 ] = messages.difficultyOptions[ 0 ];
		choices[ 1 ] = messages.difficultyOptions[ 1 ];
		choices[ 2 ] = messages.difficultyOptions[ 2 ];

        optionGroup = new ChoiceGroup( messages.difficultyLabel, Choice.EXCLUSIVE, choices, null );
        
        try
        {
        	// Same restore as the sex form; an out-of-range difficultyIndex leaves the default
        	// selection.
        	optionGroup.setSelectedIndex( difficultyIndex, true );
        }
        catch( IndexOutOfBoundsException e )
        {
        }

        form.append( optionGroup );
        
        // Finish character creation, start game
        form.addCommand( difficultyOkCommand );
        form.setCommandListener( this );                

        // Display the difficulty selection form
        the_display.setCurrent( form );

    }	
}
