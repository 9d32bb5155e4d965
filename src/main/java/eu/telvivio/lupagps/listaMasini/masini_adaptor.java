/*
 * Builds the rows of a vehicle list from the shared table dateHarta.masini (table 0) and the
 * per-vehicle state list dateLista.listaStarimasini, which are read with the same row position.
 * getCount, getItem, getItemId and getView work in two modes: normally a position is the table
 * row, while with suntInModCautareMasini set a position indexes IDuriMasiniCautate and each id is
 * found by a linear scan of the table's "id" column. When ARAT_NR_MASINI returns 1 and search mode
 * is off, one extra row after the last vehicle shows the vehicle count and/or the HU-GO notice.
 * getView picks one of three row layouts from Modul.parinte.banner.detaliiListaMasini and reuses a
 * recycled row only when its tagged holder matches that layout. In layout mode 2, a bound row with
 * a known position gets a new read-only LupaMap, kept in the map field, with a marker on the
 * vehicle.
 */
package eu.telvivio.lupagps.listaMasini;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import eu.telvivio.lupagps.Map.LupaMap;
import eu.telvivio.lupagps.Map.Marker.MarkerMasina;
import eu.telvivio.lupagps.R;

import java.util.ArrayList;

import org.osmdroid.util.GeoPoint;

import shared.DeviceUtils;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.configFirma;
import shared.dateHarta;
import shared.dateLista;

public class masini_adaptor extends BaseAdapter {


    /**
     * Shared by every instance and overwritten by each constructor call, so all adapters inflate
     * through the inflater of the most recently built one.
     */
    private static LayoutInflater inflater = null;
    /**
     * Chooses how positions are read: false means position equals table row, true means position
     * indexes IDuriMasiniCautate. The count, items, ids and views all switch on it, so it should
     * change only together with a list refresh.
     */
    public boolean suntInModCautareMasini;
    /**
     * Vehicle ids, not table rows, in display order for search mode. An id with no matching row
     * leaves getItem returning null and getItemId returning -1.
     */
    public ArrayList<Integer> IDuriMasiniCautate = new ArrayList<>();
    /**
     * Captured when the adapter is created, so Modul.parinte must already be set; the constructor
     * dereferences it at once.
     */
    private Activity activity = Modul.parinte;
    public masini_adaptor() {
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // Example: with 12 table rows and search mode off, ARAT_NR_MASINI returns 1 and the count
        // is 13, the last position being the summary row. In search mode no summary row is added.
        if (!suntInModCautareMasini) {
            return dateHarta.masini.getNrLiniiDinTable(0) + ARAT_NR_MASINI();
        } else
            return IDuriMasiniCautate.size();
    }

    @Override
    public Object getItem(int i) {
        if (!suntInModCautareMasini) {
            // In normal mode the position goes straight to the table as a row index, so the result
            // is the plate number of that row.
            return dateHarta.masini.getDataAtTableLineColumn(0, i, "nrInmatriculare");
        } else {

            // Search mode maps the position to a searched id, then scans every table row, parsing
            // each "id" with Integer.parseInt, until the first row with that id; its plate is
            // returned.
            int idMasinaCautata = IDuriMasiniCautate.get(i);
            for (int j = 0; j < dateHarta.masini.getNrLiniiDinTable(0); j++) {
                if (Integer.parseInt(dateHarta.masini.getDataAtTableLineColumn(0, j, "id")) == idMasinaCautata) {
                    return dateHarta.masini.getDataAtTableLineColumn(0, j, "nrInmatriculare");
                }
            }

        }

        return null;
    }

    @Override
    public long getItemId(int i) {

        // Checked before the mode: position equal to the table row count with the summary row
        // shown is the summary row and gets id -1. Example: 12 vehicles, position 12 gives -1.
        if (i == dateHarta.masini.getNrLiniiDinTable(0) && ARAT_NR_MASINI() == 1)
            return -1;
        else {
            if (!suntInModCautareMasini) {
                return Modul.stringToint(dateHarta.masini.getDataAtTableLineColumn(0, i, "id"));
            } else {
                // Any exception in the search lookup, such as an index outside IDuriMasiniCautate
                // or an id that does not parse as an integer, switches the parent to its login
                // view before -1 is returned.
                try {

                    int idMasinaCautata = IDuriMasiniCautate.get(i);
                    for (int j = 0; j < dateHarta.masini.getNrLiniiDinTable(0); j++) {
                        if (Integer.parseInt(dateHarta.masini.getDataAtTableLineColumn(0, j, "id")) == idMasinaCautata) {
                            // Returns the matched row's id read back through Modul.stringToint,
                            // which equals the searched id that matched it.
                            return Modul.stringToint(dateHarta.masini.getDataAtTableLineColumn(0, j, "id"));
                        }
                    }
                } catch (Exception e) {

                    Modul.parinte.setLoginView();}
                return -1;
            }
        }
    }

    /**
     * Row threshold for the count line: from 11 vehicles upward the summary row shows how many
     * vehicles there are.
     */
    public static final int laCateRanduriAfisamCateMasiniSunt = 11;


    /**
     * Returns 1 when an extra summary row follows the vehicles, else 0; it feeds getCount,
     * getItemId and getView. Example: 11 vehicles gives 1; 10 vehicles gives 1 only if arataHUGO
     * is 1 and accNET is false.
     */
    public int ARAT_NR_MASINI() {
        if ((dateHarta.masini.getNrLiniiDinTable(0) >= laCateRanduriAfisamCateMasiniSunt) || (configFirma.arataHUGO == 1 && !configFirma.accNET))
            return 1;

        return 0;
    }



    @Override
    public View getView(int i, View row, ViewGroup parent) {
        // The summary row sits at position equal to the table row count, one past the last vehicle
        // row.
        if ((i == dateHarta.masini.getNrLiniiDinTable(0) && ARAT_NR_MASINI() == 1)) {//ultimul rand cu nrMasini
            return itemNrMasini(row);
        } else {
            // Layout modes 1 and 2 share itemDetaliiMedii, which checks the mode again to decide
            // between an icon and a live map; any value other than 1 or 2 gets the compact row.
            switch (Modul.parinte.banner.detaliiListaMasini) {
                case 0:
                    return itemNormal(i, row);
                case 1:
                    return itemDetaliiMedii(i, row);
                case 2:
                    return itemDetaliiMedii(i, row);
                default:
                    return itemNormal(i, row);
            }
        }

    }


    /**
     * Binds the summary row. The two texts are shown or hidden independently by the same two
     * conditions ARAT_NR_MASINI combines, so when the row exists at least one of them is visible.
     */
    private View itemNrMasini(View row) {
        ViewHolderNrMasini holder;
        View rowView;
        rowView = row;

        // All layouts report the same view type, so a recycled row may come from another layout;
        // the tag class decides whether it can be reused or a new one must be inflated.
        if (rowView == null || !(rowView.getTag() instanceof ViewHolderNrMasini))
            rowView = inflater.inflate(R.layout.lupa_lista_masini_row_nr_masini, null);


        // A freshly inflated row has no holder tag yet, so the holder is built once from the
        // layout's views and stored as the tag for later reuse.
        if (rowView.getTag() instanceof ViewHolderNrMasini) {
            holder = (ViewHolderNrMasini) rowView.getTag();
        } else {
            holder = new ViewHolderNrMasini();
            holder.nrMasini = rowView.findViewById(R.id.listaMasini_randLista_nrMasina);
            holder.hugo = rowView.findViewById(R.id.listaMasini_randLista_taxaHugo);

            rowView.setTag(holder);
        }


        // Text colour follows Modul.tipDarkMode: 0 black, 1 white, any other value the blue text
        // colour resource.
        if (Modul.tipDarkMode == 0) {
            holder.nrMasini.setTextColor(Color.BLACK);
            holder.hugo.setTextColor(Color.BLACK);
        } else if (Modul.tipDarkMode == 1) {
            holder.nrMasini.setTextColor(Color.WHITE);
            holder.hugo.setTextColor(Color.WHITE);
        } else {
            holder.nrMasini.setTextColor(ContextCompat.getColor(Modul.parinte.getBaseContext(), R.color.albastruScris));
            holder.hugo.setTextColor(ContextCompat.getColor(Modul.parinte.getBaseContext(), R.color.albastruScris));
        }

        // Both visibility branches set a state explicitly, so a recycled row never keeps the
        // visibility of a previous bind.
        if (dateHarta.masini.getNrLiniiDinTable(0) >= laCateRanduriAfisamCateMasiniSunt) {
            holder.nrMasini.setVisibility(View.VISIBLE);
            String info = Traducere.traduTextulCuIDul(1014) + ": " + dateHarta.masini.getNrLiniiDinTable(0);
            holder.nrMasini.setText(info);
        } else
            holder.nrMasini.setVisibility(View.GONE);
        if (configFirma.arataHUGO == 1 && !configFirma.accNET) {
            holder.hugo.setVisibility(View.VISIBLE);
            String info = "Taxa HU-GO" + Modul.vbCrLf + "(click pentru mai multe detalii)";
            holder.hugo.setText(info);
        } else
            holder.hugo.setVisibility(View.GONE);


        return rowView;
    }

    /**
     * Binds the compact row for a position: driver name, plate, make, a state icon and a location
     * text. The row is fully reset on each bind, colours, texts and background included, because
     * recycled rows still carry the previous vehicle's values.
     */
    private View itemNormal(int position, View row) {
        int positie = position;
        ViewHolderNormal holder;
        View rowView;

        rowView = row;

        //itemul randului de lista
        if (rowView == null || !(rowView.getTag() instanceof ViewHolderNormal))
            rowView = inflater.inflate(R.layout.lupa_lista_masini_row, null);


        // In search mode the position is replaced by the table row whose id matches the searched
        // id; if no row matches, positie keeps the search index and is then used as a table row.
        if (suntInModCautareMasini) {
            int idCautat = IDuriMasiniCautate.get(positie);

            for (int i = 0; i < dateHarta.masini.getNrLiniiDinTable(0); i++) {
                if (Integer.parseInt(dateHarta.masini.getDataAtTableLineColumn(0, i, "id")) == idCautat) {
                    positie = i;
                    break;
                }
            }
        }


        if (rowView.getTag() instanceof ViewHolderNormal) {
            holder = (ViewHolderNormal) rowView.getTag();
        } else {
            holder = new ViewHolderNormal();
            holder.nume = rowView.findViewById(R.id.listaMasini_randLista_numeSofer);
            holder.nrMasina = rowView.findViewById(R.id.listaMasini_randLista_nr);
            holder.imagine = rowView.findViewById(R.id.listaMasini_randLista_imagine);
            holder.locatie = rowView.findViewById(R.id.listaMasini_randLista_stare_locatie);
            holder.detalii = rowView.findViewById(R.id.listaMasini_randLista_detalii);
            rowView.setTag(holder);
        }
        // a reused row now shows this vehicle, so its index follows it
        holder.index = positie;

        int culoareText = 0;

        if (Modul.tipDarkMode == 0) {
            culoareText = Color.BLACK;
        } else if (Modul.tipDarkMode == 1) {
            culoareText = Color.WHITE;
        } else {
            culoareText = Modul.culoareAlbastruBlueMode;

        }


        holder.nume.setTextColor(culoareText);
        holder.nrMasina.setTextColor(culoareText);
        holder.locatie.setTextColor(culoareText);
        holder.detalii.setTextColor(culoareText);

        // Placeholders written before the data checks, so a row whose state is not yet loaded
        // shows "..." and no old location.
        holder.locatie.setText("...");
        holder.detalii.setText("");

        // Highlights the row whose id equals the last selected vehicle id held by
        // lupa_lista_masini; every other row gets the plain background back.
        if (Modul.stringToint(dateHarta.masini.getDataAtTableLineColumn(0, positie, "id")) == lupa_lista_masini.ultimulIDdeMasinaSelectat) {

            if (Modul.tipDarkMode == 0) {
                rowView.setBackgroundResource(R.drawable._background_lista_last_selected);

            } else if (Modul.tipDarkMode == 1) {
                rowView.setBackgroundResource(R.drawable._background_lista_last_selected_dk);
            } else {
                rowView.setBackgroundResource(R.drawable._background_lista_last_selected_blue);

            }
        } else {
            rowView.setBackgroundResource(R.drawable._background_lista);
        }

        holder.nume.setText(dateHarta.masini.getDataAtTableLineColumn(0, positie, "sofer"));
        holder.nrMasina.setText(dateHarta.masini.getDataAtTableLineColumn(0, positie, "nrInmatriculare"));
        holder.detalii.setText(dateHarta.masini.getDataAtTableLineColumn(0, positie, "marca"));


        // Without internet a fixed error icon replaces the state icon and the location keeps its
        // "..." placeholder.
        if (dateLista.noInternet) {

            holder.imagine.setImageDrawable(Modul.getDrawable(R.drawable.l_no_internet2));//error
        } else {

            // State not received yet for this row: the icon becomes a looping loading animation.
            if (!dateLista.listaStarimasini.get(positie).setat) {

                holder.imagine.setImageDrawable(Modul.getDrawable(R.drawable.l_loading_anim));//animatie

                AnimationDrawable animFrame = (AnimationDrawable) holder.imagine.getDrawable();
                // The animation needs the ImageView as callback to redraw frames; setVisible(true,
                // true) restarts it from the first frame before start.
                animFrame.setCallback(holder.imagine);
                animFrame.setVisible(true, true);
                animFrame.start();
            } else {



                // Icons by state: parked and unsynchronised-parked use the blue car in blue mode
                // (tipDarkMode 2) and orange otherwise; moving states use the arrow; idle states
                // the idle icon. States 4, 5 and 6 fall to default and get the red car.
                switch (dateLista.listaStarimasini.get(positie).info) {

                    case EnumStareMasina.stationeaza:
                        if (Modul.tipDarkMode == 2) {
                            holder.imagine.setImageDrawable(Modul.getDrawable(R.drawable.l_lista_masina_albastra));
                        } else {
                            holder.imagine.setImageDrawable(Modul.getDrawable(R.drawable.l_lista_masina_orange));
                        }
                        break;
                    case EnumStareMasina.in_miscare:
                        holder.imagine.setImageDrawable(Modul.getDrawable(R.drawable.l_lista_sageata));
                        break;
                    case EnumStareMasina.la_ralanti:
                        holder.imagine.setImageDrawable(Modul.getDrawable(R.drawable.l_lista_relanti));
                        break;
                    case EnumStareMasina.nesincronizata_miscare:
                        holder.imagine.setImageDrawable(Modul.getDrawable(R.drawable.l_lista_sageata));
                        break;
                    case EnumStareMasina.nesincronizata_stationare:
                        if (Modul.tipDarkMode == 2) {
                            holder.imagine.setImageDrawable(Modul.getDrawable(R.drawable.l_lista_masina_albastra));
                        } else {
                            holder.imagine.setImageDrawable(Modul.getDrawable(R.drawable.l_lista_masina_orange));
                        }
                        break;
                    case EnumStareMasina.nesincronizata_ralanti:
                        holder.imagine.setImageDrawable(Modul.getDrawable(R.drawable.l_lista_relanti));
                        break;
                    default:
                        holder.imagine.setImageDrawable(Modul.getDrawable(R.drawable.l_lista_masina_rosie));
                        break;

                }


                // A vehicle with no positions shows only a translated message instead of a
                // location.
                if (dateLista.listaStarimasini.get(positie).info == EnumStareMasina.fara_Pozitii) {

                    holder.locatie.setText(Traducere.traduTextulCuIDul(1078));
                } else {


                    // Colours are written as HTML hex strings for the font tags below; in blue
                    // mode the int colour is turned into hex with Integer.toHexString.
                    String culoareSubliniere_nesincronizare = "";
                    String culoare = "";

                    if (Modul.tipDarkMode == 0) {
                        culoareSubliniere_nesincronizare = "#FF5722";
                        culoare = "#000000";
                    } else if (Modul.tipDarkMode == 1) {

                        culoareSubliniere_nesincronizare = "#FFA07A";
                        culoare = "#FFFFFF";
                    } else {

                        culoareSubliniere_nesincronizare = "#FF5722";
                        culoare = "#" + Integer.toHexString(Modul.culoareAlbastruBlueMode);
                    }


                    // masina nesincronizata
                    if (dateLista.listaStarimasini.get(positie).info == EnumStareMasina.nesincronizata_stationare || dateLista.listaStarimasini.get(positie).info == EnumStareMasina.nesincronizata_miscare || dateLista.listaStarimasini.get(positie).info == EnumStareMasina.nesincronizata_ralanti) {
                        // Builds a two-line HTML text: last transmission time and, in the
                        // highlight colour, how long it has been out of sync, then the address.
                        // The last three characters of the time are cut, for example "14:05:33"
                        // becomes "14:05", so the time must have at least three characters.
                        String info = "<font color='" + culoare + "'>" + Traducere.traduTextulCuIDul(2081) +
                                " " +
                                dateLista.listaStarimasini.get(positie).ultimaOraTransmisa.substring(
                                        0, dateLista.listaStarimasini.get(positie).ultimaOraTransmisa.length() - 3) +// scot secundele
                                "</font>" +
                                " " +
                                "<font color='" + culoareSubliniere_nesincronizare + "'>" +
                                dateLista.listaStarimasini.get(positie).deCandEsteNesincronizata +
                                "</font>" +
                                "<br>" +
                                "<font color='" + culoare + "'>" +
                                dateLista.listaStarimasini.get(positie).loc.replace(Modul.vbCrLf, "").replace(",", ", ") +
                                "</font>";


                        holder.locatie.setText(
                                HtmlCompat.fromHtml(info, 0),
                                TextView.BufferType.SPANNABLE);
                    } else {
                        if (dateLista.listaStarimasini.get(positie).info == EnumStareMasina.in_miscare ||
                                dateLista.listaStarimasini.get(positie).info == EnumStareMasina.stationeaza ||
                                dateLista.listaStarimasini.get(positie).info == EnumStareMasina.la_ralanti) {

                            // For a synced state with zero satellites, two translated texts are
                            // shown before the address, the second in the highlight colour; with
                            // satellites the plain address is shown.
                            if (dateLista.listaStarimasini.get(positie).nrSateliti == 0) {


                                String info = "<font color='" + culoare + "'>" + Traducere.traduTextulCuIDul(2090) +
                                        "</font>" +
                                        " " +
                                        "<font color='" + culoareSubliniere_nesincronizare + "'>" +
                                        Traducere.traduTextulCuIDul(2091) +
                                        "</font>" +
                                        "<br>" +
                                        "<font color='" + culoare + "'>" +
                                        dateLista.listaStarimasini.get(positie).loc.replace(Modul.vbCrLf, "").replace(",", ", ") +
                                        "</font>";


                                holder.locatie.setText(
                                        HtmlCompat.fromHtml(info, 0),
                                        TextView.BufferType.SPANNABLE);
                            } else
                                holder.locatie.setText(dateLista.listaStarimasini.get(positie).loc);
                        } else
                            holder.locatie.setText(dateLista.listaStarimasini.get(positie).loc);
                    }

                }

            }
        }

        // Below 450 dp of current view width the make column is hidden; the visibility is set on
        // each bind so a recycled row follows the current width.
        if (Modul.parinte.curentView.getWidth() < Modul.DPtoPX(450)) {
            holder.detalii.setVisibility(View.GONE);
        } else {
            holder.detalii.setVisibility(View.VISIBLE);

        }


        return rowView;
    }


    /**
     * Binds the detailed row used by layout modes 1 and 2: besides name, plate and make it fills
     * last transmission, satellites, start and end times, driving hours, distance, speed and top
     * speed. In mode 2 it replaces the icon with a map of the vehicle when a position is known.
     */
    private View itemDetaliiMedii(int position, View row) {

        int positie = position;
        ViewHolderDetaliiMedii holder;
        View rowView;

        rowView = row;

        //itemul randului de lista
        if (rowView == null || !(rowView.getTag() instanceof ViewHolderDetaliiMedii))
            rowView = inflater.inflate(R.layout.lupa_lista_masini_row_detalii_medii, null);


        // Same search-to-row mapping as the compact row: the first table row with the searched id
        // is used, else the search index stays.
        if (suntInModCautareMasini) {
            int idCautat = IDuriMasiniCautate.get(positie);

            for (int i = 0; i < dateHarta.masini.getNrLiniiDinTable(0); i++) {
                if (Integer.parseInt(dateHarta.masini.getDataAtTableLineColumn(0, i, "id")) == idCautat) {
                    positie = i;
                    break;
                }
            }
        }


        if (rowView.getTag() instanceof ViewHolderDetaliiMedii) {
            holder = (ViewHolderDetaliiMedii) rowView.getTag();
        } else {
            holder = new ViewHolderDetaliiMedii();
            holder.nume = rowView.findViewById(R.id.listaMasini_randLista_numeSofer);
            holder.nrMasina = rowView.findViewById(R.id.listaMasini_randLista_nr);
            holder.imagine = rowView.findViewById(R.id.listaMasini_randLista_imagine);
            holder.imagine_map = rowView.findViewById(R.id.listaMasini_randLista_imagine_map);
            holder.locatie = rowView.findViewById(R.id.listaMasini_randLista_stare_locatie);
            holder.detalii = rowView.findViewById(R.id.listaMasini_randLista_detalii);
            holder.now = rowView.findViewById(R.id.listaMasini_randLista_now);
            holder.nrSateliti = rowView.findViewById(R.id.listaMasini_randLista_nrSateliti);
            holder.oraInceputLa = rowView.findViewById(R.id.listaMasini_randLista_oraInceput);
            holder.oraSfarsitLa = rowView.findViewById(R.id.listaMasini_randLista_oraSfarsit);
            holder.oreCondus = rowView.findViewById(R.id.listaMasini_randLista_oreCondus);
            holder.kmParcursi = rowView.findViewById(R.id.listaMasini_randLista_km);
            holder.viteza = rowView.findViewById(R.id.listaMasini_randLista_viteza);
            holder.pnlSubforma = rowView.findViewById(R.id.pnlSubforma);
            holder.pnlMap = rowView.findViewById(R.id.pnlMap);
            holder.marca = rowView.findViewById(R.id.listaMasini_randLista_marca);
            holder.vitezaMax = rowView.findViewById(R.id.listaMasini_randLista_vitezaMaximaAtinsa);
            rowView.setTag(holder);
        }
        // The holder index must follow the row shown now, since getIdMasina reads the vehicle id
        // from it.
        holder.index = positie;

        int culoare = 0;

        if (Modul.tipDarkMode == 0) {
            culoare = Color.BLACK;
        } else if (Modul.tipDarkMode == 1) {
            culoare = Color.WHITE;
        } else {
            culoare = Modul.culoareAlbastruBlueMode;
        }

        holder.nume.setTextColor(culoare);
        holder.nrMasina.setTextColor(culoare);
        holder.locatie.setTextColor(culoare);
        holder.detalii.setTextColor(culoare);
        holder.now.setTextColor(culoare);
        holder.nrSateliti.setTextColor(culoare);
        holder.oraInceputLa.setTextColor(culoare);
        holder.oraSfarsitLa.setTextColor(culoare);
        holder.oreCondus.setTextColor(culoare);
        holder.kmParcursi.setTextColor(culoare);
        holder.viteza.setTextColor(culoare);
        holder.marca.setTextColor(culoare);
        // All text colours are reset here, including nrSateliti, which may have been set to red
        // for a previous vehicle.
        holder.vitezaMax.setTextColor(culoare);


        if (Modul.stringToint(dateHarta.masini.getDataAtTableLineColumn(0, positie, "id")) == lupa_lista_masini.ultimulIDdeMasinaSelectat) {

            if (Modul.tipDarkMode == 0) {
                rowView.setBackgroundResource(R.drawable._background_lista_last_selected);

            } else if (Modul.tipDarkMode == 1) {
                rowView.setBackgroundResource(R.drawable._background_lista_last_selected_dk);
            } else {
                rowView.setBackgroundResource(R.drawable._background_lista_last_selected_blue);

            }
        } else {
            rowView.setBackgroundResource(R.drawable._background_lista);
        }

        holder.nume.setText(dateHarta.masini.getDataAtTableLineColumn(0, positie, "sofer"));
        holder.nrMasina.setText(dateHarta.masini.getDataAtTableLineColumn(0, positie, "nrInmatriculare"));
        holder.detalii.setText(dateHarta.masini.getDataAtTableLineColumn(0, positie, "marca"));
        holder.marca.setText(dateHarta.masini.getDataAtTableLineColumn(0, positie, "marca"));


        // Every detail field is reset to "..." first, so fields the later branches leave untouched
        // never show another vehicle's data.
        holder.locatie.setText("...");
        holder.now.setText("...");
        holder.nrSateliti.setText("...");
        holder.oraInceputLa.setText("...");
        holder.oraSfarsitLa.setText("...");
        holder.oreCondus.setText("...");
        holder.kmParcursi.setText("...");
        holder.viteza.setText("...");
        holder.vitezaMax.setText("...");


        // Without internet both icons show the error image and the map panel and map image are
        // hidden.
        if (dateLista.noInternet) {
            holder.imagine.setImageDrawable(Modul.getDrawable(R.drawable.l_no_internet2));//error
            holder.imagine_map.setImageDrawable(Modul.getDrawable(R.drawable.l_no_internet2));//error
            holder.pnlMap.setVisibility(View.GONE);//error
            holder.imagine_map.setVisibility(View.GONE);//error
        } else {
            if (!dateLista.listaStarimasini.get(positie).setat) {


                ImageView imagineAplicabila;

                // While loading, mode 2 animates the map placeholder image and mode 1 the small
                // icon; the map panel is emptied in both cases so a recycled row drops its old
                // map.
                if (Modul.parinte.banner.detaliiListaMasini == 2) {
                    imagineAplicabila = holder.imagine_map;
                    holder.imagine.setVisibility(View.GONE);
                    holder.imagine_map.setVisibility(View.VISIBLE);
                    holder.pnlMap.removeAllViews();
                    holder.pnlMap.setVisibility(View.VISIBLE);
                } else {
                    imagineAplicabila = holder.imagine;
                    holder.imagine.setVisibility(View.VISIBLE);
                    holder.imagine_map.setVisibility(View.GONE);
                    holder.pnlMap.removeAllViews();
                    holder.pnlMap.setVisibility(View.GONE);
                }


                imagineAplicabila.setImageDrawable(Modul.getDrawable(R.drawable.l_loading_anim));//animatie

                AnimationDrawable animFrame = (AnimationDrawable) imagineAplicabila.getDrawable();
                animFrame.setCallback(imagineAplicabila);
                animFrame.setVisible(true, true);
                animFrame.start();

                // The plain background marks a row still loading; loaded rows switch to a
                // theme-specific background below.
                holder.pnlSubforma.setBackgroundResource(R.drawable._background_lista);
            } else {

                if (Modul.tipDarkMode == 0) {
                    holder.pnlSubforma.setBackgroundResource(R.drawable._background_lista_nou);
                } else if (Modul.tipDarkMode == 1) {
                    holder.pnlSubforma.setBackgroundResource(R.drawable._background_lista_nou_dk);
                } else {
                    holder.pnlSubforma.setBackgroundResource(R.drawable._background_lista_nou_blue);
                }




                switch (dateLista.listaStarimasini.get(positie).info) {

                    case EnumStareMasina.stationeaza:
                        if (Modul.tipDarkMode == 2) {
                            holder.imagine.setImageDrawable(Modul.getDrawable(R.drawable.l_lista_masina_albastra));
                        } else {
                            holder.imagine.setImageDrawable(Modul.getDrawable(R.drawable.l_lista_masina_orange));
                        }
                        break;
                    case EnumStareMasina.in_miscare:
                        holder.imagine.setImageDrawable(Modul.getDrawable(R.drawable.l_lista_sageata));
                        break;
                    case EnumStareMasina.la_ralanti:
                        holder.imagine.setImageDrawable(Modul.getDrawable(R.drawable.l_lista_relanti));
                        break;
                    case EnumStareMasina.nesincronizata_miscare:
                        holder.imagine.setImageDrawable(Modul.getDrawable(R.drawable.l_lista_sageata));
                        break;
                    case EnumStareMasina.nesincronizata_stationare:
                        if (Modul.tipDarkMode == 2) {
                            holder.imagine.setImageDrawable(Modul.getDrawable(R.drawable.l_lista_masina_albastra));
                        } else {
                            holder.imagine.setImageDrawable(Modul.getDrawable(R.drawable.l_lista_masina_orange));
                        }
                        break;

                    case EnumStareMasina.nesincronizata_ralanti:
                        holder.imagine.setImageDrawable(Modul.getDrawable(R.drawable.l_lista_relanti));
                        break;
                    default:
                        holder.imagine.setImageDrawable(Modul.getDrawable(R.drawable.l_lista_masina_rosie));
                        break;

                }

                // Whether the marker is drawn as driving: true for moving and idle states, synced
                // or not; false for no positions and for every other state.
                boolean estePeHartaSaNuPeLista;

                if (dateLista.listaStarimasini.get(positie).info == EnumStareMasina.fara_Pozitii) {

                    holder.now.setText(Traducere.traduTextulCuIDul(1078));
                    holder.nrSateliti.setText("...");
                    holder.locatie.setText("...");
                    holder.oraInceputLa.setText("...");
                    holder.oraSfarsitLa.setText("...");
                    holder.oreCondus.setText("...");
                    holder.kmParcursi.setText("...");
                    holder.viteza.setText("");
                    holder.vitezaMax.setText("");

                    estePeHartaSaNuPeLista = false;

                } else {

                    String culoareFont = "";
                    String culoareSubliniere_nesincronizare = "";

                    if (Modul.tipDarkMode == 0) {
                        culoareSubliniere_nesincronizare = "#FF5722";
                        culoareFont = "#000000";
                    } else if (Modul.tipDarkMode == 1) {

                        culoareSubliniere_nesincronizare = "#FFA07A";
                        culoareFont = "#FFFFFF";
                    } else {

                        culoareSubliniere_nesincronizare = "#FF5722";
                        culoareFont = "#" + Integer.toHexString(Modul.culoareAlbastruBlueMode);
                    }

                    // masina nesincronizata
                    if (dateLista.listaStarimasini.get(positie).info == EnumStareMasina.nesincronizata_stationare || dateLista.listaStarimasini.get(positie).info == EnumStareMasina.nesincronizata_miscare || dateLista.listaStarimasini.get(positie).info == EnumStareMasina.nesincronizata_ralanti) {
                        // Unlike the compact row, the time here is shown in full and the address
                        // goes to its own field.
                        String info = "<font color='" + culoareFont + "'>" + Traducere.traduTextulCuIDul(2081) +
                                " " +
                                dateLista.listaStarimasini.get(positie).ultimaOraTransmisa +
                                "</font>" +
                                "<font color='" + culoareSubliniere_nesincronizare + "'>" +
                                " " +
                                dateLista.listaStarimasini.get(positie).deCandEsteNesincronizata +
                                "</font>";


                        holder.now.setText(
                                HtmlCompat.fromHtml(info, 0),
                                TextView.BufferType.SPANNABLE);
                    } else {
                        holder.now.setText(Traducere.traduTextulCuIDul(2081) + " " + dateLista.listaStarimasini.get(positie).ultimaOraTransmisa);
                    }

                    // Zero satellites turns the count red; the colour is reset to the theme colour
                    // on the next bind.
                    if (dateLista.listaStarimasini.get(positie).nrSateliti == 0) {
                        holder.nrSateliti.setTextColor(Color.RED);
                    }

                    holder.nrSateliti.setText(Traducere.traduTextulCuIDul(2080) + " " + dateLista.listaStarimasini.get(positie).nrSateliti);
                    holder.locatie.setText(dateLista.listaStarimasini.get(positie).loc);
                    holder.oraInceputLa.setText(Traducere.traduTextulCuIDul(2082) + " " + dateLista.listaStarimasini.get(positie).oraInceputLa);
                    holder.oraSfarsitLa.setText(Traducere.traduTextulCuIDul(2083) + " " + dateLista.listaStarimasini.get(positie).oraSfarsitLa);
                    holder.oreCondus.setText(Traducere.traduTextulCuIDul(2084) + " " + dateLista.listaStarimasini.get(positie).oreCondus);
                    // A distance of 0 is shown as "..." instead of 0.
                    if (dateLista.listaStarimasini.get(positie).kmParcursi == 0)
                        holder.kmParcursi.setText(Traducere.traduTextulCuIDul(2085) + " ...");
                    else
                        holder.kmParcursi.setText(Traducere.traduTextulCuIDul(2085) + " " + dateLista.listaStarimasini.get(positie).kmParcursi);


                    if (dateLista.listaStarimasini.get(positie).info == EnumStareMasina.la_ralanti ||
                            dateLista.listaStarimasini.get(positie).info == EnumStareMasina.in_miscare ||
                            dateLista.listaStarimasini.get(positie).info == EnumStareMasina.nesincronizata_miscare ||
                            dateLista.listaStarimasini.get(positie).info == EnumStareMasina.nesincronizata_ralanti
                    ) {

                        estePeHartaSaNuPeLista = true;

                        // Example: speed 0 writes the speed label plus the lower-cased translated
                        // text with id 821, while 57 writes the label plus "57 km/h".
                        if (dateLista.listaStarimasini.get(positie).viteza == 0)
                            holder.viteza.setText(Traducere.traduTextulCuIDul(2086) + " " + Traducere.traduTextulCuIDul(821).toLowerCase());//fara viteza
                        else
                            holder.viteza.setText(Traducere.traduTextulCuIDul(2086) + " " + dateLista.listaStarimasini.get(positie).viteza + " km/h");


                        holder.vitezaMax.setText(Traducere.traduTextulCuIDul(2087) + " " + dateLista.listaStarimasini.get(positie).vitezaMaxima + " km/h");


                    } else {
                        estePeHartaSaNuPeLista = false;

                        // The parked duration is shown unless it is "00:00:00", in which case the
                        // speed label gets "..." instead.
                        if (!dateLista.listaStarimasini.get(positie).stationeazaDe.equalsIgnoreCase("00:00:00")) {
                            holder.viteza.setText(Traducere.traduTextulCuIDul(2088) + " " + dateLista.listaStarimasini.get(positie).stationeazaDe);//stationeaza de
                        } else {
                            holder.viteza.setText(Traducere.traduTextulCuIDul(2086) + " ...");//fara viteza
                        }

                        // Top speed is shown only when some distance was covered; with 0 km it is
                        // "...".
                        if (dateLista.listaStarimasini.get(positie).kmParcursi != 0)
                            holder.vitezaMax.setText(Traducere.traduTextulCuIDul(2087) + " " + dateLista.listaStarimasini.get(positie).vitezaMaxima + " km/h");
                        else
                            holder.vitezaMax.setText(Traducere.traduTextulCuIDul(2087) + " ...");


                    }

                }

                // Mode 2 hides both images; the map panel is shown only when the vehicle has
                // positions.
                if (Modul.parinte.banner.detaliiListaMasini == 2) {
                    holder.imagine.setVisibility(View.GONE);
                    holder.imagine_map.setVisibility(View.GONE);

                    if (dateLista.listaStarimasini.get(positie).info == EnumStareMasina.fara_Pozitii) {

                        holder.pnlMap.removeAllViews();
                        holder.pnlMap.setVisibility(View.GONE);
                    } else {
                        holder.pnlMap.setVisibility(View.VISIBLE);
                        // The map type in use is read before the new map is built and written into
                        // the menu selection before schimbaHarta, so the row map uses the type
                        // that was in use before it.
                        int tipHartaPrecedenta = dateHarta.tipHartaUtilizata;


                        // A new LupaMap is made on each bind and stored in the shared map field,
                        // replacing the previous one; genereazaMarkerSimpluMasina reads that
                        // field, so it must run after this assignment.
                        map = new LupaMap(Modul.parinte.getBaseContext(), null, 0);

                        // Sizes the map to fill its panel, and suppressAdaugareClientiSiPOI is set
                        // on it before it is added.
                        ViewGroup.LayoutParams params = map.getLayoutParams();
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        map.setLayoutParams(params);
                        map.suppressAdaugareClientiSiPOI = true;


                        // The zoom button offset is -110 on phones and -70 on tablets, passed as
                        // given to mutaButoaneleDeZoom.
                        if (!DeviceUtils.isTablet())
                            map.mutaButoaneleDeZoom(-110);
                        else
                            map.mutaButoaneleDeZoom(-70);



                        // Any earlier map in a recycled panel is removed before the new one is
                        // added at index 0.
                        holder.pnlMap.removeAllViews();
                        holder.pnlMap.addView(map, 0);


                        dateHarta.tipHartaSelectataDinMeniu = tipHartaPrecedenta;
                        map.schimbaHarta(dateHarta.tipHartaSelectataDinMeniu);


                        if (map.markerMasina != null)
                            map.markerMasina.remove();


                        // Latitude and longitude go through their string form into Float values to
                        // build the GeoPoint.
                        GeoPoint pozitie = new GeoPoint(Float.valueOf(dateLista.listaStarimasini.get(positie).lat + ""),
                                Float.valueOf(dateLista.listaStarimasini.get(positie).lon + ""));
                        // The marker gets the vehicle's heading and its state; neactualizata
                        // states draw a different marker from the driving and not-driving ones.
                        map.markerMasina = genereazaMarkerSimpluMasina(pozitie, estePeHartaSaNuPeLista, dateLista.listaStarimasini.get(positie).unghi, dateLista.listaStarimasini.get(positie).info);

                        // Centring is applied with a projection update and then on the vehicle
                        // before the map is made read-only.
                        map.setMapCenterCuActualizareProiectie(pozitie);

                        map.centrarePeMasina();

                        map.makeReadOnlyMap(true); // bloacm harta



                    }
                } else {
                    // Mode 1 shows the state icon and empties and hides the map panel, so a row
                    // recycled from mode 2 loses its map.
                    holder.imagine.setVisibility(View.VISIBLE);
                    holder.imagine_map.setVisibility(View.GONE);
                    holder.pnlMap.removeAllViews();
                    holder.pnlMap.setVisibility(View.GONE);

                }
            }
        }
        if (Modul.parinte.curentView.getWidth() < Modul.DPtoPX(450)) {
            holder.detalii.setVisibility(View.GONE);
        } else {
            holder.detalii.setVisibility(View.VISIBLE);

        }


        return rowView;
    }
    @Override
    public boolean hasStableIds() {
        // Ids come from the vehicle table's "id" column, with -1 for the summary row and for
        // search ids not found.
        return true;
    }

    /**
     * The observer is not stored, so lists attached to this adapter do not get
     * notifyDataSetChanged callbacks through BaseAdapter.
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

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public boolean isEmpty() {
        // Emptiness depends only on the table row count, in both modes and whether or not a
        // summary row exists.
        return dateHarta.masini.getNrLiniiDinTable(0) == 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type for all three layouts, so recycled rows can come from any of them;
        // the row builders check the tag class before reusing one.
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
    /**
     * Integer state codes compared with the info field of each vehicle state; plain int constants
     * so they can serve as switch case labels.
     */
    private class EnumStareMasina {
        public static final int stationeaza = 1;
        public static final int in_miscare = 2;
        public static final int la_ralanti = 3;
        public static final int neactualizata_miscare = 4;
        public static final int neactualizata_stationare = 5;
        public static final int fara_Pozitii = 6;
        public static final int nesincronizata_miscare = 7;
        public static final int nesincronizata_stationare = 8;
        public static final int nesincronizata_ralanti = 9;


    }


    /**
     * Holder for the compact row: its views, plus the table index of the vehicle it last showed.
     */
    public static class ViewHolderNormal {
        public int index;
        public TextView nume, nrMasina, locatie, detalii;
        public ImageView imagine;

        /**
         * Resolves the vehicle id from the index of the vehicle the row last showed.
         */
        public int getIdMasina() {
            return dateLista.IDmasiniiDupaIndex(index);
        }

    }

    /**
     * Holder for the summary row: the vehicle count text and the HU-GO text.
     */
    public static class ViewHolderNrMasini {
        public TextView nrMasini, hugo;

    }

    /**
     * Holder for the detailed row, including the icon and map image, the subform panel whose
     * background marks loading, and the map panel that receives the LupaMap.
     */
    public static class ViewHolderDetaliiMedii {
        public int index;
        public TextView nume, nrMasina, locatie, detalii;
        public TextView now, nrSateliti, oraInceputLa, oraSfarsitLa, oreCondus, kmParcursi, viteza, marca, vitezaMax;
        public ImageView imagine, imagine_map;
        public RelativeLayout pnlSubforma, pnlMap;

        /**
         * Resolves the vehicle id from the index of the vehicle the row last showed.
         */
        public int getIdMasina() {
            return dateLista.IDmasiniiDupaIndex(index);
        }

    }

    /**
     * Last map built by itemDetaliiMedii; shared by all rows, so it only refers to the row bound
     * most recently.
     */
    public LupaMap map;

    /**
     * Creates the vehicle marker on the current map field. The code is 11 for neactualizata
     * states, else 9 when driving and 10 when not; the marker is rotated by the heading and has
     * ignoraMeniuJos set.
     */
    public MarkerMasina genereazaMarkerSimpluMasina(GeoPoint point, boolean inConduc, int directie, Integer info) {
        int idStareMasina;
        // info is an Integer compared with int constants, so it is unboxed and must not be null.
        if (info == EnumStareMasina.neactualizata_miscare || info == EnumStareMasina.neactualizata_stationare) {  //neactualizate
            idStareMasina = 11;
        } else {
            idStareMasina = inConduc ? 9 : 10;
        }


        MarkerMasina marker = new MarkerMasina(map, point, idStareMasina, "", true);
        marker.setRotation(directie);
        marker.ignoraMeniuJos = true;
        return marker;

    }

}
