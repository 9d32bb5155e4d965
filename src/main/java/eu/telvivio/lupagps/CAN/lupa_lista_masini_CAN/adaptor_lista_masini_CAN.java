/*
 * Feeds a ListView with one row per line of table 0 of a CSV, reading columns by name: sofer and
 * nrInmatriculare become text, notaG becomes the badge label and culoareG picks the badge
 * background. Row views are recycled through a ViewHolder kept in the view tag, and text colour
 * follows Modul.tipDarkMode. getItem and getItemId expose the nrInmatriculare and id columns,
 * which lupa_lista_masini_CAN passes on when a row is tapped.
 */
package eu.telvivio.lupagps.CAN.lupa_lista_masini_CAN;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import eu.telvivio.lupagps.R;

import shared.CSV.CSV;
import shared.Modul;

public class adaptor_lista_masini_CAN extends BaseAdapter {
    private CSV dateMasini;
    private Activity activity;
    /**
     * Static, so every new adapter replaces it with an inflater obtained from Modul.parinte.
     */
    private static LayoutInflater inflater = null;

    /**
     * These are the codes expected in the culoareG column; getView maps each one to a badge
     * background.
     */
    final int CULOARE_VERDE = 1;
    final int CULOARE_GALBEN = 2;
    final int CULOARE_ROSU = 3;

    public adaptor_lista_masini_CAN(CSV dateMasini){
        activity = Modul.parinte;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dateMasini = dateMasini;
    }

    @Override
    public int getCount() {
        return dateMasini.getNrLiniiDinTable(0);
    }

    @Override
    public Object getItem(int position) {
        return this.dateMasini.getDataAtTableLineColumn(0, position, "nrInmatriculare");
    }

    @Override
    public long getItemId(int position) {
        // The id column is parsed with Integer.valueOf, so a non-numeric value throws
        // NumberFormatException.
        return Integer.valueOf(this.dateMasini.getDataAtTableLineColumn(0, position, "id")).intValue();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A fresh row is inflated when nothing is offered for reuse or when the offered view lacks
        // this adapter's ViewHolder tag.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)){
            convertView = inflater.inflate(R.layout.lupa_lista_masini_can_row, null);
        }

        if (convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        }
        else {
            holder = new ViewHolder();

            holder.nume = (TextView) convertView.findViewById(R.id.lupa_lista_masini_can_row_nume);
            holder.nrMasina = (TextView) convertView.findViewById(R.id.lupa_lista_masini_can_row_nr);
            holder.imagine = (Button)convertView.findViewById(R.id.lupa_lista_masini_can_row_image);

            convertView.setTag(holder);
        }

        int culoareText;

        if (Modul.tipDarkMode == 0){
            culoareText = Color.BLACK;
        } else if (Modul.tipDarkMode == 1){
            culoareText = Color.WHITE;
        } else {
            culoareText = Modul.culoareAlbastruBlueMode;
        }
        holder.nume.setTextColor(culoareText);
        holder.nrMasina.setTextColor(culoareText);

        holder.nume.setText(dateMasini.getDataAtTableLineColumn(0, position, "sofer"));
        holder.nrMasina.setText(dateMasini.getDataAtTableLineColumn(0, position, "nrInmatriculare"));

        // Any value that parses to zero, such as "0" or "0.0", shows "-"; any other value, e.g.
        // "7.5", is shown as the raw text.
        if (Float.valueOf(dateMasini.getDataAtTableLineColumn(0, position, "notaG")) == 0){
            holder.imagine.setText("-");
        } else {
            holder.imagine.setText(dateMasini.getDataAtTableLineColumn(0, position, "notaG"));
        }

        // For example culoareG 2 selects tahograf_b_g, while 0 or any unlisted code falls through
        // to the default tahograf_b_b.
        int culoareG = Integer.valueOf(dateMasini.getDataAtTableLineColumn(0, position, "culoareG"));

        switch (culoareG){
            case CULOARE_GALBEN:{
                holder.imagine.setBackgroundResource(R.drawable.tahograf_b_g);
            } break;
            case CULOARE_ROSU:{
                holder.imagine.setBackgroundResource(R.drawable.tahograf_b_r);
            } break;
            case CULOARE_VERDE:{
                holder.imagine.setBackgroundResource(R.drawable.tahograf_b_v);
            } break;
            default:{
                holder.imagine.setBackgroundResource(R.drawable.tahograf_b_b);
            } break;
        }

        return convertView;
    }

    public static class ViewHolder {
        public TextView nume;
        public TextView nrMasina;
        public int index;
        public Button imagine;
    }
}
