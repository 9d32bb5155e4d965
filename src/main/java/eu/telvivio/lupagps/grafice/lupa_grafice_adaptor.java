/*
 * Feeds a list view from table 0 of a CSV, showing one chosen column per row and using the row's
 * "id" column as the item id. Each bound row gets a text colour for the current dark-mode setting.
 * The row whose position equals the owning screen's ultimulIdSelectat gets a "last selected"
 * background that depends on the dark-mode setting. All other rows get the plain list background.
 */
package eu.telvivio.lupagps.grafice;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import eu.telvivio.lupagps.R;

import shared.CSV.CSV;
import shared.Modul;

public class lupa_grafice_adaptor extends  BaseAdapter
{

        private lupa_grafice formaPrincipala;
        private Activity activity;
        /**
         * The inflater is static, so every new adapter overwrites the one shared by all instances.
         */
        private static LayoutInflater inflater=null;
        private CSV dateMasini=null;

        private String numeCampCuValoareDinTabel;

        public lupa_grafice_adaptor(CSV _listaMarci, String numeCampDeSolicitatDinLista, lupa_grafice _form) {
           // The inflater comes from the activity stored in Modul.parinte, so that activity must
           // be set before the adapter is built.
           activity = Modul.parinte;
           inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
           dateMasini = _listaMarci;
           numeCampCuValoareDinTabel = numeCampDeSolicitatDinLista;

            formaPrincipala = _form;
        }

        public int getCount()
        {
            // A null table yields an empty list. getItem and getItemId have no such check and rely
            // on the list never asking for rows when the count is zero.
            if (dateMasini == null) return 0;
            return dateMasini.getNrLiniiDinTable(0);
        }

        public Object getItem(int position)
        {
           return dateMasini.getDataAtTableLineColumn(0, position,numeCampCuValoareDinTabel );
        }

        public long getItemId(int position)
        {
            // The "id" text is parsed with Integer.valueOf, which throws NumberFormatException on
            // a value that is not an integer.
            return (Integer.valueOf(dateMasini.getDataAtTableLineColumn(0,position,"id")));
        }

        public View getView(final int position,  View convertView, ViewGroup parent)
        {
            View vi = convertView;

            // A recycled view is reused only if its tag is this adapter's ViewHolder; any other
            // view is replaced by a fresh inflation.
            if(convertView == null  || (!(convertView.getTag() instanceof lupa_grafice_adaptor.ViewHolder )))
                vi = inflater.inflate(R.layout.lupa_grafice_row, null);

            lupa_grafice_adaptor.ViewHolder holder;
            if (vi.getTag() instanceof lupa_grafice_adaptor.ViewHolder) {
                holder = (lupa_grafice_adaptor.ViewHolder)vi.getTag();
            }else {
                holder = new lupa_grafice_adaptor.ViewHolder();
                holder.valoareText=(TextView)vi.findViewById(R.id.txtItemLista);
                vi.setTag(holder);
            }


            // Dark-mode type 0 gives black text, 1 gives white, and any other value keeps the blue
            // colour.
            int culoareTextDeAfisat = Modul.culoareAlbastruBlueMode;
            if (Modul.tipDarkMode == 0)
                culoareTextDeAfisat = Color.BLACK;
            else if (Modul.tipDarkMode == 1)
                culoareTextDeAfisat = Color.WHITE;

            holder.valoareText.setTextColor(culoareTextDeAfisat);

            holder.valoareText.setText(dateMasini.getDataAtTableLineColumn(0, position, numeCampCuValoareDinTabel));

            // The background is reset on every bind because a recycled row still carries the
            // background of the row it showed before.
            setBackground(position, vi);
            return vi;
        }

        public void setBackground(int poz, View vi)
        {
            // The comparison is against the list position, not the "id" column, so
            // ultimulIdSelectat must hold a position.
            if (poz == formaPrincipala.ultimulIdSelectat)
            {
                if (Modul.tipDarkMode == 0) {
                    vi.setBackgroundResource(R.drawable._background_lista_last_selected);
                } else if (Modul.tipDarkMode == 1) {
                    vi.setBackgroundResource(R.drawable._background_lista_last_selected_dk);
                } else {
                    vi.setBackgroundResource(R.drawable._background_lista_last_selected_blue);
                }
            }else {
                setBackgroundNormal(poz, vi);
            }
        }

        public void setBackgroundNormal(int poz, View vi)
        {
            vi.setBackgroundResource(R.drawable._background_lista);
        }

        public static class ViewHolder
        {
            public TextView valoareText;
        }

    }
