package eu.telvivio.lupagps.Map.traseu;

/**
 * Rezumatul zilei unei masini si ultima ei pozitie, completat din I02
 * (WebFunctions.aflaDetaliiTraseuSiUltimaPozitieAMasinii); AutoUpdateCar (I08) suprascrie ultima pozitie.
 * Intre paranteze: coloana din raspuns. Textele pornesc goale, pentru ca sunt comparate cu equalsIgnoreCase.
 */
public class clsDetaliiTraseu {

	public boolean esteInMiscare; // a
	public boolean aIesitDinZonaDeLucru; // u
	public boolean eUtilaj; // utj (consum in l/h in loc de l/100 km)

	public String inceputLaOra = ""; // b
	public String nrOreConduseTotal = ""; // g
	public String sfarsitLaOra = ""; // j
	public String ultimaPozitieDataSiOra = ""; // m
	public String ultimaPozitieLocalizare = ""; // n
	public String numeClient = ""; // p
	public String indexKmPlecare = ""; // t
	public String numeSofer = ""; // z
	public String ultimaPozitieValida = ""; // upv
	public String indexKmSosire = ""; // is
	public String sucursala = ""; // suc
	public String punctDeLucru = ""; // pct
	public String grupa = ""; // gr
	public String marca = ""; // mc

	public double nrKmTotali; // e
	public double nrKmTotaliCuMagnetul; // mgk
	public double ultimaLatitudine; // k
	public double ultimaLongitudine; // l
	public double consum; // cm
	public double consumLaSuta; // cs

	public int afiseazaKmCuMagnetul; // mgka
	public int saDecuplatAlim; // i
	public int vitMaxima; // o
	public int vitActuala; // r
	public int kmCorectatiAzi; // s
	public int unghiDinGPS; // unghi
	public int idSucursala; // isuc
	public int vitMaximaAdmisa; // va
	public int vitMaximaAdmisaPeAutostrada; // vaa

	public clsDetaliiTraseu() {
	}
}
