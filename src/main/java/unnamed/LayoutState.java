/*
 * A plain mutable holder for a component's visibility, selection and focus flags and its bounds.
 */
package unnamed;

public final class LayoutState {
    public boolean visible;
    public boolean selected;
    public boolean focused;

    public int top;
    public int left;
    public int width;
    public int height;
}
