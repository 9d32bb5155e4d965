/*
 * Holds the app's UI texts in three languages and looks them up by numeric id. A static
 * initializer fills one map from id to a {Romanian, English, Hungarian} array through the helper
 * t, and traduTextulCuIDul then picks the entry at index Modul.limbaCurenta. Client-type names
 * live in a separate table that traduTipClient reads. The map is written only while the class
 * initializes, and class initialization is guaranteed by the JVM to complete before another thread
 * uses the class, so later lookups only read a fully built map. Both lookups return an empty
 * string for an unknown id or type, but neither checks the language index.
 */
package shared.Traducere;

import java.util.HashMap;

import shared.Modul;

/**
 * UI texts by id, in the language Modul.limbaCurenta: 0 Romanian, 1 English, 2 Hungarian.
 * Texts that callers use as prefixes keep their trailing ": " or space; {0} is filled in by the
 * caller.
 */
public class Traducere {

    /**
     * Keyed by text id; each value is a three-element array in language order 0, 1, 2. It must
     * stay declared above the static block, because static initializers run in textual order.
     * Moved below it, the map would still be null when the first t call runs, and class
     * initialization would fail.
     */
    private static final HashMap<Integer, String[]> texte = new HashMap<Integer, String[]>();

    /**
     * The argument order is the language index that traduTextulCuIDul reads, so a text put in the
     * wrong slot shows up in the wrong language. HashMap.put replaces an existing entry, so if an
     * id were registered twice the later call would win silently.
     */
    private static void t(int id, String ro, String en, String hu) {
        texte.put(id, new String[]{ro, en, hu});
    }

    static {
        // login
        t(1, "Cont firmă", "Company account", "Cégfiók");
        t(2, "Utilizator", "User", "Felhasználó");
        t(3, "Parolă", "Password", "Jelszó");
        t(4, "Autentificare", "Log in", "Bejelentkezés");
        t(5, "Completați parola!", "Please enter the password!", "Adja meg a jelszót!");
        t(6, "Completați utilizatorul!", "Please enter the user name!", "Adja meg a felhasználónevet!");
        t(7, "Completați contul firmei!", "Please enter the company account!", "Adja meg a cégfiókot!");
        t(8, "Conectare la server...", "Connecting to the server...", "Csatlakozás a szerverhez...");
        t(9, "Se încarcă datele...", "Loading data...", "Adatok betöltése...");
        t(12, "Reține datele", "Remember me", "Adatok megjegyzése");
        // Ids are not contiguous and not grouped by value: 996 and 1074 sit in the login group far
        // from 1 to 12, so find an id by searching for its number rather than by looking at its
        // neighbours.
        t(996, "Contul firmei nu există!", "The company account does not exist!", "A cégfiók nem létezik!");
        t(1074, "Este disponibilă o versiune nouă a aplicației. Pentru a continua, vă rugăm să o actualizați.", "A new version of the app is available. Please update it to continue.", "Az alkalmazás új verziója érhető el. A folytatáshoz kérjük, frissítse.");
        // Same Romanian and Hungarian text as 1003, but the English is 'Update' instead of
        // 'Refresh'. Pick the id by meaning; editing one leaves the other unchanged.
        t(1075, "Actualizează", "Update", "Frissítés");
        // The angle brackets are part of the text itself in all three languages.
        t(2073, "<Toate>", "<All>", "<Összes>");
        t(2108, "Nu aveți nicio mașină alocată.", "No vehicle is assigned to you.", "Önhöz nincs jármű rendelve.");

        // errors (10, 13 are prefixes of the server's text; 11 is followed by the call number)
        t(10, "Eroare neprevăzută. ", "Unexpected error. ", "Váratlan hiba. ");
        t(11, "Nu se poate comunica cu serverul. Verificați conexiunea la internet.", "Cannot reach the server. Please check your internet connection.", "A szerver nem érhető el. Ellenőrizze az internetkapcsolatot.");
        // Ends with a space, as 10 does, so an appended server message reads naturally; in
        // English, 'Error: ' followed by 'timeout' gives 'Error: timeout'.
        t(13, "Eroare: ", "Error: ", "Hiba: ");

        // vehicle states and trip summary
        t(128, "În mișcare", "Moving", "Mozgásban");
        // The vehicle states 128, 181 and 821 are bare words without a colon, unlike the prefixes
        // further down this group.
        t(181, "Staționează", "Stopped", "Áll");
        t(821, "Ralanti", "Idling", "Alapjárat");
        t(204, "Nu există mașini de afișat.", "There are no vehicles to display.", "Nincs megjeleníthető jármű.");
        t(736, "Nu există nicio poziție înregistrată pentru această mașină.", "There is no recorded position for this vehicle.", "Ehhez a járműhöz nincs rögzített pozíció.");
        // 49 and 50 end in ': ', while 2082 and 2083 carry the same words ending in ':' alone.
        // Swapping one pair for the other changes the spacing before whatever follows.
        t(49, "Început la: ", "Started at: ", "Kezdés: ");
        t(50, "Sfârșit la: ", "Ended at: ", "Befejezés: ");
        t(51, "Ore de condus: ", "Driving time: ", "Vezetési idő: ");
        t(365, "Distanță parcursă: ", "Distance driven: ", "Megtett távolság: ");
        // Lowercase and without a colon in every language, unlike the prefixes around it.
        t(216, "corectați", "corrected", "korrigálva");
        t(2035, "Km cu magnet: ", "Km with magnet: ", "Km mágnessel: ");
        t(700, "Consum: ", "Consumption: ", "Fogyasztás: ");
        // Keeps a trailing space like the prefixes, so text placed after it does not run into the
        // word.
        t(497, "litri ", "litres ", "liter ");
        t(695, "Viteză maximă: ", "Maximum speed: ", "Maximális sebesség: ");
        t(687, "Zona de lucru: ", "Work area: ", "Munkaterület: ");
        // 59 and 504 are lowercase phrases with no colon, unlike the 'Zona de lucru: ' prefix
        // registered just before them.
        t(59, "a ieșit din zonă", "left the area", "elhagyta a területet");
        t(504, "în zonă", "inside the area", "a területen belül");
        t(689, "Sucursală: ", "Branch: ", "Fióktelep: ");
        t(690, "Punct de lucru: ", "Work point: ", "Munkahely: ");
        t(691, "Grupă: ", "Group: ", "Csoport: ");
        t(692, "Șofer: ", "Driver: ", "Sofőr: ");
        t(693, "Marcă: ", "Make: ", "Márka: ");
        t(694, "Nr. înmatriculare: ", "Plate number: ", "Rendszám: ");

        // buttons and menu items shared by many screens
        t(1001, "Toate mașinile pe hartă", "All vehicles on the map", "Összes jármű a térképen");
        t(1002, "Înapoi", "Back", "Vissza");
        t(1003, "Actualizează", "Refresh", "Frissítés");
        t(1004, "Meniu", "Menu", "Menü");
        t(1005, "Poziție", "Position", "Pozíció");
        t(1006, "Traseu", "Route", "Útvonal");
        t(1007, "Alege data", "Choose date", "Dátum választása");
        t(1008, "Arată POI", "Show POIs", "POI-k megjelenítése");
        // A five-digit id placed next to 1008. Its hide counterpart is 10131, next to 1013, so the
        // show and hide texts form matching pairs of ids.
        t(10081, "Arată șantierele / perimetrele", "Show sites / perimeters", "Munkaterületek / körzetek megjelenítése");
        t(1009, "Tip hartă", "Map type", "Térképtípus");
        t(1010, "Anulează", "Cancel", "Mégse");
        t(1011, "Rezumat traseu", "Trip summary", "Útvonal összesítő");
        t(1012, "Poziția la o anumită oră", "Position at a given time", "Pozíció adott időpontban");
        t(1013, "Ascunde POI", "Hide POIs", "POI-k elrejtése");
        t(10131, "Ascunde șantierele / perimetrele", "Hide sites / perimeters", "Munkaterületek / körzetek elrejtése");
        t(1014, "Total mașini", "Total vehicles", "Összes jármű");
        t(1015, "Selectează", "Select", "Kiválasztás");
        t(1016, "Actualizare automată", "Auto refresh", "Automatikus frissítés");
        t(1017, "Telefonul meu (GPS)", "My phone (GPS)", "Saját telefon (GPS)");
        t(1018, "Urmărește și a doua mașină", "Follow a second vehicle too", "Második jármű követése");
        t(1019, "Fără semnal GPS", "No GPS signal", "Nincs GPS-jel");
        t(1020, "Ați ales aceeași mașină. Selectați altă mașină.", "You chose the same vehicle. Please select another one.", "Ugyanazt a járművet választotta. Válasszon másikat.");
        t(1057, "Caută", "Search", "Keresés");
        t(1059, "Caută client", "Search client", "Ügyfél keresése");
        t(1060, "Închide", "Close", "Bezárás");
        t(1063, "Derulare traseu", "Route replay", "Útvonal visszajátszása");
        t(1064, "Resetare", "Reset", "Újrakezdés");
        // Same English and Hungarian as 1010 but a different Romanian word, so the two ids look
        // alike only in those two languages.
        t(1077, "Renunță", "Cancel", "Mégse");
        t(1081, "Da", "Yes", "Igen");
        t(1082, "Nu", "No", "Nem");
        t(2060, "Mai multe...", "More...", "Továbbiak...");

        // details screen, maps
        t(1041, "Măriți harta pentru a adăuga clienți sau POI", "Zoom in to add clients or POIs", "Nagyítson rá ügyfél vagy POI hozzáadásához");
        t(1042, "Precizie GPS scăzută", "Low GPS accuracy", "Alacsony GPS-pontosság");
        t(1043, "Centrare automată", "Auto centre", "Automatikus középre igazítás");
        t(1051, "Clienți pe o rază de...", "Clients within a radius of...", "Ügyfelek adott sugarú körben...");
        t(1052, "Ascunde clienții", "Hide clients", "Ügyfelek elrejtése");
        t(1053, "Coordonatele au fost copiate.", "Coordinates copied.", "Koordináták másolva.");
        t(1070, "Traseul nu are suficiente puncte pentru a fi derulat.", "The route does not have enough points to be replayed.", "Az útvonal nem tartalmaz elég pontot a visszajátszáshoz.");
        t(1071, "Oprire", "Stop", "Megállás");
        t(1079, "Nu există poziții pentru data selectată. Se afișează ziua curentă.", "There are no positions for the selected date. Showing the current day.", "A kiválasztott napon nincs pozíció. Az aktuális nap látható.");
        t(1083, "GPS-ul telefonului este oprit. Activați localizarea din setări.", "The phone's GPS is off. Please turn on location in the settings.", "A telefon GPS-e ki van kapcsolva. Kapcsolja be a helymeghatározást a beállításokban.");
        t(2036, "Rutare", "Navigate", "Navigáció");
        t(2051, "Trimite link rapid", "Send quick link", "Gyorslink küldése");
        t(2058, "Pentru afișarea hărții, aplicația are nevoie de acces la spațiul de stocare al telefonului. Permiteți accesul?", "To show the map, the app needs access to the phone's storage. Allow access?", "A térkép megjelenítéséhez az alkalmazásnak hozzá kell férnie a telefon tárhelyéhez. Engedélyezi?");
        t(2094, "Arată pe hartă", "Show on map", "Megjelenítés a térképen");
        t(2095, "Navighează până aici", "Navigate here", "Navigáció ide");
        t(2106, "Deschide în Google Maps", "Open in Google Maps", "Megnyitás a Google Térképben");

        // clients and POIs
        t(1024, "Adaugă", "Add", "Új");
        t(1026, "POI", "POI", "POI");
        t(1027, "client", "client", "ügyfél");
        t(1028, "Selectați sucursala!", "Please select the branch!", "Válassza ki a fióktelepet!");
        t(1029, "Completați denumirea!", "Please enter the name!", "Adja meg a nevet!");
        // The form labels from 1030 to 1036 end in ':' with no trailing space, unlike the
        // trip-summary prefixes above.
        t(1030, "Imagine:", "Icon:", "Ikon:");
        t(1031, "Denumire:", "Name:", "Név:");
        t(1032, "Rază (m):", "Radius (m):", "Sugár (m):");
        t(1033, "Sucursală:", "Branch:", "Fióktelep:");
        t(1034, "Tip client:", "Client type:", "Ügyféltípus:");
        t(1035, "Persoană de contact:", "Contact person:", "Kapcsolattartó:");
        t(1036, "Telefon:", "Phone:", "Telefon:");
        t(1037, "Salvează", "Save", "Mentés");
        t(1038, "Șterge", "Delete", "Törlés");
        t(1039, "Modifică", "Edit", "Módosítás");
        // Has no question mark in any language, and the Hungarian ends in ':'. The lookup returns
        // the text exactly as written here, with nothing added.
        t(1040, "Sigur doriți să ștergeți", "Are you sure you want to delete", "Biztosan törli:");
        // Identical in all three languages to 2094. Both ids exist separately, so changing one
        // leaves the other as it is.
        t(1058, "Arată pe hartă", "Show on map", "Megjelenítés a térképen");
        t(1080, "Datele au fost modificate. Renunțați la modificări?", "The data has been changed. Discard the changes?", "Az adatok megváltoztak. Elveti a módosításokat?");

        // login notices
        t(1045, "Atenție! Contul urmează să fie restricționat", "Warning! The account is about to be restricted", "Figyelem! A fiók hamarosan korlátozva lesz");
        t(1046, "Vă rugăm să contactați departamentul de facturare pentru a evita restricționarea contului.", "Please contact the billing department to avoid the account being restricted.", "A fiók korlátozásának elkerülése érdekében vegye fel a kapcsolatot a számlázási osztállyal.");
        t(1047, "Cont restricționat", "Account restricted", "Korlátozott fiók");
        t(1048, "Accesul la unele funcții ale aplicației a fost restricționat. Vă rugăm să contactați departamentul de facturare.", "Access to some functions of the app has been restricted. Please contact the billing department.", "Az alkalmazás egyes funkcióihoz való hozzáférés korlátozva lett. Vegye fel a kapcsolatot a számlázási osztállyal.");
        t(1049, "Începând cu data:", "Starting from:", "Ettől a naptól:");
        t(1050, "Dacă ați rezolvat deja situația, vă rugăm să ignorați acest mesaj.", "If you have already settled this, please ignore this message.", "Ha már rendezte, kérjük, hagyja figyelmen kívül ezt az üzenetet.");

        // banner menus
        t(1044, "Unde mă aflu", "Where am I", "Hol vagyok");
        t(1084, "Note șoferi (CAN)", "Driver scores (CAN)", "Sofőrértékelések (CAN)");
        t(2021, "Trimite poze", "Send photos", "Fényképek küldése");
        t(2037, "Schimbare parolă", "Change password", "Jelszóváltoztatás");
        t(2066, "Ieșire din cont", "Log out", "Kijelentkezés");
        t(2067, "Caută în listă", "Search in list", "Keresés a listában");
        t(2068, "Închide căutarea", "Close search", "Keresés bezárása");
        t(2070, "Filtrare", "Filter", "Szűrés");
        t(2076, "Detalii listă:", "List details:", "Lista részletessége:");
        t(2077, "Standard", "Standard", "Normál");
        t(2078, "Detalii medii", "Medium details", "Közepes részletesség");
        t(2079, "Detalii maxime", "Maximum details", "Maximális részletesség");
        t(2089, "Reîmprospătează lista", "Refresh list", "Lista frissítése");
        // Same text as 2053, in all three languages, under a different id.
        t(2098, "Rapoarte", "Reports", "Jelentések");
        t(2099, "Despre aplicație", "About", "Névjegy");
        t(2107, "Lista de mașini", "Vehicle list", "Járműlista");
        t(2109, "Coduri UIT", "UIT codes", "UIT-kódok");
        t(2110, "Curse finalizate", "Finished trips", "Befejezett fuvarok");

        // vehicle list
        t(1072, "Nr. înmatriculare sau șofer", "Plate number or driver", "Rendszám vagy sofőr");
        t(1078, "Fără poziții", "No positions", "Nincs pozíció");
        t(2065, "Apăsați încă o dată pentru a ieși din cont.", "Press again to log out.", "Nyomja meg még egyszer a kijelentkezéshez.");
        t(2069, "Este disponibilă o versiune nouă. Atingeți aici pentru actualizare.", "A new version is available. Tap here to update.", "Új verzió érhető el. Koppintson ide a frissítéshez.");
        t(2074, "Filtru:", "Filter:", "Szűrő:");
        t(2075, "Numărul de mașini depășește limita ce poate fi afișată pe hartă. Filtrați lista pe sucursală, punct de lucru și grupă.", "The number of vehicles exceeds the limit that can be shown on the map. Filter the list by branch, work point and group.", "A járművek száma meghaladja a térképen megjeleníthető korlátot. Szűrje a listát fióktelep, munkahely és csoport szerint.");
        t(2080, "Sateliți:", "Satellites:", "Műholdak:");
        t(2081, "Ultima transmisie:", "Last transmission:", "Utolsó adás:");
        t(2082, "Început la:", "Started at:", "Kezdés:");
        t(2083, "Sfârșit la:", "Ended at:", "Befejezés:");
        t(2084, "Ore condus:", "Driving time:", "Vezetési idő:");
        // Reads 'Km driven:' while 365 reads 'Distance driven: '. These are separate ids with
        // different wording and spacing.
        t(2085, "Km parcurși:", "Km driven:", "Megtett km:");
        t(2086, "Viteză:", "Speed:", "Sebesség:");
        t(2087, "Viteză max.:", "Max. speed:", "Max. sebesség:");
        t(2088, "Staționează de:", "Stopped for:", "Álló idő:");
        t(2090, "Semnal GPS:", "GPS signal:", "GPS-jel:");
        t(2091, "lipsă (0 sateliți)", "none (0 satellites)", "nincs (0 műhold)");
        t(2112, "Informații e-Transport (atingeți pentru detalii)", "e-Transport information (tap for details)", "e-Transport információk (koppintson a részletekért)");

        // filter
        t(2071, "Aplică", "Apply", "Alkalmaz");
        t(2072, "Filtrare mașini", "Filter vehicles", "Járművek szűrése");

        // camera
        t(2018, "Trimite", "Send", "Küldés");
        t(2019, "Fotografiază", "Take photo", "Fénykép készítése");
        t(2020, "Ieșire", "Exit", "Kilépés");
        t(2022, "Poza nu a putut fi trimisă. Încercați din nou.", "The photo could not be sent. Please try again.", "A fényképet nem sikerült elküldeni. Próbálja újra.");
        t(2023, "Nu s-au putut prelua setările pentru poze de la server. Încercați din nou?", "Could not get the photo settings from the server. Try again?", "Nem sikerült lekérni a fényképbeállításokat a szerverről. Újrapróbálja?");
        t(2024, "Spațiu liber insuficient pe telefon pentru a face poze.", "Not enough free space on the phone to take photos.", "Nincs elég szabad hely a telefonon a fényképezéshez.");
        t(2025, "Ați atins numărul maxim de poze ce pot fi trimise luna aceasta.", "You have reached the maximum number of photos that can be sent this month.", "Elérte az ebben a hónapban küldhető fényképek maximális számát.");
        t(2026, "Contul nu mai are dreptul de a trimite poze.", "This account is no longer allowed to send photos.", "Ez a fiók már nem küldhet fényképeket.");
        t(2027, "Client", "Client", "Ügyfél");
        t(2028, "Dispecer", "Dispatcher", "Diszpécser");
        t(2029, "Observații", "Remarks", "Megjegyzések");
        t(2030, "Completați clientul!", "Please enter the client!", "Adja meg az ügyfelet!");
        t(2031, "Completați dispecerul!", "Please enter the dispatcher!", "Adja meg a diszpécsert!");
        // traduTextulCuIDul returns the {0} literally, so it appears as braces until replaced.
        // Filled with 5 in English, it reads 'Photos left this month: 5'.
        t(2032, "Poze rămase luna aceasta: {0}", "Photos left this month: {0}", "Ebben a hónapban még küldhető fényképek: {0}");
        t(2033, "Fotografiați documentul și trimiteți-l dispecerului.", "Take a photo of the document and send it to the dispatcher.", "Fényképezze le a dokumentumot, és küldje el a diszpécsernek.");
        t(2034, "Poza a fost trimisă cu succes!", "The photo was sent successfully!", "A fénykép sikeresen elküldve!");

        // change password
        t(2038, "Schimbă parola", "Change password", "Jelszó módosítása");
        // 2039 to 2041 end in ':', while the prompts 2042 and 2043 carry no punctuation.
        t(2039, "Parola actuală:", "Current password:", "Jelenlegi jelszó:");
        t(2040, "Parola nouă:", "New password:", "Új jelszó:");
        t(2041, "Confirmare parolă nouă:", "Confirm new password:", "Új jelszó megerősítése:");
        t(2042, "Introduceți parola", "Enter the password", "Írja be a jelszót");
        t(2043, "Reintroduceți parola nouă", "Re-enter the new password", "Írja be újra az új jelszót");
        t(2044, "Completați parola actuală!", "Please enter the current password!", "Adja meg a jelenlegi jelszót!");
        t(2045, "Completați parola nouă!", "Please enter the new password!", "Adja meg az új jelszót!");
        t(2046, "Confirmați parola nouă!", "Please confirm the new password!", "Erősítse meg az új jelszót!");
        t(2047, "Parola actuală nu este corectă!", "The current password is not correct!", "A jelenlegi jelszó nem helyes!");
        t(2048, "Parola nouă și confirmarea ei nu coincid!", "The new password and its confirmation do not match!", "Az új jelszó és a megerősítése nem egyezik!");
        // The doubled backslash in the source is a single backslash in the string, so the user
        // sees '/ \ < >' in every language.
        t(2049, "Parola nouă conține caractere nepermise. Folosiți doar litere fără diacritice, cifre și simboluri, fără / \\ < >.", "The new password contains characters that are not allowed. Use only letters without accents, digits and symbols, except / \\ < >.", "Az új jelszó nem engedélyezett karaktereket tartalmaz. Csak ékezet nélküli betűket, számokat és jeleket használjon, a / \\ < > kivételével.");
        t(2050, "Parola a fost schimbată cu succes!", "The password was changed successfully!", "A jelszó sikeresen megváltozott!");

        // quick link, reports, charts
        t(2052, "Trimite link", "Send link", "Link küldése");
        t(2096, "Linkul va fi valabil până la data:", "The link will be valid until:", "A link érvényes eddig a napig:");
        t(2097, "Ora:", "Time:", "Időpont:");
        t(2053, "Rapoarte", "Reports", "Jelentések");
        t(2054, "De la:", "From:", "Ettől:");
        t(2055, "Până la:", "To:", "Eddig:");
        t(2056, "Selectați un raport din listă!", "Please select a report from the list!", "Válasszon jelentést a listából!");
        t(2057, "Afișează raportul", "Show report", "Jelentés megjelenítése");
        t(2061, "Grafice", "Charts", "Grafikonok");
        t(2062, "Afișează graficul", "Show chart", "Grafikon megjelenítése");
        t(2063, "Selectați un grafic din listă!", "Please select a chart from the list!", "Válasszon grafikont a listából!");
        t(2064, "Alt grafic", "Other chart", "Másik grafikon");
        t(2093, "Data:", "Date:", "Dátum:");

        // about
        t(2101, "Program de lucru:", "Working hours:", "Munkaidő:");
        t(2102, "Contact dispecerat:", "Dispatch contact:", "Diszpécserszolgálat:");
        t(2103, "Vânzări:", "Sales:", "Értékesítés:");
        t(2104, "Facturare:", "Billing:", "Számlázás:");
        t(2105, "Versiune", "Version", "Verzió");
    }

    // Client types 0 active, 1 potential, 2 closed (clsPOI.TipClient).
    private static final String[][] tipuriClient = {
            {"Activ", "Potențial", "Închis"},
            {"Active", "Potential", "Closed"},
            {"Aktív", "Potenciális", "Lezárt"}
    };

    /** The text of id in the current language; "" for an id with no text. */
    public static String traduTextulCuIDul(int id) {
        // The int id is boxed to an Integer key. An id never passed to t, such as 14, gives null
        // here.
        String[] text = texte.get(id);
        // An unknown id yields an empty string rather than null, so a caller can concatenate or
        // display the result without a null check. A wrong id therefore shows as blank text
        // instead of raising an error.
        if (text == null) return "";
        // Precondition: Modul.limbaCurenta is 0, 1 or 2; any other value throws
        // ArrayIndexOutOfBoundsException, because only the id is checked. For example, id 1006
        // returns 'Route' for language 1 and 'Útvonal' for language 2.
        return text[Modul.limbaCurenta];
    }

    /** Name of client type tip (0, 1, 2) in the current language; "" for any other value. */
    public static String traduTipClient(int tip) {
        // Out-of-range types are rejected before indexing, so tip 3 or -1 gives an empty string
        // instead of an exception. The language index gets no such check.
        if (tip < 0 || tip > 2) return "";
        // Indexed by language first and type second, the reverse of the per-id arrays in texte.
        // For example, tip 1 with language 2 reads row 2, column 1, which is 'Potenciális'.
        return tipuriClient[Modul.limbaCurenta][tip];
    }
}
