/*
 * Builds the app's top banner bar. It inflates its layout and wires two menu buttons. Each click
 * builds a fresh QuickAction popup whose items depend on global state in Modul, configFirma and
 * dateHarta, then sends the chosen item to Modul.parinte. If the current car-list view holds a
 * lupa_detalii_hugo child, either button calls doBack on the topmost one and shows no menu. The
 * field qa holds the latest popup so orientationChanged can dismiss it. arataSearchBar and
 * detaliiListaMasini are read while the list menu is built and changed by its handlers.
 */
package eu.telvivio.lupagps.banner;

import PridaVik.ContextMenu.ActionItem;
import PridaVik.ContextMenu.QuickAction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import eu.telvivio.lupagps.LifeCycleInterface;
import eu.telvivio.lupagps.R;
import eu.telvivio.lupagps.UIT.lista_coduri_UIT;
import eu.telvivio.lupagps.listaMasini.lupa_detalii_hugo;
import eu.telvivio.lupagps.listaMasini.lupa_lista_masini;
import eu.telvivio.lupagps.orientationChangedInterface;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.WebServices.WebFunctions;
import shared.configFirma;
import shared.dateHarta;

/**
 * Custom RelativeLayout built through the two-argument constructor used for XML inflation. Of the
 * orientation and lifecycle callbacks it implements, only orientationChanged does any work.
 */
public class lupa_banner extends RelativeLayout implements orientationChangedInterface, LifeCycleInterface {
    public TextView titlu, lblUndeSunt, txtDoarPtLoghin, txtLupaGps;
    public RelativeLayout pnlBanner;
    public ImageView btnMeniu, btnMeniuPtLista, btnMeniuAscunsPtMeniuDerulant;
    /**
     * Read when the list menu is built: when true, the search item gets a bullet and the
     * manual-refresh item is left out. The search item toggles it, and the filter item and
     * schimbaDetaliiListaMasini set it back to false.
     */
    public boolean arataSearchBar = false; //true arata searcbar-ul din lista de masini
    /**
     * Only the list-menu handlers write this, always with 0, 1 or 2. schimbaDetaliiListaMasini
     * persists it through Modul.setari, and it decides which of the three detail items carries the
     * bullet.
     */
    public int detaliiListaMasini=0;//0=std 1=med 2=max

    public lupa_banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // we use the AttachView XML interface we have already defined as our layout
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's children to this view. That is why the
        // findViewById calls below can find them, so this line must come first.
        inflater.inflate(R.layout.lupa_banner, this);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        titlu = (TextView) this.findViewById(R.id.banner_text_logo);
        lblUndeSunt = (TextView) this.findViewById(R.id.banner_text_unde_sunt);
        txtDoarPtLoghin = (TextView) this.findViewById(R.id.txtDoarPtLoghin);
        txtLupaGps = (TextView) this.findViewById(R.id.txtLupaGps);
        pnlBanner = (RelativeLayout) this.findViewById(R.id.pnlBanner);
        btnMeniu = (ImageView) this.findViewById(R.id.btnMeniu);
        btnMeniuPtLista = (ImageView) this.findViewById(R.id.btnMeniuPtLista);
        btnMeniuAscunsPtMeniuDerulant = (ImageView) this.findViewById(R.id.btnMeniuAscunsPtMeniuDerulant);

        btnMeniu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_Meniu_click();
            }
        });

        btnMeniuPtLista.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_MeniuPtLista_click();
            }
        });


        // Start state: location label hidden and white background. Both menu buttons stay GONE
        // until a caller shows them through arataSauAscundeButonaleDinMeniu.
        lblUndeSunt.setVisibility(GONE);
        seteazaBackroundAlb();

        arataSauAscundeButonaleDinMeniu(false, false);


        // bringToFront moves btnMeniu to the end of its parent's child list, so it draws over
        // overlapping siblings.
        btnMeniu.bringToFront();
    }

    /**
     * Each handled value, 0, 1 or 2, sets the same title. Any other value leaves the title as it
     * was.
     */
    public void setLimba(short limba) {
        switch (limba) {
            case 0:
                titlu.setText("LUPA GPS");
                break;
            case 1:
                titlu.setText("LUPA GPS");
                break;
            case 2:
                titlu.setText("LUPA GPS");
                break;
        }
    }

    public void seteazaTitlulAplicatiei(String text) {
        // Because of trim, whitespace-only text such as "  " also falls back to the default title.
        // text must not be null, since trim is called on it directly.
        if (text.trim().length() == 0) {
            titlu.setText("LUPA GPS");
        } else
            titlu.setText(text);
    }

    public void seteazaBackroundAlb() {
        pnlBanner.setBackgroundResource(R.drawable.lupa_panou_principal_background);
    }

    public void seteazaBackroundNegru() {
        pnlBanner.setBackgroundResource(R.drawable.background_activity_main_dk_detaliat);
    }

    public void seteazaBackroundColorat(boolean fundalNeutru) {
        // 0 is standard and 1 is dark. Any other value falls through to blue. fundalNeutru only
        // changes the dark-mode background.
        if (Modul.tipDarkMode==0) { //standard mode
            pnlBanner.setBackgroundResource(R.drawable.lupa_panou_principal_background_colorat);

            //culoare text
            titlu.setTextColor(colorCompat(R.color.black));

            //iconite
            btnMeniu.setImageResource(R.drawable.buton_meniu_mic);
            btnMeniuPtLista.setImageResource(R.drawable.menu3points);

        } else if (Modul.tipDarkMode==1){ //dark mode
            if(!fundalNeutru){
                pnlBanner.setBackgroundResource(R.drawable.lupa_panou_principal_background_colorat_dk);
            } else {
                pnlBanner.setBackgroundResource(R.drawable.lupa_panou_principal_background_colorat_dk_neutru);
            }

            //culoare text
            titlu.setTextColor(colorCompat(R.color.lightgray));

            //iconite
            btnMeniu.setImageResource(R.drawable.buton_meniu_mic_alb);
            btnMeniuPtLista.setImageResource(R.drawable.menu3points_alb);

        } else { //blue mode

            pnlBanner.setBackgroundResource(R.drawable.lupa_panou_principal_background_colorat_blue);

            //culoare text
            titlu.setTextColor(colorCompat(R.color.lightgray));

            //iconite
            btnMeniu.setImageResource(R.drawable.buton_meniu_mic_alb);
            btnMeniuPtLista.setImageResource(R.drawable.menu3points_alb);

        }
    }

    /**
     * Turns a colour resource ID into an ARGB int for the current context through ContextCompat,
     * which works across API levels.
     */
    private int colorCompat(int color) {
        return ContextCompat.getColor(getContext(), color);
    }


    /**
     * GONE takes a button out of layout, not just out of sight, so RelativeLayout siblings placed
     * relative to it may move.
     */
    public void arataSauAscundeButonaleDinMeniu(boolean btnMeniuVisible, boolean btnMeniuPtListaVisible) {
        if (!btnMeniuVisible)
            btnMeniu.setVisibility(GONE);
        else
            btnMeniu.setVisibility(VISIBLE);

        if (!btnMeniuPtListaVisible)
            btnMeniuPtLista.setVisibility(GONE);
        else
            btnMeniuPtLista.setVisibility(VISIBLE);
    }

    public void ascundeTxtCuLupaGPS() {
        lblUndeSunt.setVisibility(GONE);
        txtDoarPtLoghin.setVisibility(GONE);
        txtLupaGps.setVisibility(GONE);
        titlu.setVisibility(GONE);
    }


    /**
     * Only titlu comes fully back. txtLupaGps becomes INVISIBLE and so still takes its space,
     * while lblUndeSunt and txtDoarPtLoghin stay GONE after ascundeTxtCuLupaGPS.
     */
    public void arataTxtCuLupaGPS() {
        txtLupaGps.setVisibility(INVISIBLE);
        titlu.setVisibility(VISIBLE);
    }


    /**
     * Opens the main popup menu. The theme items always come first and the logout item always
     * comes last. Between them, the UIT-code screen gets one delete item, and any other screen
     * gets feature items gated by account settings and car data.
     */
    public void btn_Meniu_click() {
        if (Modul.parinte.curentView instanceof lupa_lista_masini) {
            lupa_lista_masini frmMasini = (lupa_lista_masini) Modul.parinte.curentView;
            // The loop walks backwards, so the most recently added lupa_detalii_hugo gets doBack.
            // The return means this click closes that child instead of opening the menu.
            for (int i = frmMasini.getChildCount() - 1; i >= 0; i--) {
                if (frmMasini.getChildAt(i) instanceof lupa_detalii_hugo) {
                    ((lupa_detalii_hugo) frmMasini.getChildAt(i)).doBack();
                    return;
                }
            }
        }

        // True when the car list reports its own suntLaCoduriUIT flag, or when the current view is
        // lista_coduri_UIT itself. Any other view leaves it false.
        boolean suntLaCoduriUIT = false;
        if (Modul.parinte.curentView instanceof lupa_lista_masini) {
            suntLaCoduriUIT = ((lupa_lista_masini) Modul.parinte.curentView).suntLaCoduriUIT;
        } else if(Modul.parinte.curentView instanceof lista_coduri_UIT){
            suntLaCoduriUIT=true;
        }


        // Each click replaces qa with a new popup, so orientationChanged can only dismiss the most
        // recent one.
        qa = new QuickAction(getContext());
        // The bullet marks the active theme. Any tipDarkMode other than 0 or 2 falls into the last
        // branch and marks dark mode.
        if(Modul.tipDarkMode==0){
            qa.addActionItem(new ActionItem(ID_STANDARD_MODE, "• Standard mode", null));
            qa.addActionItem(new ActionItem(ID_BLUE_MODE, "Blue mode", null));
            qa.addActionItem(new ActionItem(ID_DARK_MODE, "Dark mode", null));
        } else if(Modul.tipDarkMode==2){
            qa.addActionItem(new ActionItem(ID_STANDARD_MODE, "Standard mode", null));
            qa.addActionItem(new ActionItem(ID_BLUE_MODE, "• Blue mode", null));
            qa.addActionItem(new ActionItem(ID_DARK_MODE, "Dark mode", null));
        }else{ //dark
            qa.addActionItem(new ActionItem(ID_STANDARD_MODE, "Standard mode", null));
            qa.addActionItem(new ActionItem(ID_BLUE_MODE, "Blue mode", null));
            qa.addActionItem(new ActionItem(ID_DARK_MODE, "• Dark mode", null));
        }
        // ID -1 matches no case in the listener below, so tapping this separator does nothing.
        qa.addActionItem(new ActionItem(-1, "-------------------------------------", null));

        if(suntLaCoduriUIT){
            if (configFirma.tipUserB2B == 0) {
                qa.addActionItem(new ActionItem(ID_STERGE_TOATELE_CODURILE, Traducere.traduTextulCuIDul(2107)));
            }
        }else{
            // Map, UIT, reports and driver notes all need at least one row in table 0. With zero
            // rows, only the camera, location, password and about items can appear.
            if (dateHarta.masini.getNrLiniiDinTable(0) > 0 && configFirma.achizUIT)
                qa.addActionItem(new ActionItem(ID_COD_UIT, Traducere.traduTextulCuIDul(2109)));

            if (dateHarta.masini.getNrLiniiDinTable(0) > 0)
                qa.addActionItem(new ActionItem(ID_MAPA, Traducere.traduTextulCuIDul(1001)));

            // Reports need accNET off, plus either esteSuspect false or days left above zero. For
            // example, esteSuspect true with nrZileRamaseSuspect 0 hides the item, and with 3 it
            // shows.
            if (dateHarta.masini.getNrLiniiDinTable(0) > 0 && !configFirma.accNET && (!configFirma.esteSuspect || (configFirma.esteSuspect && configFirma.nrZileRamaseSuspect > 0)))
                qa.addActionItem(new ActionItem(ID_RAPOARTE, Traducere.traduTextulCuIDul(2098)));

            if (dateHarta.masini.getNrLiniiDinTable(0) > 0 && configFirma.noteSoferi)
                qa.addActionItem(new ActionItem(ID_NOTE_SOFERI, Traducere.traduTextulCuIDul(1084)));

            if (!configFirma.readOnly && configFirma.accPoze)
                qa.addActionItem(new ActionItem(ID_CAMERA_LUPA, Traducere.traduTextulCuIDul(2021)));

            qa.addActionItem(new ActionItem(ID_UNDE_MA_AFLU, Traducere.traduTextulCuIDul(1044)));

            if (configFirma.schimbaPass)
                qa.addActionItem(new ActionItem(ID_PASS, Traducere.traduTextulCuIDul(2037)));

            if (!suntLaCoduriUIT)
                qa.addActionItem(new ActionItem(ID_DESPRE_LUPA, Traducere.traduTextulCuIDul(2099)));
        }


        qa.addActionItem(new ActionItem(ID_BTN_MENU_IESIRE, Traducere.traduTextulCuIDul(2066)));
        qa.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            public void onItemClick(QuickAction source, int pos, int actionId) {
                // These are main-menu IDs. Their values overlap the list-menu IDs, which is
                // harmless because each QuickAction has its own listener.
                switch (actionId) {
                    case ID_CAMERA_LUPA:
                        Modul.parinte.setCameraView();
                        break;

                    case ID_PASS:
                        Modul.parinte.setPassView();
                        break;

                    case ID_MAPA:
                        if (Modul.parinte.curentView instanceof lupa_lista_masini) {
                            lupa_lista_masini masini = (lupa_lista_masini) Modul.parinte.curentView;
                            masini.arataToateMasinile();
                        }
                        break;

                    case ID_UNDE_MA_AFLU:
                        // The GPS screen opens and the event is logged only when the permission
                        // check returns true. Otherwise this click does nothing more here.
                        if (Modul.parinte.checkIfWeHavePermissionForGPS(Modul.REQUEST_FOR_GPS_UNDE_MA_AFLU)) {
                            WebFunctions.scrieInLogPeServer("Deschidere fereastra - unde ma aflu");
                            Modul.parinte.setHartaGPS();
                        }
                        break;

                    case ID_NOTE_SOFERI:
                        Modul.parinte.setlistaMasiniCAN();
                        break;

                    case ID_RAPOARTE:
                        Modul.parinte.setRapoarteView(1, 0); //tipul de raport
                        break;

                    case ID_BTN_MENU_IESIRE:
                        WebFunctions.scrieInLogPeServer("Logout - de catre utilizator");
                        Modul.parinte.iesireDinCont();
                        break;

                    case ID_DESPRE_LUPA:
                        Modul.parinte.setDespreAplicatieView();
                        break;

                    // After each theme switch, the current view is refreshed so it redraws in the
                    // new mode: lupa_lista_masini through onForegroundFinal(false) and
                    // lista_coduri_UIT through onForeground.
                    case ID_DARK_MODE:
                        Modul.parinte.setDarkMode(true,1);
                        if (Modul.parinte.curentView instanceof lupa_lista_masini) {
                            ((lupa_lista_masini) Modul.parinte.curentView).onForegroundFinal(false);
                        }
                        if (Modul.parinte.curentView instanceof lista_coduri_UIT) {
                            ((lista_coduri_UIT) Modul.parinte.curentView).onForeground();
                        }
                        break;

                    case ID_STANDARD_MODE:
                        Modul.parinte.setDarkMode(true,0);
                        if (Modul.parinte.curentView instanceof lupa_lista_masini) {
                            ((lupa_lista_masini) Modul.parinte.curentView).onForegroundFinal(false);
                        }
                        if (Modul.parinte.curentView instanceof lista_coduri_UIT) {
                            ((lista_coduri_UIT) Modul.parinte.curentView).onForeground();
                        }
                        break;

                    case ID_BLUE_MODE:
                        Modul.parinte.setDarkMode(true,2);
                        if (Modul.parinte.curentView instanceof lupa_lista_masini) {
                            ((lupa_lista_masini) Modul.parinte.curentView).onForegroundFinal(false);
                        }
                        if (Modul.parinte.curentView instanceof lista_coduri_UIT) {
                            ((lista_coduri_UIT) Modul.parinte.curentView).onForeground();
                        }
                        break;

                    case ID_COD_UIT:
                        Modul.parinte.setListaMasiniView(true, true);
                        break;
                    case ID_STERGE_TOATELE_CODURILE:
                        Modul.parinte.setListaMasiniView(false, true);
                        break;
                }
            }
        });
        // The popup is anchored to btnMeniuAscunsPtMeniuDerulant, not to the tapped btnMeniu, so
        // its position follows that view.
        qa.show(btnMeniuAscunsPtMeniuDerulant);
    }


    /**
     * Opens the list popup menu. It offers either search, filter and detail-level items for the
     * car list, or one unfinished-codes toggle when a UIT code list is found.
     */
    public void btn_MeniuPtLista_click() {
        if (Modul.parinte.curentView instanceof lupa_lista_masini) {
            lupa_lista_masini frmMasini = (lupa_lista_masini) Modul.parinte.curentView;
            for (int i = frmMasini.getChildCount() - 1; i >= 0; i--) {
                if (frmMasini.getChildAt(i) instanceof lupa_detalii_hugo) {
                    ((lupa_detalii_hugo) frmMasini.getChildAt(i)).doBack();
                    return;
                }
            }
        }

        // A UIT list counts as found if it is the current view or any child of
        // Modul.parinte.getContainer().
        boolean suntLaCoduriUIT=false;
        lista_coduri_UIT frmUIT=null;

        if(Modul.parinte.curentView instanceof lista_coduri_UIT){
            suntLaCoduriUIT=true;
            frmUIT=(lista_coduri_UIT) Modul.parinte.curentView;
        } else{
            //caut lista de coduri UIT in container
            int i = 0;
            // i is declared outside the loop so that after break it still holds the found child's
            // index, which is used below. If nothing matches, i ends at -1, but suntLaCoduriUIT
            // stays false and that index is never used.
            for (i = Modul.parinte.getContainer().getChildCount() - 1; i >= 0; i--) {
                if (Modul.parinte.getContainer().getChildAt(i) instanceof lista_coduri_UIT) {
                    suntLaCoduriUIT=true;
                    break;
                }
            }
            if(suntLaCoduriUIT){
                frmUIT=(lista_coduri_UIT) Modul.parinte.getContainer().getChildAt(i);
            }
        }




        qa = new QuickAction(getContext());
        if (!suntLaCoduriUIT) {
            // Manual refresh is offered only while the search bar is hidden.
            if (!arataSearchBar)
                qa.addActionItem(new ActionItem(ID_LISTA_MASINI_FORTEAZA_REFRESH_MANUAL, Traducere.traduTextulCuIDul(2089)));

            if (arataSearchBar)
                qa.addActionItem(new ActionItem(ID_LISTA_MASINI_CAUTARE, "• " + Traducere.traduTextulCuIDul(2068)));
            else
                qa.addActionItem(new ActionItem(ID_LISTA_MASINI_CAUTARE, Traducere.traduTextulCuIDul(2067)));



            if (configFirma.tipUserB2B == 0 && !configFirma.accNET) {
                qa.addActionItem(new ActionItem(ID_LISTA_MASINI_FILTRARE, Traducere.traduTextulCuIDul(2070)));
            }

            // Adds a -1 header and then the three detail levels, with the bullet on the level that
            // matches detaliiListaMasini. For example, detaliiListaMasini 1 puts the bullet on
            // ID_LISTA_MASINI_MIC.
            if (!((lupa_lista_masini) Modul.parinte.curentView).suntLaCoduriUIT) {
                qa.addActionItem(new ActionItem(-1, Traducere.traduTextulCuIDul(2076)));

                if (detaliiListaMasini == 0)
                    qa.addActionItem(new ActionItem(ID_LISTA_MASINI_STANDARD, "• " + Traducere.traduTextulCuIDul(2077)));
                else
                    qa.addActionItem(new ActionItem(ID_LISTA_MASINI_STANDARD, Traducere.traduTextulCuIDul(2077)));

                if (detaliiListaMasini == 1)
                    qa.addActionItem(new ActionItem(ID_LISTA_MASINI_MIC, "• " + Traducere.traduTextulCuIDul(2078)));
                else
                    qa.addActionItem(new ActionItem(ID_LISTA_MASINI_MIC, Traducere.traduTextulCuIDul(2078)));

                if (detaliiListaMasini == 2)
                    qa.addActionItem(new ActionItem(ID_LISTA_MASINI_MAXIM, "• " + Traducere.traduTextulCuIDul(2079)));
                else
                    qa.addActionItem(new ActionItem(ID_LISTA_MASINI_MAXIM, Traducere.traduTextulCuIDul(2079)));
            }
        } else{ // in rest suntem la lista de coduri UIT
            // frmUIT is set whenever this branch runs. The bullet shows whether the
            // unfinished-codes filter is on.
            if(frmUIT.suntLaCodurileNefinalizate)
                qa.addActionItem(new ActionItem(ID_LISTA_UIT_NEFINALIZATE, "• " + Traducere.traduTextulCuIDul(2110)));
            else
                qa.addActionItem(new ActionItem(ID_LISTA_UIT_NEFINALIZATE, Traducere.traduTextulCuIDul(2110)));
        }


        // The anonymous listener can only capture effectively final locals, and frmUIT is
        // reassigned above, so a final copy is made here.
        final lista_coduri_UIT finalFrmUIT = frmUIT;
        qa.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            public void onItemClick(QuickAction source, int pos, int actionId) {
                switch (actionId) {
                    case ID_LISTA_MASINI_CAUTARE:
                        // Flips the search bar flag, then has the car list lay out its panels
                        // again so the bar appears or disappears.
                        if (!arataSearchBar)
                            arataSearchBar = true;
                        else
                            arataSearchBar = false;

                        if (Modul.parinte.curentView instanceof lupa_lista_masini) {
                            lupa_lista_masini masini = (lupa_lista_masini) Modul.parinte.curentView;
                            masini.aseazaPanourileInOrdine(false, true);
                        }
                        break;

                    case ID_LISTA_MASINI_FILTRARE:
                        // On the car list, an open search bar is closed and the panels laid out
                        // again before the group filter view opens.
                        if (arataSearchBar) {
                            if (Modul.parinte.curentView instanceof lupa_lista_masini) {
                                arataSearchBar = false;
                                lupa_lista_masini masini = (lupa_lista_masini) Modul.parinte.curentView;
                                masini.aseazaPanourileInOrdine(false, true);
                            }
                        }
                        Modul.parinte.setFiltruGrupeView();
                        break;

                    case ID_LISTA_MASINI_FORTEAZA_REFRESH_MANUAL:
                        WebFunctions.scrieInLogPeServer("Refresh manual la lista de masini");
                        if (Modul.parinte.curentView instanceof lupa_lista_masini) {
                            lupa_lista_masini masini = (lupa_lista_masini) Modul.parinte.curentView;
                            masini.onForegroundFinal(false);
                        }
                        break;

                    case ID_LISTA_MASINI_STANDARD:
                        // Each detail item does nothing if its level is already active. Otherwise
                        // it logs, stores the new level and rebuilds the list.
                        if (detaliiListaMasini != 0) {
                            WebFunctions.scrieInLogPeServer("Schimbare in detalii STANDARD la lista de masini");
                            detaliiListaMasini = 0;
                            schimbaDetaliiListaMasini();
                        }
                        break;

                    case ID_LISTA_MASINI_MIC:
                        if (detaliiListaMasini != 1) {
                            WebFunctions.scrieInLogPeServer("Schimbare in detalii MEDII la lista de masini");
                            detaliiListaMasini = 1;
                            schimbaDetaliiListaMasini();
                        }
                        break;

                    case ID_LISTA_MASINI_MAXIM:
                        if (detaliiListaMasini != 2) {
                            WebFunctions.scrieInLogPeServer("Schimbare in detalii MAXIME la lista de masini");
                            detaliiListaMasini = 2;
                            schimbaDetaliiListaMasini();
                        }
                        break;
                    case ID_LISTA_UIT_NEFINALIZATE:
                        if(finalFrmUIT.suntLaCodurileNefinalizate)
                            finalFrmUIT.suntLaCodurileNefinalizate=false;
                        else
                            finalFrmUIT.suntLaCodurileNefinalizate=true;

                        // Flips the filter on the UIT list, then reloads it by firing its refresh
                        // button's own click handler.
                        finalFrmUIT.btnRefresh.performClick();
                        break;
                }
            }
        });
        qa.show(btnMeniuPtLista);
    }

    /**
     * Persists the detail level and clears the search flag on Modul.parinte.banner. It then resets
     * the static scroll and selection fields of lupa_lista_masini to 0, 0 and -1 before
     * setListaMasiniView runs, so the rebuilt list sees those values.
     */
    public void schimbaDetaliiListaMasini() {
        Modul.setari.setDetaliiListaMasini(detaliiListaMasini);
        Modul.parinte.banner.arataSearchBar = false;
        lupa_lista_masini.primulindexDinlista = 0;
        lupa_lista_masini.ultimaPozitieXaListei = 0;
        lupa_lista_masini.ultimulIDdeMasinaSelectat = -1;
        Modul.parinte.setListaMasiniView(false, false);
    }

    //orientationChangedInterface Implementation
    public void orientationChanged(int orientation) {
        // Only on tablets is an open popup dismissed and qa cleared. On other device types it is
        // left as it is.
        if (Modul.tipDispozitiv == Modul.TABLETA) {
            if (qa != null) {
                qa.dismiss();
                qa = null;
            }
        }
    }

    //implementare LifeCycleInterface
    public void onBackground() {
    }

    public void onForeground() {
    }

    //variabila context menu derulant (click click!)
    public QuickAction qa;
    /**
     * IDs for the main menu, handled in the listener of btn_Meniu_click. They need to be unique
     * only among themselves.
     */
    private static final int ID_BTN_MENU_IESIRE = 6;
    private static final int ID_DESPRE_LUPA = 7;
    private static final int ID_MAPA = 0;
    private static final int ID_UNDE_MA_AFLU = 1;
    private static final int ID_RAPOARTE = 5;
    private static final int ID_NOTE_SOFERI = 2;
    private static final int ID_PASS = 4;
    private static final int ID_CAMERA_LUPA = 3;
    private static final int ID_DARK_MODE = 8;
    private static final int ID_STANDARD_MODE = 10;
    private static final int ID_BLUE_MODE = 9;
    private static final int ID_COD_UIT = 11;
    private static final int ID_STERGE_TOATELE_CODURILE = 12;


    //variabila context menu derulant (click click!)
    private static final int ID_LISTA_MASINI_CAUTARE = 0;
    /**
     * IDs for the list menu. Values 0 to 6 repeat main-menu values, which is harmless because this
     * menu has its own listener.
     */
    private static final int ID_LISTA_MASINI_FILTRARE = 1;
    private static final int ID_LISTA_MASINI_FORTEAZA_REFRESH_MANUAL = 5;

    private static final int ID_LISTA_MASINI_STANDARD = 2;
    private static final int ID_LISTA_MASINI_MIC = 3;
    private static final int ID_LISTA_MASINI_MAXIM = 4;

    /**
     * Used only in the UIT-list branch, so it never appears alongside ID 6 of the main menu in the
     * same popup.
     */
    private static final int ID_LISTA_UIT_NEFINALIZATE = 6;
}
