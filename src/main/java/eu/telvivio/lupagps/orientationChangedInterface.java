package eu.telvivio.lupagps;

/**
 * Screens placed as MainActivity.curentView that redraw themselves when the device is rotated.
 * orientation is Configuration.orientation.
 */
public interface orientationChangedInterface {
    public void orientationChanged(int orientation);
}
