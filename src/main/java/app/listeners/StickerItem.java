package app.listeners;

/**
 * fourth defaults to 1, but the constructor always overwrites all four fields.
 */
public final class StickerItem {
    public String first = "";
    public String second = "";
    public String third = "";
    public int fourth = 1;

    public StickerItem(String first, String second, String third, int fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
