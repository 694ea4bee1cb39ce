/*
 * Returns fixed store-app URIs, one that opens this app's details page and one that searches by
 * publisher.
 */
package game;

public class StoreLinks {
    public static String marketUrl() {
        return "market://details?id=com.example.fruitsreversi";
    }
    public static String searchUrl() {
        return "market://search?q=pub:Example Studio";
    }
}
