package eu.telvivio.lupagps.Map.MapSource;

import android.graphics.PointF;

/**
 * Clasa in care memoram exceptiile de la optiunile aplicate intregim fisierelor de configurare a hartii
 * 
 */
public class clsExceptiiConfigSursaImaginiHarta {
	/** Formatul fisierului de ex /hartaLupa/16/{X}_{Y} */
	public String uriFormat;
	/** Setari retinere zoom minim la care se aplica proprietatea */
	public int zoomMin;
	/** Setari retinere zoom maxim la care se aplica proprietatea */
	public int zoomMax;
	/**
	 * Verificam in aplicatie daca cadranul ce se descarca intra intre limitele urmatoare.
	 */
	public boolean limitatDeCoodonate;
	/** Coordonate colt dreapta sus */
	public PointF coordDrSus;
	/** Coordonate colt stanga jos */
	public PointF coordStJos;
}
