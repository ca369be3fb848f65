package unnamed;

/** A scrolling list of event rows (ListItem, laid out in getColumns() columns). */
public class Event extends RowList {
	public Event(String name) {
		super(name);
		rowHeight = 3 * font.getHeight() + 6;
	}

	public int getColumns() {
		return columns;
	}
}
