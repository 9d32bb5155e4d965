/*
 * Static map state: the ipHarti and masini CSV tables, the map type in use and the one chosen from
 * the menu, and map source configurations stored by key. keyHartiInOrdine keeps an order of keys
 * that the HashMap of configurations does not provide.
 */
package shared;

import eu.telvivio.lupagps.Map.MapSource.LupaMapSource;

import java.util.ArrayList;
import java.util.HashMap;

import shared.CSV.CSV;

public class dateHarta {
    public static CSV ipHarti;

    public static int tipHartaUtilizata, tipHartaSelectataDinMeniu;
    public static ArrayList<String> keyHartiInOrdine = new ArrayList<String>();
    public static HashMap<String, LupaMapSource> configuratiiSurseImaginiHarta = new HashMap<String, LupaMapSource>();
    public static CSV masini;
    public static int IDZonaRomaniaPtAuto, IDZonaEuropaPtAuto;
}
