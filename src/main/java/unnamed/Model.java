/*
 * Plain data holder whose string fields start as empty strings and whose date starts as null. The
 * eight-argument constructor fills all but author, icon path and list name, which stay empty.
 * getKey and getValue are aliases for title and id.
 */
package unnamed;

import java.util.Date;

/**
 * One stored or fetched entry: a feed item, a list entry or a saved record.
 * The key of a model is its title, its value the id.
 */
public class Model {
	/** 0: saving a model replaces the record with its former id. */
	public static int mode = 0;

	/**
	 * Package-visible, so other classes here can write it directly; setId and setValue write this
	 * same field.
	 */
	String id = "";
	private String title = "";
	private String body = "";
	private String source = "";
	private String category = "";
	private String price = "";
	private String url = "";
	private String iconPath = "";
	private String author = "";
	private String listName = "";
	/**
	 * Null until set; unlike the strings it has no empty default.
	 */
	private Date date;

	public Model() {
	}

	public Model(String id, String title, String body, String source, String category, String price, Date date, String url) {
		this.id = id;
		this.title = title;
		this.body = body;
		this.source = source;
		this.category = category;
		this.price = price;
		this.date = date;
		this.url = url;
	}

	public String getId() {
		return id;
	}

	/**
	 * Stores the argument as is, null included; the other setters do the same.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getBody() {
		return body;
	}

	public final void setBody(String body) {
		this.body = body;
	}

	public final String getSource() {
		return source;
	}

	public final void setSource(String source) {
		this.source = source;
	}

	public final String getCategory() {
		return category;
	}

	public final void setCategory(String category) {
		this.category = category;
	}

	public final Date getDate() {
		return date;
	}

	public final void setDate(Date date) {
		this.date = date;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getAuthor() {
		return author;
	}

	public final void setAuthor(String author) {
		this.author = author;
	}

	public final String getIconPath() {
		return iconPath;
	}

	public final void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public final String getListName() {
		return listName;
	}

	public final void setListName(String listName) {
		this.listName = listName;
	}

	/**
	 * Returns the title, so two models with one title share a key.
	 */
	public final String getKey() {
		return title;
	}

	public final String getValue() {
		return id;
	}

	/**
	 * Same effect as setId: a model's value is its id.
	 */
	public final void setValue(String value) {
		this.id = value;
	}
}
