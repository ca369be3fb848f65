/*
 * Empty class whose constructor takes a Page and ignores it.
 */
package unnamed;

final class Placeholder {
	Placeholder(Page owner) {}
}
