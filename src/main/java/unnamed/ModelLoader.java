/*
 * A background thread that loads stored models for the remote list-type components of an Account
 * page and binds them. Each component that is a LinkItem, Event, Carousel or BannerItem, and whose
 * source does not start with "/res/", has its records read from a store named accountName_text.
 * The records are merged by key with the page's own model lists, then added to loadedComponents
 * and loadedModels and attached by type. Each component's work holds the lock on
 * RecordStoreManager.class.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

final class ModelLoader extends Thread {
    private final Account page;
    /**
     * Any positive value forces loading and keeps a component even when its store returns no
     * records.
     */
    private final int forceLoad;

    ModelLoader(Account page, int forceLoad) {
        this.page = page;
        this.forceLoad = forceLoad;
    }

    public final void run() {
        // Load models when none are loaded yet, when forced, or on screens "3" and "7".
        if (page.loadedComponents.isEmpty() || forceLoad > 0
                || page.navigator.getCurrentScreenId().equals("3")
                || page.navigator.getCurrentScreenId().equals("7")) {
            Vector records = new Vector();
            // The count is read once, so components added to the page during this run are not
            // visited.
            int count = page.components.size();
                for (int i = 0; i < count; i++) {

                Component item = (Component) page.components.elementAt(i);
                if (!item.getSource().startsWith("/res/")) {
                if ((item instanceof LinkItem) || (item instanceof Event) || (item instanceof Carousel) || (item instanceof BannerItem)) {
                    synchronized (RecordStoreManager.class) { // a list is read and shown while Account.populate cannot rewrite it
                    try {
                        RecordStoreManager manager = new RecordStoreManager();
                        // The store name joins account and item text with an underscore; for
                        // example, account "Mail" and item "News" give "Mail_News".
                        records = manager.loadRecords(page.accountName + "_" + item.getText());

                        int size = records.size();
                       // When the store is empty and loading is not forced, the component is
                       // neither recorded as loaded nor attached.
                       if(size > 0 || forceLoad > 0){
                        String syncWidgetName = page.accountName + "_" + item.getText();
                        String loadedModelsText = syncWidgetName + " - Loaded models: " + size;
                        System.out.println(loadedModelsText);

                        // Only the first non-empty list among itemModels, bannerModels,
                        // eventModels and linkModels is merged; the later lists are not consulted
                        // even if they hold matching keys.
                        if(page.itemModels != null && page.itemModels.size() > 0){
                        for(int i2= 0; i2 < size; i2++) {
                        Model model2 = (Model) records.elementAt(i2);
                        
                        for(int i3 = 0; i3 < page.itemModels.size(); ++i3) {
                        Model entry2 = (Model) page.itemModels.elementAt(i3);
        
                        // On a key match the page's entry takes the stored value and replaces the
                        // record in that slot, so records ends up holding the page's Model
                        // objects; if several entries share a key, the last one wins.
                        if (model2.getKey().equals(entry2.getKey())) {
                        entry2.setValue(model2.getValue());
                        records.setElementAt(entry2, i2);
                         }
                         }
                     }
                }else  if(page.bannerModels != null && page.bannerModels.size() > 0){
                    for(int i2= 0; i2 < size; i2++) {
                    Model model2 = (Model) records.elementAt(i2);
            
                    for(int i3 = 0; i3 < page.bannerModels.size(); ++i3) {
                    Model entry2 = (Model) page.bannerModels.elementAt(i3);
    
                    if (model2.getKey().equals(entry2.getKey())) {
                    entry2.setValue(model2.getValue());
                    records.setElementAt(entry2, i2);
                     }
                     }
                 }
                }else  if(page.eventModels != null && page.eventModels.size() > 0){
                    for(int i2= 0; i2 < size; i2++) {
                    Model model2 = (Model) records.elementAt(i2);
            
                    for(int i3 = 0; i3 < page.eventModels.size(); ++i3) {
                    Model entry2 = (Model) page.eventModels.elementAt(i3);
    
                    if (model2.getKey().equals(entry2.getKey())) {
                    entry2.setValue(model2.getValue());
                    records.setElementAt(entry2, i2);
                     }
                     }
                 }
                }else  if(page.linkModels != null && page.linkModels.size() > 0){
                    for(int i2= 0; i2 < size; i2++) {
                    Model model2 = (Model) records.elementAt(i2);
            
                    for(int i3 = 0; i3 < page.linkModels.size(); ++i3) {
                    Model entry2 = (Model) page.linkModels.elementAt(i3);
    
                    if (model2.getKey().equals(entry2.getKey())) {
                    entry2.setValue(model2.getValue());
                    records.setElementAt(entry2, i2);
                     }
                     }
                 }
                }
                // Both vectors are appended together, so the same index pairs a component with its
                // records.
                page.loadedComponents.addElement(item);
                page.loadedModels.addElement(records);
                if (item instanceof LinkItem) {
                    page.attachLinks(item, records);
                } else if (item instanceof Event) {
                    page.attachEvents(item, records);
                } else if (item instanceof Carousel) {
                    // Carousel and BannerItem both bind their records as images.
                    page.attachImages(item, records);
                } else if (item instanceof BannerItem) {
                    page.attachImages(item, records);
                }
            }
                }catch (Exception ex) {
                    // On failure the store is opened with create set to true and then closed, so a
                    // store with that name exists for the next load; any error from this is
                    // swallowed before the original error is logged.
                    try {
                    RecordStore store = RecordStore.openRecordStore(page.accountName + "_" + item.getText(), true);
                    store.closeRecordStore();
                } catch (Exception ex2) {}
                     Logger.logError(new StringBuffer().append("@loadModels: ").append(ex.toString()).toString());
                }
                    }
            }
            }     
        }
        }
    }
}
