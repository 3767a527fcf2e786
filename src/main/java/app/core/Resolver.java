/*
 * Maps an id and attribute pair to a string value.
 */
package app.core;

public interface Resolver {
    String resolve(String id, String attribute);
}
