package unnamed;

/**
 * The show detail view closed, so the lists behind it reload from the first page; carries nothing.
 */
public class ShowDetailCloseEvent {
}
