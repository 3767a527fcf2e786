package core;

/** Something that holds a list item. */
public interface ItemHolder {
}
