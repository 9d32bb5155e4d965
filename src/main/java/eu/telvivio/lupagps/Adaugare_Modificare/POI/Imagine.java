/*
 * Holds a POI image ID and fetches its drawable from the shared image lookup on demand.
 */
package eu.telvivio.lupagps.Adaugare_Modificare.POI;

import android.graphics.drawable.Drawable;

import shared.Imagini;

public class Imagine {
    public int ID;

    public Drawable getDrawable() {

        return Imagini.getPoiImageById(ID);

    }

    public Imagine(int id) {

        this.ID = id;
    }
}
