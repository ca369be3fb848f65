package unnamed;

/**
 * A focusable item with a title, the base of TimedBarItem; hasPlayer tells that it wraps a player.
 */
public class Item extends Component {
	protected boolean hasPlayer;

	public Item(String title) {
		super(title);
		focusable = true;
	}
}
