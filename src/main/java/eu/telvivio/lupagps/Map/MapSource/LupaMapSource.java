package eu.telvivio.lupagps.Map.MapSource;

import java.util.ArrayList;

import org.osmdroid.ResourceProxy;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.tilesource.XYTileSource;

/**
 * Clasa ce cuprinde atributele unei surse de harta
 * 
 */
public class LupaMapSource extends XYTileSource {

	/** url format */
	public String url;

	/** retinem denumirea sursei */
	public String Denumire;

	/** stocheaza un identificator pentru cacheuri */
	public String uniqueTilecacheKey;

	/** isi salveaza tipul, conform clasei statice @tipHartaSelectata */
	public int tipHarta;

	/**
	 * salvam ordinea aparitiei in cadrul setarilor
	 */
	public int OrdineAfisare;

	/**
	 * Exceptii de la setarile standard
	 */
	public ArrayList<clsExceptiiConfigSursaImaginiHarta> exceptii = new ArrayList<clsExceptiiConfigSursaImaginiHarta>();

	/**
	 * Clasa ce cuprinde codul corespondent pentru fiecare tip de harta accesat din setari
	 * 
	 */
	public static class tipHartaSelectata {
		/** Optiunea Auto */
		public static final int Auto = 0;
		/** Optiunea Romania Lupa */
		public static final int Romania = 1;
		/** Optiunea Europa Lupa */
		public static final int Europa_Lupa = 2;

		/** Optiunea EuropaOSM */
		public static final int EuropaOSM = 3;
		/** Optiunea EuropaOsmarender */
		public static final int EuropaOsmarender = 4;

		/** Pozitia primei harti optionale, intre hartile optionale pozitia va fi incremntat cu 1 */
		public static final int HartaOptional = 6;
		/** Optiunea Harta Test */
		public static final int HartaTest = 5;
		/**
		 * The optional maps continue from HartaOptional (6), one higher per map, up to
		 * HartaOptional_15 = 20. HartaTest (5) sits just before them.
		 */
		public static final int HartaOptional_2 = 7;
		public static final int HartaOptional_3 = 8;
		public static final int HartaOptional_4 = 9;
		public static final int HartaOptional_5 = 10;
		public static final int HartaOptional_6 = 11;
		public static final int HartaOptional_7 = 12;
		public static final int HartaOptional_8 = 13;
		public static final int HartaOptional_9 = 14;
		public static final int HartaOptional_10 = 15;
		public static final int HartaOptional_11 = 16;
		public static final int HartaOptional_12 = 17;
		public static final int HartaOptional_13 = 18;
		public static final int HartaOptional_14 = 19;
		public static final int HartaOptional_15 = 20;
	}

	public LupaMapSource(String aName, ResourceProxy.string aResourceId, int aZoomMinLevel, int aZoomMaxLevel,
			int aTileSizePixels, String aImageFilenameEnding, String... aBaseUrl) {
		super(aName, aResourceId, aZoomMinLevel, aZoomMaxLevel, aTileSizePixels, aImageFilenameEnding, aBaseUrl);
		// Only the first base URL is kept, and "{S}" is fixed to "a", so every tile goes to one
		// subdomain. Passing no base URL throws here.
		this.url = aBaseUrl[0];
		this.url = this.url.replace("{S}", "a");
		this.Denumire = aName;
		// The cache key is the name, so two sources with the same name share one tile cache.
		this.uniqueTilecacheKey = aName;
	}

	/**
	 * Standard Web Mercator tile indices for 2^zoom tiles per side. Example: longitude 0 and
	 * latitude 0 at zoom 1 (aNrCadreX = 2) give x = floor(180 / 360 * 2) = 1 and y = floor((1 - 0)
	 * / 2 * 2) = 1.
	 */
	private void calculeazaCadranulNecesarCuProiectieMercator(double aLongitude, double aLatitude, double aNrCadreX,
			int[] rezXY) {
		// indicele cadranului (x, y) in proiectie Mercator
		rezXY[0] = (int) Math.floor((aLongitude + 180) / 360 * aNrCadreX);
		rezXY[1] = (int) Math.floor((1 - Math.log(Math.tan(aLatitude * Math.PI / 180) + 1 / Math.cos(aLatitude
				* Math.PI / 180))
				/ Math.PI)
				/ 2 * aNrCadreX);
	}

	@Override
	public String getTileURLString(MapTile pTile) {
		String LocalUrl = this.url;

		if (exceptii.size() > 0) {
			// The first exception that matches wins, so list order decides overlaps. With no
			// match, the default url is used.
			for (int i = 0; i < exceptii.size(); i++) {
				// verificare daca la exceptii s-a zis ca se aplica harta in
				// functie de coordonate
				clsExceptiiConfigSursaImaginiHarta Excp = exceptii.get(i);

				if ((Excp.zoomMin <= pTile.getZoomLevel()) && (pTile.getZoomLevel() <= Excp.zoomMax)) {
					if (Excp.limitatDeCoodonate == false) {
						LocalUrl = Excp.uriFormat;
						break;
					} else {
						int cadranNecesarColtDrSus[] = { 0, 0 };
						// Tile Y grows southward, so the top-right corner gives the largest X and
						// the smallest Y. The bottom-left corner gives the opposite.
						this.calculeazaCadranulNecesarCuProiectieMercator(Excp.coordDrSus.x, Excp.coordDrSus.y,
								Math.pow(2, pTile.getZoomLevel()), cadranNecesarColtDrSus);
						int maxX = cadranNecesarColtDrSus[0];
						int minY = cadranNecesarColtDrSus[1];
						cadranNecesarColtDrSus[0] = 0;
						cadranNecesarColtDrSus[1] = 0;
						this.calculeazaCadranulNecesarCuProiectieMercator(Excp.coordStJos.x, Excp.coordStJos.y,
								Math.pow(2, pTile.getZoomLevel()), cadranNecesarColtDrSus);
						int minX = cadranNecesarColtDrSus[0];
						int maxY = cadranNecesarColtDrSus[1];

						if ((minX <= pTile.getX()) && (pTile.getX() <= maxX) && (minY <= pTile.getY())
								&& (pTile.getY() <= maxY)) {
							LocalUrl = Excp.uriFormat;
							break;
						}
					}
				}
			}
		}

		// The placeholders are case-sensitive and only the uppercase {Z}, {X} and {Y} are
		// replaced.
		return LocalUrl.replace("{Z}", String.valueOf(pTile.getZoomLevel())).replace("{X}",
				String.valueOf(pTile.getX())).replace("{Y}", String.valueOf(pTile.getY()));
	}

}
