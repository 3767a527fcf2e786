package core;

/** A list item that is ordered by its name. */
public class NamedItem implements ItemHolder {
    public final String name;

    public NamedItem(String name) {
        this.name = name;
    }
}
