/*
 * Loads the images for one of a page's image widgets on a background thread. A BannerItem reads
 * the banner models and any other item reads the item models. Each feed item's URL is resolved and
 * loaded through ImageLoader. The result, or the app's default image when none comes back, goes
 * into the same index of the carousel or banner, and the page is repainted after each image.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import com.widgets.app.AppConfig;

final class ImageLoadThread extends Thread {
    private final Account page;
    private final Component item;

    ImageLoadThread(Account page, Component item) {
        this.page = page;
        this.item = item;
    }

    public final void run() {
        Vector models = item instanceof BannerItem ? page.bannerModels
                : page.itemModels;
        for (int i = 0; i < models.size(); i++) {
            String src = ((Model) models.elementAt(i)).getUrl();
            String imageUrl = "";
                // Only FeedItem models get an address, so other models keep "" and are skipped.
                if (models.elementAt(i) instanceof FeedItem) {
                    if (StringUtils.isUrl(src) || src.startsWith("/")) {
                        imageUrl = src;
                    } else if (src.length() == 0) {
                        imageUrl = src;
                    } else if (src.length() > 0) {
                        // A relative name gets the base URL in front, so "img/a.png" becomes
                        // AppConfig.baseUrl + "img/a.png". Full URLs and paths starting with "/"
                        // are used as they are.
                        imageUrl = AppConfig.baseUrl + src;
                    }
                }

            // An empty address leaves that slot's current image untouched.
            if (!imageUrl.equals("")) {
                try {
                    Image image;

                    if (imageUrl.equals(""))
                        image = null;
                    else
                        image = ImageLoader.loadImage(imageUrl, true);
                    
                    if (image == null) {
                        // If the item is neither a Carousel nor a BannerItem, the image is loaded
                        // but not stored; only the repaint happens.
                        if (item instanceof Carousel)
                            page.getCarousel().setImage(AppConfig.defaultImage, i);
                        if (item instanceof BannerItem)
                            Account.getBanner(page).setImage(AppConfig.defaultImage, i);
                    } else {
                        if (item instanceof Carousel)
                            page.getCarousel().setImage(image, i);
                        if (item instanceof BannerItem)
                            Account.getBanner(page).setImage(image, i);
                    }
                    page.repaint();
                } catch (Exception e) {
                    // A failing image is only logged, and the loop goes on with the next index.
                    Logger.logError(new StringBuffer().append("Error @ContentPage-Thread-createImage: ").append(imageUrl).append(" - ").append(e.toString()).toString());
                }
            }
        }
    }
}
