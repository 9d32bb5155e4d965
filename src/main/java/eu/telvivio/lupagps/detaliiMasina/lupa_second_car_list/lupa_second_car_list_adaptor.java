/*
 * Supplies the rows of the second-car list. Position 0 is a fixed GPS row; each later position p
 * shows row p-1 of table 0 in dateHarta.masini, with its status from entry p-1 of
 * dateLista.listaStarimasini. Text colors follow Modul.tipDarkMode, and a row is highlighted when
 * its id equals lupa_second_car_list.idMasinaSelectata. The status icon shows the offline image
 * while dateLista.noInternet is set, a loading animation until the entry's setat is true, and
 * otherwise an image chosen by its info code. Observer registration does nothing, so the list
 * rebinds by re-setting the adapter rather than through notifyDataSetChanged.
 */
package eu.telvivio.lupagps.detaliiMasina.lupa_second_car_list;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import eu.telvivio.lupagps.R;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.dateHarta;
import shared.dateLista;

public class lupa_second_car_list_adaptor extends BaseAdapter {

    /**
     * Static and reassigned by every constructor. It is taken from Modul.parinte, which must be
     * set before an adapter is built.
     */
    private static LayoutInflater inflater = null;
    private Activity activity = Modul.parinte;

    public lupa_second_car_list_adaptor() {

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * One extra row for GPS. For example, 4 cars give 5 rows.
     */
    public int getCount() {
        return dateHarta.masini.getNrLiniiDinTable(0) + 1;
    }

    /**
     * No item objects are kept; rows read the shared tables directly by position.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {

        // The GPS row gets id 0, the same value idMasinaSelectata uses for it.
        if (position == 0)
            return 0;
        else
            return Modul.stringToint(dateHarta.masini.getDataAtTableLineColumn(0, position - 1, "id"));
    }


    /**
     * Position 0 always gets the GPS row; every other position gets a car row.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        if (position == 0)
            return itemGPS(position, convertView);

        return itemNormal(position, convertView);
    }


    // item gps
    public static class ViewHolderGPS {
        public TextView txt;
        public int index;

        public int getIdMasina() {
            return 0;
        }
    }

    private View itemGPS(int index, View convertView) {
        View vi = convertView;

        // A recycled car row is discarded and a GPS row inflated in its place.
        if (vi == null || !(vi.getTag() instanceof ViewHolderGPS))
            vi = inflater.inflate(R.layout.lupa_lista_second_car_gps, null);

        ViewHolderGPS holder;
        // fac binding si vad daca e nevoie de creat o instanta a clasei sau e
        // deja creata inainte
        if (vi.getTag() instanceof ViewHolderGPS)
            holder = (ViewHolderGPS) vi.getTag();
        else {
            holder = new ViewHolderGPS();
            // index records the position at which the holder was first created; a reused holder
            // keeps it.
            holder.index = index;
            holder.txt = (TextView) vi
                    .findViewById(R.id.lupa_second_car_list_gps_text);
            vi.setTag(holder);
        }

        // Mode 0 uses black text, mode 1 white, and any other mode Modul.culoareAlbastruBlueMode.
        int culoare = 0;
        if (Modul.tipDarkMode == 0)
            culoare = Color.BLACK;
        else if (Modul.tipDarkMode == 1)
            culoare = Color.WHITE;
        else
            culoare = Modul.culoareAlbastruBlueMode;
        holder.txt.setTextColor(culoare);

        holder.txt.setText(Traducere
                .traduTextulCuIDul(1017));


        // Highlighted when GPS is chosen. Here every nonzero mode uses the dark highlight, whereas
        // car rows use the blue one in mode 2.
        if(lupa_second_car_list.idMasinaSelectata == 0)
        {
            if (Modul.tipDarkMode == 0) {
                vi.setBackgroundResource(R.drawable._background_lista_last_selected);
            } else {
                vi.setBackgroundResource(R.drawable._background_lista_last_selected_dk);
            }
        }
        else
        {
            vi.setBackgroundResource(R.drawable._background_lista);
        }

        return vi;
    }

    // item normal
    public static class ViewHolderNormal {
        public TextView nume;
        public TextView nrMasina;
        public ImageView imagine;
        public TextView locatie;
        public TextView detalii;
        public int index;

        /**
         * Maps the stored index to a car id through dateLista.
         */
        public int getIdMasina() {
            return dateLista.IDmasiniiDupaIndex(index);
        }
    }

    private View itemNormal(int index, View convertView) {

        View vi = convertView;

        // A recycled GPS row is discarded and a car row inflated in its place.
        if (vi == null || !(vi.getTag() instanceof ViewHolderNormal)) {
            vi = inflater.inflate(R.layout.lupa_lista_masini_row, null);
        }

        ViewHolderNormal holder;
        // fac binding si vad daca e nevoie de creat o instanta a clasei sau e
        // deja creata inainte
        if (vi.getTag() instanceof ViewHolderNormal)
            holder = (ViewHolderNormal) vi.getTag();
        else {
            holder = new ViewHolderNormal();
            holder.index = index;

            holder.nume = (TextView) vi.findViewById(R.id.listaMasini_randLista_numeSofer);
            holder.nrMasina = (TextView) vi.findViewById(R.id.listaMasini_randLista_nr);
            holder.imagine = (ImageView) vi.findViewById(R.id.listaMasini_randLista_imagine);
            holder.locatie = (TextView) vi.findViewById(R.id.listaMasini_randLista_stare_locatie);
            holder.detalii = (TextView) vi.findViewById(R.id.listaMasini_randLista_detalii);
            vi.setTag(holder);
        }

        // fac un mic binding si incarc datele

        int culoare = 0;
        if (Modul.tipDarkMode == 0)
            culoare = Color.BLACK;
        else if (Modul.tipDarkMode == 1)
            culoare = Color.WHITE;
        else
            culoare = Modul.culoareAlbastruBlueMode;
        holder.nume.setTextColor(culoare);
        holder.nrMasina.setTextColor(culoare);
        holder.locatie.setTextColor(culoare);
        holder.detalii.setTextColor(culoare);



        // idMasinaSelectata holds a car ID, so the row's id is compared, not its position.
        int idMasinaCurenta = Modul.stringToint(dateHarta.masini.getDataAtTableLineColumn(0, index - 1, "id"));
        // With no choice (-1), no car row is highlighted.
        if(idMasinaCurenta == lupa_second_car_list.idMasinaSelectata)
        {
            if (Modul.tipDarkMode == 0) {
                vi.setBackgroundResource(R.drawable._background_lista_last_selected);
            } else {
                if (Modul.tipDarkMode == 1)
                    vi.setBackgroundResource(R.drawable._background_lista_last_selected_dk);
                else
                {
                    vi.setBackgroundResource(R.drawable._background_lista_last_selected_blue);
                }
            }
        }
        else
        {
            vi.setBackgroundResource(R.drawable._background_lista);
        }



        // Name, plate and a two-line detail text of brand and the suc column, all from table row
        // index-1.
        holder.nume.setText(dateHarta.masini.getDataAtTableLineColumn(0, index - 1, "sofer"));
        holder.nrMasina.setText(dateHarta.masini.getDataAtTableLineColumn(0, index - 1, "nrInmatriculare"));
        holder.detalii.setText(dateHarta.masini.getDataAtTableLineColumn(0, index - 1, "marca") + "\n" + dateHarta.masini.getDataAtTableLineColumn(0, index - 1, "suc"));


        // Emptied first, so a reused row does not keep another car's location while offline or
        // while its status is loading.
        holder.locatie.setText("");

        // The offline state takes precedence over any stored status.
        if (dateLista.noInternet) {

            holder.imagine.setImageDrawable(Modul.getDrawable( R.drawable.l_no_internet2));

        } else if (!dateLista.listaStarimasini.get(index - 1).setat) {

            // The loading resource must be an AnimationDrawable for this cast to succeed. Setting
            // the callback and visibility before start lets its frames advance inside the
            // ImageView.
            holder.imagine.setImageDrawable(Modul.getDrawable(R.drawable.l_loading_anim));
            AnimationDrawable frameAnimation =
                    (AnimationDrawable) holder.imagine.getDrawable();
            frameAnimation.setCallback(holder.imagine);
            frameAnimation.setVisible(true, true);
            frameAnimation.start();

        } else {

            // Codes 1 and 8 show the orange car, or the blue car in mode 2; 2 and 7 show the
            // arrow; 3 and 9 show the idle image; any other code, including 4, 5 and 6, shows the
            // red car.
            int info = dateLista.listaStarimasini.get(index - 1).info;

            switch (info) {
                case EnumStareMasina.stationeaza:

                    if (Modul.tipDarkMode == 2)
                        holder.imagine.setImageDrawable(Modul.getDrawable( R.drawable.l_lista_masina_albastra));
                    else
                        holder.imagine.setImageDrawable(Modul.getDrawable( R.drawable.l_lista_masina_orange));
                    break;
                case EnumStareMasina.in_miscare:
                case EnumStareMasina.nesincronizata_miscare:

                    holder.imagine.setImageDrawable(Modul.getDrawable( R.drawable.l_lista_sageata));
                    break;
                case EnumStareMasina.la_ralanti:

                    holder.imagine.setImageDrawable(Modul.getDrawable( R.drawable.l_lista_relanti));
                    break;
                case EnumStareMasina.nesincronizata_stationare:

                    if (Modul.tipDarkMode == 2)
                        holder.imagine.setImageDrawable(Modul.getDrawable( R.drawable.l_lista_masina_albastra));
                    else
                        holder.imagine.setImageDrawable(Modul.getDrawable( R.drawable.l_lista_masina_orange));
                    break;
                case EnumStareMasina.nesincronizata_ralanti:
                    holder.imagine.setImageDrawable(Modul.getDrawable( R.drawable.l_lista_relanti));
                    break;
                default:

                    holder.imagine.setImageDrawable(Modul.getDrawable( R.drawable.l_lista_masina_rosie));
                    break;
            }

            // A car with no positions shows a translated text instead of its location string.
            if (dateLista.listaStarimasini.get(index - 1).info == EnumStareMasina.fara_Pozitii) {
                holder.locatie.setText(Traducere.traduTextulCuIDul(1078));
            } else {
                holder.locatie.setText(dateLista.listaStarimasini.get(index - 1).loc);
            }


        }

        // Details are hidden while the current view is narrower than 450 dp, converted to pixels.
        if (Modul.parinte.curentView.getWidth() < Modul.DPtoPX(450))
            holder.detalii.setVisibility(View.GONE);
        else
            holder.detalii.setVisibility(View.VISIBLE);

        return vi;
    }

    // other overridden functions:

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Ids come from getItemId: 0 for GPS, otherwise the car id from the table.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * True when there are no cars, even though getCount still returns 1 for the GPS row.
     */
    @Override
    public boolean isEmpty() {
        return dateHarta.masini.getNrLiniiDinTable(0) == 0;
    }

    /**
     * Registration is ignored, so the ListView never hears notifyDataSetChanged.
     * lupa_second_car_list.refrehsLista re-sets the adapter to rebind rows instead.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    /**
     * Every row, the GPS row included, can be clicked.
     */
    @Override
    public boolean isEnabled(int position) {
        return true;
    }


    /**
     * Values of the info status field. lupa_second_car_list also tests fara_Pozitii.
     */
    static class EnumStareMasina {
        public static final int stationeaza = 1;
        public static final int in_miscare = 2;
        public static final int la_ralanti = 3;
        /**
         * Codes 4 and 5 have no case in the adapter's switch, so they fall to the red-car default.
         */
        public static final int neactualizata_miscare = 4;
        public static final int neactualizata_stationare = 5;
        public static final int fara_Pozitii = 6;
        public static final int nesincronizata_miscare = 7;
        public static final int nesincronizata_stationare = 8;
        public static final int nesincronizata_ralanti = 9;
    }
}
