/*
 * Fills a list from the first table (index 0) of a CSV object. Each row shows the value of the
 * column named by numeCampCuValoareDinTabel, and a row's id is that line's "id" column passed
 * through Integer.valueOf. getView reuses a recycled row only when its tag already holds a
 * ViewHolder; otherwise it inflates a new row and stores a holder in the tag. Text colour and
 * background follow Modul.tipDarkMode (0, 1, or any other value). The row whose position equals
 * the main form's ultimulIdSelectat gets a highlighted background.
 */
package eu.telvivio.lupagps.rapoarte;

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

public class lupa_rapoarte_adaptor extends BaseAdapter
{
    private Activity activity;
    private CSV dateMasini;

    /**
     * Static, and reassigned by every constructor call, so all adapters share the inflater of the
     * most recently created one.
     */
    private static LayoutInflater inflater = null;
    private String numeCampCuValoareDinTabel;
    private lupa_rapoarte formaPrincipala;

    public lupa_rapoarte_adaptor(CSV dateMasini, String numeCampCuValoareDinTabel, lupa_rapoarte formaPrincipala)
    {
        // The inflater comes from Modul.parinte, not from a passed context, so that activity must
        // be set before any adapter is built.
        activity = Modul.parinte;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.dateMasini = dateMasini;
        this.numeCampCuValoareDinTabel = numeCampCuValoareDinTabel;
        this.formaPrincipala = formaPrincipala;
    }

    public int getCount()
    {
        // A null CSV gives an empty list, so the list never asks getItem, getItemId or getView for
        // a position, since those use dateMasini without a null check.
        if (dateMasini == null)
            return 0;
        else
            return dateMasini.getNrLiniiDinTable(0);
    }

    public Object getItem(int position)
    {
        return dateMasini.getDataAtTableLineColumn(0, position, numeCampCuValoareDinTabel);
    }

    public long getItemId(int position)
    {
        // Integer.valueOf throws NumberFormatException when the "id" cell is not a whole number.
        return Integer.valueOf(dateMasini.getDataAtTableLineColumn(0, position, "id"));
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled view whose tag is not a ViewHolder cannot be filled through a holder, so a
        // fresh row is inflated in its place.
        if ((convertView == null) || (!(convertView.getTag()instanceof ViewHolder)))
        {
            convertView = inflater.inflate(R.layout.lupa_rapoarte_row, null);
        }

        ViewHolder holder;
        if (convertView.getTag()instanceof ViewHolder)
        {
            holder = (ViewHolder)convertView.getTag();
        }
        else
        {
            holder = new ViewHolder();

            holder.valoareText = (TextView)convertView.findViewById(R.id.txtItemLista);

            convertView.setTag(holder);
        }

        // Mode 0 gives black text, mode 1 white, and any other mode the blue-mode colour from
        // Modul.
        int currentTextColor = (Modul.tipDarkMode == 0) ? Color.BLACK : ((Modul.tipDarkMode == 1) ? Color.WHITE : Modul.culoareAlbastruBlueMode);
        holder.valoareText.setTextColor(currentTextColor);
        holder.valoareText.setText(dateMasini.getDataAtTableLineColumn(0, position, numeCampCuValoareDinTabel));

        // The background is set on every call because a recycled view may still carry the
        // highlight from the row it showed before.
        setBackground(position, convertView);

        return convertView;
    }

    public void setBackground(int position, View convertView)
    {
        // Compares the list position with ultimulIdSelectat, so the highlight matches by row
        // index, not by the value getItemId returns.
        if (position == formaPrincipala.ultimulIdSelectat)
            if (Modul.tipDarkMode == 0)
                convertView.setBackgroundResource(R.drawable._background_lista_last_selected);
            else if (Modul.tipDarkMode == 1)
                convertView.setBackgroundResource(R.drawable._background_lista_last_selected_dk);
            else
                convertView.setBackgroundResource(R.drawable._background_lista_last_selected_blue);
        else
            setBackgroundNormal(position, convertView);
    }

    public void setBackgroundNormal(int position, View convertView)
    {
        convertView.setBackgroundResource(R.drawable._background_lista);
    }

    public static class ViewHolder
    {
        public TextView valoareText;
    }
}
