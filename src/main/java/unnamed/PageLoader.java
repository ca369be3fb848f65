package unnamed;

import javax.microedition.lcdui.Image;

final class PageLoader extends Thread {
    private final boolean notifyDone;
    private final PageData pageData;
    
    PageLoader(PageData pageData, boolean notifyDone) {
        this.pageData = pageData;
        this.notifyDone = notifyDone;
    }
    
    @Override
    public final void run() {
        if (PageData.getHeader(this.pageData) != null && PageData.getHeader(this.pageData).length() > 0) {
            PageData.setHeaderImage(this.pageData, ImageLoader.loadImage(PageData.getHeader(this.pageData), false));
            PageData.setHeader(this.pageData, "");
        }

        for (int i = 0; i < PageData.getLines(this.pageData).length; i++) {
            // This branch reads the URL left in PageData by an earlier linked line or by earlier
            // state, and overwrites key 0 on each such line.
            if (PageData.getLines(this.pageData)[i].indexOf("http://") < 0 && PageData.getLines(this.pageData)[i].indexOf("/res/") < 0) {
                if (PageData.getUrl(this.pageData).length() > 0 && (PageData.getUrl(this.pageData).indexOf("png") >= 0 || PageData.getUrl(this.pageData).indexOf("jpg") >= 0)) {
                    Image image = ImageLoader.loadImage(PageData.getUrl(this.pageData), false);

                    if (image != null) {
                        // Only images wider than maxWidth are resized, to that width.
                        if (image.getWidth() > this.pageData.maxWidth) {
                            image = ImageLoader.resizeImage(PageData.getUrl(this.pageData), image, this.pageData.maxWidth, -1, true);
                        }

                        PageData.getImages(this.pageData).put(new Integer(0), image);
                    }
                }
            } else {
                try {
                    PageData.setText(this.pageData, PageData.getLines(this.pageData)[i].substring(0, PageData.getLines(this.pageData)[i].indexOf("/res/") >= 0 ? PageData.getLines(this.pageData)[i].indexOf("/res/") : PageData.getLines(this.pageData)[i].indexOf("http://")));
                    PageData.setUrl(this.pageData, PageData.getLines(this.pageData)[i].substring(PageData.getLines(this.pageData)[i].indexOf("/res/") >= 0 ? PageData.getLines(this.pageData)[i].indexOf("/res/") : PageData.getLines(this.pageData)[i].indexOf("http://"), PageData.getLines(this.pageData)[i].length()));
                    // The token is the text up to its first space. With no space it is the whole
                    // text, less one trailing "." or quote. In the example, "See map " gives
                    // "See".
                    PageData.setToken(this.pageData, PageData.getText(this.pageData).substring(0, PageData.getText(this.pageData).indexOf(" ") >= 0 ? PageData.getText(this.pageData).indexOf(" ") : (!PageData.getText(this.pageData).endsWith(".") && !PageData.getText(this.pageData).endsWith("\"")) ? PageData.getText(this.pageData).length() : PageData.getText(this.pageData).length() - 1));

                    // One trailing "." or quote is dropped, so the example URL becomes
                    // "/res/m.png".
                    if (PageData.getUrl(this.pageData).endsWith(".") || PageData.getUrl(this.pageData).endsWith("\"")) {
                        PageData.setUrl(this.pageData, PageData.getUrl(this.pageData).substring(0, PageData.getUrl(this.pageData).length() - 1));
                    }

                    // When the URL does not end in an image extension, nextToken becomes the next
                    // line's first word, but only if this line ends with the URL; otherwise it is
                    // "".
                    if (!PageData.getUrl(this.pageData).endsWith("png") && !PageData.getUrl(this.pageData).endsWith("jpg")) {
                        PageData.setNextToken(this.pageData, "");

                        if (PageData.getLines(this.pageData).length > i + 1) {
                            PageData.setNextToken(this.pageData, PageData.getLines(this.pageData)[i].endsWith(PageData.getUrl(this.pageData)) ? PageData.getLines(this.pageData)[i + 1].substring(0, PageData.getLines(this.pageData)[i + 1].indexOf(" ") >= 0 ? PageData.getLines(this.pageData)[i + 1].indexOf(" ") : PageData.getLines(this.pageData)[i + 1].length()) : "");

                            // When the token ends in .png or .jpg, the image URL is the URL
                            // followed by the token. The URL is removed from this line and the
                            // token from the next line, and the image is stored under index i.
                            if (PageData.getToken(this.pageData).endsWith(".png") || PageData.getToken(this.pageData).endsWith(".jpg")) {
                                PageData.setNextToken(this.pageData, PageData.getToken(this.pageData).substring(0, PageData.getToken(this.pageData).length()));
                                final String imageUrl = PageData.getUrl(this.pageData) + PageData.getToken(this.pageData);
                                PageData.getLines(this.pageData)[i] = StringUtils.replace(PageData.getLines(this.pageData)[i], PageData.getUrl(this.pageData), "");
                                PageData.getLines(this.pageData)[i + 1] = StringUtils.replace(PageData.getLines(this.pageData)[i + 1], PageData.getToken(this.pageData), "");
                                Image image;

                                if ((image = ImageLoader.loadImage(imageUrl, false)) != null) {
                                    if (image.getWidth() > this.pageData.maxWidth) {
                                        image = ImageLoader.resizeImage(imageUrl, image, this.pageData.maxWidth, -1, true);
                                    }

                                    PageData.getImages(this.pageData).put(new Integer(i), image);
                                } else {
                                    System.out.println("Image is null: " + imageUrl);
                                }
                            }
                        }
                    } else {
                        // The URL is removed from the line first, so the line keeps only its text.
                        PageData.getLines(this.pageData)[i] = StringUtils.replace(PageData.getLines(this.pageData)[i], PageData.getUrl(this.pageData), "");
                        // Each "[expr]" is replaced, leftmost first, by what ExpressionEvaluator
                        // returns for it: "a[x]b" becomes "a" + evaluate("x") + "b". This repeats
                        // until no "[" is followed by a "]".
                        while (PageData.getUrl(this.pageData).indexOf("[") >= 0 && PageData.getUrl(this.pageData).indexOf("]", PageData.getUrl(this.pageData).indexOf("[")) >= 0) {
                            final String exp = PageData.getUrl(this.pageData).substring(PageData.getUrl(this.pageData).indexOf("[") + 1, PageData.getUrl(this.pageData).indexOf("]"));
                            PageData.setUrl(this.pageData, PageData.getUrl(this.pageData).substring(0, PageData.getUrl(this.pageData).indexOf("[")) + new ExpressionEvaluator().evaluate(exp) + PageData.getUrl(this.pageData).substring(PageData.getUrl(this.pageData).indexOf("]") + 1, PageData.getUrl(this.pageData).length()));
                        }
                        Image image;

                        if ((image = ImageLoader.loadImage(PageData.getUrl(this.pageData), false)) != null) {
                            if (image.getWidth() > this.pageData.maxWidth) {
                                image = ImageLoader.resizeImage(PageData.getUrl(this.pageData), image, this.pageData.maxWidth, -1, true);
                            }

                            PageData.getImages(this.pageData).put(new Integer(i), image);
                        }
                    }
                } catch (Exception e) {
                    // A failure on one line is printed and the loop moves on to the next line.
                    System.out.print(e.toString());
                }
                
                // index records the first linked line, but only if it was still -1.
                if (PageData.getIndex(this.pageData) == -1) {
                    PageData.setIndex(this.pageData, i);
                }
            }
        }
        
        if (PageData.getListener(this.pageData) != null) {
            // The listener is called on this loader thread.
            PageData.getListener(this.pageData).onPageLoaded(this.pageData.getPage());
        }
        
        if (this.notifyDone) {
            this.pageData.finishLoading();
        }
    }
}
