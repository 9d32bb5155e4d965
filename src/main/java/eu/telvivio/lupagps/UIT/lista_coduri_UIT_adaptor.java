/*
 * Binds table 0 of a CSV to the UIT code list, one list row per table line. Each row shows the
 * fldCoduriUIT code, the Detalii text and a status dot picked from fldTransmis. The row background
 * marks the line whose id equals the static lista_coduri_UIT.ultimulIDSelectat. Text colour and
 * backgrounds follow Modul.tipDarkMode: 0 gives black text, 1 white, and any other value the
 * blue-mode colour.
 */
package eu.telvivio.lupagps.UIT;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.telvivio.lupagps.R;

import shared.CSV.CSV;
import shared.Modul;

public class lista_coduri_UIT_adaptor extends BaseAdapter
{
    private Activity activity;
    private CSV csvCoduri;
    /**
     * Static, so each new adapter replaces the inflater every instance uses; it is taken from
     * Modul.parinte, which must be set before construction.
     */
    private static LayoutInflater inflater = null;

    final int CULOARE_VERDE = 1;
    final int CULOARE_GALBEN = 2;
    final int CULOARE_ROSU = 3;

    public lista_coduri_UIT_adaptor(CSV csvCoduri)
    {
        activity = Modul.parinte;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.csvCoduri = csvCoduri;
    }


    @Override
    public int getCount()
    {
        // The count comes straight from the table, so positions passed to getView index table 0
        // lines one to one.
        return csvCoduri.getNrLiniiDinTable(0);
    }

    @Override
    public Object getItem(int position)
    {
        return csvCoduri.getDataAtTableLineColumn(0, position, "fldCoduriUIT");
    }

    @Override
    public long getItemId(int position)
    {
        // Integer.valueOf throws NumberFormatException when the id column of that row is not
        // numeric.
        return Integer.valueOf(csvCoduri.getDataAtTableLineColumn(0, position, "id"));
    }

    /**
     * Caches the row's child views in the row's tag, so recycled rows skip the findViewById
     * lookups; index is never assigned here.
     */
    public static class ViewHolder
    {
        public TextView codUIT;
        public TextView detalii;
        public ImageView imagine;
        public RelativeLayout pnlSubforma;
        public int index;
    }


    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View vi = convertView;
        ViewHolder holder;

        // A recycled view is reused only when its tag is a ViewHolder; otherwise a new row is
        // inflated with no parent, and its tag is filled in below.
        if ((vi == null) || !(vi.getTag() instanceof ViewHolder))
        {
            vi = inflater.inflate(R.layout.lupa_uit_lista_coduri_row, null);
        }

        if (vi.getTag() instanceof ViewHolder)
        {
            holder = (ViewHolder)vi.getTag();
        } else {
            holder = new ViewHolder();
            holder.imagine = (ImageView)vi.findViewById(R.id.listaMasini_randLista_imagine);
            holder.codUIT = (TextView)vi.findViewById(R.id.txtCodUIT);
            holder.detalii = (TextView)vi.findViewById(R.id.txtDetalii);
            holder.pnlSubforma = (RelativeLayout)vi.findViewById(R.id.pnlSubforma);

            vi.setTag(holder);
        }


        int culoareTextLista = 0;

        if(Modul.tipDarkMode == 0)
        {
            culoareTextLista = Color.BLACK;
        }
        else if(Modul.tipDarkMode == 1)
        {
            culoareTextLista = Color.WHITE;
        }
        else
        {
            culoareTextLista = Modul.culoareAlbastruBlueMode;
        }


        // Both branches set a background, so a recycled row that was highlighted before loses the
        // highlight when it shows another record.
        if (Modul.stringToint(csvCoduri.getDataAtTableLineColumn(0, position, "id")) ==  lista_coduri_UIT.ultimulIDSelectat)
        {
            if(Modul.tipDarkMode == 0)
            {
                vi.setBackgroundResource(R.drawable._background_lista_last_selected);
            }
            else if(Modul.tipDarkMode == 1)
            {
                vi.setBackgroundResource(R.drawable._background_lista_last_selected_dk);
            }
            else
            {
                vi.setBackgroundResource(R.drawable._background_lista_last_selected_blue);
            }
        } else {
            vi.setBackgroundResource(R.drawable._background_lista);
        }

        // The inner panel background depends only on the mode and is set again on every call, so
        // recycled rows match the current mode.
        if(Modul.tipDarkMode == 0)
        {
            holder.pnlSubforma.setBackgroundResource(R.drawable._background_lista_nou);
        }
        else if(Modul.tipDarkMode == 1)
        {
            holder.pnlSubforma.setBackgroundResource(R.drawable._background_lista_nou_dk);
        }
        else
        {
            holder.pnlSubforma.setBackgroundResource(R.drawable._background_lista_nou_blue);
        }

        holder.codUIT.setTextColor(culoareTextLista);
        holder.detalii.setTextColor(culoareTextLista);

        // Text is set on every call, so a recycled row never keeps the previous record's code or
        // details.
        holder.codUIT.setText(csvCoduri.getDataAtTableLineColumn(0, position, "fldCoduriUIT"));
        holder.detalii.setText(csvCoduri.getDataAtTableLineColumn(0, position, "Detalii"));

        // Status dot: 0 is blue, 1 green, 3 yellow, 4 red. Any other value shows no dot, also on a
        // recycled row. A non-numeric value throws.
        switch(Integer.valueOf(csvCoduri.getDataAtTableLineColumn(0, position, "fldTransmis")))
        {
            case 0:
                holder.imagine.setImageResource(R.drawable.bila_albastra);
                break;

                case 1:
                holder.imagine.setImageResource(R.drawable.bila_verde);
                break;

                case 3:
                holder.imagine.setImageResource(R.drawable.bila_galbena);
                break;

            case 4:
                holder.imagine.setImageResource(R.drawable.bila_rosie);
                break;

            default:
                holder.imagine.setImageDrawable(null);
                break;
        }

        return vi;
    }

}
