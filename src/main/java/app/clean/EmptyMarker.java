/*
 * Empty public class with only a no-argument constructor and no state.
 */
package app.clean;

public class EmptyMarker {
    public EmptyMarker() {
    }
}
