/*
 * Supplies the route lists the app shows, one per language (English, Russian, Ukrainian). Each
 * list is built on its first request and kept in a static field for later calls. Every getter
 * builds the same five routes in the same order: Kiev to Kharkiv, L'viv, Odessa and Varshava, then
 * L'viv to Chop, so a given index is the same route whatever the language. Each Road is built by a
 * chain of calls on a new Road, and the chain's result is what goes into the list. The numeric
 * image arguments are the same in every language; only the text and the image name suffix (_en,
 * _ru, _ua) change.
 */
package com.welretor.main;

import com.welretor.extra.Language;

import java.util.ArrayList;

public class RoadProvider
{
	/**
	 * Per-language caches. Each stays null until its getter runs, then holds the one list that
	 * getter returns from then on.
	 */
	private static ArrayList<Road> sEnglishRoadList;
	private static ArrayList<Road> sUkrainianRoadList;
	private static ArrayList<Road> sRussianRoadList;
	
	/**
	 * Returns the English routes, building them on the first call only.
	 */
	public static ArrayList<Road> getEnglishRoadList()
	{
		// Only the first call enters this block; later calls go straight to the return, so the
		// list is filled once.
		if (sEnglishRoadList == null)
		{
			// Capacity 5 matches the five add calls below. Each chain passes the start and end
			// city, then a route name, its stops joined by " - " and a distance text. Next come
			// two road-sign codes, the reverse route's name and stops, and image names for both
			// directions with numbers that repeat unchanged in the other languages.
			sEnglishRoadList = new ArrayList<Road>(5);
			

			// KIEV-KHARKOV
			sEnglishRoadList.add(
								new Road( Language.ENGLISH, "KIEV", "KHARKIV" )
								.addStraightRoad( "KIEV-KHARKIV", "Kiev - Piryatin - Poltava - Kharkiv", "478 km" )
								.addRoadSigns( "E40", "M03" )
								.addReverseRoad( "KHARKIV-KIEV", "Kharkiv - Poltava - Piryatin - Kiev" )
								.addRoadImage( "kiev_kharkov_en", "kharkov_kiev_en", 8, 0.46032880629021, 0.46098783106657 ) );
			
				
			// KIEV-LVIV
			sEnglishRoadList.add(
								new Road( Language.ENGLISH, "KIEV", "L'VIV" )
								.addStraightRoad( "KIEV-L'VIV", "Kiev - Zhytomyr - Rivne - L'viv", "550 km" )
								.addRoadSigns( "E40", "M06" )
								.addRoadImage( "kiev_lviv_en", "lviv_kiev_en", 6, 0.49085365853659 )
								.addReverseRoad( "L'VIV-KIEV", "L'viv - Rivne - Zhytomyr - Kiev" ) );			
					
			
			// KIEV-ODESSA
			sEnglishRoadList.add(
								new Road( Language.ENGLISH, "KIEV", "ODESSA" )
								.addStraightRoad( "KIEV-ODESSA", "Kiev - Bila Tserkva - Uman - Odessa", "475 km" )
								.addRoadSigns( "E95", "M05" )
								.addRoadImage( "kiev_odessa_en", "odessa_kiev_en", 5, 0.47774480712166, 0.47881040892193 )
								.addReverseRoad( "ODESSA-KIEV", "Odessa - Uman - Bila Tserkva - Kiev" ) );
			
						
			// KIEV-VARSHAVA
			sEnglishRoadList.add( 
								new Road( Language.ENGLISH, "KIEV", "VARSHAVA" )
								.addStraightRoad( "KIEV-VARSHAVA", "Kiev - Korosten - Sarny - Kovel", "773 km" )
								.addRoadSigns( "E373", "M07" )
								.addRoadImage( "kiev_varshava_en", "varshava_kiev_en", 5, 0.48677248677249, 0.48863636363636 )
								.addReverseRoad( "VARSHAVA-KIEV", "Kovel - Sarny - Korosten - Kiev" ) );
			
									
			// LVIV-CHOP
			sEnglishRoadList.add(
								new Road( Language.ENGLISH, "L'VIV", "CHOP" )
								.addStraightRoad( "L'VIV-CHOP", "L'viv - Striy - Mukachevo - Uzhorod - Chop", "228 km" )
								.addRoadSigns( "E40", "M03" )
								.addRoadImage( "lviv_chop_en", "chop_lviv_en", 6, 0.5240032546786 )
								.addReverseRoad( "CHOP-L'VIV", "Uzhorod - Mukachevo - Striy - L'viv" ) );
		}
				
		// Returns the same list object on every call, so a change a caller makes through it is
		// seen by all later callers.
		return sEnglishRoadList;
	}
	

	/**
	 * Russian version of getEnglishRoadList, with Cyrillic names, "км" distances and _ru image
	 * names.
	 */
	public static ArrayList<Road> getRussianRoadList()
	{
		if (sRussianRoadList == null)
		{
			// Five routes in the same order as the English list, so positions line up across
			// languages.
			sRussianRoadList = new ArrayList<Road>(5);
	
			
			// KIEV-KHARKOV
			sRussianRoadList.add(
								new Road( Language.RUSSIAN, "КИЕВ", "ХАРЬКОВ" )
								.addStraightRoad( "КИЕВ-ХАРЬКОВ", "Киев - Пирятин - Полтава - Харьков", "478 км" )
								.addRoadSigns( "E40", "M03" )
								.addRoadImage( "kiev_kharkov_ru", "kharkov_kiev_ru", 8, 0.46032880629021, 0.46098783106657 )
								.addReverseRoad( "ХАРЬКОВ-КИЕВ", "Харьков - Полтава - Пирятин - Киев" ) );
			
				
			// KIEV-LVIV
			sRussianRoadList.add(
								new Road( Language.RUSSIAN, "КИЕВ", "ЛЬВОВ" )
								.addStraightRoad( "КИЕВ-ЛЬВОВ", "Киев - Житомир - Ровно - Львов", "550 км" )
								.addRoadSigns( "E40", "M06" )
								.addRoadImage( "kiev_lviv_ru", "lviv_kiev_ru", 6, 0.49085365853659 )
								.addReverseRoad( "ЛЬВОВ-КИЕВ", "Львов - Ровно - Житомир - Киев" ) );			
					
			
			// KIEV-ODESSA
			sRussianRoadList.add(
								new Road( Language.RUSSIAN, "КИЕВ", "ОДЕССА" )
								.addStraightRoad( "КИЕВ-ОДЕССА", "Киев - Белая Церковь - Умань - Одесса", "475 км" )
								.addRoadSigns( "E95", "M05" )
								.addRoadImage( "kiev_odessa_ru", "odessa_kiev_ru", 5, 0.47774480712166, 0.47881040892193 )
								.addReverseRoad( "ОДЕССА-КИЕВ", "Одесса - Умань - Белая Церковь - Киев" ) );
			
						
			// KIEV-VARSHAVA
			sRussianRoadList.add( 
								new Road( Language.RUSSIAN, "КИЕВ", "ВАРШАВА" )
								.addStraightRoad( "КИЕВ-ВАРШАВА", "Киев - Коростень - Сарны - Ковель", "773 км" )
								.addRoadSigns( "E373", "M07" )
								.addRoadImage( "kiev_varshava_ru", "varshava_kiev_ru", 5, 0.48677248677249, 0.48863636363636 )
								.addReverseRoad( "ВАРШАВА-КИЕВ", "Ковель - Сарны - Коростень - Киев" ) );
			
									
			// LVIV-CHOP
			sRussianRoadList.add(
								new Road( Language.RUSSIAN, "ЛЬВОВ", "ЧОП" )
								.addStraightRoad( "ЛЬВОВ-ЧОП", "Львов - Стрый - Мукачево - Ужгород - Чоп", "228 км" )
								.addRoadSigns( "E40", "M03" )
								.addRoadImage( "lviv_chop_ru", "chop_lviv_ru", 6, 0.5240032546786 )
								.addReverseRoad( "ЧОП-ЛЬВОВ", "Чоп - Ужгород - Мукачево - Стрый - Львов" ) );
		}
				
		// Cached list, returned unchanged on later calls.
		return sRussianRoadList;
	}
	
	
	/**
	 * RootActivity requests this list when it first sets up its content, before any language
	 * button can be clicked.
	 */
	public static ArrayList<Road> getUkrainianRoadList()
	{
		if (sUkrainianRoadList == null)
		{
			// Same five routes and numeric image values as the other lists, with Ukrainian
			// spellings and _ua image names.
			sUkrainianRoadList = new ArrayList<Road>(5);

			
			// KIEV-KHARKOV
			sUkrainianRoadList.add(
								new Road( Language.UKRAINIAN, "КИЇВ", "ХАРКІВ" )
								.addStraightRoad( "КИЇВ-ХАРКІВ", "Київ - Пирятин - Полтава - Харків", "478 км" )
								.addRoadSigns( "E40", "M03" )
								.addRoadImage( "kiev_kharkov_ua", "kharkov_kiev_ua", 8, 0.46032880629021, 0.46098783106657 )
								.addReverseRoad( "ХАРКІВ-КИЇВ", "Харків - Полтава - Пирятин - Київ" ) );
			
				
			// KIEV-LVIV
			sUkrainianRoadList.add(
								new Road( Language.UKRAINIAN, "КИЇВ", "ЛЬВІВ" )
								.addStraightRoad( "КИЇВ-ЛЬВІВ", "Київ - Житомир - Рівне - Львів", "550 км" )
								.addRoadSigns( "E40", "M06" )
								.addRoadImage( "kiev_lviv_ua", "lviv_kiev_ua", 6, 0.49085365853659 )
								.addReverseRoad( "ЛЬВІВ-КИЇВ", "Львів - Рівне - Житомир - Київ" ) );			
					
			
			// KIEV-ODESSA
			sUkrainianRoadList.add(
								new Road( Language.UKRAINIAN, "КИЇВ", "ОДЕСА" )
								.addStraightRoad( "КИЇВ-ОДЕСА", "Київ - Біла Церква - Умань - Одеса", "475 км" )
								.addRoadSigns( "E95", "M05" )
								.addRoadImage( "kiev_odessa_ua", "odessa_kiev_ua", 5, 0.47774480712166, 0.47881040892193 )
								.addReverseRoad( "ОДЕСА-КИЇВ", "Одеса - Умань - Біла Церква - Київ" ) );
			
						
			// KIEV-VARSHAVA
			sUkrainianRoadList.add( 
								new Road( Language.UKRAINIAN, "КИЇВ", "ВАРШАВА" )
								.addStraightRoad( "КИЇВ-ВАРШАВА", "Київ - Коростень - Сарни - Ковель", "773 км" )
								.addRoadSigns( "E373", "M07" )
								.addRoadImage( "kiev_varshava_ua", "varshava_kiev_ua", 5, 0.48677248677249, 0.48863636363636 )
								.addReverseRoad( "ВАРШАВА-КИЇВ", "Ковель - Сарни - Коростень - Київ" ) );
			
									
			// LVIV-CHOP
			sUkrainianRoadList.add(
								new Road( Language.UKRAINIAN, "ЛЬВІВ", "ЧОП" )
								.addStraightRoad( "ЛЬВІВ-ЧОП", "Львів - Стрий - Мукачеве - Ужгород - Чоп", "228 км" )
								.addRoadSigns( "E40", "M03" )
								.addRoadImage( "lviv_chop_ua", "chop_lviv_ua", 6, 0.5240032546786 )
								.addReverseRoad( "ЧОП-ЛЬВІВ", "Чоп - Ужгород - Мукачеве - Стрий - Львів" ) );
		}
				
		// Returns the cached list, so switching back to Ukrainian reuses it rather than rebuilding
		// it.
		return sUkrainianRoadList;
	}
}
