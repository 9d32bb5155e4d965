package eu.telvivio.lupagps.Map.Marker;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import eu.telvivio.lupagps.Adaugare_Modificare.Clienti.LupaAdaugaClientLaLocatie;
import eu.telvivio.lupagps.Adaugare_Modificare.MeniuJos.LupaClientiPOIMeniuJos;
import eu.telvivio.lupagps.Adaugare_Modificare.POI.LupaAdaugaPOILaLocatie;
import eu.telvivio.lupagps.Map.LupaMap;
import eu.telvivio.lupagps.R;
import eu.telvivio.lupagps.externe.osmdroid.bonuspack.overlays.ExtendedOverlayItem;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

import shared.ImageScaleConstants;
import shared.Imagini;
import shared.Modul;
import shared.clsPOI;

/**
 * Markerul unei singure masini (sau al telefonului) pe harta, cu iconita data de tip:
 * 0/1/2 masina in miscare / stationeaza / pozitie veche (ultimaPozitieValida completat),
 * 3/4/5 a doua masina (aceleasi stari), 6/7/8 GPS-ul telefonului (in miscare / lent / precizie slaba),
 * 9/10/11 harta mica din lista (in miscare / stationeaza / neactualizata).
 */
public class MarkerMasina extends ManagerMarker {

	/** Markerul masinii; titlul lui este textul din bubble */
	public ExtendedOverlayItem markMasina;

	/** Daca atingerea markerului NU deschide meniul de jos pentru adaugare client / POI la locatia masinii */
	public boolean ignoraMeniuJos = false;

	private int tip;
	private boolean raspundeLaTap;

	/**
	 * @param raspundeLaTap false pentru markerul din derularea traseului, unde bubble-ul este condus de derulare si
	 *                      atingerea markerului nu face nimic
	 */
	public MarkerMasina(LupaMap lupaMap, GeoPoint locatie, int tip, String textBubble, boolean raspundeLaTap) {
		super(lupaMap);
		this.tip = tip;
		this.raspundeLaTap = raspundeLaTap;

		markMasina = new ExtendedOverlayItem(textBubble, null, locatie, lupaMap.mapView.getContext());
		markMasina.setMarker(iconita(0));

		addMarker(markMasina);
		lupaMap.mapView.invalidate();
	}

	/** Iconita tipului, rotita cu unghiul dat (grade, 0 = nord, in sensul acelor de ceasornic) */
	private Drawable iconita(float unghi) {
		Drawable imagine;
		switch (tip) {
		case 0:
			imagine = Modul.getDrawable(R.drawable.h_sageata_masina2);
			break;
		case 1:
			imagine = Modul.getDrawable(R.drawable.h_stationeaza_masina2);
			break;
		case 2:
			imagine = Modul.getDrawable(R.drawable.h_poz_veche_masina2);
			break;
		case 3:
			imagine = Modul.getDrawable(R.drawable.h_sageata_incercuita);
			break;
		case 4:
			imagine = Modul.getDrawable(R.drawable.h_car3_32);
			break;
		case 5:
			imagine = Modul.getDrawable(R.drawable.h_car4_32);
			break;
		case 6:
			imagine = Modul.getDrawable(R.drawable.gps_arrow);
			break;
		case 7:
			imagine = Modul.getDrawable(R.drawable.gps_circle);
			break;
		case 8:
			imagine = Modul.getDrawable(R.drawable.gps_no_signal);
			break;
		case 9:
			imagine = Imagini.imgMasinaFaraCerc;
			break;
		case 10:
			imagine = Imagini.imgMasinaStopFaraCerc;
			break;
		default:
			imagine = Imagini.imgMasinaOutdatedFaraCerc;
			break;
		}

		// A new bitmap per marker, so markers never share one drawable.
		return Modul.resizeAndRotate(ImageScaleConstants.SCALARE_MASINA, ImageScaleConstants.SCALARE_MASINA, unghi,
				(BitmapDrawable) imagine);
	}

	/** Roteste iconita dupa directia de mers (grade fata de nord) */
	public void setRotation(float unghi) {
		markMasina.setMarker(iconita(unghi));
		lupaMap.mapView.invalidate();
	}

	/** Scoate markerul de pe harta */
	public void remove() {
		removeAllMarkers();
		lupaMap.mapView.invalidate();
	}

	/** Readauga overlay-ul deasupra celorlalte (traseu, opriri, clienti) */
	public void bringToFront() {
		if (overlays == null || !shown) {
			return;
		}
		lupaMap.mapView.getOverlays().remove(overlays);
		lupaMap.mapView.getOverlayManager().add(overlays);
		lupaMap.mapView.invalidate();
	}

	public void setFreezeLabels(boolean freeze) {
		this.freezeLabels = freeze;
	}

	public GeoPoint getLocatie() {
		return markMasina.getPoint();
	}

	public void showBubble() {
		overlays.showBubbleOnItem(0, lupaMap.mapView, false);
	}

	public void hideBubble() {
		overlays.hideBubble();
	}

	@Override
	public void tapOnMarker(int index, OverlayItem item) {
		if (!raspundeLaTap) {
			return;
		}

		super.tapOnMarker(index, item);

		if (ignoraMeniuJos) {
			return;
		}

		// asta ca sa inchidem meniu pop din jos
		if (lupaMap.meniuJos != null) {
			lupaMap.removeView(lupaMap.meniuJos);
		}

		// meniul pentru adaugare client sau POI la locatia masinii
		final GeoPoint point = markMasina.getPoint();

		clsPOI poi = new clsPOI();
		poi.coordonate = point;

		lupaMap.meniuJos = new LupaClientiPOIMeniuJos(lupaMap, true, poi, new Runnable() {
			@Override
			public void run() {
				// adauga client la locatie
				new LupaAdaugaClientLaLocatie(Modul.parinte.getBaseContext(), null, point, lupaMap.sucursalaCurenta,
						lupaMap);
			}
		}, new Runnable() {
			@Override
			public void run() {
				// adauga POI la locatie
				new LupaAdaugaPOILaLocatie(Modul.parinte.getBaseContext(), point, lupaMap.sucursalaCurenta, lupaMap);
			}
		});
	}

	@Override
	public void longTapOnMarker(int index, OverlayItem item) {
		if (!raspundeLaTap) {
			return;
		}
		super.longTapOnMarker(index, item);
	}

}
