/*
 * Shows either a full-screen trade panel, where arrow keys tune a step size and buy or sell one
 * resource, or a title card for a newly earned rank. In trade mode, keyPressed changes only the
 * local gold, amount, unitsHeld, weaponsLeft and pendingValue. commandAction copies these into
 * gameState on confirm, or drops them on abort, then returns to previousScreen, or to the game
 * canvas once the game is over. A Timer replays a held key until keyReleased cancels it. Food
 * rations, selected by a negative amount, edit the reserve through pendingValue instead.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas with two modes. In mode 1 the player adjusts a quantity of one resource, and gold,
 * amount, unitsHeld and weaponsLeft change only in local copies. These are written to gameState
 * only on confirm, so abort discards them. Mode 2 shows the portrait, rank title and name when a
 * new title is earned.
 */
public class TradeScreen extends Canvas implements CommandListener {
   
    
    private Display display;

    private Command confirmCommand, okCommand, abortCommand;
        
    private Image icon = null;
 
    private Assets assets;
    
    private Font font;

    private byte mode;  // 1 = normal, 2 = title
         
    private Displayable previousScreen;
    
    private GameCanvas gameCanvas;

    /**
     * Compared with == against Messages fields to choose behaviour, so callers must pass the very
     * String object from Messages, such as messages.soldiersLabel.
     */
    private String resourceName;
    
    private Messages messages;
    
    /**
     * Working copies. unitsHeld is shown in brackets and checked against gameState.ironLimit on
     * each buy.
     */
    private short unitPrice, amount, unitsHeld, weaponsLeft;
    
    /**
     * pendingValue is the food reserve being edited, or -1 outside ration mode. step is the
     * quantity moved per key press. rowTop and boxBottom are layout values recomputed on every
     * paint.
     */
    private int gold, rowTop, boxBottom, pendingValue, step;
     
    private int gameAction;
    
    /**
     * Set when the last press was refused, which makes paint show limitLabel; cleared at the start
     * of each press.
     */
    private boolean cannotAfford;
    
    private String currentLabel;
    
    private StringBuffer textBuffer;
    
    /**
     * Non-null only while a key is held: keyPressed creates it and keyReleased cancels it.
     */
    private Timer repeatTimer;

    private TimerTask repeatTask;
        
	public GameState gameState;

	/**
	 * Switches the labels to price and reserve wording and hides the held count; it also selects
	 * the faster key repeat.
	 */
	private boolean reserveMode;
    
    // Trade screen constructor
    public TradeScreen( String resourceName, short unitPrice, short unitsHeld, short amt, boolean resMode, Display display, Displayable previousScreen, GameState g, Image image, Assets a, Messages m )
    {
    	this.resourceName = resourceName;
    	
        this.display = display;
        this.previousScreen = previousScreen;
        
    	gameState = g;
    	
    	assets = a;
    	
    	messages = m;
    	
    	reserveMode = resMode;
    	
    	font = Font.getFont( Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL );
    	
    	pendingValue = -1;
    	
    	amount = amt;
    	
    	step = 1;

    	// A negative amount enters ration mode. The current food reserve becomes the edited value
    	// and step starts at 100, the smallest step that charges anything, since ration cost uses
    	// step / 100.
    	if( amt < 0 )
    	{
    		pendingValue = gameState.foodReserve;
    		step = 100;
    	}
    	
    	// Copies are taken now; gameState stays unchanged until confirm.
    	gold = gameState.gold;   
    	weaponsLeft = gameState.weapons;
    	
    	this.unitPrice = unitPrice;
    	
    	mode = 1;
    	
    	icon = image;
    	
    	this.unitsHeld = unitsHeld;
    	
       	initCommands( );
    	
    	// Trade mode offers confirm and abort; the title constructor adds only okCommand.
    	this.addCommand( confirmCommand );    	
    	this.addCommand( abortCommand );

        setCommandListener( this );
    }

    // Title screen constructor
    public TradeScreen( GameCanvas gameCanvas, Display display, Displayable previousScreen, GameState g, Assets a, Messages m )
    {    	
        this.display = display;
        this.previousScreen = previousScreen;
        
    	gameState = g;
    	// Only this constructor sets gameCanvas, which commandAction uses when the game is over.
    	this.gameCanvas = gameCanvas;
    	
    	assets = a;
    	
    	messages = m;
    	
    	font = Font.getFont( Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM );
        
    	mode = 2;
    	
    	step = 1;    	
        
       	initCommands( );
    	
    	this.addCommand( okCommand );    	

        setCommandListener( this );
    }
        
    public void paint(Graphics g) 
    {		    	
    	// Row height is the taller of the gold icon and the font, plus one. For example, a
    	// 12-pixel icon with a 14-pixel font gives rowTop 15.
    	rowTop = assets.goldIcon.getHeight( ) > font.getHeight( ) ? assets.goldIcon.getHeight( ) : font.getHeight( );
		
    	rowTop++;

    	g.setGrayScale( 255 );
    	
        g.fillRect( 0, 0, getWidth( ), getHeight( ) );

        g.setGrayScale( 0 );
        
        g.setFont( font );
        
        if( mode == 1 )
        {      	
        	// Height of the trade box: two text lines plus 5. With rowTop 15 and a 14-pixel font
        	// it is 48, and the input bar then starts at boxBottom + rowTop + 2 = 65.
        	boxBottom = rowTop + ( 2 * font.getHeight( ) ) + 5;
        	        	
        	g.drawImage( assets.goldIcon, 1, rowTop - 1, Graphics.LEFT | Graphics.BOTTOM );
        	
        	try
        	{
        		g.setColor( 204, 153, 0 );
        	}
        	catch( IllegalArgumentException e )
        	{
        	}
        	g.drawString( String.valueOf( gold ), 1 + assets.goldIcon.getWidth( ) + 3, rowTop, Graphics.LEFT | Graphics.BOTTOM );
            
        	// draw the weapons left in upper-right corner if buying soldiers
            if( resourceName == messages.soldiersLabel )
            {
            	// The weapons count appears only for soldier trades, since each soldier bought
            	// uses one weapon.
            	g.drawImage( assets.weaponsIcon, getWidth( ) - 2, rowTop - 1, Graphics.RIGHT | Graphics.BOTTOM );
            
            	try
            	{
            		g.setColor( 102, 102, 102 );
            	}
            	catch( IllegalArgumentException e )
            	{
            	}
            	
            	g.drawString( String.valueOf( weaponsLeft ), getWidth( ) - 2 - assets.weaponsIcon.getWidth( ) - 3, rowTop, Graphics.RIGHT | Graphics.BOTTOM );
            }
        	
            // draw main trade box
        	try
        	{
        		g.setColor( 102, 153, 204 );
        	}
        	catch( IllegalArgumentException e )
        	{
        	}

            g.drawRect( 0, rowTop + 1, getWidth( ) - 1, boxBottom );
            
            // create inner clip region for box
            
            g.setGrayScale( 0 );
            
            // The clip keeps the icon and text lines inside the box border.
            g.setClip( 2, rowTop + 2, getWidth( ) - 3, boxBottom - 1 );

            // draw trade info
            
            g.drawImage( icon, 4, rowTop*2 + 2, Graphics.LEFT | Graphics.BOTTOM );
            
            // resource name
            currentLabel = resourceName;
            
            g.drawString( currentLabel, icon.getWidth( ) + 4 + 3, rowTop*2 + 2, Graphics.LEFT | Graphics.BASELINE );
            
            textBuffer = new StringBuffer( );
            
            if( !reserveMode )
            {
            	textBuffer.append( messages.costLabel );
            }
            else
            {
            	textBuffer.append( messages.priceLabel );
            }
            
            textBuffer.append( ": " ).append( unitPrice );
            
            // show current ration rate in label if buying rations
            if( resourceName == messages.foodRationsLabel )
            {
            	// For rations, the current ration level from gameState is appended in brackets.
            	textBuffer.append( " (" ).append( gameState.foodRation ).append( ")" );
            }

            g.drawString( textBuffer.toString( ), 3, rowTop*2 + font.getHeight( ) + 2, Graphics.LEFT | Graphics.BASELINE );
            
            textBuffer = new StringBuffer( );
            
			// if in reserve mode, use alternate label than default amount
			if( reserveMode )
			{
	            textBuffer.append( messages.reserveLabel ).append( ": " );					
			}

			// Ration mode shows the pending reserve; every other trade shows amount.
			if( pendingValue < 0 )
			{
	            textBuffer.append( amount );				
			}
			else
			{
			    textBuffer.append( pendingValue );
			}
			
			// show current units held in label if not in reserve mode
			if( !reserveMode )
			{
	            textBuffer.append( " (" ).append( unitsHeld ).append( ")" );
			}

            g.drawString( textBuffer.toString( ), 3, rowTop*2 + font.getHeight( )*2 + 2, Graphics.LEFT | Graphics.BASELINE );
            
            // reset clip to full size of canvas
            
            g.setClip( 0, 0, getWidth( ), getHeight( ) );
                        
            // draw input value box
            
        	try
        	{
        		g.setColor( 0, 0, 102 );
        	}
        	catch( IllegalArgumentException e )
        	{
        	}

            g.fillRect( 0, boxBottom + rowTop + 2, getWidth( ), font.getHeight( ) + 2 );
            
        	try
        	{
        		g.setColor( 255, 255, 255 );
        	}
        	catch( IllegalArgumentException e )
        	{
        	}

            // The input bar shows the current multiplier, for example x100.
            textBuffer = new StringBuffer( "x" ).append( step );

            g.drawString( textBuffer.toString( ), 3, boxBottom + rowTop + 2 + 1, Graphics.LEFT | Graphics.TOP );
            
            if( cannotAfford )
            {
                g.drawString( messages.limitLabel, getWidth( ) - 3, boxBottom + rowTop + 2 + 1, Graphics.RIGHT | Graphics.TOP );            	
            }
        }
        else if( mode == 2 )
        {
        	g.drawImage( assets.portraitImage, getWidth( ) / 2, 2, Graphics.HCENTER | Graphics.TOP );
        	
        	// Title card: the portrait, then the ruler title and the player's name stacked below
        	// it.
        	g.drawString( gameState.rulerTitle( ), getWidth( ) / 2, assets.portraitImage.getHeight( ) + 5 , Graphics.HCENTER | Graphics.TOP );
        	
        	g.drawString( gameState.playerName, getWidth( ) / 2, assets.portraitImage.getHeight( ) + 5 + 1 + font.getHeight( ), Graphics.HCENTER | Graphics.TOP );
        }
    }
    
	public void initCommands( )
	{
        confirmCommand = new Command( messages.okLabel, Command.OK, 1 );
        // confirmCommand and okCommand are separate objects, so commandAction writes state only
        // for confirm; OK and abort just leave.
        okCommand = new Command( messages.okLabel, Command.OK, 1 );
        abortCommand = new Command( messages.abortLabel, Command.BACK, 3 );
	}
	
    public void commandAction( Command c, Displayable s ) 
    {    	
    	if( c == confirmCommand )
    	{   
        	// Gold is committed for every resource, rations included.
        	gameState.gold = gold; 

        	if( resourceName == messages.castleLabel )
        	{
            	// The castle counts only when one was bought. amount cannot pass 1 here, because
            	// step is capped at 1 and a second purchase is refused.
            	if( amount > 0 )
            	{
                	gameState.militaryLevel += amount;
                	gameState.castleBuilt = true;
            	}
        	}
        	else if( resourceName == messages.mineLabel )
        	{
        		gameState.mines += amount;
        	}
        	else if( resourceName == messages.farmLabel )
        	{
        		gameState.farms += amount;
        	}
        	else if( resourceName == messages.smithyLabel )
        	{
        		gameState.smithies += amount;
        	}            	
        	else if( resourceName == messages.marketLabel )
        	{
        		gameState.markets += amount;
        	}            	
        	else if( resourceName == messages.soldiersLabel )
        	{
        		// Each new soldier takes one citizen and one weapon, the same resources checked
        		// while buying.
        		gameState.citizens -= amount;
        		gameState.weapons -= amount;
        		gameState.soldiers += amount;
        	}
        	else if( resourceName == messages.ironLabel )
        	{
        		// Iron and weapons are stored as totals, so the counter replaces the value instead
        		// of adding to it.
        		gameState.iron = amount;
        	}
        	else if( resourceName == messages.foodRationsLabel )
        	{
        		// Rations write the edited reserve, not amount.
        		gameState.foodReserve = pendingValue;
        	}
        	else if( resourceName == messages.weaponsLabel )
        	{
        		gameState.weapons = amount;
        	}
    	}
        
    	// OK and abort both end here. When the game is over, control goes back to the game canvas
    	// for the end of the game instead of previousScreen.
    	if( gameState.gameOver ) 
    	{
    		gameCanvas.showGameEndWait( );
    	}
    	else
    	{    	
    		display.setCurrent( previousScreen );
    	}
    }
    
    protected synchronized void keyPressed( final int keyCode )   
    {       	    	
    	// Cleared first, so only a refused press shows the limit marker.
    	cannotAfford = false;
    	
    	gameAction = getGameAction( keyCode );

    	// left
    	if( gameAction == LEFT )
    	{
    		// LEFT divides step by 10, and any value of 10 or less becomes 1. For rations it is
    		// held at 100 or more, so 1000 goes to 100 and then stays at 100.
    		switch( step )
    		{
    			case 1000000:
    				step = 100000;
    				break;
    				
    			case 100000:
    				step = 10000;
    				break;
    				
    			case 10000:
    				step = 1000;
    				break;
    				
    			case 1000:
    				step = 100;
    				break;
    				
    			case 100:
    				step = 10;
    				break;
    				
   				default:
   					step = 1;
   					break;
    		}
    		
    		if( resourceName == messages.foodRationsLabel )
    		{
    			if( step < 100 )
    			{
    				step = 100;
    			}
    		}
    	}		
    	// right
    	else if( gameAction == RIGHT )
    	{
    		// RIGHT multiplies step by 10, up to 1000000. Castles stay at 1 and every other
    		// non-ration resource at 1000, so 100 goes to 1000 and then stays there.
    		switch( step )
    		{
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
    			
    			if( resourceName == messages.castleLabel )
    			{
    				if( step > 1 )
    				{
    					step = 1;
    				}
    			}
    			else if( resourceName != messages.foodRationsLabel)
    			{
    				if( step > 1000 )
    				{
    					step = 1000;
    				}    				
    			}
    		}
    	// down: sell back
    	else if( pendingValue < 0 && gameAction == DOWN )
    	{   
    		// DOWN takes back step units only while amount stays at or above zero, refunding the
    		// full unitPrice per unit. For example, amount 5 with step 10 does nothing and sets no
    		// limit marker.
    		if( amount - step >= 0 )
    		{
    			amount -= step;
    			unitsHeld -= step;
    			gold += unitPrice*step;
    			
    			// if trading soldiers, give the weapon back
    			if( resourceName == messages.soldiersLabel )
    			{
    				weaponsLeft += step;
    			}
    		}
    	}
    	// normal trade
    	else if( pendingValue < 0 )
    	{
    		// Any other action, such as UP or FIRE, buys step units when gold covers unitPrice
    		// times step; price 20 with step 10 needs 200 gold.
    		if( gold >= unitPrice*step )
    		{   
    			// if trading soldiers, keep at least 200 citizens and a weapon for each
    			if( resourceName == messages.soldiersLabel && ( gameState.citizens - 200 < amount+step || weaponsLeft < step ) )
    			{
    				// Soldier buys must leave at least 200 citizens beyond the soldiers traded,
    				// and need one weapon each. With 250 citizens and amount 40, step 10 passes
    				// (50 is not below 50) but step 100 fails.
    				cannotAfford = true;
    			}
    			else if( resourceName == messages.castleLabel && ( amount != 0 || gameState.castleBuilt ) )
    			{
    				// Only one castle: refused once one was bought here or one is already built.
    				cannotAfford = true;
    			}    			
    			else if( unitsHeld + step > gameState.ironLimit )
    			{
    				// The ironLimit cap applies to every resource that reaches this check,
    				// counting held units plus step.
    				cannotAfford = true;
    			}    			
    			else
    			{
		    		amount += step;
					unitsHeld += step;
	    			gold -= unitPrice*step;
	    			
	    			// if trading soldiers, use up their weapons
	    			if( resourceName == messages.soldiersLabel )
	    			{
	    				weaponsLeft -= step;    				
	    			}
    			}
    		}
    		else
    		{
    			cannotAfford = true;
    		}
    	}	
    	// rations mode
    	else if( pendingValue >= step && gameAction == DOWN )
    	{
    		// Ration down lowers the reserve by step and refunds unitPrice per hundred. The branch
    		// needs pendingValue of at least step, so the reserve never goes negative.
    		pendingValue -= step;
    		gold += unitPrice * ( step / 100 );    		
    	}
    	// ration increase
    	else if( pendingValue >= 0 && gameAction != DOWN )
    	{		
    		// Ration up costs unitPrice per hundred: with price 3 and step 1000 it costs 30 gold
    		// for 1000 more reserve.
    		if( gold >= unitPrice * ( step / 100 ) )
    		{
    			pendingValue += step;
    			gold -= unitPrice * ( step / 100 );
    		}
    		else
    		{
    			cannotAfford = true;
    		}
    	}
    	else
    	{
    		// Reached by DOWN in ration mode when the reserve is below step.
    		cannotAfford = true;
    	}
    	
    	repaint( );
    	
        // setup repeat key funcion
		
    	if( repeatTimer == null )
    	{
            repeatTask = new TimerTask( ) {
                // Every repeat replays the key code of the initial press.
                public void run( ) { repeatAction( keyCode ); }};
            // Only the first press creates a timer; replayed presses arrive with repeatTimer
            // already set and skip this block.
            repeatTimer = new Timer( );
            long repInterval;
            
            if( reserveMode || resourceName == messages.soldiersLabel )
            {
            	repInterval = 30;
            }
            else
            {
            	repInterval = 70;
            }
            
            // Repeating starts after 700 ms, then runs every 30 ms for reserve or soldier trades
            // and every 70 ms otherwise.
            repeatTimer.schedule( repeatTask, 700, repInterval );
    	}
    }
        
    protected synchronized void keyReleased( int keyCode )
    {
        if( repeatTimer != null )
        {
            repeatTimer.cancel( );
            // Nulling the field stops pending repeats and lets the next press start a fresh timer.
            repeatTimer = null;
        }
    }

    /**
     * Runs on the Timer thread. The synchronized methods keep it from interleaving with key
     * events, and the null check drops a tick that fires after release.
     */
    public synchronized void repeatAction( int keyCode )
    {
        if( repeatTimer != null )
        {
            keyPressed( keyCode );
        }
    }

}
