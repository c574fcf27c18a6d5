/**
 * Turns an event ID 0..18 into changes to GameState plus a message. The ID is the index of its
 * text.
 */
public class EventCatalog {
	private Texts strings;
	private GameState stats;
	// тексты событий, "*" заменяется числом
	private String[] eventTexts;
	
	public EventCatalog(GameState statuses, Texts locTexts) {
		strings = locTexts;
		stats = statuses;
		// The size must match the texts below and the 0..18 range checked in applyEvent.
		eventTexts = new String[19];
		loadEventTexts();
	}
	
	private void loadEventTexts() {
		int i = 0;
		// The order of these lines fixes the event IDs used in applyEvent.
		eventTexts[i++] = "Нашествие крыс уничтожило * пищи.";
		eventTexts[i++] = "Один из ваших счетоводов забрал из казны * золотых монет и скрылся.";
		eventTexts[i++] = "Один из ваших обозов, перевозивших золото, разграблен. * золотых монет украдено.";
		eventTexts[i++] = "Эпидемия чумы убила * жителей.";
		eventTexts[i++] = "Волна из * беженцев прибыла в вашу страну.";
		eventTexts[i++] = "Сильнейший пожар уничтожил * из ваших ферм.";
		eventTexts[i++] = "Воры заполонили вашу деревню. Люди требуют защиты.";
		eventTexts[i++] = "Ваши солдаты нашли клад -  * оружий.";
		eventTexts[i++] = "Ходят слухи, что Император Тьмы создал огромную армию. * ваших солдат сбежали от страха.";
		eventTexts[i++] = "Вы потратили * золотых монет, чтобы устроить людям в деревне праздник.";
		eventTexts[i++] = "Пожары в ваших амбарах уничтожили * пищи.";
		eventTexts[i++] = "Чтобы укрепить боевой дух, вы заплатили по 10 золотых монет каждому солдату.";
		eventTexts[i++] = "Воры украли * золотых монет из вашей казны.";
		eventTexts[i++] = "Чтобы увеличить свою популярность, вы раздали * золотых монет нищим.";
		eventTexts[i++] = "Ремонт ваших амбаров обошелся вам в * золотых монет.";
		eventTexts[i++] = "В схватке против армии Императора Тьмы погибли * ваших солдат.";
		eventTexts[i++] = "* солдат дизертировали из вашей армии по неизвестной причине.";
		eventTexts[i++] = "Солдаты Императора Тьмы убили * ваших мирных жителей. Ваши люди напуганы.";
		eventTexts[i++] = "Ваши солдаты поймали банду воров и возвратили в казну * золотых монет.";
	}

	// применяет событие к состоянию игры и возвращает его текст, либо пустую строку, если событие не произошло
	public String applyEvent(int eventID, byte farmLoss, short people, short troops, int food, int gold) {
		int n = 0; // число для подстановки в текст
		String message = "";
		//// Нашествие крыс уничтожило * пищи.
		if(eventID == 0) {
			// When the value returned by addFood is below 3, nothing is reported.
			n = stats.addFood(-food);
			// если потеряно меньше 3-х, события нет
			if(n < 3) {
				return message;
			}
		}
		//// Один из ваших счетоводов забрал из казны * золотых монет и скрылся.
		if(eventID == 1) {
			n = stats.addGold(-gold);
			if(n == 0) {
				return message;
			}
		}
		//// Один из ваших обозов, перевозивших золото, разграблен. * золотых монет украдено. 
		if(eventID == 2) {
			n = stats.addGold(-gold);
			if(n == 0) {
				return message;
			}
		}
		//// Эпидемия чумы убила * жителей.
		if(eventID == 3) {
			// Needs at least 10 people and an amount of at least 10.
			if(stats.citizens < 10 || people < 10) {
				return message;
			}
			n = stats.addPopulation(-people);
		}
		//// Волна из * беженцев прибыла в вашу страну.		
		if(eventID == 4) {
			n = stats.addPopulation(people);
		}
		//// Сильнейший пожар уничтожил * из ваших ферм.   
		if(eventID == 5) {
			// Skipped if more farms would burn than exist, so farms never go negative here.
			if(farmLoss > stats.farms) {
				return message;
			}
			stats.farms -= farmLoss;
			n = farmLoss;
		}
		//// Воры заполонили вашу деревню. Люди требуют защиты.
		if(eventID == 6) {
			// при достаточной армии воров ловят
			if(stats.soldiers * 50 >= stats.citizens) {
				eventID = 18;
			}
			else {
				// This text has no '*', so n is not shown.
				n = stats.addPopularity((byte) -8);
			}
		}
		//// Ваши солдаты нашли клад - * оружий.
		if(eventID == 7) {
			if(stats.soldiers <= 2) {
				return message;
			}
			stats.weapons += troops;
			n = troops;
		}
		//// Ходят слухи, что Император Тьмы создал огромную армию. * ваших солдат сбежали от страха. 
		if(eventID == 8) {
			if(stats.soldiers < 2 || troops < 2) {
				return message;
			}
			n = stats.addSoldiers((short) -troops);
		}
		//// Вы потратили * золотых монет, чтобы устроить людям в деревне праздник.           
		if(eventID == 9) {
			n = stats.addGold(-gold);
			if(n == 0) {
				return message;
			}
		}
		//// Пожары в ваших амбарах уничтожили * пищи. 
		if(eventID == 10) {
			n = stats.addFood(-food);
			if(n < 3) {
				return message;
			}
		}
		//// Чтобы укрепить боевой дух, вы заплатили по 10 золотых монет каждому солдату.   
		if(eventID == 11) {
			if(stats.soldiers < 2) {
				return message;
			}
			// если золота не хватает - солдаты дезертируют
			if(stats.soldiers * 10 >= stats.gold) {
				eventID = 16;
			}
			else {
				n = stats.addGold(-(stats.soldiers * 10));
			}
		}
		//// Воры украли * золотых монет из вашей казны.
		if(eventID == 12) {
			// при большой армии воров ловят
			if(stats.soldiers > 100) {
				eventID = 18;
			}
			else {
				n = stats.addGold(-gold);
				if(n == 0) {
					return message;
				}
			}
		}
		//// Чтобы увеличить свою популярность, вы раздали * золотых монет нищим.             
		if(eventID == 13) {
			if(stats.gold < 10 || stats.citizens < 10) {
				return message;
			}
			n = stats.addGold(-gold);
			// Gifts under 500 give +2 popularity, larger ones give +5.
			if(n < 500) {
				stats.addPopularity((byte) 2);
			}
			else {
				stats.addPopularity((byte) 5);
			}
		}
		//// Ремонт ваших амбаров обошелся вам в * золотых монет.    
		if(eventID == 14) {
			n = stats.addGold(-gold);
			if(n == 0) {
				return message;
			}
		}
		//// В схватке против армии Императора Тьмы погибли * ваших солдат.    
		if(eventID == 15) {
			// при малой армии гибнут мирные жители
			if(stats.soldiers < 10) {
				eventID = 17;
			}
			else {
				n = stats.addSoldiers((short) -troops);
				stats.addWeapons((short) -troops);
			}
		}
		//// * солдат дезертировали из вашей армии по неизвестной причине.
		if(eventID == 16) {
			if(stats.soldiers < 2 || troops < 2) {
				return message;
			}
			n = stats.addSoldiers((short) -troops);
		}
		//// Солдаты Императора Тьмы убили * ваших мирных жителей. Ваши люди напуганы.
		if(eventID == 17) {
			if(stats.citizens < 2 || people < 2) {
				return message;
			}
			n = stats.addPopulation(-people);
			stats.addPopularity((byte) -12);
		}
		//// Ваши солдаты поймали банду воров и возвратили в казну * золотых монет.
		if(eventID == 18) {
			// The gold returned is seven times the amount. For example, 20 gives 140.
			n = stats.addGold(people * 7);
			stats.addPopularity((byte) 3);
		}
		// IDs outside 0..18 match no branch and return "" without changing state.
		if(eventID <= 18 && eventID >= 0) {
			// формируем текст с подстановкой числа
			String wildcard = eventTexts[eventID];
			// найдем в строке звездочку
			int starPosition = wildcard.indexOf("*");
			// если не нашли,	
			if(starPosition < 0) {
				// нечего форматировать
				message = wildcard;
			}
			else {
				// иначе подставляем число вместо звездочки
				message = new StringBuffer(wildcard.substring(0, starPosition)).append(n).append(
					wildcard.substring(starPosition + 1, wildcard.length())).toString();
			}
			return message;
		}
		return message;
	}
}
