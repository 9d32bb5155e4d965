package shared;

/**
 * Told by dateLista when a batch of car states has been refreshed, while the listener is the view
 * on screen.
 */
public interface refreshListaInterface {
    public void gotListRefreshed();
}
