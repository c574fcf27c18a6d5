/**
 * Applies a numbered random event to the shared GameState and builds the Spanish message
 * describing it. The constructor fills a table of nineteen templates once. formatEvent then runs a
 * chain of if blocks in ascending index order, and each block checks its conditions, changes the
 * state and records the affected amount in val. Some blocks move pos to a higher index, so that
 * index's block also runs in the same call. The template for the final pos then has its first '*'
 * replaced by val.
 */
public class RandomEvent
{

  private Messages strings;
  private GameState state;

  /**
   * Templates are indexed by event number; '*' marks where the amount goes, and entries 6 and 11
   * have none, so they come back unchanged.
   */
  private String[] messages;

  public RandomEvent(GameState state,Messages strings)
  {
    this.strings  = strings;
      this.state = state;
      // Size 19 matches indices 0 to 18, the same range that formatEvent's bounds check at the end
      // accepts.
      messages = new String[19];
      initMessages();
  }
  private void initMessages()
  {
      messages[0] = "Una plaga de ratas causa una perdida de * raciones de comida.";
      messages[1] = "Unos de tus contables toma * piezas de oro y huye.";
      messages[2] = "Unos de tus transportadores de oro es asaltado y te roban * piezas de oro.";
      messages[3] = "Una epidemia mata * habitantes.";
      messages[4] = "Una ola de * refugiados llega a tu pais.";
      messages[5] = "A causa de un gran fuego * granjas son destruidas";
      messages[6] = "Los ladrones estan arrasando en tus villas. Tu gente requiere de mas proteccion.";
      messages[7] = "En una guarida secreta, tus soldados encontraron * armas.";
      messages[8] = "De acuerdo a un rumor, Emperador Oscuro controla una enorme armada. * de tus soldados huyen despavoridos.";
      messages[9] = "Celebras un animado festival por * piezas de oro.";
      messages[10] = "Fuego en tus almacenes. * raciones de comidas arden.";
      messages[11] = "Para incremental la moral, pagas 10 piezas de oro a cada uno de tus soldados.";
      messages[12] = "Ladrones te roban * piezas de oro de tu camara de tesoros.";
      messages[13] = "Para incremental tu popularidad, le das * piezas de oro a los pobres.";
      messages[14] = "You almacen necesita ser renovado por * piezas de oro.";
      messages[15] = "En una pelea en contra de la armada de El Emperador Oscuro, * soldados son asesinados.";
      messages[16] = "* de tus soldados desertan de tu armada.";
      messages[17] = "Los soldados del Emperador Oscuro matan * habitantes. Tu gente esta aterrorizada.";
      messages[18] = "Tus soldados capturan una banda de rateros y recuperan * piezas de Oro.";
  }
  // Applies the event to the game state and returns its message with '*'
  // replaced by the affected amount, or an empty string if the event does not apply.
  public String formatEvent(int pos, byte farms, short population, short soldiers, int food, int gold)
  {
    int val = 0;
    String msg_m = "";
    // The blocks are checked in order rather than with else-if so that a redirect to a later
    // index, such as 6 to 18, is still handled below.
    if (pos==0)
    {
      val = state.addFood(-food);
      // Food events below 3, as returned by addFood, are treated as too small to report.
      if (val < 3)
        return msg_m;
    }
    if (pos==1)
    {
      val = state.addGold(-gold);
      if (val == 0)
        return msg_m;
    }
    if (pos==2)
    {
      val = state.addGold(-gold);
      if (val == 0)
        return msg_m;
    }
    if (pos==3)
    {
      if (state.citizens< 10 || population<10)
          return msg_m;
      val = state.addPopulation(-population);
    }
    if (pos==4)
    {
      val = state.addPopulation(population);
    }
    if (pos==5)
    {
      if (farms>state.farms)
          return msg_m;
      state.farms -= farms;
      val = farms;
    }
    if (pos==6)
    {
      // With 10 soldiers and 400 citizens, 500 >= 400, so the event becomes the thief capture at
      // index 18 instead of the popularity loss.
      if (state.soldiers*50>=state.citizens)
          pos=18;
      else
        val = state.addPopularity((byte)-8);
    }
    if (pos==7)
    {
      if (state.soldiers<=2)
          return msg_m;
      state.weapons += soldiers;
      val = soldiers;
    }
    if (pos==8)
    {
      if (state.soldiers<2||soldiers<2)
          return msg_m;
      val = state.addSoldiers((short)-soldiers);
    }
    if (pos==9)
    {
      val = state.addGold(-gold);
      if (val == 0)
        return msg_m;
    }
    if (pos==10)
    {
      val = state.addFood(-food);
      if (val < 3)
        return msg_m;
    }
    if (pos==11)
    {
      if (state.soldiers<2)
          return msg_m;
      // Example: 30 soldiers and 200 gold give a cost of 300 >= 200, so the event becomes a
      // desertion through the pos 16 block, using the soldiers argument.
      if (state.soldiers*10>=state.gold)
          pos = 16;
      else
        val = state.addGold(-state.soldiers*10);
    }
    if (pos==12)
    {
      // More than 100 soldiers turns the theft into the recovery event at index 18.
      if (state.soldiers>100)
          pos = 18;
      else
      {
        val = state.addGold(-gold);
        if (val == 0)
          return msg_m;
      }
    }
    if (pos==13)
    {
      if (state.gold<10||state.citizens<10)
          return msg_m;
      val = state.addGold(-gold);
      // The popularity bonus depends on the value addGold returned: below 500 adds 2, otherwise 5.
      if (val < 500)
          state.addPopularity((byte)2);
      else
          state.addPopularity((byte)5);
    }
    if (pos==14)
    {
      val = state.addGold(-gold);
      if (val == 0)
        return msg_m;
    }
    if (pos==15)
    {
      // Too small an army redirects to the civilian killings at index 17.
      if (state.soldiers<10)
          pos=17;
      else
      {
          val = state.addSoldiers((short)-soldiers);
          state.addWeapons((short)-soldiers);
      }
    }
    if (pos==16)
    {
      if (state.soldiers<2||soldiers<2)
          return msg_m;
      val = state.addSoldiers((short)-soldiers);
    }
    if (pos==17)
    {
      if (state.citizens<2||population<2)
          return msg_m;
      val = state.addPopulation(-population);
      state.addPopularity((byte)-12);
    }
    if (pos==18)
    {
      // The recovered gold is population times 7, for example 20 gives 140, and val holds what
      // addGold returns.
      val = state.addGold(population*7);
      state.addPopularity((byte)3);
    }
    // Indices outside 0 to 18 have no template and yield an empty string.
    if (pos>18||pos<0)
        return msg_m;
    String message = messages[pos];
    int ast = message.indexOf("*");
    if (ast<0)
        msg_m = message;
    else
    {
        // Only the first '*' is replaced; for example, val 12 turns "Una epidemia mata *
        // habitantes." into "Una epidemia mata 12 habitantes."
        StringBuffer buf = new StringBuffer(message.substring(0,ast));
        buf.append(val);
        buf.append(message.substring(ast+1,message.length()));
        msg_m = buf.toString();
    }

    return msg_m;
  }


}
