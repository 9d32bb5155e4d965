/*
 * Detail panel whose back action returns to the CAN list. doBack stops auto-refresh, closes the
 * keyboard, calls Modul.tineEcranulDeschis(false), then calls setlistaMasiniCAN on Modul.parinte.
 */
package eu.telvivio.lupagps.CAN.lupa_can_view;

import android.content.Context;
import android.util.AttributeSet;

import eu.telvivio.lupagps.Map.traseu.clsDetaliiTraseu;
import eu.telvivio.lupagps.detaliiMasina.lupa_detalii_masina;

import shared.Modul;

public class LupaDetaliiMasiniCuIntoarcereLaCAN extends lupa_detalii_masina {

    public LupaDetaliiMasiniCuIntoarcereLaCAN(Context context, AttributeSet attrs, int idMasina, String nrInmatriculare, clsDetaliiTraseu detaliuTraseu) {
        super(context, attrs, idMasina, nrInmatriculare, detaliuTraseu);
    }


    @Override
    public void doBack() {
        // stop is called only when auto-refresh has actually started.
        if (_autorefresh.isStarted()) {
            _autorefresh.stop();
        }
        Modul.inchideTastatura(getContext(), this);
        Modul.tineEcranulDeschis(false);
        Modul.parinte.setlistaMasiniCAN();
    }
}
