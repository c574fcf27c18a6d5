import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Reads and writes three record stores: "game" for the saved game state, "input" for the player
 * name and two bytes, and "score" for the five-entry score table. Each method opens its store
 * itself.
 */
public class GameStorage {
    private RecordStore store = null;
    private GameState state;
    private PlayerData player;
    private boolean storeOpen;
    
    //Создание класса для хранения данных об игроке
    public GameStorage(PlayerData player) {
        this.state = null;
        this.player = player;
        this.storeOpen = false;
    }
    
    //Создание класса для хранения данных об игровом состоянии
    public GameStorage(GameState state) {
        this.state = state;
        this.player = null;
        this.storeOpen = false;
    }

    //Чтение игрового состояния
    public boolean loadGame() {
        try {
            // Opened without creating, so a game that was never saved gives false instead of an
            // empty store.
            store = RecordStore.openRecordStore("game", false);
            storeOpen = true;
        } catch (RecordStoreException ex) {
            storeOpen = false;
            return false;
        }

        try {
            ByteArrayInputStream byteStream = 
                new ByteArrayInputStream(store.getRecord(1));
            DataInputStream dataStream = new DataInputStream(byteStream);
            try {
                // Field order and types must match saveGame exactly: 8 bytes, 12 shorts, 7 ints, 2
                // booleans, then the text. The fixed part is 8 + 24 + 28 + 2 = 62 bytes, followed
                // by a 2-byte length and the text bytes.
                state.savedByte0 = dataStream.readByte();
                state.savedByte1 = dataStream.readByte();
                state.savedByte2 = dataStream.readByte();
                state.savedByte3 = dataStream.readByte();
                state.savedByte4 = dataStream.readByte();
                state.savedByte5 = dataStream.readByte();
                state.savedByte6 =  dataStream.readByte();
                state.savedByte7 = dataStream.readByte();
                state.savedShort0 = dataStream.readShort();
                state.savedShort1 = dataStream.readShort();
                state.savedShort2 = dataStream.readShort();
                state.savedShort3 = dataStream.readShort();
                state.savedShort4 = dataStream.readShort();
                state.savedShort5 = dataStream.readShort();
                state.savedShort6 = dataStream.readShort();
                state.savedShort7 = dataStream.readShort();
                state.savedShort8 = dataStream.readShort();
                state.savedShort9 = dataStream.readShort();
                state.savedShort10 = dataStream.readShort();
                state.savedShort11 = dataStream.readShort();
                state.savedInt0 = dataStream.readInt();
                state.savedInt1 = dataStream.readInt();
                state.savedInt2 = dataStream.readInt();
                state.savedInt3 = dataStream.readInt();
                state.savedInt4 = dataStream.readInt();
                state.savedInt5 = dataStream.readInt();
                state.savedInt6 = dataStream.readInt();
                state.savedFlag0 = dataStream.readBoolean();
                state.savedFlag1 = dataStream.readBoolean();
                state.savedText = dataStream.readUTF();
                dataStream.close();
            } catch (IOException ex) {                
                return false;
            }
        } catch (RecordStoreException ex) {
            return false;
            
        }
        closeStore();
        return true;
    }
    
    //запись игрового состояния
    public boolean saveGame() {
        try {
            store = RecordStore.openRecordStore("game", true);
            storeOpen = true;
        } catch (RecordStoreException ex) {
            storeOpen = false;
            return false;
        }

        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream dataStream = new DataOutputStream(byteStream);
            byte[] bytes = {state.savedByte0, state.savedByte1, state.savedByte2, 
                state.savedByte3, state.savedByte4, state.savedByte5, state.savedByte6, state.savedByte7};
            short[] shorts = {state.savedShort0, state.savedShort1, state.savedShort2, state.savedShort3, state.savedShort4, 
                state.savedShort5, state.savedShort6, state.savedShort7, state.savedShort8, state.savedShort9, state.savedShort10, state.savedShort11};
            int[] ints = {state.savedInt0, state.savedInt1, state.savedInt2, state.savedInt3, state.savedInt4, 
                state.savedInt5, state.savedInt6};
            boolean[] flags = {state.savedFlag0, state.savedFlag1};
            try {
                for (int i=0; i < bytes.length; i++) dataStream.writeByte(bytes[i]);
                for (int i=0; i < shorts.length; i++) dataStream.writeShort(shorts[i]);
                for (int i=0; i < ints.length; i++) dataStream.writeInt(ints[i]);
                for (int i=0; i < flags.length; i++) dataStream.writeBoolean(flags[i]);
                // savedText must not be null, since writeUTF throws NullPointerException on null.
                dataStream.writeUTF(state.savedText);
            } catch (IOException ex) {
                return false;
            }
            
            int numRecords = store.getNumRecords();
            byte[] data = byteStream.toByteArray();
            // The whole game lives in one record. In a new store the first added record gets ID 1,
            // which loadGame reads, and later saves overwrite that record.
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
            // new String uses the platform default charset, the same one getBytes uses in
            // saveInput.
            player.inputName = new String(store.getRecord(1));
            byte[] record = store.getRecord(2);
            // Record 2 holds the two bytes saveInput writes, in the same order.
            player.inputByte0 = record[0];
            player.inputByte1 = record[1];            
        } catch (RecordStoreException ex) {
            return false;
        }
        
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
            records[0] = player.inputName.getBytes();
            records[1] = new byte[]{player.inputByte0, player.inputByte1};
            // Added in this order so the name becomes record 1 and the two bytes become record 2,
            // matching loadInput.
            if (store.getNumRecords() == 0) {
                store.addRecord(records[0], 0, records[0].length);
                store.addRecord(records[1], 0, records[1].length);
            } else {
                store.setRecord(1, records[0], 0, records[0].length);
                store.setRecord(2, records[1], 0, records[1].length);
            }
        } catch (RecordStoreException ex) {
            return false;
        }
        closeStore();
        return true;
    }
    //загрузка результатов
    public boolean loadScores(boolean create) {
        try {
            store = RecordStore.openRecordStore("score", false);
            storeOpen = true;
        } catch (RecordStoreException ex) {
            storeOpen = false;
            // With no saved table the defaults are filled in, so addScore still has a table to
            // work on.
            resetScores();
            return false;
        }
        
        try {
            player.scores = new short[5];
            player.scoreNames = new String[5];
            
            ByteArrayInputStream byteStream = 
                new ByteArrayInputStream(store.getRecord(1));
            DataInputStream dataStream = new DataInputStream(byteStream);
           
        	// Layout: indexes 0 to 4 are the five scores as shorts, and 5 to 9 are the five names
        	// as UTF strings, in the same order saveScores writes them.
        	for (int i = 0; i < 10; i++)
			try {
			    if (i > 4) player.scoreNames[i - 5] = dataStream.readUTF();
			    else player.scores[i] = dataStream.readShort();
			    dataStream.close();
			} catch (IOException ex) {
			    resetScores();
			}
        } catch (RecordStoreException ex) {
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
            
        	// Every scoreNames entry must be non-null, since writeUTF throws NullPointerException
        	// on null.
        	for (int i = 0; i < 10; i++)
			try {
			    if (i > 4) dataStream.writeUTF(player.scoreNames[i - 5]);
			    else dataStream.writeShort(player.scores[i]);
			} catch (IOException ex) {
			}
        	byte[] data = byteStream.toByteArray();
        	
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
            return false;
        }
        closeStore();
        return true;
    }
    
    //добавление результата в таблицу рекордов
    public boolean addScore(String name, short score) {
        short position = -1;
        
        // The table must be loaded first through loadScores, which fills in defaults when none is
        // saved.
        if ((player.scores == null || player.scoreNames == null)) return false;
        
	// Scores are kept in descending order. The new score goes above the first entry it strictly
	// beats, so a tie ranks below the existing entry. With {2000, 1750, 1500, 1250, 1000}, 1600
	// lands at position 2 and 1000 is rejected.
	for (short i = 0; i < 5; i++) {
	    position = i;
	    if (score > player.scores[i]) break;
	    position = -1;
	}
	
        // A score that is not above the fifth entry leaves the table unchanged.
        if (position == -1) {
            closeStore();
            return false;
        }
        
	// Shifts lower entries down one place, starting from the bottom, so the fifth entry drops off.
	for (int i = 4; i > position; i--) {
	    player.scores[i] = player.scores[i - 1];
	    player.scoreNames[i] = player.scoreNames[i - 1];
	}
        
	player.scores[position] = score;
	player.scoreNames[position] = name;
		
    	closeStore();
        
        // Returns true once the table has changed in memory, whatever saveScores returns.
        saveScores();
        return true;
    }
    
    /**
     * Closes only a store this object marked open, so a second call does nothing. A failed close
     * returns false and leaves storeOpen true.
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
    
    private void resetScores() {
        player.scores = new short[5];
        player.scoreNames = new String[5];
            
        // Defaults are 2000, 1750, 1500, 1250 and 1000, in the descending order addScore relies
        // on, all under the same name.
        for (int i = 0; i < 10; i++) 
            if (i > 4) player.scoreNames[i - 5] = "IVAN   ";
            else player.scores[i] = (new Integer(2000 - i * 250)).shortValue();
    }

}
