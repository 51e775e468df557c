package unnamed;

import cn.garretix.sightplus.domain.found.ShowListModel;

import java.util.List;

/**
 * Posted by the show lists with the shows they hold after a page loaded.
 */
public class ShowListEvent {
    public List<ShowListModel.ResultEntity.ItemsEntity> items;

    /**
     * Stores the list as given; it is not copied.
     */
    public ShowListEvent(List<ShowListModel.ResultEntity.ItemsEntity> items) {
        this.items = items;
    }
}
