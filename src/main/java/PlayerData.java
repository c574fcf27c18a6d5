import com.hellomoto.fullscreen.FullCn;

/**
 * The player's choices and the score table of a menu screen, read and written by GameStorage.
 */
public abstract class PlayerData extends FullCn {

    //name of the current player
    public String playerName;

    //sex and difficulty chosen for the current player
    public byte sexIndex, difficultyIndex;

    //score table, highest first
    public short[] scoreValues;

    public String[] scoreNames;
}
