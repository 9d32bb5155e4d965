package eu.telvivio.lupagps;

/**
 * Screens placed as MainActivity.curentView that want to know when the app goes to the background
 * (onPause) and comes back (onResume).
 */
public interface LifeCycleInterface {
    public void onForeground();
    public void onBackground();
}
