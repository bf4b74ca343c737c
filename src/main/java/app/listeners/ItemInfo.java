/*
 * Holds four strings. The constructor always replaces the empty defaults with its arguments,
 * including null.
 */
package app.listeners;

public final class ItemInfo {
    public String first = "";
    public String second = "";
    public String third = "";
    public String fourth = "";

    public ItemInfo(String first, String second, String third, String fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
