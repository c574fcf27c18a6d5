/**
 * Holds one message template per random game event, indexed 0 to 18, and turns an event number
 * into a change to the shared GameState plus a message describing it. The constructor fills the
 * templates, so formatEvent can index them straight away. formatEvent applies the change, may
 * switch to a different event number, and then fills the amount into that event's template. It
 * returns an empty string whenever the event's guard conditions are not met.
 */
public class EventText {

  public EventText(GameState gameState, GameStrings strings) {
    this.strings = strings;
    this.state = gameState;
    // Nineteen slots match the template indices 0 to 18 that formatEvent checks against.
    this.messages = new String[19];
    initMessages();
  }

  private void initMessages() {
    messages[0] = "一场鼠疫让你丢失了 * 棵粮食.";
    messages[1] = "你的一个帐号里 * 金币不易而飞.";
    messages[2] = "你的一个黄金运输对遭到抢劫 * 个金币被抢.";
    messages[3] = "一场瘟疫死掉了 * 个居民.";
    messages[4] = "难民潮中 * 个难民来到你的国土.";
    messages[5] = "由于一场大火，你 * 个农场遭到毁坏.";
    messages[6] = "盗贼涌向你的村庄.你的居民要求得到更多的保护.";
    messages[7] = "在一个秘密的地方，你的士兵找到了 * 个武器.";
    messages[8] = "据一个谣传，暗黑帝王控制了大量的军队.你的 * 个士兵开小差了.";
    messages[9] = "你用 * 个黄金来庆祝快乐.";
    messages[10] = "大火蔓延你的仓库. * 棵粮食烧毁了.";
    messages[11] = "提高道德素质, 你需要付10个金币给每个士兵.";
    messages[12] = "盗贼们从你的珠宝箱里偷了 * 个金币.";
    messages[13] = "提高一的声望值, 你需要施舍 * 个金币给穷人.";
    messages[14] = "你的仓库需要 * 个金币来修理.";
    messages[15] = "在和暗黑帝王军队的一场战役中,你的 * 个士兵死于沙场.";
    messages[16] = "你的 * 个士兵开小差了.";
    messages[17] = "暗黑帝王的士兵杀了 * 个居民. 你的居民感到恐惧.";
    messages[18] = "你的士兵抓住了一帮匪徒并找回了 * 个金币.";
  }
  
  // Applies the event to the game state and returns its message with the amount filled in,
  // or an empty string if the event does not apply.
  public String formatEvent(int eventType, byte force, short people, short war, int spare
          , int money) {
    
    String txt = "";
    int amount = 0;
  
    // These are separate ifs rather than else-ifs, so a block that changes eventType to a higher
    // number (6 or 12 to 18, 11 to 16, 15 to 17) lets that later block run in the same call.
    // Changes only ever go to higher numbers, so the new block is always still ahead.
    if (eventType == 0)
    {
      amount = state.addFood(-spare);
      if (amount < 3)
        return txt;
    }
    if (eventType == 1)
    {
      amount = state.addGold(-money);
      if (amount == 0)
        return txt;
    }
    if (eventType == 2)
    {
      amount = state.addGold(-money);
      if (amount == 0)
        return txt;
    }
    if (eventType == 3)
    {
      // Both the current citizen count and the requested loss must be at least 10, or nothing
      // happens.
      if (state.citizens < 10 || people < 10)
        return txt;
      amount = state.addPopulation(-people);
    }
    if (eventType == 4)
      amount = state.addPopulation(people);
    if (eventType == 5)
    {
      // Farms are reduced directly rather than through a GameState method, so this guard keeps the
      // count from going below zero.
      if (force > state.farms)
        return txt;
      state.farms-=force;
      amount = force;
    }
    if (eventType == 6)
    {
      if (state.soldiers * 50 >= state.citizens)
        eventType = 18;
      else
        amount = state.addPopularity((byte)-8);
    }
    if (eventType == 7)
    {
      if (state.soldiers <= 2)
        return txt;
      state.weapons+=war;
      amount = war;
    }
    if (eventType == 8)
    {
      if (state.soldiers < 2 || war < 2)
        return txt;
      amount = state.addSoldiers((short)-war);
    }
    if (eventType == 9)
    {
      amount = state.addGold(-money);
      if (amount == 0)
        return txt;
    }
    if (eventType == 10)
    {
      amount = state.addFood(-spare);
      if (amount < 3)
        return txt;
    }
    if (eventType == 11)
    {
      if (state.soldiers < 2)
        return txt;

      // For example, with 5 soldiers and 40 gold the pay of 50 is unaffordable, so the event
      // becomes 16 and war soldiers leave instead.
      if (state.soldiers * 10 >= state.gold)
        eventType = 16;
      else
        amount = state.addGold(-state.soldiers * 10);
    }
    if (eventType == 12){
        if (state.soldiers > 100)
          eventType = 18;
        else {
          amount = state.addGold(-money);
          if (amount == 0)
            return txt;  
        }
    }
    if (eventType == 13)
    {
      if (state.gold < 10 || state.citizens < 10)
        return txt;
      amount = state.addGold(-money);
      // The popularity gain depends on the value addGold returned: below 500 gives +2, and 500 or
      // more gives +5.
      if (amount < 500)
        state.addPopularity((byte)2);
      else
        state.addPopularity((byte)5);
    }
    if (eventType == 14)
    {
      amount = state.addGold(-money);
      if (amount == 0)
        return txt;    
    }
    if (eventType == 15)
    {
      if (state.soldiers < 10)
        eventType = 17;
      else
      {
        amount = state.addSoldiers((short)-war);
        state.addWeapons((short)-war);
      }
    }
    if (eventType == 16)
    {
      if (state.soldiers < 2 || war < 2)
        return txt;
      amount = state.addSoldiers((short)-war);
    }
    if (eventType == 17)
    {
      if (state.citizens < 2 || people < 2)
        return txt;
      amount = state.addPopulation(-people);
      state.addPopularity((byte)-12);
    }    
    if (eventType == 18)
    {
      // The gold reward scales with people, so people = 20 passes 140 to addGold.
      amount = state.addGold(people * 7);
      state.addPopularity((byte)3);
    }
    // Every block above is skipped for numbers outside 0 to 18, and this check stops messages from
    // being indexed out of bounds.
    if (eventType > 18 || eventType < 0)
      return txt;    
    String t = messages[eventType];
      
    // Only the first '*' is replaced. For example, with amount 25 the message becomes the text
    // before the '*', then "25", then the text after it. Templates 6 and 11 have no '*' and are
    // returned unchanged.
    int pos = t.indexOf("*");
    if (pos < 0)
      txt = t;
    else
      txt = t.substring(0,pos) + amount + t.substring(pos+1,t.length());
    return txt;  
  }
  
  private GameState state;
  private GameStrings strings;
  private String messages[];
}
