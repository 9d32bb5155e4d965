package eu.telvivio.lupagps.Adaugare_Modificare.POI;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import eu.telvivio.lupagps.R;

/**
 * Row adapter for the image picker. Each row shows the item's drawable as the ImageView
 * background.
 */
public class AdaptorListaImagini extends ArrayAdapter<Imagine> {


    private static final int RESOURCE = R.layout.lupa_add_edit_poi_row_item;
    private LayoutInflater inflater;

    static class ViewHolder {

        ImageView imagine;
    }

    public AdaptorListaImagini(Context context, Imagine[] objects) {
        super(context,RESOURCE, objects);

        inflater = LayoutInflater.from(context);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View liVw = convertView;

        // A null convertView means a new row must be inflated and get its holder. A recycled row
        // reuses the holder from its tag, so findViewById runs once per row view.
        if (liVw == null) {

            // Din moment ce trebuie sa incarcam un View nou, mai intai luam resursa layoutului
            liVw = inflater.inflate(RESOURCE, null);

            // Aici stocam toate componentele UI (e.g. TextViews, ImageView, etc) pentru fiecare row din listView
            holder = new ViewHolder();

            // Aici este definita variabila in care stocam controlul pentru acest ListRow
            holder.imagine = liVw.findViewById(R.id.lupa_add_edit_poi_row_item_image);
            // Vom stoca obiectul in memorie, ca sa il putem accesa mereu
            liVw.setTag(holder);
        }
        else
        {
            // Initializam campurile prin obiectul stocat
            holder = (ViewHolder) liVw.getTag();
        }

        // Luam valorile si introducem in spatiul de interfata cu utilizatorul
        Imagine imagineRand = getItem(position);
        // Set on every call, so a recycled row shows the current item's image and not the one it
        // held before.
        holder.imagine.setBackground(imagineRand.getDrawable());

        return liVw;
    }

}
