/*
 * Shows a modal filter panel where the user picks a branch, then a work point inside that branch,
 * then a group matching both, and writes each pick straight into the shared Modul filter fields.
 * While the UI is being set up, the panel copies those fields into static temp fields. Cancel goes
 * through dismiss, which writes that copy back. OK keeps the picks, saves them to the settings and
 * reloads settings on a background thread. Each list may start with an "all" row, controlled by
 * the shared offset Modul.adaugSauNuUnUnu, which the dialog callbacks read to map a clicked row
 * back to an id.
 */
package eu.telvivio.lupagps.filtruGrupe;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupagps.R;
import eu.telvivio.lupagps.listaMasini.lupa_lista_masini;
import eu.telvivio.lupagps.login.clsLogin;

import shared.Modul;
import shared.configFirma;
import shared.dateDeSesiune;

import static shared.Traducere.Traducere.traduTextulCuIDul;

public class filtruGrupe extends RelativeLayout {

    /**
     * OK runs its callback before the HUD and settings reload; cancel runs its callback after the
     * panel is removed from its parent. A null callback is skipped.
     */
    public Runnable codDeExecutatLaOk = null;
    public Runnable codDeExecutatLaCancel = null;
    public Button buttonOk;
    public Button buttonCancel;
    public Button btnSucursala;
    public Button btnPunctDeLucru;
    public Button btnGrupa;
    public TextView lblTitlu;
    public TextView lblSucursala;
    public TextView lblPunctDeLucru;
    public TextView lblGrupa;

    /**
     * Copy of Modul's filter ids and names taken in incarcaUI. The fields are static, so building
     * a second filter overwrites the copy of the first.
     */
    public static int      idSucursalaFiltrataTemp = 0;
    public static int      idPunctDeLucruFiltratTemp = 0;
    public static int      idGrupaFiltrataTemp = 0;

    public static String      numeSucursalaFiltrataTemp = "";
    public static String      numePunctDeLucruFiltratTemp = "";
    public static String      numeGrupaFiltrataTemp = "";

    public RelativeLayout pnlMain;

    /**
     * incarcaUI must run before incarcaTraduceri and darkMode, because those use the buttons,
     * labels and pnlMain it looks up.
     */
    public filtruGrupe(Context context, AttributeSet attrs, Runnable codDeExecutatLaOk, Runnable codDeExecutatLaCancel) {
        super(context, attrs);
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lupa_filtru_grupe, this);

        // obiectul custom are dimensiunea infasurata
        int width  = RelativeLayout.LayoutParams.WRAP_CONTENT;
        int height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        setLayoutParams(new RelativeLayout.LayoutParams(width, height));

        this.codDeExecutatLaOk = codDeExecutatLaOk;
        this.codDeExecutatLaCancel = codDeExecutatLaCancel;

        incarcaUI();
        incarcaTraduceri();

        darkMode();
    }

    private void incarcaUI() {
        buttonOk    = this.findViewById(R.id.lupa_select_data_btn_ok);
        buttonCancel= this.findViewById(R.id.lupa_select_data_btn_cancel);

        btnSucursala = findViewById(R.id.btnSucursala);
        btnPunctDeLucru = findViewById(R.id.btnPunctDeLucru);
        btnGrupa = findViewById(R.id.btnGrupa);

        lblTitlu = findViewById(R.id.lblTitlu);
        lblSucursala = findViewById(R.id.lblSucursala);
        lblPunctDeLucru = findViewById(R.id.lblPunctDeLucru);
        lblGrupa = findViewById(R.id.lblGrupa);
        pnlMain = (RelativeLayout) findViewById(R.id.pnlMain);


        btnSucursala.setText(Modul.numeSucursalaFiltrata);
        btnPunctDeLucru.setText(Modul.numePunctDeLucruFiltrat);
        btnGrupa.setText(Modul.numeGrupaFiltrata);

        // The copy is taken here, before any click listener exists, so it holds the filter as it
        // was when the panel opened.
        idSucursalaFiltrataTemp = Modul.idSucursalaFiltrata;
        idPunctDeLucruFiltratTemp = Modul.idPunctDeLucruFiltrat;
        idGrupaFiltrataTemp = Modul.idGrupaFiltrata;

        numeSucursalaFiltrataTemp = Modul.numeSucursalaFiltrata;
        numePunctDeLucruFiltratTemp = Modul.numePunctDeLucruFiltrat;
        numeGrupaFiltrataTemp = Modul.numeGrupaFiltrata;


        btnSucursala.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // With exactly one branch there is no "all" row. With zero or several
                    // branches, row 0 is "all". For example, 3 branches give a list of length 4,
                    // with branch i at row i+1.
                    if (dateDeSesiune.sucursale.size() == 1) {
                        Modul.adaugSauNuUnUnu = 0;
                    } else {
                        Modul.adaugSauNuUnUnu = 1;
                    }

                String[] lista = new String[dateDeSesiune.sucursale.size() + Modul.adaugSauNuUnUnu];

                if(Modul.adaugSauNuUnUnu == 1) {
                    lista[0] = Modul.itemToate;
                }
                for (int i = 0; i < dateDeSesiune.sucursale.size(); i++) {
                    lista[i + Modul.adaugSauNuUnUnu] = dateDeSesiune.sucursale.get(i).Sucursala;
                }


                Modul.showList(traduTextulCuIDul(1033), lista, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // The callback maps the clicked row back with the offset set when the list
                        // was built. Row 0 with offset 1 means all branches (id 0). Otherwise item
                        // minus offset indexes sucursale, so with offset 1 row 2 picks
                        // sucursale.get(1).
                        if (item == 0 && Modul.adaugSauNuUnUnu == 1) {
                            Modul.idSucursalaFiltrata = 0;
                        } else {
                            Modul.idSucursalaFiltrata = dateDeSesiune.sucursale.get(item - Modul.adaugSauNuUnUnu).ID;
                        }
                        // The new branch id is passed along with the current point and group ids.
                        // All three labels are then re-read from Modul's name fields.
                        Modul.incarcaSucPctSiGrupe(false, Modul.idSucursalaFiltrata, Modul.idPunctDeLucruFiltrat, Modul.idGrupaFiltrata);

                        btnSucursala.setText(Modul.numeSucursalaFiltrata);
                        btnPunctDeLucru.setText(Modul.numePunctDeLucruFiltrat);
                        btnGrupa.setText(Modul.numeGrupaFiltrata);


                    }
                });
            }
        });



        btnPunctDeLucru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts the work points of the selected branch first, so both arrays can be sized
                // exactly.
                int nrGasite = 0;
                Modul.adaugSauNuUnUnu = 0;
                for (int i = 0; i < dateDeSesiune.puncteDeLucru.size(); i++) {
                    if (Modul.idSucursalaFiltrata == dateDeSesiune.puncteDeLucru.get(i).IDSuc) {
                        nrGasite++;
                    }
                }

                // With no matching points (nrGasite == 0) the offset is 1, so the list holds only the
                // "all" entry.
                if (nrGasite == 1) {
                    Modul.adaugSauNuUnUnu = 0;
                } else {
                        Modul.adaugSauNuUnUnu = 1;
                }

                // Parallel to lista: it holds each row's id as text, with "0" for the "all" row,
                // because the matching points are scattered through puncteDeLucru and cannot be
                // found again by index.
                final String[] listaID = new String[nrGasite+Modul.adaugSauNuUnUnu];
                final String[] lista = new String[nrGasite + Modul.adaugSauNuUnUnu];
                if(Modul.adaugSauNuUnUnu == 1) {
                    listaID[0] = "0";
                    lista[0] = Modul.itemToate;
                }

                // The index is increased before each write, so the first point lands at row 1 when
                // the "all" row exists and at row 0 (starting from -1) when it does not. For
                // example, 2 matches with offset 1 fill rows 1 and 2.
                int indexScriere = 0;
                if (Modul.adaugSauNuUnUnu == 0) {
                    indexScriere = -1;
                }

                for (int i = 0; i < dateDeSesiune.puncteDeLucru.size(); i++) {
                    if (Modul.idSucursalaFiltrata == dateDeSesiune.puncteDeLucru.get(i).IDSuc) {
                        indexScriere++;
                        listaID[indexScriere] = String.valueOf(dateDeSesiune.puncteDeLucru.get(i).ID);
                        lista[indexScriere] =   dateDeSesiune.puncteDeLucru.get(i).PunctDeLucru;
                    }
                }

                Modul.showList(traduTextulCuIDul(690), lista, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        if (item == 0 && Modul.adaugSauNuUnUnu == 1) {
                            Modul.idPunctDeLucruFiltrat = 0;
                        } else {
                            // The id is read back from the parallel array for the clicked row.
                            Modul.idPunctDeLucruFiltrat = Integer.parseInt(listaID[item]);
                        }
                        // Only the point and group labels are refreshed here, since the branch id
                        // is passed back unchanged.
                        Modul.incarcaSucPctSiGrupe(false, Modul.idSucursalaFiltrata, Modul.idPunctDeLucruFiltrat, Modul.idGrupaFiltrata);

                        btnPunctDeLucru.setText(Modul.numePunctDeLucruFiltrat);
                        btnGrupa.setText(Modul.numeGrupaFiltrata);
                    }
                });
            }
        });

        btnGrupa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Groups are filtered on both the selected branch and the selected work point. The
                // "all" row and index rules are the same as for work points.
                int nrGasite = 0;
                Modul.adaugSauNuUnUnu = 0;
                for (int i = 0; i < dateDeSesiune.grupe.size(); i++) {
                    if (Modul.idSucursalaFiltrata == dateDeSesiune.grupe.get(i).IDSuc && Modul.idPunctDeLucruFiltrat == dateDeSesiune.grupe.get(i).IDPct) {
                        nrGasite++;
                    }
                }
                if (nrGasite == 1) {
                    Modul.adaugSauNuUnUnu = 0;
                } else {
                        Modul.adaugSauNuUnUnu = 1;
                    }

                final String[] listaID = new String[nrGasite+Modul.adaugSauNuUnUnu];
                final String[] lista = new String[nrGasite+Modul.adaugSauNuUnUnu];
                if(Modul.adaugSauNuUnUnu == 1) {
                    listaID[0] = "0";
                    lista[0] = Modul.itemToate;
                }
                int indexScriere = 0;
                if (Modul.adaugSauNuUnUnu == 0) {
                    indexScriere = -1;
                }

                for (int i = 0; i < dateDeSesiune.grupe.size(); i++) {
                    if (Modul.idSucursalaFiltrata == dateDeSesiune.grupe.get(i).IDSuc && Modul.idPunctDeLucruFiltrat == dateDeSesiune.grupe.get(i).IDPct) {
                        indexScriere++;
                        listaID[indexScriere] = String.valueOf(dateDeSesiune.grupe.get(i).ID);
                        lista[indexScriere] =   dateDeSesiune.grupe.get(i).Grupa;
                    }
                }
                Modul.showList(traduTextulCuIDul(691), lista, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        if (item == 0 && Modul.adaugSauNuUnUnu == 1) {
                            Modul.idGrupaFiltrata = 0;
                            } else {
                            // Row 0 with offset 1 gives id 0 (all groups). Any other row parses
                            // its id from listaID.
                            Modul.idGrupaFiltrata = Integer.parseInt(listaID[item]);
                            }
                            Modul.incarcaSucPctSiGrupe(false, Modul.idSucursalaFiltrata, Modul.idPunctDeLucruFiltrat, Modul.idGrupaFiltrata);
                                // Only the group label is refreshed, because branch and point ids
                                // are passed back unchanged.
                                btnGrupa.setText(Modul.numeGrupaFiltrata);
                        }
                });
            }
        });


        // OK leaves the picks in Modul and never restores the copy. The settings key joins the
        // company account and the user name.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // salvez asta in setari
                Modul.setari.setSucPctGr(Modul.idSucursalaFiltrata, Modul.idPunctDeLucruFiltrat, Modul.idGrupaFiltrata, configFirma.contFirma + dateDeSesiune.numeUser);

                if(codDeExecutatLaOk != null) {
                    codDeExecutatLaOk.run();
                }

                // The HUD is shown before the background reload and is hidden on the main thread
                // on both outcomes.
                Modul.arataHUD(Modul.parinte, false, null, true, false, "");

                // la OK fac chestii cu setarile
                new Thread(new Runnable() {
                    public void run() {// sends the request
                        // aici incarc din nou setarile

                        if (clsLogin.aflaAlteSetari(true)) {
                            // Views may only be changed on the main thread, so the UI work is
                            // posted to the main looper.
                            new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // aici fac chestii care modifica UI
                                    Modul.ascundeHUD();

                                    // On the vehicle list, the selection and scroll statics are
                                    // reset and the list view is rebuilt with its current
                                    // suntLaCoduriUIT flag. Any other view just has this panel
                                    // removed from its parent.
                                    if (Modul.parinte.curentView instanceof lupa_lista_masini) {

                                        lupa_lista_masini.ultimulIDdeMasinaSelectat = -1;
                                        lupa_lista_masini.primulindexDinlista = 0;
                                        lupa_lista_masini.ultimaPozitieXaListei = 0;

                                        Modul.parinte.banner.arataSearchBar = false;
                                        Modul.parinte.setListaMasiniView( ((lupa_lista_masini) Modul.parinte.curentView).suntLaCoduriUIT, true);
                                        }
                                        else {
                                            // oricare alta fereastra in afara de lupa_lista_masini
                                            ((ViewGroup) getParent()).removeView(filtruGrupe.this);
                                        }

                                }
                            });
                        } else {
                            // If the settings reload fails, only the HUD is hidden. The panel
                            // stays open, and the picks stay in Modul.
                            new Handler(Modul.parinte.getBaseContext().getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // aici fac chestii care modifica UI
                                    Modul.ascundeHUD();
                                }
                            });
                        }
                    }
                }).start();
            }
        });


        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel restores the filter as it was when the panel opened, through dismiss.
                dismiss();
            }
        });

        // ca daca dau click in spatele filtrului, la layout-ul de jos, sa nu intre la click pe obiectele de jos
        this.getChildAt(0).setClickable(true);

    }

    /**
     * The row labels use the same text ids as the titles of the matching pick lists.
     */
    public void incarcaTraduceri() {
        buttonCancel.setText(traduTextulCuIDul(1010));
        buttonOk.setText(traduTextulCuIDul(2071));

        lblTitlu.setText(traduTextulCuIDul(2072));
        lblSucursala.setText(traduTextulCuIDul(1033));
        lblPunctDeLucru.setText(traduTextulCuIDul(690));
        lblGrupa.setText(traduTextulCuIDul(691));

    }


    /**
     * Restores the copied ids and names before removing the panel, then runs the cancel callback.
     * It assumes the panel is still attached, since getParent is cast and used without a null
     * check.
     */
    public void dismiss() {
        Modul.idSucursalaFiltrata = idSucursalaFiltrataTemp;
        Modul.idPunctDeLucruFiltrat = idPunctDeLucruFiltratTemp;
        Modul.idGrupaFiltrata = idGrupaFiltrataTemp;

        Modul.numeSucursalaFiltrata = numeSucursalaFiltrataTemp;
        Modul.numePunctDeLucruFiltrat = numePunctDeLucruFiltratTemp;
        Modul.numeGrupaFiltrata = numeGrupaFiltrataTemp;

        ((ViewGroup) this.getParent()).removeView(this);

        if(codDeExecutatLaCancel != null) {
            codDeExecutatLaCancel.run();
        }
    }

    /**
     * Value 0 keeps the background from the layout, 1 selects the black drawable, and any other
     * value selects the blue one.
     */
    private void darkMode() {
        if (Modul.tipDarkMode == 0) {
            return;
        }
        else if (Modul.tipDarkMode == 1) {
            // full black

            pnlMain.setBackgroundResource(R.drawable.lupa_forma_modala_background_dk);


        }
        else {
            // dark blue
            pnlMain.setBackgroundResource(R.drawable.lupa_forma_modala_background_blue);
        }

    }

}
