/*
 * Holds the app's map icons as static Drawables and turns numeric image ids into icons. loadImages
 * fills every Drawable field through Modul.getDrawable and must run before the fields are read,
 * because until then they are all null. getPoiResourceById turns an id into a drawable resource id
 * through the PoiRes table. getPoiImageById turns the same ids into the preloaded Drawables. Both
 * send id 0, id 33 and ids above 41 to the client icon, whose blue or default variant depends on
 * whether Modul.tipDarkMode is 2.
 */
package shared;

import android.graphics.drawable.Drawable;

import eu.telvivio.lupagps.R;

public class Imagini {
    /**
     * Loaded from the green and red flag drawables by loadImages.
     */
    public static Drawable imgSteagPornire;
    public static Drawable imgSteagOprire;

    /**
     * Ten numbered icons loaded from h_poi_0 to h_poi_9. getPoiImageById returns numeImgNAlbastru
     * for id N+1, so id 1 gives the 0 icon and id 10 gives the 9 icon.
     */
    public static Drawable numeImg0Albastru;
    public static Drawable numeImg1Albastru;
    public static Drawable numeImg2Albastru;
    public static Drawable numeImg3Albastru;
    public static Drawable numeImg4Albastru;
    public static Drawable numeImg5Albastru;
    public static Drawable numeImg6Albastru;
    public static Drawable numeImg7Albastru;
    public static Drawable numeImg8Albastru;
    public static Drawable numeImg9Albastru;
    public static Drawable numeImgForest;
    public static Drawable numeImgInformation;
    public static Drawable numeImgParkingArea;
    public static Drawable numeImgCarRepair;
    public static Drawable numeImgTunnel;
    public static Drawable numeImgCircleWithX;
    public static Drawable numeImgMedicalFacility;
    public static Drawable numeImgBuilding;
    public static Drawable numeImgChurch;
    public static Drawable numeImgMine;
    public static Drawable numeImgFishingHotSpotFacility;
    public static Drawable numeImgBeach;
    public static Drawable numeImgPrivateField;
    public static Drawable numeImgNavaidAmber;
    public static Drawable numeImgNavaidBlack;
    public static Drawable numeImgNavaidBlue;
    public static Drawable numeImgNavaidRed;
    public static Drawable numeImgNavaidGreen;
    public static Drawable numeImgNavaidWhite;
    public static Drawable numeImgNavaidViolet;
    public static Drawable numeImgNavaidOrange;
    public static Drawable numeImgGolfCourse;
    public static Drawable numeImgTelephone;
    public static Drawable numeImgPinRed;
    public static Drawable numeImgPinGreen;
    public static Drawable numeImgPinBlue;
    public static Drawable numeImgResidence;
    public static Drawable numeImgCityHall;
    public static Drawable numeImgBridge;

    /**
     * Client icon returned by getPoiImageById for id 0, id 33 and every unlisted id. Its resource
     * is fixed by the dark mode value seen when loadImages last ran, not the current one.
     */
    public static Drawable numeImgGasStation;
    public static Drawable numeImgClient;
    /**
     * imgClientActiv follows the same dark mode choice as numeImgClient, while imgClientPotential
     * and imgClientInchis always load one fixed resource each.
     */
    public static Drawable imgClientActiv;
    public static Drawable imgClientPotential;
    public static Drawable imgClientInchis;

    /**
     * Loaded from the h_sageata_32_fc, h_car3_32_fc and h_car4_32_fc drawables. Neither id getter
     * in this class returns them.
     */
    public static Drawable imgMasinaFaraCerc;
    public static Drawable imgMasinaStopFaraCerc;
    public static Drawable imgMasinaOutdatedFaraCerc;

    //incarca imaginile din resurse
    public static void loadImages() {
        // Each call reassigns every field from Modul.getDrawable. Calling it again after
        // Modul.tipDarkMode changes is what switches the cached client icons, whereas
        // getPoiResourceById checks the mode on each call.
        imgSteagPornire = Modul.getDrawable(R.drawable.h_t_green_flag);
        imgSteagOprire = Modul.getDrawable(R.drawable.h_t_red_flag);

        numeImg0Albastru = Modul.getDrawable(R.drawable.h_poi_0);
        numeImg1Albastru = Modul.getDrawable(R.drawable.h_poi_1);
        numeImg2Albastru = Modul.getDrawable(R.drawable.h_poi_2);
        numeImg3Albastru = Modul.getDrawable(R.drawable.h_poi_3);
        numeImg4Albastru = Modul.getDrawable(R.drawable.h_poi_4);
        numeImg5Albastru = Modul.getDrawable(R.drawable.h_poi_5);
        numeImg6Albastru = Modul.getDrawable(R.drawable.h_poi_6);
        numeImg7Albastru = Modul.getDrawable(R.drawable.h_poi_7);
        numeImg8Albastru = Modul.getDrawable(R.drawable.h_poi_8);
        numeImg9Albastru = Modul.getDrawable(R.drawable.h_poi_9);
        numeImgForest = Modul.getDrawable(R.drawable.h_poi_forest);
        numeImgInformation = Modul.getDrawable(R.drawable.h_poi_information);
        numeImgParkingArea = Modul.getDrawable(R.drawable.h_poi_parking);
        numeImgCarRepair = Modul.getDrawable(R.drawable.h_poi_car_repair);
        numeImgTunnel = Modul.getDrawable(R.drawable.h_poi_tunnel);
        numeImgCircleWithX = Modul.getDrawable(R.drawable.h_poi_circlewithx);
        numeImgMedicalFacility = Modul.getDrawable(R.drawable.h_poi_plusicon);
        numeImgBuilding = Modul.getDrawable(R.drawable.h_poi_cladire);
        numeImgChurch = Modul.getDrawable(R.drawable.h_poi_church);
        numeImgMine = Modul.getDrawable(R.drawable.h_poi_mine);
        numeImgFishingHotSpotFacility = Modul.getDrawable(R.drawable.h_poi_fishing);
        numeImgBeach = Modul.getDrawable(R.drawable.h_poi_beach);
        numeImgPrivateField = Modul.getDrawable(R.drawable.h_poi_field);
        numeImgNavaidAmber = Modul.getDrawable(R.drawable.h_poi_ledyellow);
        numeImgNavaidBlack = Modul.getDrawable(R.drawable.h_poi_black);
        numeImgNavaidBlue = Modul.getDrawable(R.drawable.h_poi_ledblue);
        numeImgNavaidRed = Modul.getDrawable(R.drawable.h_poi_ledred);
        numeImgNavaidGreen = Modul.getDrawable(R.drawable.h_poi_ledgreen);
        numeImgNavaidWhite = Modul.getDrawable(R.drawable.h_poi_white);
        numeImgNavaidViolet = Modul.getDrawable(R.drawable.h_poi_ledpurple);
        numeImgNavaidOrange = Modul.getDrawable(R.drawable.h_poi_ledorange);
        numeImgGolfCourse = Modul.getDrawable(R.drawable.h_poi_golf);
        numeImgGasStation = Modul.getDrawable(R.drawable.h_poi_gasstation);
        numeImgTelephone= Modul.getDrawable(R.drawable.h_poi_telephone);
        numeImgPinRed = Modul.getDrawable(R.drawable.h_poi_pin_red);
        numeImgPinGreen = Modul.getDrawable(R.drawable.h_poi_pin_green);
        numeImgPinBlue = Modul.getDrawable(R.drawable.h_poi_pin_blue);
        numeImgResidence = Modul.getDrawable(R.drawable.h_poi_casuta);
        numeImgCityHall = Modul.getDrawable(R.drawable.h_poi_cityhall);
        numeImgBridge = Modul.getDrawable(R.drawable.h_poi_bridge);
        imgMasinaFaraCerc = Modul.getDrawable(R.drawable.h_sageata_32_fc);
        imgMasinaStopFaraCerc = Modul.getDrawable(R.drawable.h_car3_32_fc);
        imgMasinaOutdatedFaraCerc = Modul.getDrawable(R.drawable.h_car4_32_fc);
        // A tipDarkMode of 2 selects h_poi_client_blue for both client fields. Any other value,
        // including the default 0, selects h_poi_client3.
        if (Modul.tipDarkMode==2) {
            numeImgClient = Modul.getDrawable(R.drawable.h_poi_client_blue);
            imgClientActiv = Modul.getDrawable(R.drawable.h_poi_client_blue);
        }
        else {
            numeImgClient = Modul.getDrawable(R.drawable.h_poi_client3);
            imgClientActiv = Modul.getDrawable(R.drawable.h_poi_client3);
        }
        imgClientPotential = Modul.getDrawable(R.drawable.h_poi_clientlightgreen);
        imgClientInchis = Modul.getDrawable(R.drawable.h_poi_clientred);
    }

    /**
     * The trailing numbers are one-based positions that equal the image ids, so the drawable for
     * id n sits at index n - 1, giving 41 entries for ids 1 to 41. Position 33 holds
     * h_poi_client3, but getPoiResourceById never reads it, because id 33 is sent to the dark-mode
     * aware client icon instead.
     */
    public static final int[] PoiRes/*LocationPointsImageResourcesList*/ = {
            R.drawable.h_poi_0 /*1*/,
            R.drawable.h_poi_1 /*02*/,
            R.drawable.h_poi_2 /*03*/,
            R.drawable.h_poi_3 /*04*/,
            R.drawable.h_poi_4 /*05*/,
            R.drawable.h_poi_5 /*06*/,
            R.drawable.h_poi_6 /*07*/,
            R.drawable.h_poi_7 /*08*/,
            R.drawable.h_poi_8 /*09*/,
            R.drawable.h_poi_9 /*10*/,
            R.drawable.h_poi_forest /*11*/,
            R.drawable.h_poi_information /*12*/,
            R.drawable.h_poi_parking/*13*/,
            R.drawable.h_poi_car_repair/*14*/,
            R.drawable.h_poi_tunnel/*15*/,
            R.drawable.h_poi_circlewithx/*16*/,
            R.drawable.h_poi_plusicon/*17*/,
            R.drawable.h_poi_cladire/*18*/,
            R.drawable.h_poi_church/*19*/,
            R.drawable.h_poi_mine/*20*/,
            R.drawable.h_poi_fishing/*21*/,
            R.drawable.h_poi_beach/*22*/,
            R.drawable.h_poi_field/*23*/,
            R.drawable.h_poi_ledyellow/*24*/,
            R.drawable.h_poi_black/*25*/,
            R.drawable.h_poi_ledblue/*26*/,
            R.drawable.h_poi_ledred/*27*/,
            R.drawable.h_poi_ledgreen/*28*/,
            R.drawable.h_poi_white/*29*/,
            R.drawable.h_poi_ledpurple/*30*/,
            R.drawable.h_poi_ledorange/*31*/,
            R.drawable.h_poi_golf/*32*/,
            R.drawable.h_poi_client3/*33*/,
            R.drawable.h_poi_gasstation/*34*/,
            R.drawable.h_poi_telephone/*35*/,
            R.drawable.h_poi_pin_red/*36*/,
            R.drawable.h_poi_pin_green/*37*/,
            R.drawable.h_poi_pin_blue/*38*/,
            R.drawable.h_poi_casuta/*39*/,
            R.drawable.h_poi_cityhall/*40*/,
            R.drawable.h_poi_bridge/*41*/,
    };

    /**
     * Returns a resource id rather than a Drawable, so unlike getPoiImageById it gives a usable
     * value even before loadImages has run.
     */
    public static int getPoiResourceById(int pointImageId){
        if(( 0 == pointImageId) || ( 33 == pointImageId) || ( pointImageId > 41 ))
        {
            // 0 (or null) and 33 -> are the custom image we need to use
            // and the icon's numbers above 41 are not sorted like icon's numbers below 41
            // so we need to switch between custom or default icon
            if (Modul.tipDarkMode==2)
            {
                return R.drawable.h_poi_client_blue;
            }
            return R.drawable.h_poi_client3;
        }
        else {
            // Ids 1 to 41, except 33, shift to a zero-based index. Id 11 reads PoiRes[10], which
            // is h_poi_forest, and id 41 reads PoiRes[40], the last entry.
            return PoiRes[ pointImageId - 1 ];
        }
    }

    /**
     * This returns the preloaded Drawables, so every case yields null before loadImages has run.
     * Ids 1 to 41 follow the same order as PoiRes. Id 0 and unlisted ids fall back to the client
     * icon.
     */
    public static Drawable getPoiImageById(int id) {
        // Matches getPoiResourceById id by id. For example, id 11 returns numeImgForest just as
        // PoiRes[10] is h_poi_forest. The two differ in when dark mode is read: here the client
        // Drawable was picked when loadImages ran.
        switch (id) {
            case 0:
                return numeImgClient;
            case 1:
                return numeImg0Albastru;
            case 2:
                return numeImg1Albastru;
            case 3:
                return numeImg2Albastru;
            case 4:
                return numeImg3Albastru;
            case 5:
                return numeImg4Albastru;
            case 6:
                return numeImg5Albastru;
            case 7:
                return numeImg6Albastru;
            case 8:
                return numeImg7Albastru;
            case 9:
                return numeImg8Albastru;
            case 10:
                return numeImg9Albastru;
            case 11:
                return numeImgForest;
            case 12:
                return numeImgInformation;
            case 13:
                return numeImgParkingArea;
            case 14:
                return numeImgCarRepair;
            case 15:
                return numeImgTunnel;
            case 16:
                return numeImgCircleWithX;
            case 17:
                return numeImgMedicalFacility;
            case 18:
                return numeImgBuilding;
            case 19:
                return numeImgChurch;
            case 20:
                return numeImgMine;
            case 21:
                return numeImgFishingHotSpotFacility;
            case 22:
                return numeImgBeach;
            case 23:
                return numeImgPrivateField;
            case 24:
                return numeImgNavaidAmber;
            case 25:
                return numeImgNavaidBlack;
            case 26:
                return numeImgNavaidBlue;
            case 27:
                return numeImgNavaidRed;
            case 28:
                return numeImgNavaidGreen;
            case 29:
                return numeImgNavaidWhite;
            case 30:
                return numeImgNavaidViolet;
            case 31:
                return numeImgNavaidOrange;
            case 32:
                return numeImgGolfCourse;
            // Returns the client Drawable rather than a separate icon, matching the id 33 branch
            // of getPoiResourceById.
            case 33:
                return numeImgClient;
            case 34:
                return numeImgGasStation;
            case 35:
                return numeImgTelephone;
            case 36:
                return numeImgPinRed;
            case 37:
                return numeImgPinGreen;
            case 38:
                return numeImgPinBlue;
            case 39:
                return numeImgResidence;
            case 40:
                return numeImgCityHall;
            case 41:
                return numeImgBridge;
            // Ids above 41 and negative ids land here and get the client icon.
            default:
                return numeImgClient;
        }
    }
}
