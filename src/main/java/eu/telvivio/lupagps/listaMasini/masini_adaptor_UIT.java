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

import eu.telvivio.lupagps.R;

import java.util.ArrayList;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.dateHarta;
import shared.dateLista;

public class masini_adaptor_UIT extends BaseAdapter {
    private static LayoutInflater inflater = null;
    /**
     * Modul.parinte must already be set when the adapter is constructed; the static inflater is
     * replaced on every construction.
     */
    private Activity activity = Modul.parinte;

    public static final int laCateRanduriAfisamCateMasiniSunt = 11;

    //pentru a sti daca suntem in modul de cautare a masinilor sau nu.
    public boolean suntInModCautareMasini;
    //id-urile masinilor gasite la cautare, in ordinea in care sunt afisate in lista
    public ArrayList<Integer> IDuriMasiniCautate = new ArrayList<Integer>();

    public masini_adaptor_UIT() {
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int ARAT_NR_MASINI() {
        // Adds one extra row for the car count once the table holds at least 11 cars. For example,
        // 11 cars give 12 rows, and the count row sits at position 11, right after the last car.
        if (dateHarta.masini.getNrLiniiDinTable(0) >= masini_adaptor_UIT.laCateRanduriAfisamCateMasiniSunt) return 1;
        return 0;
    }

    public int getCount() {
        if (suntInModCautareMasini == false) {
            // Outside search mode the count is table rows plus the optional count row; in search
            // mode it is only the found ids, with no count row.
            return dateHarta.masini.getNrLiniiDinTable(0) + ARAT_NR_MASINI();
        } else {
            return IDuriMasiniCautate.size();
        }
    }

    public Object getItem(int position) {
        if (suntInModCautareMasini == false) {
            return dateHarta.masini.getDataAtTableLineColumn(0, position, "nrInmatriculare");
        } else {
            // Search positions hold car ids, not table rows, so the table is scanned for the
            // matching id.
            int idCautat = IDuriMasiniCautate.get(position);
            for (int i = 0; i < dateHarta.masini.getNrLiniiDinTable(0); i++) {
                if (Integer.parseInt(dateHarta.masini.getDataAtTableLineColumn(0, i, "id")) == idCautat) {
                    return dateHarta.masini.getDataAtTableLineColumn(0, i, "nrInmatriculare");
                }
            }
            // Returned when the searched id is no longer in the table.
            return null;
        }
    }

    public long getItemId(int position) {
        // The count row has no car behind it, so it gets -1.
        if (position == dateHarta.masini.getNrLiniiDinTable(0) && ARAT_NR_MASINI() == 1) {
            return -1;
        } else {
            if (suntInModCautareMasini == false) {
                return Modul.stringToint(dateHarta.masini.getDataAtTableLineColumn(0, position, "id"));
            } else {
                int idCautat = IDuriMasiniCautate.get(position);
                for (int i = 0; i < dateHarta.masini.getNrLiniiDinTable(0); i++) {
                    if (Integer.parseInt(dateHarta.masini.getDataAtTableLineColumn(0, i, "id")) == idCautat) {
                        return Modul.stringToint(dateHarta.masini.getDataAtTableLineColumn(0, i, "id"));
                    }
                }
                return -1;
            }
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == dateHarta.masini.getNrLiniiDinTable(0) && ARAT_NR_MASINI() == 1) {
            return itemNrMasini(convertView);
        } else {
            //pozitia poate insemna ceva diferit fata de index, atunci cand suntem in modul cautare linie masini
            //asa ca va trebui sa vedem mai intai despre ce index este vorba,
            //pentru ca toate elementele de pe linia de masina profita de faptul ca si listele si vectorii dupa care se populeaza
            //au acelasi index pentru o anumita masina.
            return itemDetalii(position, convertView);
        }
    }

    public boolean hasStableIds() {
        // Ids come from the table's id column, so they follow the car rather than the position.
        return true;
    }

    public static class ViewHolderNrMasini {
        public TextView nrMasini;
    }

    public static class ViewHolderDetaliiMedii {
        //indexul masinii din tabel, folosit pentru a afla id-ul ei
        public int index;
        public TextView nume;
        public TextView nrMasina;
        public ImageView imagine;
        public TextView detalii;
        public TextView marca;
        public RelativeLayout pnlSubforma;

        public int getIdMasina() {
            return dateLista.IDmasiniiDupaIndex(index);
        }

    }

    private View itemNrMasini(View vechiul) {
        ViewHolderNrMasini holder;
        // A recycled view is reused only if it already carries this holder; a car row gets
        // replaced by a fresh inflate.
        if (vechiul != null && vechiul.getTag() instanceof ViewHolderNrMasini) {
            //nimic, pentru ca vechiul nostru e tot ce e nevoie
        } else {
            //trebuie sa recreem tot
            vechiul = inflater.inflate(R.layout.lupa_lista_masini_uit_row_nr_masini, null);
        }
        // A freshly inflated row carries no ViewHolderNrMasini yet, so a holder is built and
        // attached.
        if (vechiul.getTag() instanceof ViewHolderNrMasini) {
            holder = (ViewHolderNrMasini) vechiul.getTag();
        } else {
            //trebuie sa recreem tot
            holder = new ViewHolderNrMasini();
            holder.nrMasini = (TextView) vechiul.findViewById(R.id.listaMasini_randLista_nrMasina);
            vechiul.setTag(holder);
        }
        if (Modul.tipDarkMode == 0) {
            holder.nrMasini.setTextColor(Color.BLACK);
        } else if (Modul.tipDarkMode == 1) {
            holder.nrMasini.setTextColor(Color.WHITE);
        } else {
            holder.nrMasini.setTextColor(ContextCompat.getColor(Modul.parinte.getBaseContext(), R.color.albastruScris));
        }
        if (dateHarta.masini.getNrLiniiDinTable(0) >= laCateRanduriAfisamCateMasiniSunt) {
            holder.nrMasini.setVisibility(View.VISIBLE);
            String tot = Traducere.traduTextulCuIDul(1014) + ": " + String.valueOf(dateHarta.masini.getNrLiniiDinTable(0));
            holder.nrMasini.setText(tot);
        } else {
            holder.nrMasini.setVisibility(View.GONE);
        }
        return vechiul;
    }

    private View itemDetalii(int index, View vechiul) {
        ViewHolderDetaliiMedii holder;
        if (vechiul != null && vechiul.getTag() instanceof ViewHolderDetaliiMedii) {
            //nimic, pentru ca vechiul nostru e tot ce e nevoie
        } else {
            //trebuie sa recreem tot
            vechiul = inflater.inflate(R.layout.lupa_lista_masini_uit_row, null);
        }

        // Turns the search position into the table row with the same id; if no row matches, index
        // stays as the raw position.
        if (suntInModCautareMasini) {
            //daca suntem in modul cautare e posibil ca index-ul dat pornire sa nu fie elementul la care ne referim.
            //trebuie sa ne uitam la care id de masina este el si apoi sa vedem cu ce element identic sa lucram,
            //pentru ca scopul nostru este sa afisez aceleasi lucruri in sume de orice fel, ca atunci cand nu suntem in mod cautare
            int idCautat = IDuriMasiniCautate.get(index);
            for (int i = 0; i < dateHarta.masini.getNrLiniiDinTable(0); i++) {
                if (Integer.parseInt(dateHarta.masini.getDataAtTableLineColumn(0, i, "id")) == idCautat) {
                    //avem elementul care trebuie, deci continuam operatiunile
                    index = i;
                    break;
                }
            }
        }
        if (vechiul.getTag() instanceof ViewHolderDetaliiMedii) {
            holder = (ViewHolderDetaliiMedii) vechiul.getTag();
        } else {
            //trebuie sa recreem tot
            holder = new ViewHolderDetaliiMedii();
            holder.nume = (TextView) vechiul.findViewById(R.id.listaMasini_randLista_numeSofer);
            holder.nrMasina = (TextView) vechiul.findViewById(R.id.listaMasini_randLista_nr);
            holder.imagine = (ImageView) vechiul.findViewById(R.id.listaMasini_randLista_imagine);
            holder.detalii = (TextView) vechiul.findViewById(R.id.listaMasini_randLista_detalii);
            holder.marca = (TextView) vechiul.findViewById(R.id.listaMasini_randLista_marca);
            holder.pnlSubforma = (RelativeLayout) vechiul.findViewById(R.id.pnlSubforma);
            vechiul.setTag(holder);
        }
        // a recycled row now shows this car, so its index follows it
        holder.index = index;
        // tipDarkMode 0 gives black text, 1 gives white, and any other value gives the blue-mode
        // colour.
        int culoareText;
        if (Modul.tipDarkMode == 0) {
            culoareText = Color.BLACK;
        } else if (Modul.tipDarkMode == 1) {
            culoareText = Color.WHITE;
        } else {
            culoareText = Modul.culoareAlbastruBlueMode;
        }
        holder.nume.setTextColor(culoareText);
        holder.nrMasina.setTextColor(culoareText);
        holder.marca.setTextColor(culoareText);
        holder.detalii.setTextColor(culoareText);
        // Both branches set the background, so a recycled row never keeps the highlight of the
        // last selected car.
        if (Modul.stringToint(dateHarta.masini.getDataAtTableLineColumn(0, index, "id")) == lupa_lista_masini.ultimulIDdeMasinaSelectat) {
            if (Modul.tipDarkMode == 0) {
                vechiul.setBackgroundResource(R.drawable._background_lista_last_selected);
            } else if (Modul.tipDarkMode == 1) {
                vechiul.setBackgroundResource(R.drawable._background_lista_last_selected_dk);
            } else {
                vechiul.setBackgroundResource(R.drawable._background_lista_last_selected_blue);
            }
        } else {
            vechiul.setBackgroundResource(R.drawable._background_lista);
        }
        holder.nume.setText(dateHarta.masini.getDataAtTableLineColumn(0, index, "sofer"));
        holder.nrMasina.setText(dateHarta.masini.getDataAtTableLineColumn(0, index, "nrInmatriculare"));
        holder.marca.setText(dateHarta.masini.getDataAtTableLineColumn(0, index, "marca"));

        // Only the loaded branch fills the detalii text; it is emptied first, so a recycled row
        // never shows the place of the car it held before.
        holder.detalii.setText("");
        if (dateLista.noInternet == true) {
            //fara internet, afisam doar iconita corespunzatoare
            holder.imagine.setImageDrawable(Modul.getDrawable(R.drawable.l_no_internet2));
            holder.pnlSubforma.setBackgroundResource(R.drawable._background_lista);
        }
        else if (dateLista.listaStarimasini.get(index).setat == false) {
            //masina nu a primit incarcata inca nimic, asa ca afisam anmimatia
            holder.imagine.setImageDrawable(Modul.getDrawable(R.drawable.l_loading_anim));
            // The frame animation needs the view as its callback and must be visible before it
            // runs; setVisible(true, true) restarts it from the first frame.
            AnimationDrawable animatie = (AnimationDrawable) holder.imagine.getDrawable();
            animatie.setCallback(holder.imagine);
            animatie.setVisible(true, true);
            animatie.start();
            holder.pnlSubforma.setBackgroundResource(R.drawable._background_lista);
        } else {
            if (Modul.tipDarkMode == 0) {
                holder.pnlSubforma.setBackgroundResource(R.drawable._background_lista_nou);
            } else if (Modul.tipDarkMode == 1) {
                holder.pnlSubforma.setBackgroundResource(R.drawable._background_lista_nou_dk);
            } else {
                holder.pnlSubforma.setBackgroundResource(R.drawable._background_lista_nou_blue);
            }
            // The icon depends only on whether tipDarkMode is 2, apart from the panel background
            // above.
            if (Modul.tipDarkMode == 2) {
                holder.imagine.setImageDrawable(Modul.getDrawable(R.drawable.l_lista_masina_albastra));
            } else {
                holder.imagine.setImageDrawable(Modul.getDrawable(R.drawable.l_lista_masina_orange));
            }
            holder.detalii.setText(dateLista.listaStarimasini.get(index).loc);
        }
        return vechiul;
    }

    public boolean isEmpty() {
        // Counts the whole table even in search mode.
        return dateHarta.masini.getNrLiniiDinTable(0) == 0;
    }

    /**
     * With these empty overrides the list view's observer is never registered, so
     * notifyDataSetChanged() does not reach it.
     */
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    public boolean areAllItemsEnabled() {
        return true;
    }

    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * Both row layouts share this single view type, so a recycled view may come from either
     * layout; the tag checks in itemNrMasini and itemDetalii decide whether to inflate again.
     */
    public int getItemViewType(int position) {
        return 1;
    }

    public int getViewTypeCount() {
        return 1;
    }
}
