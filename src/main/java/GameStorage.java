/*
 * Stores the game state, the player's setup choices and a five-entry high-score table in three
 * MIDP record stores named "game", "input" and "score". Each load or save method opens its store,
 * reads or writes a fixed record, closes it through closeStore and reports success as a boolean.
 * The constructor used decides whether state or player is set: the game methods work on state,
 * while the input and score methods work on player. The store and storeOpen fields are shared by
 * all calls, so storeOpen tells closeStore whether there is anything to close.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class GameStorage {
    /**
     * Holds whichever record store the most recent load or save call opened; each call replaces
     * it.
     */
    private RecordStore store = null;
    private GameState state;
    private PlayerData player;
    /**
     * Set true right after a successful open and false on a failed open or after closeStore, so
     * closeStore never closes a store that failed to open.
     */
    private boolean storeOpen;
    
    //Создание класса для хранения данных об игроке
    public GameStorage(PlayerData player) {
        // The game methods dereference state, so an object built here only supports the input and
        // score methods.
        this.state = null;
        this.player = player;
        this.storeOpen = false;
    }
    
    //Создание класса для хранения данных об игровом состоянии
    public GameStorage(GameState state) {
        // The input and score methods dereference player, so an object built here only supports
        // loadGame and saveGame.
        this.state = state;
        this.player = null;
        this.storeOpen = false;
    }

    //Чтение игрового состояния
    public boolean loadGame() {
        try {
            // With createIfNecessary false, a store that was never saved raises
            // RecordStoreException and the method returns false without creating it.
            store = RecordStore.openRecordStore("game", false);
            storeOpen = true;
        } catch (RecordStoreException ex) {
            storeOpen = false;
            return false;
        }

        try {
            // The whole state is one record with ID 1, the first ID that saveGame's addRecord
            // assigns.
            ByteArrayInputStream byteStream = 
                new ByteArrayInputStream(store.getRecord(1));
            DataInputStream dataStream = new DataInputStream(byteStream);
            try {
                // Read order must match saveGame exactly: 8 bytes, 12 shorts, 7 ints, 2 booleans,
                // then the UTF name. That gives 8 + 24 + 28 + 2 = 62 fixed bytes before the name's
                // 2-byte length prefix.
                state.sex = dataStream.readByte();
                state.difficulty = dataStream.readByte();
                state.rank = dataStream.readByte();
                state.militaryLevel = dataStream.readByte();
                state.foodRation = dataStream.readByte();
                state.taxRate = dataStream.readByte();
                state.popularity =  dataStream.readByte();
                state.previousPopularity = dataStream.readByte();
                state.year = dataStream.readShort();
                state.turns = dataStream.readShort();
                state.soldiers = dataStream.readShort();
                state.farms = dataStream.readShort();
                state.markets = dataStream.readShort();
                state.mines = dataStream.readShort();
                state.smithies = dataStream.readShort();
                state.iron = dataStream.readShort();
                state.weapons = dataStream.readShort();
                state.foodPrice = dataStream.readShort();
                state.ironPrice = dataStream.readShort();
                state.weaponPrice = dataStream.readShort();
                state.gold = dataStream.readInt();
                state.citizens = dataStream.readInt();
                state.foodReserve = dataStream.readInt();
                state.taxIncome = dataStream.readInt();
                state.marketIncome = dataStream.readInt();
                state.harvest = dataStream.readInt();
                state.harvestPercent = dataStream.readInt();
                state.castleBuilt = dataStream.readBoolean();
                state.gameOver = dataStream.readBoolean();
                state.playerName = dataStream.readUTF();
                dataStream.close();
            } catch (IOException ex) {                
                // A short or damaged record ends in an IOException such as EOFException; the
                // fields read before it stay assigned in state even though false is returned.
                closeStore();
                return false;
            }
        } catch (RecordStoreException ex) {
            closeStore();
            return false;
            
        }
        closeStore();
        return true;
    }
    
    //запись игрового состояния
    public boolean saveGame() {
        try {
            // With createIfNecessary true, the first save creates the store.
            store = RecordStore.openRecordStore("game", true);
            storeOpen = true;
        } catch (RecordStoreException ex) {
            storeOpen = false;
            return false;
        }

        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream dataStream = new DataOutputStream(byteStream);
            // The values are grouped by type so one loop writes each group; the element order
            // inside each array is the order loadGame reads back.
            byte[] bytes = {state.sex, state.difficulty, state.rank, 
                state.militaryLevel, state.foodRation, state.taxRate, state.popularity, state.previousPopularity};
            short[] shorts = {state.year, state.turns, state.soldiers, state.farms, state.markets, 
                state.mines, state.smithies, state.iron, state.weapons, state.foodPrice, state.ironPrice, state.weaponPrice};
            int[] ints = {state.gold, state.citizens, state.foodReserve, state.taxIncome, state.marketIncome, 
                state.harvest, state.harvestPercent};
            boolean[] flags = {state.castleBuilt, state.gameOver};
            try {
                for (int i=0; i < bytes.length; i++) dataStream.writeByte(bytes[i]);
                for (int i=0; i < shorts.length; i++) dataStream.writeShort(shorts[i]);
                for (int i=0; i < ints.length; i++) dataStream.writeInt(ints[i]);
                for (int i=0; i < flags.length; i++) dataStream.writeBoolean(flags[i]);
                // playerName must not be null, since writeUTF throws NullPointerException on null.
                dataStream.writeUTF(state.playerName);
            } catch (IOException ex) {
                closeStore();
                return false;
            }
            
            // An empty store gets the record through addRecord, which makes it record 1; otherwise
            // record 1 is overwritten in place.
            int numRecords = store.getNumRecords();
            byte[] data = byteStream.toByteArray();
            if (numRecords == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            
            try {
                // The bytes are already in the store at this point, so a failure while closing the
                // stream is ignored.
                dataStream.close();
            } catch (IOException ex) {
            }
         
        } catch (RecordStoreException ex) {
            closeStore();
            return false;
        }
        closeStore();
        return true;
    }
    
    //загрузка ввода
    public boolean loadInput() {
        try {
            store = RecordStore.openRecordStore("input", false);
            storeOpen = true;
        } catch (RecordStoreException ex) {
            storeOpen = false;
            return false;
        }
        
        try {
            // Record 1 holds the name encoded with the platform default charset, the same one
            // saveInput's getBytes uses. Record 2 holds two bytes: the sex index, then the
            // difficulty index.
            player.playerName = new String(store.getRecord(1));
            byte[] record = store.getRecord(2);
            player.sexIndex = record[0];
            player.difficultyIndex = record[1];            
        } catch (RecordStoreException ex) {
            closeStore();
            return false;
        }
        closeStore();
        return true;
    }
    //сохранение ввода
    public boolean saveInput() {
        try {
            store = RecordStore.openRecordStore("input", true);
            storeOpen = true;
        } catch (RecordStoreException ex) {
            storeOpen = false;
            return false;
        }
        
        try {
            byte[][] records = new byte[2][];
            records[0] = player.playerName.getBytes();
            records[1] = new byte[]{player.sexIndex, player.difficultyIndex};
            // On the first save the two records are added in order so they receive IDs 1 and 2;
            // later saves overwrite those two IDs.
            if (store.getNumRecords() == 0) {
                store.addRecord(records[0], 0, records[0].length);
                store.addRecord(records[1], 0, records[1].length);
            } else {
                store.setRecord(1, records[0], 0, records[0].length);
                store.setRecord(2, records[1], 0, records[1].length);
            }
        } catch (RecordStoreException ex) {
            closeStore();
            return false;
        }
        closeStore();
        return true;
    }
    //загрузка результатов
    public boolean loadScores(boolean create) {
        try {
            // If there is no score store, resetScores fills player with the default table before
            // false is returned, so callers still have a usable table.
            store = RecordStore.openRecordStore("score", false);
            storeOpen = true;
        } catch (RecordStoreException ex) {
            storeOpen = false;
            resetScores();
            return false;
        }
        
        try {
            // Fresh arrays are allocated, so a previous table is never merged with the stored one.
            player.scoreValues = new short[5];
            player.scoreNames = new String[5];
            
            ByteArrayInputStream byteStream = 
                new ByteArrayInputStream(store.getRecord(1));
            DataInputStream dataStream = new DataInputStream(byteStream);
           
        	// Indices 0 to 4 read the five score shorts and 5 to 9 read the five UTF names into
        	// slot i - 5, matching saveScores' layout. An IOException swaps in the default table
        	// through resetScores, and the loop then continues.
        	for (int i = 0; i < 10; i++)
			try {
			    if (i > 4) player.scoreNames[i - 5] = dataStream.readUTF();
			    else player.scoreValues[i] = dataStream.readShort();
			    dataStream.close();
			} catch (IOException ex) {
			    resetScores();
			}
        } catch (RecordStoreException ex) {
            // A record store error also leaves the default table in place.
            resetScores();
            closeStore();
            return false;
        }
        closeStore();
        return true;
    }
    //сохранение результатов
    public boolean saveScores() {
        try {
            store = RecordStore.openRecordStore("score", true);
            storeOpen = true;
        } catch (RecordStoreException ex) {
            storeOpen = false;
            return false;
        }
        
        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream dataStream = new DataOutputStream(byteStream);
            int numRecords = store.getNumRecords();
            
        	// Writes five shorts then five UTF names, so i = 7 writes scoreNames[2]. An
        	// IOException on a single entry is ignored, and the remaining entries are still
        	// written.
        	for (int i = 0; i < 10; i++)
			try {
			    if (i > 4) dataStream.writeUTF(player.scoreNames[i - 5]);
			    else dataStream.writeShort(player.scoreValues[i]);
			} catch (IOException ex) {
			}
        	byte[] data = byteStream.toByteArray();
        	
        	// Same add-or-overwrite rule on record 1 as saveGame.
        	if (numRecords == 0) {
        	    store.addRecord(data, 0, data.length);
        	} else {
        	    store.setRecord(1, data, 0, data.length);
        	}

            try {
            	dataStream.close();
            } catch (IOException ex) {
            }
         
        } catch (RecordStoreException ex) {
            closeStore();
            return false;
        }
        closeStore();
        return true;
    }
    
    //добавление результата в таблицу рекордов
    public boolean addScore(String name, short score) {
        // -1 means the score did not earn a place in the table.
        short position = -1;
        
        // The table must first be filled by loadScores or resetScores.
        if ((player.scoreValues == null || player.scoreNames == null)) return false;
        
	// Expects values sorted highest first and picks the first slot whose value is strictly lower.
	// With the defaults 2000, 1750, 1500, 1250, 1000, a score of 1600 lands at 2, and a tie of
	// 1500 lands at 3 because an equal value is not displaced.
	for (short i = 0; i < 5; i++) {
	    position = i;
	    if (score > player.scoreValues[i]) break;
	    position = -1;
	}
	
        // A score no higher than every entry leaves the table unchanged.
        if (position == -1) {
            closeStore();
            return false;
        }
        
	// Moves entries from position onward down one slot and drops the old last entry; for position
	// 2, entries 2 and 3 move to 3 and 4.
	for (int i = 4; i > position; i--) {
	    player.scoreValues[i] = player.scoreValues[i - 1];
	    player.scoreNames[i] = player.scoreNames[i - 1];
	}
        
	player.scoreValues[position] = score;
	player.scoreNames[position] = name;
		
    	closeStore();
        
        // Persists the changed table; true is returned once it changed in memory, whatever
        // saveScores reports.
        saveScores();
        return true;
    }
    
    /**
     * If closing throws, it returns false before clearing storeOpen, so the flag stays true.
     */
    private boolean closeStore() {
        if (storeOpen) {
            try {
                store.closeRecordStore();
            } catch (RecordStoreException ex) {
                return false;
            }
        }
        storeOpen = false;
        return true;
    }
    
    /**
     * Builds the default table: five copies of one fixed name and scores 2000 - i * 250, which
     * gives 2000, 1750, 1500, 1250, 1000 in the descending order addScore relies on.
     */
    private void resetScores() {
        player.scoreValues = new short[5];
        player.scoreNames = new String[5];
            
        for (int i = 0; i < 10; i++) 
            if (i > 4) player.scoreNames[i - 5] = "IVAN   ";
            else player.scoreValues[i] = (short) (2000 - i * 250);
    }

}
