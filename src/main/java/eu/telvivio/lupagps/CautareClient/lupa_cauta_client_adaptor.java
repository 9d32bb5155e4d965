/*
 * Adapter for the client search results. Each row shows a client's denumire and Adresa and, on
 * wide enough screens, its Sucursala under a translated label. The selected position is kept in
 * selectedIndex: lupa_cauta_client writes it on row taps and its ok and traseu buttons read it.
 * That row's highlight is repainted whenever the row is redrawn.
 */
package eu.telvivio.lupagps.CautareClient;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import eu.telvivio.lupagps.R;

import java.util.ArrayList;

import shared.Modul;
import shared.Traducere.Traducere;
import shared.clsPOI;

public class lupa_cauta_client_adaptor extends BaseAdapter {
    private ArrayList<clsPOI> lista;
    /**
     * Static, so each new adapter resets it from Modul.parinte.
     */
    private static LayoutInflater inflater = null;
    /**
     * -1 means no row is selected, so a fresh adapter starts with nothing selected.
     */
    public int selectedIndex = -1;

    public lupa_cauta_client_adaptor(ArrayList<clsPOI> clienti){
        this.lista = clienti;
        inflater = (LayoutInflater) Modul.parinte.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return lista.size();
    }

    @Override
    public Object getItem(int position) {
        return lista.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the ID values of the clsPOI entries.
        return lista.get(position).ID;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder holder = null;
        // A row is reused only if it carries this adapter's viewHolder tag; otherwise a new one is
        // inflated.
        if (convertView == null || !(convertView.getTag() instanceof viewHolder)){
            convertView = inflater.inflate(R.layout.lupa_cauta_client_row, null);
        }
        if (convertView.getTag() instanceof viewHolder){
            holder = (viewHolder)convertView.getTag();
        }
        else{
            holder = new viewHolder();
            holder.titlu = (TextView)convertView.findViewById(R.id.listaMasini_randLista_nr);
            holder.subtitlu = (TextView)convertView.findViewById(R.id.listaMasini_randLista_numeSofer);
            holder.suc = (TextView)convertView.findViewById(R.id.listaMasini_randLista_stare_locatie);
            convertView.setTag(holder);
        }

        int culoareText;

        if (Modul.tipDarkMode == 0){
            culoareText = Color.BLACK;
        } else {
            if (Modul.tipDarkMode == 1){
                culoareText = Color.WHITE;
            } else {
                culoareText = Modul.culoareAlbastruBlueMode;
            }
        }

        holder.titlu.setTextColor(culoareText);
        holder.subtitlu.setTextColor(culoareText);
        holder.suc.setTextColor(culoareText);

        // The highlight is decided here on every bind, so a recycled view that was highlighted for
        // another position gets the plain background back.
        if (position == selectedIndex){
            if (Modul.tipDarkMode == 0){
                convertView.setBackgroundResource(R.drawable._background_lista_last_selected);
            } else {
                if (Modul.tipDarkMode == 1){
                    convertView.setBackgroundResource(R.drawable._background_lista_last_selected_dk);
                } else {
                    convertView.setBackgroundResource(R.drawable._background_lista_last_selected_blue);
                }
            }

        }
        else{
            convertView.setBackgroundResource(R.drawable._background_lista);
        }

        holder.titlu.setText(lista.get(position).denumire);
        holder.subtitlu.setText(lista.get(position).Adresa);
        // Label 1033 is translated, and Sucursala follows it on a new line.
        holder.suc.setText(Traducere.traduTextulCuIDul(1033) + "\n" + lista.get(position).Sucursala);

        // suc is shown only when the main view is at least Modul.DPtoPX(450) wide. The check runs
        // on every bind, so rows pick up width changes as they are redrawn.
        if (Modul.parinte.curentView.getWidth() >= Modul.DPtoPX(450)){
            holder.suc.setVisibility(View.VISIBLE);
        } else {
            holder.suc.setVisibility(View.GONE);
        }
        return convertView;
    }

    public static class viewHolder{
        public TextView titlu;
        public TextView subtitlu;
        public TextView suc;
    }
}
