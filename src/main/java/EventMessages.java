/**
 * Stores one message template for each event id from 0 to 18 and, in formatEvent, applies the
 * chosen event to the shared GameState before returning that event's text with its '*' replaced by
 * the amount involved. The id checks run in ascending order, so some events switch to a later id
 * and are handled by that later block: 6 and 12 become 18, 11 becomes 16, and 15 becomes 17. When
 * an event's preconditions fail, it returns an empty string and leaves the rest of the state
 * untouched.
 */
public class EventMessages {

private TextResources host = null;
private GameState state = null;
private String[] messages = null;

  public EventMessages(GameState state, TextResources host) {
    this.host = host;
    this.state = state;
    // The size must match ids 0 to 18, since formatEvent indexes this array directly after its
    // range check.
    messages = new String[19];
    initMessages();
  }


  private void initMessages() {
    messages[ 0] = "Нашествие крыс уничтожило * пищи.";
    messages[ 1] = "Один из ваших счетоводов забрал из казны * золотых монет и скрылся.";
    messages[ 2] = "Один из ваших обозов, перевозивших золото, разграблен. * золотых монет украдено.";
    messages[ 3] = "Эпидемия чумы убила * жителей.";
    messages[ 4] = "Волна из * беженцев прибыла в вашу страну.";
    messages[ 5] = "Сильнейший пожар уничтожил * из ваших ферм.";
    messages[ 6] = "Воры заполонили вашу деревню. Люди требуют защиты.";
    messages[ 7] = "Ваши солдаты нашли клад -  * оружий.";
    messages[ 8] = "Ходят слухи, что Император Тьмы создал огромную армию. * ваших солдат сбежали от страха.";
    messages[ 9] = "Вы потратили * золотых монет, чтобы устроить людям в деревне праздник.";
    messages[10] = "Пожары в ваших амбарах уничтожили * пищи.";
    messages[11] = "Чтобы укрепить боевой дух, вы заплатили по 10 золотых монет каждому солдату.";
    messages[12] = "Воры украли * золотых монет из вашей казны.";
    messages[13] = "Чтобы увеличить свою популярность, вы раздали * золотых монет нищим.";
    messages[14] = "Ремонт ваших амбаров обошелся вам в * золотых монет.";
    messages[15] = "В схватке против армии Императора Тьмы погибли * ваших солдат.";
    messages[16] = "* солдат дезертировали из вашей армии по неизвестной причине.";
    messages[17] = "Солдаты Императора Тьмы убили * ваших мирных жителей. Ваши люди напуганы.";
    messages[18] = "Ваши солдаты поймали банду воров и возвратили в казну * золотых монет.";
  }


  // Applies the event to the game state and returns its message, or "" when the event does not happen.
  public String formatEvent(int id, byte farmLoss, short people, short troops, int food, int gold) {
    // n is the amount placed in the message; it comes from the GameState add call or directly from
    // farmLoss or troops.
    int n = 0;
    String message = "";
    
    
    if (id == 0) {
      n = state.addFood(-food);
      // A loss of fewer than 3 food counts as no event, although the food has already been
      // deducted.
      if (n < 3) return message;
    }


    if (id == 1) {
      n = state.addGold(-gold);
      if (n == 0) return message;
    }


    if (id == 2) {
      n = state.addGold(-gold);
      if (n == 0) return message;
    }


    if (id == 3) {
      // Both the current population and the requested loss must be at least 10.
      if ((state.citizens < 10) || (people < 10)) return message;
      n = state.addPopulation(-people);
    }


    if (id == 4) {
      n = state.addPopulation(people); 
    }


    if (id == 5) {
      // The farm count cannot go negative; too large a loss cancels the event.
      if (farmLoss > state.farms) return message;
      state.farms -= farmLoss;
      n = farmLoss;
    }


    if (id == 6) {
      // For example, 3 soldiers give 150, so with 150 or fewer citizens the thieves are caught
      // instead and the event is handled as id 18.
      if ((((state.soldiers * 50))) >= state.citizens) {
        id = 18;
      } else {
        n = state.addPopularity(((byte)(-8))); 
      }
    }


    if (id == 7) {
      if (state.soldiers <= 2) return message;
      state.weapons += troops;
      n = troops;
    }
        
        
    if (id == 8) {
      if ((state.soldiers < 2) || (troops < 2)) return message;
      n = state.addSoldiers(((short)(-troops)));
    }


    if (id == 9) {
      n = state.addGold(-gold);
      if (n == 0) return message;
    }


    if (id == 10) {
      n = state.addFood(-food);
      if (n < 3) return message;
    }


    if (id == 11) {
      if (state.soldiers < 2) return message;
      // For example, 20 soldiers cost 200 gold; when the treasury holds 200 or less, the event
      // becomes desertion (id 16), which uses troops as the number lost.
      if ((state.soldiers * 10) >= state.gold) {
        id = 16;
      } else {
        n = state.addGold(-((state.soldiers * 10)));
      }
    }


    if (id == 12) {
      if (state.soldiers > 100) {
        id = 18;
      } else {
        n = state.addGold(-gold);
        if (n == 0) return message;
      }
    }


    if (id == 13) {
      if ((state.gold < 10) || (state.citizens < 10)) return message;
      n = state.addGold(-gold);
      // Giving fewer than 500 coins adds 2 popularity, otherwise 5.
      if (n < 500) {
        state.addPopularity(((byte)(2)));
      } else {
        state.addPopularity(((byte)(5))); 
      }
    }


    if (id == 14) {
      n = state.addGold(-gold);
      if (n == 0) return message;
    }


    if (id == 15) {
      // With fewer than 10 soldiers, the enemy kills citizens instead (id 17), and the count comes
      // from people.
      if (state.soldiers < 10) {
        id = 17;
      } else {
        n = state.addSoldiers(((short)(-troops)));
        state.addWeapons(((short)(-troops)));
      }
    }


    if (id == 16) {
      if ((state.soldiers < 2) || (troops < 2)) return message;
      n = state.addSoldiers(((short)(-troops)));
    }


    if (id == 17) {
      if ((state.citizens < 2) || (people < 2)) return message;
      n = state.addPopulation(-people);
      state.addPopularity(((byte)(-12)));
    }


    if (id == 18) {
      // The reward is 7 gold per unit of people, so people = 30 adds 210 and n takes what addGold
      // returns.
      n = state.addGold(people * 7);
      state.addPopularity(((byte)(3)));
    }


    // Any id outside 0 to 18 matched no block and returns an empty string.
    if ((id > 18) || (id < 0)) return message;
    message = messages[id];
    
    // '*' in a message stands for the event's amount
    int index = message.indexOf("*");
    // Messages 6 and 11 have no '*' and are returned as they are.
    if (index < 0) return message;
    message = new StringBuffer()
      .append(message.substring(0, index))
      .append(n)
      .append(message.substring(index+1, message.length()))
      .toString();
    
    return message;
  }

}
