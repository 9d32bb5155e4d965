package shared;

/**
 * Scale factors passed as xSmall/ySmall to Modul.resizeAndRotate (which then enlarges by 1.5).
 */
public class ImageScaleConstants {
    /** Car icons on the all-cars map. */
    public static final float SCALARE_MASINA = 0.6f;
    /** Direction arrows drawn along a route. */
    public static final float SCALARE_SAGEATA_TRASEU = 0.5f;
}
