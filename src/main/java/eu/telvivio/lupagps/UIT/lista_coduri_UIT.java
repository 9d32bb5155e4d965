/*
 * Shows the UIT code records of one vehicle as a list screen inside the parent activity's
 * container and opens an add or edit form over it. The constructor inflates the layout, wires the
 * buttons and the list, applies translations and the dark-mode style, then binds the CSV through
 * refreshData. Reloading goes through Modul.parinte.setlistaCoduriUIT with the vehicle id, the
 * origin value and the finished-codes flag, and that call is expected to give the screen new data.
 * The static ultimulIDSelectat is shared with the row adapter, which highlights the row whose id
 * matches it.
 */
package eu.telvivio.lupagps.UIT;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupagps.LifeCycleInterface;
import eu.telvivio.lupagps.R;

import shared.CSV.CSV;
import shared.Modul;
import shared.Traducere.Traducere;
import shared.dateDeSesiune;

public class lista_coduri_UIT extends RelativeLayout implements LifeCycleInterface
{
    public Button btnInapoi;
    public Button btnRefresh;
    public Button btnAdaugare;
    public RelativeLayout pnlPrincipal;

    public ListView listaCoduri;
    public TextView txtNuExista;
    public lista_coduri_UIT_adaptor adaptorLista;

    /**
     * Origin of the screen: 1 shows the banner menu buttons and hides Back; 2 lets Back detach
     * this view and makes onForeground do nothing; 0 makes Back return to the vehicle list.
     */
    public int deUndeSaDeschisFereastra;
    /**
     * When true, the add button is hidden, the title gets the finished-trips suffix, and Refresh
     * reloads with this flag kept.
     */
    public boolean suntLaCodurileNefinalizate = false;
    /**
     * The item click handler reads rows from this table by list position, so it must be the same
     * CSV the adapter shows; refreshData sets both together.
     */
    private CSV coduriUIT;

    public int idMasina;
    public String nrMasina;
    public static int ultimulIDSelectat = -1;    //tin ultimul id selectat care oricum se reincarca repede - ca daca modoficam ceva pe un rand, sa il vedem afisat cu alt culoar si apoi se revine la lista normala

    public lista_coduri_UIT (Context context, CSV codurileUIT, int deUndeSaDeschis, int idMasina, String nrMasina)
    {
        // The steps must run in this order: incarcaUI looks up the views that translations,
        // darkMode and refreshData then use, and refreshData needs listaCoduri to attach the
        // adapter.
        super(context);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lupa_uit_lista_coduri, this);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        deUndeSaDeschisFereastra = deUndeSaDeschis;
        this.idMasina = idMasina;
        this.nrMasina = nrMasina;
        coduriUIT = codurileUIT;

        incarcaUI();
        IncarcaTraduceri();
        darkMode();
        refreshData(codurileUIT);
    }

    private void incarcaUI()
    {
        btnInapoi = (Button)findViewById(R.id.btnInapoi);
        btnRefresh = (Button)findViewById(R.id.btnRefresh);
        btnAdaugare = (Button)findViewById(R.id.btnAdaugare);

        listaCoduri = (ListView)findViewById(R.id.lstCoduri);
        pnlPrincipal = (RelativeLayout)findViewById(R.id.pnlPrincipal);
        txtNuExista = (TextView)findViewById(R.id.lblNuExistaCoduri);


        btnRefresh.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The modified-record id is cleared before the reload, so the rebuilt list has no
                // record to select.
                dateDeSesiune.uit_idInregistrareModificat= 0;
                Modul.parinte.setlistaCoduriUIT(idMasina, deUndeSaDeschisFereastra, true, true, suntLaCodurileNefinalizate);
            }
        });


        btnAdaugare.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The add form gets mode 1. Where the edit path passes the clicked row's values,
                // it gets position 0, empty texts, record id 0, transmit state 0 and 1 in each of
                // the three permission slots.
                add_modif_UIT codUIT = new add_modif_UIT (Modul.parinte.getBaseContext(), 1, idMasina, nrMasina, 0, "", "", "", "", dateDeSesiune.CUI, deUndeSaDeschisFereastra, 0, lista_coduri_UIT.this, 0, 1, 1, 1);
                Modul.parinte.getContainer().addView(codUIT);
            }
        });

        btnInapoi.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                doBack();
            }
        });


        listaCoduri.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // The id is stored before the checks below, so a row that is then refused still
                // becomes the highlighted one when the adapter next draws it.
                ultimulIDSelectat = Modul.stringToint(coduriUIT.getDataAtTableLineColumn(0, i, "id"));

                // A row in the transmitted state returns without a message; the untransmitted
                // check below then shows a toast for rows that are not online trips.
                if (Modul.stringToint( coduriUIT.getDataAtTableLineColumn(0, i, "fldTransmis")) == Modul.stareCodUIT.stareTransmis.getValue()) 
                {
                    //nu dai edit la unul care a fost transmis
                    return;  
                }
                
                if (Modul.stringIntToBool( coduriUIT.getDataAtTableLineColumn(0, i, "fldEsteCursaOnLine")) == false) 
                {
                    Modul.showToast("Acest transport (care este de tip planificare) se poate modifica doar de pe aplicația de pe calculator.", true);
                    return;
                }
                
                // The edit form gets mode 2, the row position, the row's text fields and its
                // numeric id, state and three permission flags, all read from the same position i.
                add_modif_UIT codUIT = new add_modif_UIT(Modul.parinte.getBaseContext(), 2, idMasina, nrMasina, i, coduriUIT.getDataAtTableLineColumn(0, i, "fldCoduriUIT"), coduriUIT.getDataAtTableLineColumn(0, i, "fldAlteObservatii"), coduriUIT.getDataAtTableLineColumn(0, i, "fldNumarRemorca1"), coduriUIT.getDataAtTableLineColumn(0, i, "fldNumarRemorca2"), dateDeSesiune.CUI, deUndeSaDeschisFereastra, Modul.stringToint(coduriUIT.getDataAtTableLineColumn(0, i, "id")), lista_coduri_UIT.this, Modul.stringToint(coduriUIT.getDataAtTableLineColumn(0, i, "fldTransmis")),
                        Modul.stringToint(coduriUIT.getDataAtTableLineColumn(0, i, "poateStergeUIT")),
                        Modul.stringToint(coduriUIT.getDataAtTableLineColumn(0, i, "poateModificaNrRemorca")),
                        Modul.stringToint(coduriUIT.getDataAtTableLineColumn(0, i, "poateModificaObservatii")));

                Modul.parinte.getContainer().addView(codUIT);
            }
        });


        // Origin 1 shows the menu buttons and hides Back, which doBack would not handle for this
        // origin anyway.
        if(deUndeSaDeschisFereastra == 1)
        {
            Modul.parinte.banner.arataSauAscundeButonaleDinMeniu(true, true);
            btnInapoi.setVisibility(View.GONE);
        } else {
            Modul.parinte.banner.arataSauAscundeButonaleDinMeniu(false, true);
        }

        // During construction suntLaCodurileNefinalizate is still false, so this first pass always
        // shows the add button and sets the plain plate-number title.
        actualizeazaAlteDetalii();
    }

    private void IncarcaTraduceri()
    {
        btnRefresh.setText(Traducere.traduTextulCuIDul(1003));
        btnAdaugare.setText(Traducere.traduTextulCuIDul(1024) + " UIT");
        btnInapoi .setText(Traducere.traduTextulCuIDul(1002));
    }

    public void actualizeazaAlteDetalii()
    {
        if (suntLaCodurileNefinalizate)
        {
            btnAdaugare.setVisibility(INVISIBLE);
            Modul.parinte.banner.seteazaTitlulAplicatiei(nrMasina + " - curse finalizate");
        } else {
            btnAdaugare.setVisibility(VISIBLE);
            Modul.parinte.banner.seteazaTitlulAplicatiei(nrMasina);
        }

    }

    @Override
    public void onForeground()
    {
        // Screens opened with origin 2 keep their current list when the app returns to the
        // foreground.
        if (deUndeSaDeschisFereastra != 2)
        {
            boolean suntCuCameraDeschisa = false;

            // If several forms are open, any one with the camera open counts.
            for(int t=Modul.parinte.getContainer().getChildCount() - 1; t>= 0; t--)
            {
                if(Modul.parinte.getContainer().getChildAt(t) instanceof add_modif_UIT)
                {
                    suntCuCameraDeschisa |= ((add_modif_UIT)Modul.parinte.getContainer().getChildAt(t)).suntCuCameraDeschisa;
                }
            }

            // With no form using the camera, this view removes itself from its parent, which must
            // be a RelativeLayout, and asks for a new list with the finished-codes flag reset to
            // false. An open camera form keeps the current list and its own state.
            if (suntCuCameraDeschisa == false)
            {
                dateDeSesiune.uit_idInregistrareModificat= 0;
                ((RelativeLayout)getParent()).removeView(this);

                Modul.parinte.setlistaCoduriUIT(idMasina, deUndeSaDeschisFereastra, true, true, false);
            }
        }
    }

    @Override
    public void onBackground()
    {

    }

    public void doBack()
    {
        // Origin 1 has no branch here, so Back only clears the title for it.
        if (deUndeSaDeschisFereastra == 0)
        {
            Modul.parinte.setListaMasiniView(true, false);
        } else if (deUndeSaDeschisFereastra == 2) {
            ((RelativeLayout)getParent()).removeView(this);
            Modul.parinte.banner.arataSauAscundeButonaleDinMeniu(false, false);
        }

        Modul.parinte.banner.seteazaTitlulAplicatiei("");

    }

    public void refreshData(CSV coduriUIT)
    {
        this.coduriUIT = coduriUIT;
        // Reset to -1 because the adapter compares row ids against this value, so no row shows the
        // highlight after fresh data until a row is clicked again.
        ultimulIDSelectat = -1;
        adaptorLista = new lista_coduri_UIT_adaptor(coduriUIT);
        listaCoduri.setAdapter(adaptorLista);
        adaptorLista.notifyDataSetChanged();

        // An empty table 0 hides the list and shows the "no codes" label instead. Either way
        // exactly one of the two is visible.
        if (coduriUIT.getNrLiniiDinTable(0) == 0)
        {
            listaCoduri.setVisibility(GONE);
            txtNuExista.setVisibility(VISIBLE);
        } else {
            listaCoduri.setVisibility(VISIBLE);
            txtNuExista.setVisibility(GONE);
        }
    }

    public void selecteazaInregistrareaModificata(int idDeSelectat)
    {
        //pozitia pe care o schimb
        if (idDeSelectat != 0)
        {
            for(int i=0; i<coduriUIT.getNrLiniiDinTable(0); i++)
            {
                // Integer.valueOf throws NumberFormatException on a non-numeric id. Only the first
                // matching row is used, because of the break.
                if (idDeSelectat == Integer.valueOf(coduriUIT.getDataAtTableLineColumn(0, i, "id")))
                {
                    //selectez pozitia
                    listaCoduri.clearFocus();

                    final int pozitieLinie = i;

                    // Posted to the UI thread's queue so the selection is applied after the list
                    // has handled the adapter just set and laid out its rows; a direct call could
                    // act on the old layout.
                    listaCoduri.post(new Runnable()
                    {
                        public void run()
                        {
                            listaCoduri.setSelection(pozitieLinie);
                        }
                    });
                    break;
                }
            }
        }
    }


    public void darkMode()
    {
        // Mode 0 keeps the layout's own styling. Mode 1 uses the plain banner and the dark panel
        // background, and any other value uses the blue button drawables and blue label text.
        if(Modul.tipDarkMode == 0)
        {
            return;
        }

        if (Modul.tipDarkMode == 1)
        {
            Modul.parinte.banner.seteazaBackroundColorat(false);

            pnlPrincipal.setBackgroundResource(R.drawable.background_activity_main_dk);

        } else {

            btnRefresh.setBackgroundResource(R.drawable.button_login_normal_blue);
            btnAdaugare.setBackgroundResource(R.drawable.button_login_normal_blue);
            btnInapoi.setBackgroundResource(R.drawable.button_login_normal_blue);

            txtNuExista.setTextColor(Modul.culoareAlbastruBlueMode);
        }
    }

}
