package eu.telvivio.lupagps.Map;

import android.view.MotionEvent;

/**
 * Evenimentele de atingere ale hartii. Implementata de LupaMap (care le primeste de la MapView prin
 * mapView.interfataLupaMap) si de ecranele care se aboneaza prin LupaMap.events (lupa_harta_GPS).
 */
public interface LupaMapViewInterface {

    /** Called by MapView (mapView.interfataLupaMap) when a finger rests on the map long enough; LupaMap forwards it to LupaMap.events. */
    void onLongPress(MotionEvent event);

    /** Called by MapView (mapView.interfataLupaMap) for every touch event the map receives; LupaMap forwards it to LupaMap.events. */
    void onMapTouchEvent(MotionEvent event);
}
