/*
 * Turns a token stream from FeedTokenizer into a Vector of FeedItem objects. handle() clears the
 * list and walks the tags one at a time. While inside an item-like element it gathers field values
 * into local strings. Each time the boundary tag named by feedType appears, it builds an item from
 * those values, keeps it only if it has a title, and resets the values; one last item is flushed
 * when the input ends. parseRssDate turns the date layouts found in feeds into a Date, and
 * finish() releases the per-call reader.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import com.widgets.app.AppConfig;

/**
 * The Atom/RSS/XML Feed parser.
 * Handles all parsing of these data streams into app-level structures like lists.
 */
public final class FeedParser implements Listener 
{

	/**
	 * feedType names the tag that closes an item; handle() replaces it with the tag itself for
	 * status, content and company feeds.
	 */
	public FeedParser(String feedType, boolean fetchAll) 
	{
		super();
		this.feedType = feedType;
		this.enabled = true;
		this.items = new Vector();
		this.currentTag = "";
	}
	
	/**
	 * Returns the same Vector on every call, so a later handle() empties and refills what earlier
	 * callers hold.
	 */
	public final Vector getItems(){
		return items;
	}
	
	private Vector items;
	
	/**
	 * Last item-like tag seen. It picks which capture block applies to the tags that follow, and
	 * it is not reset between handle() calls.
	 */
	private String currentTag;
	
	/**
	 * Streaming parser that reads the items straight from the input.
	 */
	public final void handle(StreamReader input)
	{
		try 
		{
			reader = new FeedTokenizer(input, enabled);
			
			// Values for the item being assembled; they build up across tags until the boundary
			// tag comes round again.
			String id = "";
			String title = "";
			String desc = "";
		    String price = "";
		    String att1 = "";
		    String att2 =  "";
		    int promoted = 0;
		    String link = "";
		    String category = "";
		    String thumb = "";
		    Date date = null;
			
		    // Clears results so each call returns only this stream's items.
		    items.removeAllElements();
			
			// parsing loop
			while(reader.next() != 0 && items.size() < AppConfig.getLayoutState().width)
			{
				// Each pass handles one token. The loop ends when next() returns 0 or when the
				// item count reaches the layout width from AppConfig.
				String tag = "";
				
				// get start/end tags
				if((tag = reader.getName()).equals("item") || tag.equals("status") || tag.equals("content") || tag.equals("user") || tag.equals("company") || tag.equals("incident") || tag.equals("location"))
				{
					// Recording the item-like tag makes the capture blocks below apply to its
					// children.
					currentTag = tag;
					
					// these feeds use their own tag as the item tag
					if(tag.equals("status") || tag.equals("content") || tag.equals("company"))
					{
						// For these feeds the tag itself becomes the boundary, whatever feedType
						// the constructor received.
						feedType = tag;
					}
					
					// close should write
					if(tag.equals(feedType))
					{
						// Built on every boundary tag. On an opening tag the fields were just
						// reset, so the title is empty and the item is dropped; on the closing tag
						// it carries the collected values.
						FeedItem item = new FeedItem(id, title, desc, price, promoted, att1, att2, link, category, thumb, date);
						// main node logic
						if(feedType.equals("item") || feedType.equals("status") || feedType.equals("content") || feedType.equals("company") || feedType.equals("incident") || feedType.equals("location"))
						{
							// Entries without a title are discarded, so a titleless item never
							// reaches the list.
							if(title.length() > 0)
							{
								items.addElement(item);
							}
						}
					}
					
					// Resetting after the build keeps one item's values from leaking into the
					// next.
					if(tag.equals(feedType))
					{
						//reset fields
						id = title = desc = price = category =thumb = link = att1 = att2 = "";
					    promoted = 0;
						date = null;
					}
				}
				
				// Field capture runs only while the last item-like tag is one of these. After a
				// "user" tag, the user block below takes over instead.
				if(currentTag.equals("item") || currentTag.equals("status") || currentTag.equals("content") || currentTag.equals("company") || currentTag.equals("incident") || currentTag.equals("location"))
				{
					// Any tag ending in "id", in any case, overwrites the id, e.g. "guid" or
					// "user_id"; the last one seen wins.
					if(tag.equalsIgnoreCase("id") || tag.toLowerCase().endsWith("id")){
						id = reader.getText(); 
					}
					// Matches any tag containing "title", such as "media:title", as well as
					// "name".
					if(tag.toLowerCase().indexOf("title") >= 0 || tag.equalsIgnoreCase("name"))
					{
						title = reader.getText();
					}
					
					// Status feeds take their body from "text"; all other feeds take it from any
					// tag containing "description".
					if(feedType.equals("status") ? tag.equals("text") : tag.indexOf("description") >= 0)
					{
						desc = reader.getText();	
					}
					
					if(tag.equals("link")){
						link = reader.getText();
					}
					// Coming after the description, encoded content replaces it.
					if(tag.equals("content:encoded")){
						desc = reader.getText();
					}
					if(tag.equals("category") || tag.equals("promoted")){
						category = reader.getText();
						try{
							// A numeric category above 0 marks the item promoted. A non-numeric
							// one keeps its text as the category and leaves promoted unchanged.
							promoted = Integer.parseInt(category) > 0 ? 1: 0;
						}catch(Exception e){}
					}
					if(tag.equals("price")){
						price = reader.getText();
					}
					if(tag.equals("attribute1")){
						att1 = reader.getText();
					}
					if(tag.equals("attribute2")){
						att2 = reader.getText();
					}
					
					if(tag.equals("image") || tag.equals("thumb") || tag.equals("media:thumbnail") || tag.equals("profile_image_url"))
					{
						// The tag text is read first; for media:thumbnail the attribute string is
						// used instead.
						thumb = reader.getText();
						if(tag.equals("media:thumbnail")){
							thumb = reader.getAttributes(tag);
						}
						if(thumb.indexOf("url=") >= 0)
						{
							if(thumb.indexOf("\"") >= 0){
								thumb = thumb.substring(thumb.indexOf("url=") + 5);
								thumb = thumb.substring(0, thumb.indexOf("\""));
							}else{
								thumb = thumb.substring(thumb.indexOf("url=") + 4);
							}

						}
					}
					
					if(tag.equals("enclosure")){
						// Enclosures supply the thumbnail from their attributes, using the same
						// url= extraction as above.
						thumb = reader.getAttributes(tag);
						if(thumb.indexOf("url=") >= 0)
						{
							if(thumb.indexOf("\"") >= 0){
								thumb = thumb.substring(thumb.indexOf("url=") + 5);
								thumb = thumb.substring(0, thumb.indexOf("\""));
							}else{
								thumb = thumb.substring(thumb.indexOf("url=") + 4);
							}
						}
					}
					if(tag.equals("artist")){
						desc = reader.getText();
					}
					
					if(tag.equals("slug")){
						link = reader.getText();
					}
					if(tag.equals("source")){
						// Source, landline, address and district are each appended to the
						// description on a new line.
						desc += "\n" + reader.getText();
					}
					
					if(tag.equals("georss:point")){
						//24.991667 121.5
						String temp = reader.getText();
						// The point becomes "|24.991667,121.5" appended to the link.
						link += "|" + StringUtils.replace(temp, " ", ",");
					}
					
					if(tag.equals("location")){
					}
					if(tag.equals("landline")){
						desc += "\n" + reader.getText();
					}
					if(tag.equals("address")){
						desc += "\n" + reader.getText();
					}
					if(tag.equals("district")){
						desc += "\n" + reader.getText();
					}
					if(tag.equals("province")){
					}
					if(tag.equals("longitude")){
						String temp = reader.getText();
						// Longitude is appended after a comma and latitude after a pipe, so
						// latitude then longitude yields "|lat,lon" on the link.
						link += ("," + temp);
					}
					if(tag.equals("latitude")){
						String temp = reader.getText();
						link += ("|" + temp);
					}

					// date/time tags
					if(
							tag.equals("date") || 
							tag.equals("created_at") || 
							tag.equals("pubDate") || 
							tag.equals("dc:date")
					){
						String dStr = reader.getText();
	                    try
	                    {
	                        // The first date tag in an item wins; later ones are read but leave
	                        // the stored date alone. parseRssDate returns the current time rather
	                        // than throwing, so even an unreadable first date fixes the item's
	                        // date.
	                        Date parsed = date == null ? parseRssDate(dStr) : date;
	                        date = parsed;
	                    }
	                    catch(Exception e)
	                    {
	                        Logger.logError(e.toString());
	                    }
					}

				}
				
				// user logic
				if(currentTag.equals("user"))
				{
					String temp = "";

					if(tag.equals("name")){
						temp = reader.getText();
						// A name in a user element becomes the title. The earlier title, if any,
						// moves into the description, so a status text title ends up as the body
						// under the user's name.
						desc =  (title.equals("") ? desc : title);
						title = temp;
					}
					if(tag.equals("description")){
						reader.getText();
					}

					if(tag.equals("profile_image_url")){
						temp = reader.getText();
						
						// The profile image is used only when no thumbnail was set already.
						if(thumb.equals("")){
							thumb = temp;
						}
					}
				}
				
				// location logic
				if(currentTag.equals("location"))
				{
					String temp = "";
					
					if(tag.equals("id")){
						try{
							Integer.parseInt(reader.getText());
						}catch(Exception e){}
					}
					
					if(tag.equals("name")){
						temp = reader.getText();
					}
					
					if(tag.equals("latitude")){
						try{
							temp = reader.getText();
						}finally{
						}
					}
					
					if(tag.equals("longitude")){
						try{
							temp = reader.getText();
						}finally{
						}
					}
				}
				
				// media logic
				if(currentTag.equals("media")){

					String temp = "";
					
					if(tag.equals("link")){
						temp = reader.getText();
					}

					if(tag.equals("thumb")){
						temp = reader.getText();
					}

				}
			}
			
			// return last items
			if(true)
			{
				// Flushes values gathered since the last reset, so a stream that ends inside an
				// item still yields that item when it has a title.
				FeedItem item = new FeedItem(id, title, desc, price, promoted, att1, att2, link, category, thumb, date);
				// main node logic
				if(feedType.equals("item") || feedType.equals("status") || feedType.equals("content") || feedType.equals("company") || feedType.equals("incident") || feedType.equals("location"))
				{
					if(title.length() > 0)
					{
						items.addElement(item);
					}
				}
			}
		}
		// always release the reader
		finally
		{
			// Runs even when parsing throws, so the tokenizer is always closed.
			finish();
		}
		
	}
	
	/**
	 * The null check makes repeat calls harmless.
	 */
	public final void finish(){
		if(reader != null){
			reader.close();
			reader = null;
		}
	}
	
	

	private FeedTokenizer reader;
	private String feedType;
	private boolean enabled;
	
	/**
	 * Parses the date formats found in feeds; falls back to the current time on failure.
	 */
	public static Date parseRssDate(String format)
	{
		try
		{
			// The number of space-separated tokens decides which layout is assumed.
			String as[] = StringUtils.split(format, " ");
			String tz = "GMT+0";
			int day = 0;
			int month = 0;
			int year = 0;
			int hour = 0;
			int minute = 0;
			int second = 0;
			
			// Short inputs are either "M/D/Y", e.g. "12/05/1981" giving month 11, day 5, year
			// 1981, or a time such as "9.45am", which gives hour 9 and minute 45 on today's date.
			if(format.length() <= 10){
				
				if(format.indexOf("/") >= 0){
			  	    day = Integer.parseInt(format.substring(format.indexOf("/") + 1, format.lastIndexOf('/')));
			  	    month = Integer.parseInt(format.substring(0, format.indexOf("/"))) - 1;
		  	        year = Integer.parseInt(format.substring(format.lastIndexOf('/') + 1, format.length()));

				}else{
					String currentDate = DateUtil.todayShort(); 
			  	    // Reads today's date by fixed positions: month at 0–2, day at 3–5 and a
			  	    // two-digit year at 6–8.
			  	    day = Integer.parseInt(currentDate.substring(3, 5));
		  	        month = Integer.parseInt(currentDate.substring(0, 2)) - 1;
		  	        year = 2000 + Integer.parseInt(currentDate.substring(6, 8));
		  	        hour = format.indexOf(".") > 0 ? Integer.parseInt(format.substring(0, format.indexOf("."))) : 0;
		  	        minute = format.indexOf(".") > 0 && format.length() > 2 ? Integer.parseInt(format.substring(format.indexOf(".") + 1, format.length() - 2)) : 0;
		  	        second = 0;
				}

			}else{ 
	              String[] month_list = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

	              // These defaults fit the six-token form "Thu Jul 31 22:36:37 GMT 2008".
	              int tzIndex = 4;
	              int yearIndex = 5;
	              int monthIndex = 1;  
	              int dayIndex = 2;
	              int timeIndex = 3;

	              if(as.length == 1 || as.length == 2)
	              {
	                  if(format.indexOf("/") >= 0){
	                	  	// 12/05/1981
	    			  	    day = Integer.parseInt(format.substring(format.indexOf("/") + 1, format.lastIndexOf('/')));
	    			  	    month = Integer.parseInt(format.substring(0, format.indexOf("/"))) - 1;
	    		  	        year = Integer.parseInt(format.substring(format.lastIndexOf('/') + 1, format.length()));
	
	                  }else{
	                	          // 1997-07-16T19:20:00Z 
		  	        day = Integer.parseInt(format.substring(8, 10));
		  	        // Fixed positions, so a trailing zone such as "Z" is ignored and the zone
		  	        // stays GMT+0.
		  	        month = Integer.parseInt(format.substring(5, 7)) - 1;
		  	        year = Integer.parseInt(format.substring(0, 4));
		  	        hour = Integer.parseInt(format.substring(11, 13));
		  	        minute = Integer.parseInt(format.substring(14, 16));
		  	        second = Integer.parseInt(format.substring(17, 19));
	                  }
	              }
	              else
	              if(as.length == 3){
	            	  // Jul 31, 2008
	            	  day = Integer.parseInt(as[1].substring(0, as[1].length() - 1));
	            	  for(int j = 1; j <= 11; j++)
	            	  {
	            		  if(as[0].startsWith(month_list[j]))
	            		  {
	            			  month = j;
	            		  }
	            	  }
	            	  year = Integer.parseInt(as[2]);
	            	  hour = 0;
	            	  minute = 0;
	            	  second = 0;
	              }
	              else
	              if(as.length == 5){
	            	  // 31 Jul 2008 22:36:37 GMT
	            	  dayIndex = 0;
	            	  monthIndex = 1;
	            	  yearIndex = 2;
	            	  timeIndex = 3;
	            	  tzIndex = 4;
	              }
	              else 
	              if(as.length == 6){
	            	  dayIndex = 2;
	            	  monthIndex = 1;
	            	  yearIndex = 5;
	            	  timeIndex = 3;
	            	  tzIndex = 4;
	            	  // A comma marks the "Thu, 31 Jul 2008 22:36:37 +0000" layout, which shifts
	            	  // every field one place.
	            	  if(format.indexOf(",") > 0){
	            		  dayIndex = 1;
	            		  monthIndex = 2;
	            		  yearIndex = 3;
	            		  timeIndex = 4;
	            		  tzIndex = 5;
	            	  }
	              }
	              else 
	              if(as.length < 5 || as.length > 6){
	            	  // Four tokens land here; the exception is caught below, so the result
	            	  // becomes the current time.
	            	  throw new Exception("Invalid date format: " + format );
	              }

	              if(as.length > 4){
		              day = Integer.parseInt(as[dayIndex]);
		              String monthFormat = as[monthIndex];
		              for(int j = 0; j <= 11; j++)
		              {
		                  // Needs an exact three-letter month name; anything else leaves January.
		                  if(monthFormat.equals(month_list[j]))
		                  {
		                      month = j;
		                  }
		              }
		
		              year = Integer.parseInt(as[yearIndex]);
		              // The time token must have three colon-separated parts; fewer makes an index
		              // error, which yields the current time.
		              String as1[] = StringUtils.split(as[timeIndex], ":");
		              hour = Integer.parseInt(as1[0]);
		              minute = Integer.parseInt(as1[1]);
		              second = Integer.parseInt(as1[2]);
		              tz = as[tzIndex];
	              }
			}
			// Two-digit years are taken as 2000s, e.g. 8 becomes 2008.
			if(year < 100){ year += 2000; } 

            // Fields not set here, such as milliseconds, keep the current-time values from
            // getInstance().
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getTimeZone(tz));
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, second);
            return calendar.getTime();
        }
		catch(Exception exception)
		{
            Logger.logError((new StringBuffer()).append("parseRssDate: ").append(format).append(",").append(exception.toString()).toString());
            // Any failure returns the current time, so callers never receive null.
            return new Date();
		}
		catch(Throwable exception)
		{
            // we ignore 
            return new Date();
		}
	}
}
