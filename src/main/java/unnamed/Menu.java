package unnamed;

/**
 * A container that stands as one page of a Carousel (the options menu holds Menu[] pages).
 */
public class Menu extends Widget {
	public Menu(String name) {
		super(name);
	}
}
