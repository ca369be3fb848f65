/*
 * Holds one parsed feed entry. The common fields go to the Model constructor, while the two
 * attribute strings and the promoted value are kept here. FeedParser builds one each time it meets
 * an item boundary tag.
 */
package unnamed;

import java.util.Date;

/**
 * Represents a single feed item
 *
 */
public final class FeedItem extends Model {
	
	public FeedItem(){}

    public FeedItem(String id, String title, String summary, String price, int promoted, String att1, String att2, String url, String category, String thumb, Date date) 
    {
        super(id, title, summary, url, category, price, date, thumb);
        this.attribute1 = att1;
        this.attribute2 = att2;
        this.promoted = promoted;
    }

	/**
	 * Set by FeedParser to 1 when the category or promoted text parses to a positive number, and 0
	 * otherwise.
	 */
	private int promoted;
	
    public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getAttribute1() {
		return attribute1;
	}

	private String attribute1;

	public final String getAttribute2() {
		return attribute2;
	}

	private String attribute2;



}
