/*
 * Mutable public holder of photo capture and sending settings, defaulting to zero or false except
 * resolution type 1, with constants for JPEG and PNG.
 */
package eu.telvivio.lupagps.camera;

public class detaliiCamera {
    public int NrMaximPozeLuna=0;
    public int NrPozeRamaseDeTrimis=0;
    public int TipPoza=0;
    public int NivelCompresiePoza=0;
    public int SpatiuMinimDisponibilMB=0;
    public boolean StergePozaLaFinal=false;
    public int tipRezolutieStandard=1;
    public static final int TIP_POZA_JPEG=0;
    public static final int TIP_POZA_PNG=1;
}
